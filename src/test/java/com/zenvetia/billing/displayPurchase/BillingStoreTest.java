/*
 * Drives the store activity BillingMain and its product page DictDetail under Robolectric. Before
 * each test, a package named com.android.vending is installed, the BillingModel singleton is
 * cleared, the licence is set to FREE and IabHelper's recorded purchases are emptied. Tests tap a
 * store row, then take the intent it started and build DictDetail from it. They check the page's
 * Buy or Download button. A purchase recorded through IabHelper makes the page paid, and the
 * dictionary files in the app's data directory decide whether the button hides. One test serves
 * the Collins files from a local FTP site, so the Download button can fetch them.
 */
package com.zenvetia.billing.displayPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvetia.main.AppStart;
import com.zenvetia.billing.util.IabHelper;
import com.zenvetia.dict.FreeDictManagement;
import com.zenvetia.dictionaryaar.engine.CollinsDBHelper;
import com.zenvetia.dictionaryaar.engine.DrEyeDBHelper;
import com.zenvetia.engine.DownLoadEngineTest;
import com.zenvetia.worldictionary.R;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The dictionary store on the Lite build of a device with Google Play but no Play services (activation-code rules). */
@RunWith(RobolectricTestRunner.class)
public class BillingStoreTest {
    /**
     * Serves as the FTP site's root folder. JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder mSite = new TemporaryFolder();

    @Before
    public void lite() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        BillingModel.mInstance = null;
        BillingModel.mLicenseVersion = BillingModel.LicenseEnum.FREE;
        // Clearing purchases keeps one test's recordPurchase from making another test's product
        // look paid.
        IabHelper.clearPurchases();
    }

    @After
    public void forget() {
        IabHelper.clearPurchases();
        BillingModel.mInstance = null;
    }

    private static void idle() {
        // Runs main-looper tasks posted up to one second ahead, so posted UI work finishes before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the store, taps the Collins English > Traditional Chinese row and opens the product page it starts. */
    private DictDetail openCollinsPage() {
        BillingMain store = Robolectric.buildActivity(BillingMain.class).setup().get();
        idle();
        store.findViewById(R.id.collins_en_zh_layout).performClick();
        // Robolectric records the started intent without launching it, so the test checks its
        // extras and builds DictDetail from it itself.
        Intent page = shadowOf(store).getNextStartedActivity();
        assertEquals(DictDetail.class.getName(), page.getComponent().getClassName());
        assertEquals("collins_en_zh", page.getStringExtra("productID"));
        assertEquals("en_zh", page.getStringExtra("lang"));
        DictDetail detail = Robolectric.buildActivity(DictDetail.class, page).setup().get();
        idle();
        return detail;
    }

    @Test
    public void storeListsDictionariesAndProductPageStaysUnpaid() {
        BillingMain store = Robolectric.buildActivity(BillingMain.class).setup().get();
        idle();
        assertEquals(store.getString(R.string.Com_collins_en_zh_dict_msg),
                ((TextView) store.findViewById(R.id.collins_en_zh_layout).findViewById(R.id.summary)).getText().toString());
        assertEquals(View.VISIBLE, store.findViewById(R.id.transtar_en_cn_layout).getVisibility());
        // the bar's title reads light on the dark action bar
        assertTrue(Color.luminance(((TextView) store.findViewById(R.id.bookmark_title)).getCurrentTextColor()) > 0.5f);
        store.findViewById(R.id.stardict_layout).performClick();
        Intent free = shadowOf(store).getNextStartedActivity();
        assertEquals(FreeDictManagement.class.getName(), free.getComponent().getClassName());
        assertEquals("ManageStarDict", free.getStringExtra("DictManagementTarget"));

        DictDetail detail = openCollinsPage();
        // The default of true makes the check fail if the isPaid extra is missing rather than
        // reading it as unpaid.
        assertFalse(detail.getIntent().getBooleanExtra("isPaid", true));
        WebView page = (WebView) detail.findViewById(R.id.product_detail_webview);
        // The product page's HTML is loaded with a base URL for the Collins English > Chinese
        // page.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().baseUrl.endsWith("collins/en/en_zh.htm"));
        View buy = detail.findViewById(R.id.ll_product_payment_button);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(detail.getString(R.string.Com_buy), ((TextView) buy.findViewById(R.id.tv_product_payment_word)).getText().toString());
        // Tapping Buy on an unpaid page must leave the licence FREE and the button shown, and it
        // must not create the direction-0 database.
        buy.performClick();
        idle();
        assertEquals(BillingModel.LicenseEnum.FREE, BillingModel.mLicenseVersion);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertFalse(CollinsDBHelper.isDbExist(detail, 0));
    }

    /** The Dr.eye English > Traditional Chinese page's Buy / Download button. */
    private View drEyePageButton() {
        BillingMain store = Robolectric.buildActivity(BillingMain.class).setup().get();
        idle();
        store.findViewById(R.id.dreye_en_cht_layout).performClick();
        DictDetail detail = Robolectric.buildActivity(DictDetail.class, shadowOf(store).getNextStartedActivity()).setup().get();
        idle();
        return detail.findViewById(R.id.ll_product_payment_button);
    }

    @Test
    public void aDrEyeDictionaryIsOfferedForDownloadUntilBothDirectionsAreIn() throws Exception {
        // Recording the purchase before the store opens makes the Dr.eye page paid.
        IabHelper.recordPurchase(RuntimeEnvironment.getApplication(), "dreye_en_cht");
        File data = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir);
        Files.write(new File(data, DrEyeDBHelper.getDbFileName(0)).toPath(), "en > zh-TW".getBytes());   // a download that broke off
        // With only the direction-0 file present, the button stays visible.
        assertEquals(View.VISIBLE, drEyePageButton().getVisibility());
        Files.write(new File(data, DrEyeDBHelper.getDbFileName(1)).toPath(), "zh-TW > en".getBytes());   // as the download leaves them
        assertEquals(View.GONE, drEyePageButton().getVisibility());
    }

    @Test
    public void recordedPurchaseDownloadsTheDictionary() throws Exception {
        // The site holds a Collins folder with both direction files, the content the download
        // fetches.
        File collins = mSite.newFolder("Collins");
        Files.write(new File(collins, CollinsDBHelper.getDbFileName(0)).toPath(), "en > zh-TW".getBytes());
        Files.write(new File(collins, CollinsDBHelper.getDbFileName(1)).toPath(), "zh-TW > en".getBytes());
        // The server is stopped in finally, so it closes even when an assert fails.
        FtpServer site = DownLoadEngineTest.startSite(mSite.getRoot());
        try {
            IabHelper.recordPurchase(RuntimeEnvironment.getApplication(), "collins_en_zh");
            DictDetail detail = openCollinsPage();
            // The default of false makes the check fail if the extra is missing.
            assertTrue(detail.getIntent().getBooleanExtra("isPaid", false));
            View button = detail.findViewById(R.id.ll_product_payment_button);
            assertEquals(detail.getString(R.string.Menu_Download), ((TextView) button.findViewById(R.id.tv_product_payment_word)).getText().toString());
            button.performClick();
            // DownLoadEngine's progress dialog first, then its closing message
            AppStart.waitFor(() -> !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The download must place both direction files before the button hides.
            assertTrue(CollinsDBHelper.isDbExist(detail, 0) && CollinsDBHelper.isDbExist(detail, 1));
            assertEquals(View.GONE, button.getVisibility());
        } finally {
            site.stop();
        }
    }
}
