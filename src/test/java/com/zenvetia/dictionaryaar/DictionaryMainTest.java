/*
 * Checks DictionaryMain.searchWord on four engines: the offline data, a SQLite dictionary lacking
 * the word, and the online engine. The online engine talks to a local TranslationServer on a free
 * port. The last test checks that the answer goes to the handler passed to searchWord. Each test
 * points the storage path at a fresh temporary folder.
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.zenvetia.main.AppStart;
import com.zenvetia.server.TranslationServer;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryMainTest {
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();
	private Activity mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// The storage path is set before any DictionaryMain is built, so each test starts from an
		// empty folder.
		DictionaryMain.setStoragePath(mFolder.getRoot().getPath());
	}

	@Test
	public void offlineDataAnswersMeaningPageAndPlainText() throws Exception {
		AppStart.installOfflineData(mActivity);
		DictTestSupport tmpDict = new DictTestSupport(mActivity, 1, "en", "zh-TW");
		String[] tmpAnswer = tmpDict.search("Cat", 0);
		// Action 0 answers a pair: the word's meaning first, then a page holding both the meaning
		// and the searched word; the message's arg1 echoes the action.
		assertEquals("貓", tmpAnswer[0]);
		assertTrue(tmpAnswer[1].contains("貓") && tmpAnswer[1].contains("Cat"));
		assertEquals(0, tmpDict.mMessages.get(0).arg1);

		tmpAnswer = tmpDict.search("good morning", 2);
		// Action 2 answers only the plain text, in a one-element array, and arg1 is 2.
		assertEquals(1, tmpAnswer.length);
		assertEquals("早安", tmpAnswer[0]);
		assertEquals(2, tmpDict.mMessages.get(0).arg1);
	}

	@Test
	public void sqliteDictionaryLackingTheWordAnswersTheNoResultPage() throws Exception {
		// Engine 2 reads collins_0.db from the data folder, which here knows only "run".
		DictTestSupport.writeWordDb(mActivity, "collins_0.db", "run", "跑\nv. to move fast on foot");
		DictTestSupport tmpDict = new DictTestSupport(mActivity, 2, "en", "zh-TW");
		String[] tmpAnswer = tmpDict.search("swim", 0);
		assertTrue(tmpAnswer[0].isEmpty());
		assertTrue(tmpAnswer[1].contains(mActivity.getString(R.string.Com_translation_no_result)));
	}

	@Test
	public void onlineEngineAsksTheServer() throws Exception {
		// The server is fed tab-separated lines of source, target, word, part of speech and
		// meaning; two lines for "cat" make a noun and a verb entry.
		TranslationServer tmpServer = new TranslationServer(new ByteArrayInputStream(
				"en\tzh-TW\tcat\tnoun\t貓; 貓科動物\nen\tzh-TW\tcat\tverb\t嘔吐\n".getBytes(StandardCharsets.UTF_8)));
		// Port 0 lets the server pick a free port, which is then written into the online server
		// preference.
		int tmpPort = tmpServer.start(0);
		try {
			DictTestSupport tmpDict = new DictTestSupport(mActivity, 0, "en", "zh-TW");
			tmpDict.mMain.getPreferenceInfoManager().setOnlineServer("http://127.0.0.1:" + tmpPort);
			String[] tmpAnswer = tmpDict.search("cat", 0);
			assertEquals("貓", tmpAnswer[0]);
			assertTrue(tmpAnswer[1].contains("貓科動物") && tmpAnswer[1].contains("verb"));
		} finally {
			tmpServer.stop();
		}
	}

	@Test
	public void searchWordAnswersTheHandlerItIsGiven() throws Exception {
		AppStart.installOfflineData(mActivity);
		DictTestSupport tmpDict = new DictTestSupport(mActivity, 1, "en", "ja");
		DictTestSupport tmpOther = new DictTestSupport(mActivity, 1, "en", "ja");
		// The answer is sent to tmpOther's handler, so tmpDict's own list must stay empty.
		tmpDict.mMain.searchWord("dog", tmpOther.mHandler, 50, 2);
		assertEquals("犬", ((String[]) tmpOther.await(50).obj)[0]);
		assertFalse(tmpDict.mMessages.size() > 0);
	}
}
