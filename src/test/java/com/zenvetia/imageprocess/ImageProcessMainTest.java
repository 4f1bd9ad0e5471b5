/*
 * Drives the ImageProcessMain editor in Robolectric on generated JPEG pages. Each test starts it
 * with an ImageProcessPref of picture paths, runs the main looper while drawing the window until
 * the pictures are loaded, presses edit buttons, and reads JUDGE_CODE_ID from the result intent.
 * An edit counts as done once the working copy copy_tmp_for_image_process.jpg in the temporary
 * folder has changed and been loaded again. The tests expect 0 for a saved edit, 3 for a
 * recognised card field, 6 for a retake, and 5, 2 and 4 for bad starts and a failed edit.
 */
package com.zenvetia.imageprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenvetia.main.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessMainTest {
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/** A JPEG of dark words printed on a page of the given grey, each centred at its y. */
	static File printedPage(File aFile, int aWidth, int aHeight, int aPaper, Object... aWordsAndYs) throws Exception {
		Bitmap page = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(page);
		canvas.drawColor(Color.rgb(aPaper, aPaper, aPaper));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(20, 20, 20));
		paint.setTextSize(64);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < aWordsAndYs.length; i += 2)
			canvas.drawText((String) aWordsAndYs[i], aWidth / 2f, (Integer) aWordsAndYs[i + 1] + 22, paint);
		try (FileOutputStream out = new FileOutputStream(aFile)) {
			page.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return aFile;
	}

	private ActivityController<ImageProcessMain> start(ImageProcessPref aPref) {
		Intent intent = new Intent().putExtra("ImageProcessPref", aPref);
		ActivityController<ImageProcessMain> controller = Robolectric.buildActivity(ImageProcessMain.class, intent).setup();
		// The editor installs a handler that ends the process on any uncaught exception.
		Thread.setDefaultUncaughtExceptionHandler(null);
		return controller;
	}

	/** Runs the main looper and draws the screen, as Android would, until aDone holds. */
	private void settle(ImageProcessMain aActivity, BooleanSupplier aDone) throws Exception {
		AppStart.waitFor(() -> {
			View decor = aActivity.getWindow().getDecorView();
			// The draw goes to a throwaway bitmap the size of the window; it is skipped before
			// layout, while the width is 0, and once the activity is finishing.
			if (!aActivity.isFinishing() && decor.getWidth() > 0)
				decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
			return aDone.getAsBoolean();
		});
	}

	private boolean loaded(ImageProcessMain aActivity) {
		FrameLayout frame = aActivity.findViewById(R.id.FrameLayout_cut_process);
		// Loaded means the frame holds its two children, the editor's static handler exists and no
		// copy_load_pages message is still waiting.
		return frame.getChildCount() == 2 && ImageProcessMain.staticCutProcessActivityHandler != null
				&& !ImageProcessMain.staticCutProcessActivityHandler.hasMessages(R.id.copy_load_pages);
	}

	private int judgeCode(ImageProcessMain aActivity) {
		return shadowOf(aActivity).getResultIntent().getIntExtra("JUDGE_CODE_ID", -1);
	}

	private ImageProcessPref pref(int aType, String... aPaths) {
		// The two paths are the source picture and, for type 3, the output file; the type 2 test
		// passes a card's front and back instead.
		ImageProcessPref pref = new ImageProcessPref(new ArrayList<>(Arrays.asList(aPaths)), aType,
				mFolder.getRoot().getPath(), "com.zenvetia.provider.worldictionary");
		pref.setFrameCornerMode(4, true);
		return pref;
	}

	private void edit(ImageProcessMain aActivity, int aButton) throws Exception {
		File working = new File(mFolder.getRoot(), "copy_tmp_for_image_process.jpg");
		// Modified time plus size fingerprints the working copy, so a rewrite shows up as a change
		// in this sum.
		long before = working.lastModified() + working.length();
		aActivity.findViewById(aButton).performClick();
		// Waits until the working copy was rewritten, the picture loaded again and the latest
		// dialog closed.
		settle(aActivity, () -> working.lastModified() + working.length() != before && loaded(aActivity)
				&& !ShadowAlertDialog.getLatestDialog().isShowing());
	}

	/** Darkest pixels' bounding box: {width, height}. */
	private static int[] inkSize(Bitmap aBitmap) {
		// l and t start past the far edges and r and b at -1, so the first dark pixel sets all
		// four; with no dark pixel both sizes come out negative.
		int l = aBitmap.getWidth(), t = aBitmap.getHeight(), r = -1, b = -1;
		for (int y = 0; y < aBitmap.getHeight(); y++)
			for (int x = 0; x < aBitmap.getWidth(); x++)
				if (Color.red(aBitmap.getPixel(x, y)) < 80) {
					l = Math.min(l, x); r = Math.max(r, x); t = Math.min(t, y); b = Math.max(b, y);
				}
		// Each size is last minus first, one less than the span: ink in columns 10 to 19 gives 9.
		return new int[]{r - l, b - t};
	}

	@Test
	public void lightCutTurnAndFinishSavesTheEditedPicture() throws Exception {
		// A grey 150 page, 1000 by 800, with WORD centred at y 400.
		File source = printedPage(mFolder.newFile("img_temp2.jpg"), 1000, 800, 150, "WORD", 400);
		File output = new File(mFolder.getRoot(), "ScreenShot_1.jpg");
		ImageProcessMain activity = start(pref(3, source.getPath(), output.getPath())).get();
		settle(activity, () -> loaded(activity));

		// Light, then cut; each edit waits for the working copy to be rewritten and loaded.
		edit(activity, R.id.linearLayout_light_two);
		edit(activity, R.id.linearLayout_cut_two);
		// The turn, the finish and OK on the dialog follow without waiting; settle then runs until
		// the activity finishes.
		activity.findViewById(R.id.linearLayout_turn_right_two).performClick();
		activity.findViewById(R.id.linearlayout_cut_finish).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(activity, activity::isFinishing);

		assertEquals(0, judgeCode(activity));
		byte[] jpeg = java.nio.file.Files.readAllBytes(output.toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// Cut to the centred frame (a third of the shorter side), lit to white paper, turned.
		assertTrue(saved.getWidth() < 400 && saved.getHeight() < 400);
		// A pixel near the corner has red above 220, so the grey 150 paper came out near white.
		assertTrue(Color.red(saved.getPixel(2, 2)) > 220);
		int[] ink = inkSize(saved);
		// The word is wider than tall as printed, so a taller ink box shows the quarter turn.
		assertTrue(ink[1] > ink[0]);
	}

	@Test
	public void cardFieldInsideTheFrameIsRecognised() throws Exception {
		// A white 800 by 400 card with three lines, at y 70, 200 and 330.
		File front = printedPage(mFolder.newFile("card.jpg"), 800, 400, 255, "ACME TRADING", 70, "JOHN", 200, "555 0100", 330);
		// A back big enough to be edited on a halved copy, while the front is edited whole.
		File back = printedPage(mFolder.newFile("back.jpg"), 2000, 1600, 255, "BACK", 800);
		ImageProcessPref pref = pref(2, front.getPath(), back.getPath());
		pref.mLanguage = new ArrayList<>(Arrays.asList(R.string.Menu_share));
		pref.mLanguageOrder = new ArrayList<>(Arrays.asList((byte) 5));
		pref.mDafultLanguage = 5;
		pref.mDafultLanguageName = R.string.Menu_share;
		pref.mDafultNearLanguageName = R.string.Menu_share;
		ImageProcessMain activity = start(pref).get();
		settle(activity, () -> loaded(activity));
		// To the back and to the front again.
		FrameLayout frame = activity.findViewById(R.id.FrameLayout_cut_process);
		// Each pass clicks imageView_negative and waits for another child at index 0, so two
		// passes go to the back and return to the front.
		for (int flip = 0; flip < 2; flip++) {
			View shown = frame.getChildAt(0);
			activity.findViewById(R.id.imageView_negative).performClick();
			settle(activity, () -> frame.getChildAt(0) != shown && loaded(activity));
		}

		activity.findViewById(R.id.linearlayout_cut_finish).performClick();
		// The finish popup's btn_eng_name is the choice; the result must then carry code 3, FILED
		// 0 and the text JOHN.
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_eng_name).performClick();
		settle(activity, activity::isFinishing);

		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(3, result.getIntExtra("JUDGE_CODE_ID", -1));
		assertEquals(0, result.getIntExtra("FILED", -1));
		// JOHN is the middle line of the card, the one at y 200; trim also drops any trailing
		// '\0', as it sorts below a space.
		assertEquals("JOHN", new String(result.getCharArrayExtra("IDENT_RESULT")).trim());
	}

	@Test
	public void retakeDiscardsWithCode6() throws Exception {
		File source = printedPage(mFolder.newFile("img_temp2.jpg"), 600, 400, 255, "WORD", 200);
		File output = new File(mFolder.getRoot(), "out.jpg");
		ImageProcessMain activity = start(pref(3, source.getPath(), output.getPath())).get();
		settle(activity, () -> loaded(activity));
		// A volume key leaves the picture being edited as it is.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// The volume key left the working copy in place and set no result.
		assertTrue(new File(mFolder.getRoot(), "copy_tmp_for_image_process.jpg").exists());
		assertEquals(null, shadowOf(activity).getResultIntent());
		activity.findViewById(R.id.linearlayout_retake_picture).performClick();
		assertEquals(6, judgeCode(activity));
		// Retake finishes at once with code 6 and never writes the output.
		assertTrue(activity.isFinishing() && !output.exists());
	}

	@Test
	public void badStartsAndFailedEditsGiveTheirErrorCodes() throws Exception {
		File source = printedPage(mFolder.newFile("img_temp2.jpg"), 600, 400, 255, "WORD", 200);
		File output = new File(mFolder.getRoot(), "out.jpg");
		// 5: the path list must hold exactly two paths.
		ImageProcessMain activity = start(pref(3, source.getPath())).get();
		assertEquals(5, judgeCode(activity));
		// 2: the source picture is missing.
		activity = start(pref(3, new File(mFolder.getRoot(), "none.jpg").getPath(), output.getPath())).get();
		assertEquals(2, judgeCode(activity));
		// 5: the source is no picture, so the working copy can't be read.
		File text = mFolder.newFile("text.jpg");
		java.nio.file.Files.write(text.toPath(), "not a picture".getBytes());
		ImageProcessMain broken = start(pref(3, text.getPath(), output.getPath())).get();
		// Unlike the two cases above, this code is checked after settling until the activity
		// finishes.
		settle(broken, broken::isFinishing);
		assertEquals(5, judgeCode(broken));
		// 4: the edit fails when the working copy is spoilt after loading.
		ImageProcessMain spoilt = start(pref(3, source.getPath(), output.getPath())).get();
		settle(spoilt, () -> loaded(spoilt));
		// Ten zero bytes replace the loaded working copy, so the next edit can't read it.
		java.nio.file.Files.write(new File(mFolder.getRoot(), "copy_tmp_for_image_process.jpg").toPath(), new byte[10]);
		spoilt.findViewById(R.id.linearLayout_light_two).performClick();
		settle(spoilt, spoilt::isFinishing);
		assertEquals(4, judgeCode(spoilt));
	}
}
