package com.zenvetia.setting;

import android.app.Activity;

import com.zenvetia.ppbasicsupport.PPLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Collects the app's log for the diagnostics e-mail (Settings - Contact us).
 * collect() reads the log buffer; sendLogFile writes preface, message and log to a file. There is
 * no mail channel of its own here, so it answers false and the caller mails the file itself.
 */
public class LogCollector {
	private static final String TAG = "LogCollector";

	private final ArrayList<String> mLines = new ArrayList<String>();

	public LogCollector(Activity aActivity) {
	}

	/** Reads the log buffer; true when any line was read. */
	public boolean collect() {
		mLines.clear();
		try {
			Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "time"});
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					mLines.add(line);
				}
			} finally {
				process.destroy();
				reader.close();
			}
		} catch (IOException e) {
			PPLog.releaseLog(TAG, "collect failed: " + e.getMessage());
		}
		return mLines.size() > 0;
	}

	/**
	 * Writes the preface, the message and the collected log to aLogPath. Returns whether the mail
	 * was sent, which it never is here: the caller then sends aLogPath by an e-mail intent.
	 */
	public boolean sendLogFile(String aRecipient, String aSubject, String aMessage, String aPreface,
			String aLogPath, ArrayList<String> aAttachments) {
		try {
			FileWriter writer = new FileWriter(new File(aLogPath));
			try {
				writer.write(aPreface + "\n\n" + aMessage + "\n");
				for (String line : mLines) {
					writer.write(line + "\n");
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			PPLog.releaseLog(TAG, "sendLogFile could not write " + aLogPath + ": " + e.getMessage());
		}
		return false;
	}
}
