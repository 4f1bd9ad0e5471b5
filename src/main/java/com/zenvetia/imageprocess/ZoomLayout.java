/*
 * Transforms what is drawn on its canvas after onDraw by a display matrix built from a base, a
 * zoom and an offset matrix. The base is captured once from the first canvas drawn on; the zoom
 * and offset are public, so other code can change them before a redraw. Each draw first appends a
 * translation that centers the layout's own bounds, or pulls their edges back to the view's edges,
 * then concatenates the product onto the canvas.
 */
package com.zenvetia.imageprocess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// 可縮放、置中內容的Layout
public class ZoomLayout extends FrameLayout {
	public Matrix mBaseMatrix = new Matrix(); // 基準matrix
	public Matrix mOffsetMatrix = new Matrix(); // 位移matrix
	public Matrix mDisplayMatrix = new Matrix(); // 最後顯示出來的matrix
	public Matrix mZoomMatrix = new Matrix(); // 縮放matrix
	private boolean isGetCanvas = false; // 是否取得過canvas
	public boolean mIsScale = false;
	public float mScale = 1.0f; // 圖片顯示的比例
	public float mBaseScale = 1.0f; // 圖片縮放後和原始圖片的比例
	public float mBaseScaleX = 1.0f; // 縮放後的圖片寬和原始圖片的寬比例
	public float mBaseScaleY = 1.0f; // 縮放後的圖片高和原始圖片的高比例

	public ZoomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public ZoomLayout(Context context) {

		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public ZoomLayout(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 取得靜態背影圖片的matrix
		if (!isGetCanvas) {
			// Captured only once, so later draws keep the first canvas transform as their starting
			// point.
			mBaseMatrix = canvas.getMatrix();
			isGetCanvas = true;
		}

		// 控制圖片中心置放
		centerImage(true, true);
		// 計算得到顯示出來的Matrix
		getImageViewMatrix();
		// 透過matrix來顯示圖片
		canvas.concat(mDisplayMatrix);
	}

	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * 控制圖片中心點位置
	 * 
	 * @param horizontal
	 *            是否水平置中
	 * @param verticalChoose
	 *            是否垂直置中
	 */
	protected void centerImage(boolean horizontal, boolean verticalChoose) {
		float deltaX = 0, deltaY = 0;
		// 計算圖片置中時的位置,包含圖片主要是四個頂點座標的點
		RectF in = new RectF(0, 0, getWidth(), getHeight());
		// Maps the layout's own bounds, so centering applies to the whole content area.
		getImageViewMatrix().mapRect(in);

		// Only while mIsScale is set does a box touching a side edge hand touch interception back
		// to the parent.
		if (mIsScale && ((in.right == getWidth()) || (in.left == 0))) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		// 圖片的寬高和ImageView
		float height = in.height();
		float width = in.width();

		// 水平置中
		if (horizontal) {
			float viewWidth = getWidth(); // ImageView的寬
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
			float viewHeight = getHeight(); // ImageView的高
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - in.top; // 置中
			} else if (in.top > 0) {
				deltaY = -in.top; // 貼齊上邊
			} else if (in.bottom < viewHeight) {
				deltaY = getHeight() - in.bottom;
			}

		}
		// mOffsetMatrix is never reset here, so corrections build up across draws; each call adds
		// only what is still needed, which is zero once the bounds are centered.
		mOffsetMatrix.postTranslate(deltaX, deltaY);

	}

	/** 取得顯示用的Matrix */
	public Matrix getImageViewMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mZoomMatrix);
		mDisplayMatrix.postConcat(mOffsetMatrix);
		return mDisplayMatrix;
	}
}
