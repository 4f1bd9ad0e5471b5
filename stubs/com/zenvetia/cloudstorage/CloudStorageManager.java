package com.zenvetia.cloudstorage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Stand-in for the in-house facade over the Dropbox (6) and Google Drive (3) services, whose SDKs
 * and sign-in can't be had here. Sign-in is a plain stand-in: login succeeds at once and is kept in
 * the app's preferences until logout. Each provider's storage is a folder on this machine, named by
 * the system property "cloudstorage.dir.6" / "cloudstorage.dir.3", by default
 * files/cloudstorage/dropbox or files/cloudstorage/googledrive under the app's files dir; upload,
 * list, download, delete and the space figures work on that folder for real.
 * Every call returns true ("started") and reports through its listener on the main thread a moment
 * after it returns, as the services did: the callers set a flag from the return value and poll it
 * until the callback clears it.
 */
public class CloudStorageManager {
    private static final String PREFS = "cloudstorage_standin";
    private static final long CALLBACK_DELAY_MS = 100;

    private static CloudStorageManager sInstance;
    private static int sServiceProvider = 6;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mKey;

    public static void setServiceProvider(int provider) {
        sServiceProvider = provider;
    }

    public static synchronized CloudStorageManager getInstance() {
        if (sInstance == null) {
            sInstance = new CloudStorageManager();
        }
        return sInstance;
    }

    public void setKey(Activity activity, String key) {
        mKey = key;
    }

    public boolean isLoggedIn(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("loggedIn_" + sServiceProvider, false);
    }

    public boolean login(Activity activity, Activity caller, int id, CloudListener listener) {
        File root = getRoot(activity);
        boolean ok = root.isDirectory() || root.mkdirs();
        if (ok) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("loggedIn_" + sServiceProvider, true).commit();
        }
        answer(listener, id, ok ? 0 : -1, null, null);
        return true;
    }

    public boolean logout(Activity activity, int id, CloudListener listener) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("loggedIn_" + sServiceProvider).commit();
        answer(listener, id, 0, null, null);
        return true;
    }

    public boolean getDriveInfo(Activity activity, int id, CloudListener listener) {
        File root = getRoot(activity);
        if (!root.isDirectory()) {
            answer(listener, id, -1, null, null);
            return true;
        }
        long total = root.getTotalSpace();
        answer(listener, id, 0, null, new CloudInfo(root.getAbsolutePath(), total, total - root.getUsableSpace()));
        return true;
    }

    /** Answers the folder's entry, or a null hint when it doesn't exist. */
    public boolean getFolder(Activity activity, String parentPath, String name, int id, CloudListener listener) {
        String path = join(parentPath, name);
        File folder = toFile(activity, path);
        answer(listener, id, 0, null, folder.isDirectory() ? new CloudEntry(path, name, 0) : null);
        return true;
    }

    /** -6 with the folder's entry when it exists already. */
    public boolean createFolder(Activity activity, String parentPath, String name, int id, CloudListener listener) {
        String path = join(parentPath, name);
        File folder = toFile(activity, path);
        CloudEntry entry = new CloudEntry(path, name, 0);
        if (folder.isDirectory()) {
            answer(listener, id, -6, null, entry);
        } else if (folder.mkdirs()) {
            answer(listener, id, 0, null, entry);
        } else {
            answer(listener, id, -1, null, null);
        }
        return true;
    }

    /** The files of the folder whose names end with "." + extension, by name. */
    public boolean listFiles(Activity activity, CloudEntry folder, String extension, int id, CloudListener listener) {
        File[] files = toFile(activity, folder.mPath).listFiles();
        if (files == null) {
            answer(listener, id, -1, null, null);
            return true;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.getName().compareTo(b.getName());
            }
        });
        ArrayList<CloudEntry> entries = new ArrayList<CloudEntry>();
        for (File file : files) {
            if (file.isFile() && (extension == null || file.getName().toLowerCase().endsWith("." + extension.toLowerCase()))) {
                entries.add(new CloudEntry(join(folder.mPath, file.getName()), file.getName(), file.length()));
            }
        }
        answer(listener, id, 0, null, entries);
        return true;
    }

    /** -4 when the storage has less free space than the file needs. */
    public boolean uploadFile(Activity activity, CloudEntry folder, String name, String localPath, int id, CloudListener listener) {
        File source = new File(localPath);
        File target = toFile(activity, join(folder.mPath, name));
        if (!source.isFile()) {
            answer(listener, id, -1, null, null);
        } else if (source.length() > target.getParentFile().getUsableSpace()) {
            answer(listener, id, -4, null, null);
        } else if (copy(source, target, id, listener)) {
            answer(listener, id, 0, null, new CloudEntry(join(folder.mPath, name), name, target.length()));
        } else {
            answer(listener, id, -1, null, null);
        }
        return true;
    }

    /** Copies the entry's file to localPath; the message is localPath. */
    public boolean downloadFile(Activity activity, CloudEntry entry, String localPath, int id, CloudListener listener) {
        File source = toFile(activity, entry.mPath);
        boolean ok = source.isFile() && copy(source, new File(localPath), id, listener);
        answer(listener, id, ok ? 0 : -1, localPath, null);
        return true;
    }

    public boolean deleteFile(Context context, CloudEntry entry, int id, CloudListener listener) {
        File file = toFile(context, entry.mPath);
        answer(listener, id, file.isFile() && file.delete() ? 0 : -1, null, null);
        return true;
    }

    private File getRoot(Context context) {
        String dir = System.getProperty("cloudstorage.dir." + sServiceProvider);
        if (dir != null) {
            return new File(dir);
        }
        return new File(context.getFilesDir(), "cloudstorage/" + (sServiceProvider == 3 ? "googledrive" : "dropbox"));
    }

    private File toFile(Context context, String path) {
        return new File(getRoot(context), path);
    }

    private static String join(String parentPath, String name) {
        return parentPath.endsWith("/") ? parentPath + name : parentPath + "/" + name;
    }

    private boolean copy(File source, File target, int id, CloudListener listener) {
        long total = source.length();
        long done = 0;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                progress(listener, id, done, total);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    private void progress(final CloudListener listener, final int id, final long done, final long total) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(id, done, total);
            }
        }, CALLBACK_DELAY_MS);
    }

    private void answer(final CloudListener listener, final int id, final int code, final String message, final Object hint) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onReturn(id, code, message, hint);
            }
        }, CALLBACK_DELAY_MS);
    }
}
