/*
 * Starts the pen screen with a calibrated simulated pen that sees "Cat", the input tool skipped,
 * and English to Traditional Chinese set. It then checks the pen-button lookup and its history
 * record, the StarDict name in the bar, typed suggestions, and the buttons that open other
 * screens. Speech, the three web searches and a language change made in LanguageSetting are
 * covered as well. Preferences are written before the activity is built, so the screen reads them
 * on its first setup. meaning() waits for the result list and returns its first row's text.
 */
package com.zenvetia.pencam.main;

import static com.zenvetia.pencam.main.PenCamTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.serenegiant.usbcameracommon.AbstractUVCCameraHandler;
import com.zenvetia.main.AppStart;
import com.zenvetia.dictionaryaar.DicResultContent;
import com.zenvetia.dictionaryaar.LanguageSetting;
import com.zenvetia.dictionaryaar.PreferenceInfoManager;
import com.zenvetia.dictionaryaar.ShowResultListView;
import com.zenvetia.pencam.Setting.Settings;
import com.zenvetia.pencam.manager.TtsManager;
import com.zenvetia.wddatabaseaar.DictWordField;
import com.zenvetia.wddatabaseaar.PPSQLite;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DictionaryFragmentTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    /**
     * Kept so later steps can drive the activity's lifecycle: pause, stop, restart and resume.
     */
    private ActivityController<UsbPenCamActivity> mController;
    private UsbPenCamActivity mScreen;

    @After
    public void tearDown() {
        PenCamTestSupport.unplug();
    }

    /** A calibrated pen that sees "Cat", the input tool skipped, English to Traditional Chinese: the pen screen shows the dictionary. */
    private void startPenScreen() throws Exception {
        // Engine mode 1 in most tests; the StarDict test passes 5.
        startPenScreen(1);
    }

    private void startPenScreen(int aEngine) throws Exception {
        Intent attached = PenCamTestSupport.plugInPenCameraSeeing(mFolder.getRoot(), "Cat", 640, 600);
        android.content.Context context = RuntimeEnvironment.getApplication();
        TtsManager.getInstance(context).close(); // the speech engine is shared; another test's is not this one's
        Settings.setEnableInputService(context, false);
        // The stored point matches where the word is drawn, so the screen treats the pen as
        // calibrated.
        Settings.setPenCameraCalibrateXY(context, 640, 600);
        PreferenceInfoManager.getInstance(context).setEngineMode(aEngine);
        PreferenceInfoManager.getInstance(context).setRecogAndTransLang("en", "zh-TW");

        mController = Robolectric.buildActivity(UsbPenCamActivity.class, attached).setup();
        mController.windowFocusChanged(true); // Robolectric gives no window focus, without which no dropdown shows
        mScreen = mController.get();
        // Returns once the preview is running, so a pen-button press has live frames to read.
        AppStart.waitFor(() -> mScreen.mCameraHandler != null && mScreen.mCameraHandler.isPreviewing());
    }

    private String meaning() throws Exception {
        final ShowResultListView results = mScreen.findViewById(R.id.showResultListView);
        // Polls until the list has at least one row, so meaning() can itself serve as a waitFor
        // condition that waits again on each call.
        AppStart.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        return ((DicResultContent) results.getAdapter().getItem(0)).mStringResult;
    }

    @Test
    public void thePenButtonLooksUpTheWordUnderThePenAndKeepsIt() throws Exception {
        startPenScreen();
        assertEquals("[]", AppStart.silentButtons(mScreen.getWindow().getDecorView()).toString());
        AutoCompleteTextView search = mScreen.findViewById(R.id.DictAutoCompleteTextView);
        // An empty typed search goes first, and the pen lookup must still work after it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);   // an empty typed search first
        AbstractUVCCameraHandler.pressButton(1);

        assertEquals("貓", meaning());
        // The word the pen saw is written into the search box.
        assertEquals("Cat", search.getText().toString());
        // Exactly one history record must exist for this word, language pair and "offline" source.
        List<DictWordField> history = PPSQLite.getInstance(mScreen).queryHistoryResultList("Cat", "en", "zh-TW", "offline", "");
        assertEquals(1, history.size());
        assertEquals("貓", history.get(0).mTrans);
    }

    @Test
    public void theBarNamesTheChosenStarDictBeforeAnyLookup() throws Exception {
        // Set before the screen starts, so the bar must show the name before any lookup.
        PreferenceInfoManager.getInstance(RuntimeEnvironment.getApplication()).setSelectStarDictName("Fruit");
        startPenScreen(5);
        TextView name = mScreen.findViewById(R.id.dict_tv_dictname);
        // The label is "StarDict Dictionary - " followed by the chosen name.
        assertEquals("StarDict Dictionary - Fruit", name.getText().toString());
    }

    @Test
    public void typingOffersWordsAndAPickedOneIsLookedUp() throws Exception {
        startPenScreen();
        AutoCompleteTextView search = mScreen.findViewById(R.id.DictAutoCompleteTextView);
        search.requestFocus();
        search.setText("c");
        // Appending makes the text "ca", two characters, which is the default threshold at which
        // AutoCompleteTextView filters and shows its dropdown.
        search.append("a");
        AppStart.waitFor(search::isPopupShowing);

        // The dropdown's list is read through the private mPopup field, since the view exposes no
        // getter for it.
        ListView list = ((android.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(search, "mPopup")).getListView();
        assertEquals(3, list.getChildCount());   // the shipped word list: camera, car, cat
        assertEquals("cat", ((TextView) list.getChildAt(2)).getText().toString());
        // Picks the third row, "cat", as a tap would, with position and id both 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("貓", meaning());
        // The picked word replaces the typed "ca".
        assertEquals("cat", search.getText().toString());
    }

    @Test
    public void theButtonsOpenTheirScreensSpeakSearchTheWebAndApplyANewLanguage() throws Exception {
        startPenScreen();
        AutoCompleteTextView search = mScreen.findViewById(R.id.DictAutoCompleteTextView);
        search.setText("cat");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("貓", meaning());
        // The empty loop that follows drains intents started so far, so each later
        // getNextStartedActivity returns the intent of the click just made.
        ShadowApplication app = shadowOf(mScreen.getApplication());
        while (app.getNextStartedActivity() != null) ;

        click(mScreen.findViewById(R.id.fl_dict_imgbtn_isbookmark));
        Intent add = app.getNextStartedActivity();
        assertEquals("com.zenvetia.record.AddBookmarkProcess", add.getComponent().getClassName());
        assertEquals("cat", add.getStringExtra("Word"));
        // The bookmark intent carries the looked-up record, including its translation, under
        // "Record_pen".
        assertEquals("貓", ((DictWordField) add.getParcelableExtra("Record_pen")).mTrans);
        click(mScreen.findViewById(R.id.fl_btnbookmark));
        assertEquals("com.zenvetia.record.Bookmark", app.getNextStartedActivity().getComponent().getClassName());
        click(mScreen.findViewById(R.id.fl_btnHistoryList));
        assertEquals("com.zenvetia.record.HistoryShowActivity", app.getNextStartedActivity().getComponent().getClassName());
        click(mScreen.findViewById(R.id.fl_btnSetting));
        assertEquals("com.zenvetia.pencam.Setting.SettingsActivity", app.getNextStartedActivity().getComponent().getClassName());

        click(mScreen.findViewById(R.id.fl_button_dic_play_tts));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calls onInit by hand so the pending speech is released.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // Robolectric's engine never says it is ready
        assertEquals("cat", shadowOf(tts).getLastSpokenText());

        // Only prefixes are compared; the first search URL is checked only up to its "hl="
        // parameter.
        String[] web = {"http://www.google.com/m/search?hl=", "http://en.m.wikipedia.org/wiki/cat", "http://m.youtube.com/#/results?q=cat"};
        int[] items = {R.id.ll_google, R.id.ll_wiki, R.id.ll_youtube};
        PopupWindow popup = null;
        for (int i = 0; i < items.length; i++) {
            click(mScreen.findViewById(R.id.fl_btnExtraWebSearch));
            // The latest popup is kept for reuse after the loop.
            popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            click(popup.getContentView().findViewById(items[i]));
            Intent view = app.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The data string is passed as the failure message.
            assertTrue(view.getDataString(), view.getDataString().startsWith(web[i]));
        }

        // Languages: the bar opens LanguageSetting; Japanese chosen there, the word's meaning follows.
        click(mScreen.getSupportActionBar().getCustomView().findViewById(R.id.linearLayout_recog_and_trans));
        // The same intent is later passed to receiveResult as the request the result answers.
        Intent languages = app.getNextStartedActivity();
        LanguageSetting setting = Robolectric.buildActivity(LanguageSetting.class, languages).setup().get();
        setting.findViewById(com.zenvetia.dictionaryaar.R.id.dict_trans_lang).performClick();
        // Item 3 of the translation-language dialog; the bar is later expected to show 日本語.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
        setting.findViewById(com.zenvetia.dictionaryaar.R.id.dict_setting_done).performClick();
        // The result is delivered while the screen is stopped, and the screen is then restarted
        // and resumed, as Android does on return.
        mController.pause().stop();
        shadowOf(mScreen).receiveResult(languages, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        mController.restart().resume();
        // Polls until the meaning changes to the one for the new language.
        AppStart.waitFor(() -> "猫".equals(meaning()));
        TextView target = mScreen.getSupportActionBar().getCustomView().findViewById(R.id.ident_translation);
        assertEquals("日本語", target.getText().toString());

        // a word with a space or an ampersand reaches the search whole
        search.setText("rock & roll");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        click(mScreen.findViewById(R.id.fl_btnExtraWebSearch));
        // Reuses the popup captured in the loop instead of fetching it again.
        click(popup.getContentView().findViewById(R.id.ll_youtube));
        // With "#/" removed, ".../#/results?q=..." becomes ".../results?q=...", so Uri reads q as
        // a query parameter instead of part of the fragment and decodes it to "rock & roll".
        assertEquals("rock & roll", Uri.parse(app.getNextStartedActivity().getDataString().replace("#/", "")).getQueryParameter("q"));
    }
}
