/*
 * Tests how DictionaryMain reads a Baidu JSON reply and turns it into translation and dictionary
 * HTML. Private methods are reached through reflection: parserBaiduResultJson first, then the
 * combine methods that build the HTML from the parsed state. One reply carries every section, and
 * another lacks optional parts; the output must contain the expected words and never the text
 * "null".
 */
package com.zenvetia.dictionaryaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaiduReplyParserTest {
	/**
	 * The reply has three sections: trans_result with the translation, dict_result with
	 * simple_means and edict, and liju_result, whose double field is itself a JSON string of
	 * sentence pairs, escaped inside this one.
	 */
	private static final String REPLY = "{\"trans_result\":{\"data\":[{\"dst\":\"跑\",\"src\":\"run\"}],\"from\":\"en\",\"to\":\"zh\",\"status\":0,\"type\":2},"
			+ "\"dict_result\":{\"simple_means\":{\"word_name\":\"run\",\"from\":\"original\",\"symbols\":[{\"ph_am\":\"rʌn\",\"ph_en\":\"rʌn\","
			+ "\"parts\":[{\"part\":\"v.\",\"means\":[\"跑\",\"奔\"]}]}]},"
			+ "\"edict\":{\"word\":\"run\",\"item\":[{\"pos\":\"verb\",\"tr_group\":[{\"tr\":[\"move fast on foot\"],\"example\":[\"run home\"],\"similar_word\":[\"sprint\"]}]}]}},"
			+ "\"liju_result\":{\"double\":\"[[[[\\\"I\\\"],[\\\"run\\\"]],[[\\\"我\\\"],[\\\"跑\\\"]],\\\"http://example.com/a\\\"],[[[\\\"alone\\\"]]]]\",\"tag\":[\"v.\"],\"single\":\"\"}}";

	/**
	 * getDeclaredMethod finds only methods declared in DictionaryMain, matched by exact parameter
	 * types; setAccessible lets private ones be called.
	 */
	private static Object call(DictionaryMain aMain, String aName, Class<?>[] aTypes, Object... aArgs) throws Exception {
		Method tmpMethod = DictionaryMain.class.getDeclaredMethod(aName, aTypes);
		tmpMethod.setAccessible(true);
		return tmpMethod.invoke(aMain, aArgs);
	}

	/** The Baidu engine (6), en to zh-CN, with the languages the reply is read in set as the Baidu task sets them. */
	private static DictTestSupport baiduDictionary() throws Exception {
		Activity tmpActivity = Robolectric.buildActivity(Activity.class).setup().get();
		DictTestSupport tmpDict = new DictTestSupport(tmpActivity, 6, "en", "zh-CN");
		for (String[] tmpField : new String[][]{{"mBaiduSrc", "en"}, {"mBaiduDest", "zh"}}) {
			Field tmpLang = DictionaryMain.class.getDeclaredField(tmpField[0]);
			tmpLang.setAccessible(true);
			tmpLang.set(tmpDict.mMain, tmpField[1]);
		}
		return tmpDict;
	}

	@Test
	public void replyWithEachSectionBecomesTranslationDictionaryAndExamples() throws Exception {
		DictTestSupport tmpDict = baiduDictionary();
		// The parser returns 1 when the reply is read; the same call with "not json" below returns
		// 0.
		assertEquals(1, call(tmpDict.mMain, "parserBaiduResultJson", new Class<?>[]{String.class}, REPLY));
		// The combine methods read what the parser stored, so they must run after it and on the
		// same DictionaryMain.
		call(tmpDict.mMain, "combineTransResultBaidu", new Class<?>[0]);
		call(tmpDict.mMain, "combineDictResultBaidu", new Class<?>[0]);

		assertTrue(tmpDict.mMain.mTransHtmlResult.toString().contains("跑"));
		String tmpDictHtml = tmpDict.mMain.mDictHtmlResult.toString();
		assertTrue(tmpDictHtml.contains("跑,奔") && tmpDictHtml.contains("rʌn"));
		assertTrue(tmpDictHtml.contains("move fast on foot") && tmpDictHtml.contains("sprint"));
		assertTrue(tmpDictHtml.contains("I run") && tmpDictHtml.contains("我跑") && !tmpDictHtml.contains("null"));
		assertEquals(0, call(tmpDict.mMain, "parserBaiduResultJson", new Class<?>[]{String.class}, "not json"));
	}

	/** Parts a reply may lack: symbols, an example's zh text, a sentence pair's source. */
	@Test
	public void replyLackingOptionalPartsShowsTheRestWithoutNull() throws Exception {
		DictTestSupport tmpDict = baiduDictionary();
		// The liju pair here has no third element, and the collocation example has an en text but
		// no zh text.
		String tmpReply = "{\"trans_result\":{\"data\":[{\"dst\":\"跑\",\"src\":\"run\"}],\"from\":\"en\",\"to\":\"zh\",\"status\":0,\"type\":2},"
				+ "\"dict_result\":{\"simple_means\":{\"word_name\":\"run\"},"
				+ "\"usecase\":{\"collocation\":{\"desc\":\"d\",\"data\":[{\"p\":\"run a\",\"ex\":[{\"en\":\"run a shop\"}]}]}}},"
				+ "\"liju_result\":{\"double\":\"[[[[\\\"I\\\"],[\\\"run\\\"]],[[\\\"我\\\"],[\\\"跑\\\"]]]]\",\"tag\":[\"v.\"],\"single\":\"\"}}";
		assertEquals(1, call(tmpDict.mMain, "parserBaiduResultJson", new Class<?>[]{String.class}, tmpReply));
		call(tmpDict.mMain, "combineDictResultBaidu", new Class<?>[0]);

		String tmpDictHtml = tmpDict.mMain.mDictHtmlResult.toString();
		assertTrue(tmpDictHtml.contains("run a shop") && tmpDictHtml.contains("I run") && tmpDictHtml.contains("我跑"));
		assertTrue(!tmpDictHtml.contains("null"));
	}
}
