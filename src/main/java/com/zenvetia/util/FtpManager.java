/*
 * Holds one commons-net FTPClient across calls, so the order of calls is setHost and setLoginInfo,
 * then connect, then any number of download calls, then disconnect. connect swallows failures and
 * leaves the client unconnected, and download then reports that through onDownloadFault. Progress
 * reaches the listener as whole percentages on the calling thread.
 */
package com.zenvetia.util;

import com.zenvetia.ppbasicsupport.PPLog;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches files from the dictionary FTP site (commons-net). The host may carry a port as "host:port".
 * download() blocks until the file is written and tells its listener how far it got.
 */
public class FtpManager {
    private static final String TAG = "FtpManager";

    public interface OnDownloadListener {
        void onDownloading(int currentpos);

        void onDownloadFinish();

        void onDownloadFault();
    }

    private final FTPClient mFtpClient = new FTPClient();
    private String mHost;
    /**
     * Used unless setHost is given an explicit port.
     */
    private int mPort = FTP.DEFAULT_PORT;
    private String mUser;
    private String mPassword;

    public FtpManager() {
    }

    public void setHost(String host) {
        // The last colon splits off the port, so "host:2121" gives host "host" and port 2121. A
        // colon at index 0 stays in the host, and a non-numeric port throws NumberFormatException.
        int colon = host.lastIndexOf(':');
        if (colon > 0) {
            mHost = host.substring(0, colon);
            mPort = Integer.parseInt(host.substring(colon + 1));
        } else {
            mHost = host;
        }
    }

    public void setLoginInfo(String user, String password) {
        mUser = user;
        mPassword = password;
    }

    public void connect() {
        try {
            mFtpClient.connect(mHost, mPort);
            // A negative greeting or a refused login closes the connection again, so isConnected()
            // is false afterwards.
            if (!FTPReply.isPositiveCompletion(mFtpClient.getReplyCode()) || !mFtpClient.login(mUser, mPassword)) {
                mFtpClient.disconnect();
                return;
            }
            // Set after each connect. Passive mode has the client open the data connections, and
            // binary type keeps the file's bytes unchanged.
            mFtpClient.enterLocalPassiveMode();
            mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
        } catch (IOException e) {
            PPLog.debugLog(TAG, "connect: " + e);
            if (mFtpClient.isConnected()) {
                try {
                    mFtpClient.disconnect();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Logs out and closes the control connection, if it is open. */
    public void disconnect() {
        try {
            // logout sits in try/finally so that the socket is closed even when logout throws.
            if (mFtpClient.isConnected()) {
                try {
                    mFtpClient.logout();
                } finally {
                    mFtpClient.disconnect();
                }
            }
        } catch (IOException e) {
            PPLog.debugLog(TAG, "disconnect: " + e);
        }
    }

    public void download(String remotePath, String localPath, OnDownloadListener listener) {
        boolean done = false;
        try {
            if (mFtpClient.isConnected()) {
                FTPFile[] files = mFtpClient.listFiles(remotePath);
                // The size comes from a listing of exactly one entry; otherwise it is 0 and the
                // reported progress stays at 0.
                long size = files.length == 1 ? files[0].getSize() : 0;
                InputStream in = mFtpClient.retrieveFileStream(remotePath);
                if (in != null) {
                    long read = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (OutputStream out = new FileOutputStream(localPath)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            // A percentage is reported only when it changes. For a 20000-byte file
                            // read in full 8192-byte chunks, the values are 40, 81, then 100.
                            int percent = size > 0 ? (int) (read * 100 / size) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                listener.onDownloading(percent);
                            }
                        }
                    } finally {
                        in.close();
                    }
                    // retrieveFileStream leaves the transfer's reply pending, and
                    // completePendingCommand reads it; only its success counts as done.
                    done = mFtpClient.completePendingCommand();
                }
            }
        } catch (IOException e) {
            PPLog.debugLog(TAG, "download " + remotePath + ": " + e);
        }
        // Exactly one of finish or fault is called. An unconnected client, a null stream or an
        // IOException all end in fault.
        if (done) {
            listener.onDownloadFinish();
        } else {
            listener.onDownloadFault();
        }
    }
}
