/*
 * Draws an image file scaled to fit the view and turned by mAngle, and publishes the geometry
 * other views use. onDraw loads the bitmap lazily, rebuilds the zoom and offset matrices from the
 * view size and mAngle, lets centerImage append a centering translation, and draws with the
 * product that getImageViewMatrix returns. getImageLocation and mapPoint rebuild the same matrices
 * to turn bitmap coordinates into view coordinates. Each draw writes the shared statics and the
 * CornerView offsets, and reads ImageProcessMain.staticIsTurnImage to decide how the magnifier
 * bitmap is made. The rotate methods only change mAngle and invalidate, so all geometry follows on
 * the next draw.
 */
package com.zenvetia.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Message;
import android.util.Log;
import android.view.View;

// 顯示圖片的View
public class PhotoView extends View {
	private String mPath = ""; // 圖片的路徑
	/**
	 * Static, so every PhotoView shares it; set from the loaded bitmap in onDraw, and left at its
	 * last value when loading fails.
	 */
	public static int mPicWidth = 0; // 圖片的寬
	public static int mPicHeight = 0;// 圖片的高
	private float mAngle = 0; // 原始圖要旋轉的角度
	public static final int SCALE = 1; // Bitmap要縮放幾分之一
	/**
	 * Static fit scale from the last onDraw: the smaller of the view/bitmap size ratios, with
	 * width and height swapped when the angle is not 0 or 180, then refitted to the baked bitmap
	 * when staticIsTurnImage is 1 or 2.
	 */
	public static float mScale;// 使圖窄完全顯示在ImageView內
	/**
	 * Static; rebuilt on draws through the magnifier matrices, which stay identity in this class,
	 * so it copies its source bitmap at the same size.
	 */
	public static Bitmap mMagnifierBitmap = null; // MagnifierView的圖片
	/* 以下為原始圖的參數 */
	private Matrix mBaseMatrix = new Matrix(); // 基準matrix
	/**
	 * Rebuilt each time the geometry is computed: a rotation about the view center, followed by
	 * the translation centerImage appends.
	 */
	private Matrix mOffsetMatrix = new Matrix(); // 位移、旋轉matrix
	private Matrix mDisplayMatrix = new Matrix(); // 最後顯示出來的matrix
	private Matrix mZoomMatrix = new Matrix(); // 縮放的matrix

	/* 以下為MagnifierView要顯示的圖的參數 */
	private Matrix mMagnifierBaseMatrix = new Matrix();
	private Matrix mMagnifierOffsetMatrix = new Matrix();
	private Matrix mMagnifierDisplayMatrix = new Matrix();
	private Matrix mMagnifierZoomMatrix = new Matrix();
	/**
	 * Null until the first onDraw or getImageLocation, and again after releaseBitmap, which makes
	 * the next draw reload it from mPath.
	 */
	private Bitmap mBitmap = null;

	public PhotoView(Context context, String imagePath) {
		super(context);
		this.setBackgroundColor(getResources().getColor(R.color.white));
		mPath = imagePath;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.d("20151218aa", "c");
		super.onDraw(canvas);
		Log.d("20151110joshLog", "onDraw");
		

		// A failed load leaves mBitmap null, so every later draw retries and posts no_file_path to
		// the activity handler again.
		if (mBitmap == null) {
			// 讀取圖檔
			mBitmap = PPUtility.loadBitmap(mPath, SCALE);
			if (mBitmap != null) {
				mPicWidth = mBitmap.getWidth();
				mPicHeight = mBitmap.getHeight();
			} else {
				Message message = new Message();
				message.what = R.id.no_file_path;
				ImageProcessMain.staticCutProcessActivityHandler
						.sendMessage(message);
			}
		}

		// Skips drawing while the view has no size yet, since the fit ratios would be zero.
		if (getWidth() > 0 && getHeight() > 0 && mBitmap != null
				&& !mBitmap.isRecycled()) {
			float tempX = 0;
			float tempY = 0;
			int width = 0;
			int height = 0;
			float offsetX = 0;
			float offsetY = 0;
			// 計算和圖片中心位置
			float photo_center_x = getWidth() / 2;
			float photo_center_y = getHeight() / 2;
			// Only 0 and 180 keep the bitmap's width along the view's width; any other angle,
			// including values from setAngle that are not quarter-turns, takes the swapped branch.
			if (mAngle == 0 || mAngle == 180) { // 圖片沒有旋轉
				// 計算位移、縮放的參數
				tempX = (float) getWidth() / mBitmap.getWidth();
				tempY = (float) getHeight() / mBitmap.getHeight();

				// Example: a 1080x1920 view and a 4000x3000 bitmap give tempX 0.27 and tempY 0.64,
				// so mScale 0.27, fitted size 1080x810, offsetX 0/2+1 = 1 and offsetY 1110/2+1 =
				// 556.
				mScale = Math.min(tempX, tempY);
				width = (int) (mBitmap.getWidth() * mScale);
				height = (int) (mBitmap.getHeight() * mScale);
				offsetX = (getWidth() - width) / 2 + 1;
				offsetY = (getHeight() - height) / 2 + 1;

				// 圖片需要縮放的話
				if (tempX > tempY) {
					tempX = tempY;
				}
				// After the clamp tempX equals mScale, so the zoom is uniform; it scales about the
				// view center, which moves the bitmap away from its origin until centerImage moves
				// it back.
				mZoomMatrix.reset();
				mZoomMatrix.postScale(tempX, tempX, getWidth() / 2,
						getHeight() / 2);

				// Reset is needed because centerImage appends to this matrix; without it
				// translations from earlier draws would pile up. The translate, rotate, translate
				// sequence turns by mAngle about the view center.
				mOffsetMatrix.reset();

				mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
				mOffsetMatrix.postRotate(mAngle);
				mOffsetMatrix.postTranslate(photo_center_x, photo_center_y);

				// Must run after the zoom and rotation are set, since it measures the bitmap
				// through the current display matrix.
				centerImage(true, true, mBitmap.getWidth(),
						mBitmap.getHeight());
				canvas.drawBitmap(mBitmap, getImageViewMatrix(), null);

				// Static offsets of the fitted image's top-left corner in the view, read through
				// CornerView.
				CornerView.mOffsetX = (int) offsetX;
				CornerView.mOffsetY = (int) offsetY;
			} else { // 原始的圖有旋轉
				// 計算位移、縮放的參數(寬高互換)
				tempX = (float) getWidth() / mBitmap.getHeight();
				// With a quarter-turn the bitmap's height lies along the view's width; e.g. a
				// 4000x3000 bitmap in a 1080x1920 view gives 1080/3000 = 0.36 and 1920/4000 =
				// 0.48, so scale 0.36 and fitted size 1080x1440.
				tempY = (float) getHeight() / mBitmap.getWidth();
				if (tempX > tempY)
					tempX = tempY;

				mScale = Math.min(tempX, tempY);
				width = (int) (mBitmap.getHeight() * mScale);
				height = (int) (mBitmap.getWidth() * mScale);
				offsetX = (getWidth() - width) / 2 + 1;
				offsetY = (getHeight() - height) / 2 + 1;
				mZoomMatrix.reset();
				mZoomMatrix.postScale(tempX, tempX, getWidth() / 2,
						getHeight() / 2);

				mOffsetMatrix.reset();
				mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
				mOffsetMatrix.postRotate(mAngle);
				mOffsetMatrix.postTranslate(photo_center_x, photo_center_y);

				centerImage(true, true, mBitmap.getWidth(),
						mBitmap.getHeight());
				canvas.drawBitmap(mBitmap, getImageViewMatrix(), null);

				CornerView.mOffsetX = (int) offsetX;
				CornerView.mOffsetY = (int) offsetY;

			}

			// For a staticIsTurnImage other than 0, 1 or 2, mMagnifierBitmap keeps whatever it
			// held before.
			if (mBitmap != null) {
				// Values 1 and 2 take the same steps. The display matrix is baked into a new
				// bitmap, and the magnifier bitmap is built from it. mScale and the CornerView
				// offsets are then refitted to that bitmap's size, and it is recycled unless the
				// magnifier bitmap is the same object.
				if (ImageProcessMain.staticIsTurnImage == 1) {

					// Bakes zoom, rotation and centering into pixels, so the new bitmap is sized
					// by the mapped bounds rather than by mBitmap.
					Bitmap trunleftBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
							mBitmap.getWidth(), mBitmap.getHeight(),
							getImageViewMatrix(), true);
					Log.d("20151110joshLog", "PhotoView onDraw trunleftBitmap b: "+trunleftBitmap.getByteCount());
					if (trunleftBitmap != null) {
						mMagnifierBitmap = Bitmap.createBitmap(trunleftBitmap,
								0, 0, trunleftBitmap.getWidth(),
								trunleftBitmap.getHeight(),
								getMagnifierImageMatrix(), true);
						Log.d("20151110joshLog", "PhotoView onDraw mMagnifierBitmap b: "+mMagnifierBitmap.getByteCount());
						
						tempX = (float) getWidth() / trunleftBitmap.getWidth();
						tempY = (float) getHeight()
								/ trunleftBitmap.getHeight();

						mScale = Math.min(tempX, tempY);
						width = (int) (trunleftBitmap.getWidth() * mScale);
						height = (int) (trunleftBitmap.getHeight() * mScale);
						offsetX = (getWidth() - width) / 2 + 1;
						offsetY = (getHeight() - height) / 2 + 1;

						CornerView.mOffsetX = (int) offsetX;
						CornerView.mOffsetY = (int) offsetY;

						if (mMagnifierBitmap != trunleftBitmap)
							trunleftBitmap.recycle();
					} else {
						// A null baked bitmap is reported with the same no_file_path message as a
						// failed load.
						Message message = new Message();
						message.what = R.id.no_file_path;
						ImageProcessMain.staticCutProcessActivityHandler
								.sendMessage(message);
					}
				} else if (ImageProcessMain.staticIsTurnImage == 2) {

					Bitmap trunrightBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
							mBitmap.getWidth(), mBitmap.getHeight(),
							getImageViewMatrix(), true);
					Log.d("20151110joshLog", "PhotoView onDraw trunrightBitmap c: "+trunrightBitmap.getByteCount());

					if (trunrightBitmap != null) {
						mMagnifierBitmap = Bitmap.createBitmap(trunrightBitmap,
								0, 0, trunrightBitmap.getWidth(),
								trunrightBitmap.getHeight(),
								getMagnifierImageMatrix(), true);
						Log.d("20151110joshLog", "PhotoView onDraw mMagnifierBitmap c: "+mMagnifierBitmap.getByteCount());
						
						tempX = (float) getWidth() / trunrightBitmap.getWidth();
						tempY = (float) getHeight()
								/ trunrightBitmap.getHeight();

						mScale = Math.min(tempX, tempY);
						width = (int) (trunrightBitmap.getWidth() * mScale);
						height = (int) (trunrightBitmap.getHeight() * mScale);
						offsetX = (getWidth() - width) / 2 + 1;
						offsetY = (getHeight() - height) / 2 + 1;

						CornerView.mOffsetX = (int) offsetX;
						CornerView.mOffsetY = (int) offsetY;
						if (mMagnifierBitmap != trunrightBitmap)
							trunrightBitmap.recycle();
					} else {
						Message message = new Message();
						message.what = R.id.no_file_path;
						ImageProcessMain.staticCutProcessActivityHandler
								.sendMessage(message);
					}
				} else if (ImageProcessMain.staticIsTurnImage == 0) {
					
					tempX = 1.0F;
					tempY = 1.0F;
					// Scaling by 1 leaves the matrix unchanged, so the magnifier bitmap is an
					// unscaled copy of mBitmap, and mScale and the CornerView offsets keep the
					// values computed above.
					mMagnifierZoomMatrix.postScale(tempX, tempY,
							getWidth() / 2, getHeight() / 2);
					// 以MagnifierView的Matrix產生放大鏡用的圖
					mMagnifierBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
							mBitmap.getWidth(), mBitmap.getHeight(),
							getMagnifierImageMatrix(), true);
					Log.d("20151110joshLog", "PhotoView onDraw mMagnifierBitmap d: "+mMagnifierBitmap.getByteCount());
				}
			}

		}
	}
	
	 /**
	  * The next onDraw or getImageLocation loads the file again from mPath; a second call does
	  * nothing because it sees null.
	  */
	 public void releaseBitmap(){
	 if(mBitmap!=null && !mBitmap.isRecycled()){
	 mBitmap.recycle();
	 mBitmap = null;
	 }
	 }

	/**
	 * 控制圖片中心點位置
	 * 
	 * @param horizontal
	 *            是否水平置中
	 * @param verticalChoose
	 *            是否垂直置中
	 * @param width
	 *            圖片的寬
	 * @param height
	 *            圖片的高
	 */
	protected void centerImage(boolean horizontal, boolean verticalChoose,
			float width, float height) {
		float deltaX = 0, deltaY = 0;
		// 計算圖片置中時的位置,包含圖片主要是四個頂點座標的點
		RectF in = new RectF(0, 0, width, height);
		// Maps the bitmap bounds through the full display matrix, so zoom and rotation are
		// included; with quarter-turns the mapped rectangle is exactly the image box.
		getImageViewMatrix().mapRect(in);

		// Exact float equality: only a box lying exactly on the left or right edge lets the parent
		// intercept touches again.
		if ((in.right == getWidth()) || (in.left == 0)) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		// 圖片的寬高和ImageView
		height = in.height();
		width = in.width();

		// 水平置中
		if (horizontal) {
			int viewWidth = getWidth();// ImageView的寬
			// Smaller than the view: center it; otherwise close a gap at the left or right, else
			// leave it. E.g. mapped width 1080 at left 0 in a 1080-wide view gives deltaX 0.
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - in.left; // 置中
			} else if (in.left > 0) {
				deltaX = -in.left; // 貼齊左邊
			} else if (in.right < viewWidth) {
				deltaX = viewWidth - in.right; // 貼齊右邊
			}
		}

		// 垂直置中
		if (verticalChoose) {
			int viewHeight = getHeight();// ImageView的高
			// E.g. mapped height 810 with top -300 in a 1920-high view gives deltaY 1110/2 + 300 =
			// 855.
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - in.top;
			} else if (in.top > 0) {
				deltaY = -in.top;// 上置中
			} else if (in.bottom < viewHeight) {
				deltaY = getHeight() - in.bottom;// 下置中
			}

		}
		// Appended rather than set, so callers reset mOffsetMatrix first for the result to be
		// absolute.
		mOffsetMatrix.postTranslate(deltaX, deltaY);

	}

	/**
	 * 取得圖片在桌面的四個角落座標
	 * 
	 * @return 圖片在桌面的四個角落座標
	 */
	public RectF getImageLocation() {
		// Loads the bitmap if no draw has yet, but unlike onDraw returns null on failure without
		// messaging the handler.
		if (mBitmap == null) {
			// 讀取圖檔
			mBitmap = PPUtility.loadBitmap(mPath, SCALE);
			if (mBitmap == null)
				return null;
		}
		if (mBitmap.isRecycled()) {
			return null;
		}
		float tempX = 0;
		float tempY = 0;
		float photo_center_x = getWidth() / 2;
		float photo_center_y = getHeight() / 2;
		// Rebuilds the same matrices as onDraw so the result matches what is drawn, even before
		// the first draw; mScale and the CornerView offsets are not touched.
		if (mAngle == 0 || mAngle == 180) { // 圖片沒有旋轉
			tempX = (float) getWidth() / mBitmap.getWidth();
			tempY = (float) getHeight() / mBitmap.getHeight();
			if (tempX > tempY)
				tempX = tempY;
			mZoomMatrix.reset();
			mZoomMatrix.postScale(tempX, tempX, getWidth() / 2,
					getHeight() / 2);

			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(photo_center_x, photo_center_y);

			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
		} else {
			tempX = (float) getWidth() / mBitmap.getHeight();
			tempY = (float) getHeight() / mBitmap.getWidth();

			if (tempX > tempY)
				tempX = tempY;

			mZoomMatrix.reset();
			mZoomMatrix.postScale(tempX, tempX, getWidth() / 2,
					getHeight() / 2);

			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(photo_center_x, photo_center_y);
			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
		}

		RectF rectF = new RectF();
		getImageViewMatrix();
		// Two opposite corners are enough because quarter-turns keep the image axis-aligned, so
		// (0,0) and (width,height) map to opposite corners of its box.
		float points[] = { 0, 0 };
		mDisplayMatrix.mapPoints(points);
		float points2[] = { 0, 0 };
		points2[0] = mBitmap.getWidth();
		points2[1] = mBitmap.getHeight();
		mDisplayMatrix.mapPoints(points2);

		float left = points[0];
		float up = points[1];
		float right = points2[0];
		float bottom = points2[1];
		if (left > right) {
			float temp = left;
			left = right;
			right = temp;
		}
		// After this swap up holds the larger y and bottom the smaller; set(left, bottom, right,
		// up) passes them as top and bottom, so the returned rectangle has top no greater than
		// bottom.
		if (!(up > bottom)) {
			float temp = up;
			up = bottom;
			bottom = temp;
		}
		rectF.set(left, bottom, right, up);
		return rectF;
	}

	/** 取得原始圖顯示用的Matrix */
	public Matrix getImageViewMatrix() {
		// postConcat applies the base first, then the zoom, then the offset; mBaseMatrix is never
		// changed here, so it stays identity. The same mDisplayMatrix instance is overwritten and
		// returned on every call.
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mZoomMatrix);
		mDisplayMatrix.postConcat(mOffsetMatrix);
		return mDisplayMatrix;
	}

	/**
	 * 取得MagnifierView圖片用的Matrix
	 */
	public Matrix getMagnifierImageMatrix() {
		// The three magnifier matrices are never changed in this class except by the unit scale in
		// onDraw.
		mMagnifierDisplayMatrix.set(mMagnifierBaseMatrix);
		mMagnifierDisplayMatrix.postConcat(mMagnifierZoomMatrix);
		mMagnifierDisplayMatrix.postConcat(mMagnifierOffsetMatrix);

		return mMagnifierDisplayMatrix;
	}

	/** 右旋轉 */
	public void rightRotate() {
		// Starting from 0, 90, 180 or 270 the angle stays in that set; e.g. 270 becomes 360 and
		// wraps to 0.
		mAngle = mAngle + 90;// 每次右旋轉90度
		if (mAngle >= 360) { // 角度大於360,將角度歸零
			mAngle = 0;
		}
		invalidate();
	}

	/** 左旋轉 */
	public void leftRotate() {
		mAngle = mAngle - 90;// 每次左旋轉90度
		// E.g. 0 becomes -90 and wraps to 270.
		if (mAngle < 0) { // 角度小於0,將角度旋轉到270
			mAngle = 270;
		}
		invalidate();
	}

	public void setAngle(int angle) {
		// Stored as given, without wrapping into 0-359.
		mAngle = angle;
		invalidate();
	}

	public int getRotate() {
		return (int) mAngle;
	}

	/**
	 * 將原圖上的座標對應到View上的座標
	 * 
	 * @param points
	 *            原圖上的座標, 會被改寫為View上的座標
	 */
	public void mapPoint(float[] points) {
		// Expects the bitmap to be loaded already by onDraw or getImageLocation; a recycled bitmap
		// leaves the points unchanged.
		if (mBitmap.isRecycled()) {
			return;
		}
		float tempX = 0;
		float tempY = 0;
		float photo_center_x = getWidth() / 2;
		float photo_center_y = getHeight() / 2;
		// 計算Matrix
		if (mAngle == 0 || mAngle == 180) { // 圖片沒有旋轉
			tempX = (float) getWidth() / mBitmap.getWidth();
			tempY = (float) getHeight() / mBitmap.getHeight();
			if (tempX > tempY)
				tempX = tempY;
			mZoomMatrix.reset();
			mZoomMatrix.postScale(tempX, tempX, getWidth() / 2,
					getHeight() / 2);

			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(photo_center_x, photo_center_y);

			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
		} else { // 原始的圖有旋轉
			tempX = (float) getWidth() / mBitmap.getHeight();
			tempY = (float) getHeight() / mBitmap.getWidth();

			if (tempX > tempY)
				tempX = tempY;

			mZoomMatrix.reset();
			mZoomMatrix.postScale(tempX, tempX, getWidth() / 2,
					getHeight() / 2);

			mOffsetMatrix.reset();
			mOffsetMatrix.postTranslate(-getWidth() / 2, -getHeight() / 2);
			mOffsetMatrix.postRotate(mAngle);
			mOffsetMatrix.postTranslate(photo_center_x, photo_center_y);

			centerImage(true, true, mBitmap.getWidth(), mBitmap.getHeight());
		}
		getImageViewMatrix();
		// Rewrites the array in place as x,y pairs through the same display matrix used for
		// drawing.
		mDisplayMatrix.mapPoints(points);
	}
}
