/*
 * Serves a per-test temporary folder over a local Apache FtpServer and runs DownLoadEngine's
 * download against it in a Robolectric activity. The download helper waits for the AsyncTask, runs
 * the main looper so the closing dialog shows, presses its positive button, and returns the one
 * message the handler got. With only an empty Collins folder on the site, downloading db 6 must
 * answer 3 and leave neither the dictionary nor tmp.db behind.
 */
package com.zenvetia.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvetia.dictionaryaar.engine.CollinsDBHelper;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownLoadEngineTest {
    @Rule
    public TemporaryFolder mSite = new TemporaryFolder();

    private FtpServer mServer;
    private Activity mActivity;
    /**
     * Each handler message's what value, in arrival order; JUnit makes a new test object for each
     * test, so the list starts empty.
     */
    private final ArrayList<Integer> mAnswers = new ArrayList<>();

    @Before
    public void startSite() throws Exception {
        mServer = startSite(mSite.getRoot());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The FTP site and account that res/values/download.xml names: 127.0.0.1:2121, dictuser/dictpass, serving aRoot. */
    public static FtpServer startSite(File aRoot) throws Exception {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(2121);
        serverFactory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("dictuser");
        user.setPassword("dictpass");
        user.setHomeDirectory(aRoot.getAbsolutePath());
        // The account is saved into the server's user manager with aRoot as its home, so the app's
        // login lands in the temporary folder.
        serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        serverFactory.getUserManager().save(user);
        FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }

    @After
    public void stopSite() {
        // Stopping frees port 2121 for the next test's server.
        mServer.stop();
    }

    /** Runs a download as DictDetail does and presses OK on the closing dialog; returns the message its handler got. */
    private int download(int aDbId) throws Exception {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mAnswers.add(msg.what);
            }
        };
        AsyncTask<Integer, Integer, Boolean> task = new DownLoadEngine().download(mActivity, aDbId, handler, 2);
        // Waits at most 20 seconds for the background download; a timeout throws and fails the
        // test.
        task.get(20, TimeUnit.SECONDS);
        // Runs the work the task posts to the main thread, such as its onPostExecute, so the
        // closing dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delivers whatever the button press posts to the handler.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mAnswers.size());
        return mAnswers.get(0);
    }

    @Test
    public void dictionaryMissingOnSiteAnswersFailure() throws Exception {
        // Only an empty Collins folder is on the site, so no dictionary file can be fetched.
        mSite.newFolder("Collins");

        assertEquals(3, download(6));
        String dataDir = mActivity.getApplicationInfo().dataDir;
        assertFalse(CollinsDBHelper.isDbExist(mActivity, 6));
        // The failed download leaves neither the dictionary nor tmp.db in the app's data folder.
        assertFalse(new File(dataDir, "tmp.db").exists());
    }
}
