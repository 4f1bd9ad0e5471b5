/*
 * Draws an adjustable four-corner crop frame over an image and lets touch handling drag its
 * corners, its edge midpoints or the whole frame inside a valid region. A caller sets the region
 * with setValidRegion, seeds the corners with setCornerFill or setCornerRect, and picks the handle
 * mode with setFrameCornerMode. After that, isHitCorner chooses the handle under a touch,
 * moveCorner drags it, and upCorner either keeps the new shape or restores the last accepted one.
 * Corners, edge midpoints and saved corners are updated together, and onDraw renders the frame
 * from them. While a handle is dragged, showMagnifier shows a zoomed circle of
 * PhotoView.mMagnifierBitmap in a PopupWindow held in a static field, so every instance shares it.
 */
package com.zenvetia.imageprocess;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zenvetia.ppbasicsupport.PPLog;

public class CornerView extends View {
	private static final String TAG = "CornerView";
	/**
	 * Radius in pixels of the magnifier circle. init replaces this default with the
	 * imageprocess_Magnifier_size dimension, and drawMagnifierPart builds a bitmap twice this size
	 * on each side.
	 */
	private int mRADIUS = 45;
	/**
	 * Diameter of a drawn handle; init replaces it with the corner-size dimension. Hit boxes reach
	 * three half-sizes from a handle center, so with 25 a touch counts within 37.5 pixels on each
	 * axis.
	 */
	private float mSize = 25;
	/**
	 * Computed here from the default mSize and computed again in init once mSize has been read
	 * from resources.
	 */
	private float mHalfSize = mSize / 2;
	/**
	 * Latches for the top-midpoint drag. One is set when moving the top edge would push a corner
	 * past the valid top, the other when it would bring a corner too close to the bottom corners.
	 * Each stores the touch y at that moment, and the edge stays put until the finger comes back
	 * past that y.
	 */
	private boolean mLRTMiddleOverTop = false, mLRTMiddleOverBottom = false;
	private float mLRTMiddleOverTopY, mLRTMiddleOverBottomY;
	/**
	 * Same latches for the left-midpoint drag. They store the touch x at which the left edge
	 * stopped against the left bound or against the right corners.
	 */
	private boolean mLLLMiddleOverLeft = false, mLLLMiddleOverRight = false;
	private float mLLLMiddleOverLeftX, mLLLMiddleOverRightX;
	/**
	 * Set to true at the end of every moveCorner call.
	 */
	public boolean mIsMoveCorner = false;
	/**
	 * Subtracted from a touch position before dividing by PhotoView.mScale to find the matching
	 * pixel in the magnifier source bitmap. These are static, so all instances share them.
	 */
	public static int mOffsetX;
	public static int mOffsetY;
	/**
	 * Created by the first showMagnifier call. Later calls only redraw and update it, so its
	 * screen position is chosen once.
	 */
	public static PopupWindow mMagnifierPopupWindow;
	/**
	 * Scratch rectangle reused by all handle drawing and hit tests, so no rectangle is allocated
	 * per frame or per touch.
	 */
	private RectF mTempRectF = new RectF();
	/**
	 * Bounds that clamp every drag. setValidRegion sets them, and setCornerFill copies the corners
	 * from them.
	 */
	private RectF mValidRegion = new RectF();
	/**
	 * Chooses between the portrait and the landscape placement of the magnifier popup.
	 */
	public static int mOrientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Minimum distance kept between opposite corners while dragging. The constructors read one
	 * dimension, and init then overwrites it with the small-space dimension, so the drag limits
	 * use the latter.
	 */
	private int mSpace;
	private ImageButton mMagnifier = null;
	private Context mContext;
	/**
	 * Handle mode from setFrameCornerMode. Values 0 to 4 pick which handles onDraw fills and which
	 * isHitCorner tests. Values 1 and 4 also make a corner drag carry its neighbors along, so the
	 * frame stays axis aligned.
	 */
	private int mCutFrameMode;
	/**
	 * When true, a touch inside the frame that hits no handle starts a whole-frame move.
	 */
	private boolean mIsCanMoveFrame;

	/**
	 * Current frame corners in view coordinates; the frame edges are drawn corner to corner, so
	 * the shape can be any quadrilateral.
	 */
	private PointF mLeftTop, mRightTop, mRightBottom, mLeftBottom;
	/**
	 * Midpoints of the top, left, right and bottom edges. Each drag case refreshes the midpoints
	 * of the edges it changed.
	 */
	private PointF mLeftTopAndRightTop, mLeftTopAndLeftBottom;
	private PointF mRightTopAndRightBottom, mLeftBottomAndRightBottom;

	/**
	 * Corners of the last accepted shape. upCorner restores all four from here when a corner drag
	 * ends with the corner past its test line.
	 */
	private PointF mLastLeftTop, mLastRightTop, mLastRightBottom, mLastLeftBottom;

	private enum Direct { LeftTop, RightTop, LeftBottom, RightBottom, LRTMiddle, LLLMiddle, RRRMiddle, LRBMiddle, MoveFrame, None };
	/**
	 * Handle picked by the latest hit test; moveCorner and upCorner switch on it. None leaves the
	 * frame unchanged in both methods.
	 */
	private Direct mHitDirect = Direct.None;

	/**
	 * mPaint fills the visible handles; mLinePaint strokes the four frame edges.
	 */
	private Paint mPaint, mLinePaint;

	/**
	 * Latest magnifier image. drawMagnifierPart rebuilds it, and ReleaseBitmap recycles it.
	 */
	private Bitmap mTargetBitmap;

	/**
	 * Time in milliseconds of the last frame-body touch; -1 means there has been none yet.
	 */
	private long mLastTouchTime = -1;	// Avoid double click.

	/**
	 * Touch position at which the last whole-frame step was applied. moveCorner measures each step
	 * from here and updates it only when the step is taken.
	 */
	public float mMoveFrameX, mMoveFrameY;


	/**
	 * All three constructors store the context, read the corner spacing and call init. A new
	 * constructor must do the same before the view is drawn or touched.
	 */
	public CornerView(Context context) {
		super(context);

		PPLog.releaseLog(TAG, "CornerView 1");

		mContext = context;
		mSpace = (int) context.getResources().getDimension(R.dimen.imageprocess_corner_space);
		init();

		PPLog.releaseLog(TAG, "CornerView 1 Leave");
	}

	public CornerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		PPLog.releaseLog(TAG, "CornerView 2");

		mContext = context;
		mSpace = (int) context.getResources().getDimension(R.dimen.imageprocess_corner_space);
		init();

		PPLog.releaseLog(TAG, "CornerView 2 Leave");
	}

	public CornerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		PPLog.releaseLog(TAG, "CornerView 3");

		mContext = context;
		mSpace = (int) context.getResources().getDimension(R.dimen.imageprocess_corner_space);
		init();

		PPLog.releaseLog(TAG, "CornerView 3 Leave");
	}

	/**
	 * Reads the handle and magnifier sizes from resources and allocates all twelve points and both
	 * paints. It places the corners half a handle inside the view's current size; setCornerFill or
	 * setCornerRect later overwrite those positions.
	 */
	private void init() {
		final String TAG_SUB = "init";
		PPLog.releaseLog(TAG, TAG_SUB);

    	// Dimensions are cast to whole pixels before use.
    	mSize = (int) mContext.getResources().getDimension(R.dimen.imageprocess_corner_size);
    	mRADIUS = (int) mContext.getResources().getDimension(R.dimen.imageprocess_Magnifier_size);
    	mHalfSize = mSize / 2;
		mSpace = (int) mContext.getResources().getDimension(R.dimen.imageprocess_corner_small_space);
		mLeftTop = new PointF();
		mRightTop = new PointF();
		mRightBottom = new PointF();
		mLeftBottom = new PointF();

		mLeftTopAndRightTop = new PointF();
		mLeftTopAndLeftBottom = new PointF();
		mRightTopAndRightBottom = new PointF();
		mLeftBottomAndRightBottom = new PointF();

		mLastLeftTop = new PointF();
		mLastRightTop = new PointF();
		mLastRightBottom = new PointF();
		mLastLeftBottom = new PointF();

		mLeftTop.set(mSize / 2, mSize / 2);
		mRightTop.set(getWidth() - (mSize / 2), mSize / 2);
		mLeftBottom.set(mSize / 2, getHeight() - (mSize / 2));
		mRightBottom.set(getWidth() - (mSize / 2), getHeight() - (mSize / 2));

		// Midpoints start halfway between the starting corners, on the same inset lines.
		mLeftTopAndRightTop.set((mLeftTop.x + mRightTop.x) / 2, mSize / 2);
		mLeftTopAndLeftBottom.set(mSize / 2, (mLeftTop.y + mLeftBottom.y) / 2);
		mRightTopAndRightBottom.set(mRightTop.x, (mRightTop.y + mRightBottom.y) / 2);
		mLeftBottomAndRightBottom.set((mLeftTop.x + mRightTop.x) / 2, (mRightTop.y + mRightBottom.y) / 2);

		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.worlddictionary_recognize_action_bar));
		// An alpha of 150 out of 255 keeps handles and lines partly see-through, so the image
		// stays visible under them.
		mPaint.setAlpha(150);

		mLinePaint = new Paint();
		mLinePaint.setColor(getResources().getColor(R.color.worlddictionary_recognize_action_bar));
		mLinePaint.setAlpha(150);

		// Stroke style makes the frame edges 3-pixel lines rather than filled shapes.
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(3);

		// A transparent background leaves the image under the view visible; only lines and handles
		// cover it.
		setBackgroundColor(Color.TRANSPARENT);

		PPLog.releaseLog(TAG, TAG_SUB + " Leave");
	}

	/**
	 * Draws nothing until the view has a size. After that it strokes the four edges and draws the
	 * handles that the current mode asks for.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final String TAG_SUB = "onDraw";
		PPLog.releaseLog(TAG, TAG_SUB);

		if (getWidth() != 0 && getHeight() != 0) {
			canvas.drawLine(mLeftTop.x, mLeftTop.y, mRightTop.x, mRightTop.y, mLinePaint);
			canvas.drawLine(mLeftTop.x, mLeftTop.y, mLeftBottom.x, mLeftBottom.y, mLinePaint);
			canvas.drawLine(mLeftBottom.x, mLeftBottom.y, mRightBottom.x, mRightBottom.y, mLinePaint);
			canvas.drawLine(mRightTop.x, mRightTop.y, mRightBottom.x, mRightBottom.y, mLinePaint);

			// Mode 0 fills the midpoints with mPaint and draws the corners with the
			// transparent-resource paint. Modes 1 and 2 do the reverse, and modes 3 and 4 fill
			// both with mPaint. Any other value draws only the edges. These sets match the handles
			// that isHitCorner tests for each mode.
			switch(mCutFrameMode) {
			case 0:
				setMidCorner(canvas, false);
				setCorner(canvas, true);
				break;
			case 1:
				setMidCorner(canvas, true);
				setCorner(canvas, false);
				break;
			case 2:
				setMidCorner(canvas, true);
				setCorner(canvas, false);
				break;
			case 3:
				setMidCorner(canvas, false);
				setCorner(canvas, false);
				break;
			case 4:
				setMidCorner(canvas, false);
				setCorner(canvas, false);
				break;
			}
		}

		PPLog.releaseLog(TAG, TAG_SUB + " Leave");
	}

	/**
	 * Draws a circle of diameter mSize at each of the four edge midpoints, using mTempRectF as the
	 * bounding box. Passing true selects a fresh paint colored from R.color.transparent; passing
	 * false uses mPaint.
	 */
	private void setMidCorner(Canvas canvas, boolean isDrawOnlyStroke) {
		if (isDrawOnlyStroke) {
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.transparent));

			mTempRectF.set(mLeftTopAndRightTop.x - mHalfSize,
						   mLeftTopAndRightTop.y - mHalfSize,
						   mLeftTopAndRightTop.x + mHalfSize,
						   mLeftTopAndRightTop.y + mHalfSize);

			canvas.drawOval(mTempRectF, paint);

			mTempRectF.set(mLeftTopAndLeftBottom.x - mHalfSize,
					   mLeftTopAndLeftBottom.y - mHalfSize,
					   mLeftTopAndLeftBottom.x + mHalfSize,
					   mLeftTopAndLeftBottom.y + mHalfSize);

			canvas.drawOval(mTempRectF, paint);

			mTempRectF.set(mRightTopAndRightBottom.x - mHalfSize,
						   mRightTopAndRightBottom.y - mHalfSize,
						   mRightTopAndRightBottom.x + mHalfSize,
						   mRightTopAndRightBottom.y + mHalfSize);

			canvas.drawOval(mTempRectF, paint);

			mTempRectF.set(mLeftBottomAndRightBottom.x - mHalfSize,
						   mLeftBottomAndRightBottom.y - mHalfSize,
						   mLeftBottomAndRightBottom.x + mHalfSize,
						   mLeftBottomAndRightBottom.y + mHalfSize);

			canvas.drawOval(mTempRectF, paint);
		} else {
			mTempRectF.set(mLeftTopAndRightTop.x - mHalfSize,
						   mLeftTopAndRightTop.y - mHalfSize,
						   mLeftTopAndRightTop.x + mHalfSize,
						   mLeftTopAndRightTop.y + mHalfSize);

			canvas.drawOval(mTempRectF, mPaint);

			mTempRectF.set(mLeftTopAndLeftBottom.x - mHalfSize,
					mLeftTopAndLeftBottom.y - mHalfSize,
					mLeftTopAndLeftBottom.x + mHalfSize,
					mLeftTopAndLeftBottom.y + mHalfSize);

			canvas.drawOval(mTempRectF, mPaint);

			mTempRectF.set(mRightTopAndRightBottom.x - mHalfSize,
					mRightTopAndRightBottom.y - mHalfSize,
					mRightTopAndRightBottom.x + mHalfSize,
					mRightTopAndRightBottom.y + mHalfSize);

			canvas.drawOval(mTempRectF, mPaint);

			mTempRectF.set(mLeftBottomAndRightBottom.x - mHalfSize,
					mLeftBottomAndRightBottom.y - mHalfSize,
					mLeftBottomAndRightBottom.x + mHalfSize,
					mLeftBottomAndRightBottom.y + mHalfSize);

			canvas.drawOval(mTempRectF, mPaint);
		}

	}

	/**
	 * Same drawing as setMidCorner, but at the four corners, with the same choice of paint.
	 */
	private void setCorner(Canvas canvas, boolean isDrawOnlyStroke) {
		if (isDrawOnlyStroke) {
			Paint paint = new Paint();
			paint.setColor(getResources().getColor(R.color.transparent));

			mTempRectF.set(mLeftTop.x - mHalfSize,
						   mLeftTop.y - mHalfSize,
						   mLeftTop.x + mHalfSize,
						   mLeftTop.y + mHalfSize);

			canvas.drawOval(mTempRectF, paint);

			mTempRectF.set(mRightTop.x - mHalfSize,
					mRightTop.y - mHalfSize,
					mRightTop.x + mHalfSize,
					mRightTop.y + mHalfSize);

			canvas.drawOval(mTempRectF, paint);

			mTempRectF.set(mLeftBottom.x - mHalfSize,
					mLeftBottom.y - mHalfSize,
					mLeftBottom.x + mHalfSize,
					mLeftBottom.y + mHalfSize);

			canvas.drawOval(mTempRectF, paint);

			mTempRectF.set(mRightBottom.x - mHalfSize,
					mRightBottom.y - mHalfSize,
					mRightBottom.x + mHalfSize,
					mRightBottom.y + mHalfSize);

			canvas.drawOval(mTempRectF, paint);
		} else {
			mTempRectF.set(mLeftTop.x - mHalfSize,
						   mLeftTop.y - mHalfSize,
						   mLeftTop.x + mHalfSize,
						   mLeftTop.y + mHalfSize);

			canvas.drawOval(mTempRectF, mPaint);

			mTempRectF.set(mRightTop.x - mHalfSize,
					mRightTop.y - mHalfSize,
					mRightTop.x + mHalfSize,
					mRightTop.y + mHalfSize);

			canvas.drawOval(mTempRectF, mPaint);

			mTempRectF.set(mLeftBottom.x - mHalfSize,
					mLeftBottom.y - mHalfSize,
					mLeftBottom.x + mHalfSize,
					mLeftBottom.y + mHalfSize);

			canvas.drawOval(mTempRectF, mPaint);

			mTempRectF.set(mRightBottom.x - mHalfSize,
					mRightBottom.y - mHalfSize,
					mRightBottom.x + mHalfSize,
					mRightBottom.y + mHalfSize);

			canvas.drawOval(mTempRectF, mPaint);
		}
	}

	/**
	 * Tests the touch against the handles allowed by mCutFrameMode in a fixed order, and the first
	 * hit wins. If no handle is hit and moving is allowed, it then tests the frame body. A hit
	 * sets mHitDirect, and a handle hit also opens the magnifier. A miss resets mHitDirect to
	 * None, so later moveCorner and upCorner calls leave the frame alone.
	 */
	public boolean isHitCorner(float aX, float aY) {
		boolean isHitCorner = false;
		switch (mCutFrameMode) {
		case 0:
			isHitCorner = checkHitMidCorner(aX, aY);
			break;
		case 1:
		case 2:
			isHitCorner = checkHitCorner(aX, aY);
			break;
		case 3:
		case 4:
			isHitCorner = checkHitMidCorner(aX, aY);
			// Modes 3 and 4 try midpoints first, so where a midpoint box and a corner box overlap
			// on a small frame, the midpoint is picked.
			if (!isHitCorner)
				isHitCorner = checkHitCorner(aX, aY);
			break;
		}

		// The body is tested only after all handles fail, so a touch near a corner still grabs the
		// corner.
		if (mIsCanMoveFrame && !isHitCorner) {
			isHitCorner = checkHitFrame(aX, aY);
		}

		if (!isHitCorner) {
			mHitDirect = Direct.None;
			return false;
		}

		return true;
	}

	/**
	 * Each hit box is a square reaching 3 * mHalfSize from the handle center, larger than the
	 * drawn circle. Midpoints are tried top, left, right, bottom, and the first box containing the
	 * touch sets mHitDirect and opens the magnifier at the touch.
	 */
	private boolean checkHitMidCorner(float aX, float aY) {
		mTempRectF.set(mLeftTopAndRightTop.x - mHalfSize * 3,
					   mLeftTopAndRightTop.y - mHalfSize * 3,
					   mLeftTopAndRightTop.x + mHalfSize * 3,
					   mLeftTopAndRightTop.y + mHalfSize * 3);

		if (mTempRectF.contains(aX, aY)) {
			mHitDirect = Direct.LRTMiddle;
			showMagnifier((int) aX, (int) aY);
			return true;
		}

		mTempRectF.set(mLeftTopAndLeftBottom.x - mHalfSize * 3,
				   mLeftTopAndLeftBottom.y - mHalfSize * 3,
				   mLeftTopAndLeftBottom.x + mHalfSize * 3,
				   mLeftTopAndLeftBottom.y + mHalfSize * 3);		

		if (mTempRectF.contains(aX, aY)) {
			mHitDirect = Direct.LLLMiddle;
			showMagnifier((int) aX, (int) aY);				
			return true;
		}

		mTempRectF.set(mRightTopAndRightBottom.x - mHalfSize * 3,
					   mRightTopAndRightBottom.y - mHalfSize * 3,
					   mRightTopAndRightBottom.x + mHalfSize * 3,
					   mRightTopAndRightBottom.y + mHalfSize * 3);

		if (mTempRectF.contains(aX, aY)) {
			mHitDirect = Direct.RRRMiddle;
			showMagnifier((int) aX, (int) aY);
			return true;
		}

		mTempRectF.set(mLeftBottomAndRightBottom.x - mHalfSize * 3,
					   mLeftBottomAndRightBottom.y - mHalfSize * 3,
					   mLeftBottomAndRightBottom.x + mHalfSize * 3,
					   mLeftBottomAndRightBottom.y + mHalfSize * 3);

		if (mTempRectF.contains(aX, aY)) {
			mHitDirect = Direct.LRBMiddle;
			showMagnifier((int) aX, (int) aY);
			return true;
		}

		return false;
	}

	/**
	 * Same square boxes around the corners, tried in the order left-top, right-top, left-bottom,
	 * right-bottom.
	 */
	private boolean checkHitCorner(float aX, float aY) {
		mTempRectF.set(mLeftTop.x - mHalfSize * 3,
					   mLeftTop.y - mHalfSize * 3,
					   mLeftTop.x + mHalfSize * 3,
					   mLeftTop.y + mHalfSize * 3);

		if (mTempRectF.contains(aX, aY)) {
			mHitDirect = Direct.LeftTop;
			showMagnifier((int) aX, (int) aY);
			return true;
		}

		mTempRectF.set(mRightTop.x - mHalfSize * 3,
				mRightTop.y - mHalfSize * 3,
				mRightTop.x + mHalfSize * 3,
				mRightTop.y + mHalfSize * 3);

		if (mTempRectF.contains(aX, aY)) {
			mHitDirect = Direct.RightTop;
			showMagnifier((int) aX, (int) aY);
			return true;
		}

		mTempRectF.set(mLeftBottom.x - mHalfSize * 3,
				mLeftBottom.y - mHalfSize * 3,
				mLeftBottom.x + mHalfSize * 3,
				mLeftBottom.y + mHalfSize * 3);

		if (mTempRectF.contains(aX, aY)) {
			mHitDirect = Direct.LeftBottom;
			showMagnifier((int) aX, (int) aY);
			return true;
		}

		mTempRectF.set(mRightBottom.x - mHalfSize * 3,
				mRightBottom.y - mHalfSize * 3,
				mRightBottom.x + mHalfSize * 3,
				mRightBottom.y + mHalfSize * 3);

		if (mTempRectF.contains(aX, aY)) {
			mHitDirect = Direct.RightBottom;
			showMagnifier((int) aX, (int) aY);
			return true;
		}

		return false;
	}

	/**
	 * The body counts as the box spanned by mLeftTop and mRightBottom; the other two corners play
	 * no part in this test.
	 */
	private boolean checkHitFrame(float aX, float aY) {
		mTempRectF.set(mLeftTop.x,
					   mLeftTop.y,
					   mRightBottom.x,
					   mRightBottom.y);

		if (mTempRectF.contains(aX, aY)) {
			// A body touch less than 250 ms after the previous one is refused, but it still
			// refreshes the stored time. With touches at 1000, 1200 and 1400 ms, both the second
			// and the third return false.
			long thisTime = System.currentTimeMillis();
			if (mLastTouchTime != -1) {
				if (thisTime - mLastTouchTime < 250) {
					mLastTouchTime = thisTime;
					return false;
				}
			}
			mLastTouchTime = thisTime;
			
			// Records the grab point, so moveCorner moves the frame by the finger's change from
			// here.
			mHitDirect = Direct.MoveFrame;
			mMoveFrameX = aX;
			mMoveFrameY = aY;
			return true;
		}

		return false;
	}

	/**
	 * Sets the frame to exactly the valid region, puts each midpoint halfway along its edge, saves
	 * the same corners as the last accepted shape, and redraws. setValidRegion must be called
	 * first, since the corners are copied from it.
	 */
	public void setCornerFill() {
		PPLog.releaseLog(TAG, "setCornerFill");

		mLeftBottom.x = mValidRegion.left;
		mLeftBottom.y = mValidRegion.bottom;

		mRightBottom.x = mValidRegion.right;
		mRightBottom.y = mValidRegion.bottom;

		mLeftTop.x = mValidRegion.left;
		mLeftTop.y = mValidRegion.top;

		mRightTop.x = mValidRegion.right;
		mRightTop.y = mValidRegion.top;

		mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
		mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

		mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
		mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

		mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
		mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

		mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
		mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;

		mLastLeftBottom.x = mValidRegion.left;
		mLastLeftBottom.y = mValidRegion.bottom;

		mLastRightBottom.x = mValidRegion.right;
		mLastRightBottom.y = mValidRegion.bottom;

		mLastLeftTop.x = mValidRegion.left;
		mLastLeftTop.y = mValidRegion.top;

		mLastRightTop.x = mValidRegion.right;
		mLastRightTop.y = mValidRegion.top;

		invalidate();

		PPLog.releaseLog(TAG, "setCornerFill Leave");
	}

	/**
	 * Loads the corners from eight floats read as four x,y pairs, with a pair order that depends
	 * on ImageProcessMain.staticIsTurnImage. It then recomputes the midpoints, saves the same
	 * corners as the last accepted shape, and redraws. The array needs at least eight entries.
	 */
	public void setCornerRect(float[] aRect) {
		PPLog.releaseLog(TAG, "setCornerRect");

		// Value 1 reads the pairs as right-bottom, right-top, left-bottom, left-top. Value 2 reads
		// left-top, left-bottom, right-top, right-bottom. Value 0 reads left-bottom, right-bottom,
		// left-top, right-top, which is the order getCornerRect writes. Any other value leaves the
		// corners as they were, but the midpoints are still recomputed.
		if (ImageProcessMain.staticIsTurnImage == 1) {
			mLeftBottom.x = aRect[4];
			mLeftBottom.y = aRect[5];

			mRightBottom.x = aRect[0];
			mRightBottom.y = aRect[1];

			mLeftTop.x = aRect[6];
			mLeftTop.y = aRect[7];

			mRightTop.x = aRect[2];
			mRightTop.y = aRect[3];
		} else if (ImageProcessMain.staticIsTurnImage == 2) {
			mLeftBottom.x = aRect[2];
			mLeftBottom.y = aRect[3];

			mRightBottom.x = aRect[6];
			mRightBottom.y = aRect[7];

			mLeftTop.x = aRect[0];
			mLeftTop.y = aRect[1];

			mRightTop.x = aRect[4];
			mRightTop.y = aRect[5];
		} else if(ImageProcessMain.staticIsTurnImage == 0) {
			mLeftBottom.x = aRect[0];
			mLeftBottom.y = aRect[1];

			mRightBottom.x = aRect[2];
			mRightBottom.y = aRect[3];

			mLeftTop.x = aRect[4];
			mLeftTop.y = aRect[5];

			mRightTop.x = aRect[6];
			mRightTop.y = aRect[7];
		}

		mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
		mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

		mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
		mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

		mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
		mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

		mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
		mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;

		// The saved corners use the same mapping, so upCorner's fallback matches the shape just
		// loaded.
		if (ImageProcessMain.staticIsTurnImage == 1) {
			mLastLeftBottom.x = aRect[4];
			mLastLeftBottom.y = aRect[5];

			mLastRightBottom.x = aRect[0];
			mLastRightBottom.y = aRect[1];

			mLastLeftTop.x = aRect[6];
			mLastLeftTop.y = aRect[7];

			mLastRightTop.x = aRect[2];
			mLastRightTop.y = aRect[3];
		} else if (ImageProcessMain.staticIsTurnImage == 2) {
			mLastLeftBottom.x = aRect[2];
			mLastLeftBottom.y = aRect[3];

			mLastRightBottom.x = aRect[6];
			mLastRightBottom.y = aRect[7];

			mLastLeftTop.x = aRect[0];
			mLastLeftTop.y = aRect[1];

			mLastRightTop.x = aRect[4];
			mLastRightTop.y = aRect[5];
		} else if (ImageProcessMain.staticIsTurnImage == 0) {
			mLastLeftBottom.x = aRect[0];
			mLastLeftBottom.y = aRect[1];

			mLastRightBottom.x = aRect[2];
			mLastRightBottom.y = aRect[3];

			mLastLeftTop.x = aRect[4];
			mLastLeftTop.y = aRect[5];

			mLastRightTop.x = aRect[6];
			mLastRightTop.y = aRect[7];
		}

		invalidate();

		PPLog.releaseLog(TAG, "setCornerRect Leave");
	}

	/**
	 * Writes the corners into the caller's first eight entries as left-bottom, right-bottom,
	 * left-top, right-top x,y pairs. No staticIsTurnImage mapping is applied, so a round trip only
	 * matches setCornerRect when that value is 0.
	 */
	public void getCornerRect(float[] aRect) {
		PPLog.releaseLog(TAG, "getCornerRect");

		aRect[0] = mLeftBottom.x;
		aRect[1] = mLeftBottom.y;

		aRect[2] = mRightBottom.x;
		aRect[3] = mRightBottom.y;

		aRect[4] = mLeftTop.x;
		aRect[5] = mLeftTop.y;

		aRect[6] = mRightTop.x;
		aRect[7] = mRightTop.y;

		PPLog.releaseLog(TAG, "getCornerRect Leave");
	}

	/**
	 * Evaluates the line through (x1, y1) and (x2, y2) at the point (x3, y3).<br>
	 * y = k * x + b<br>
	 * k = (y2 - y1) / (x2 - x1);<br>
	 * b = y1 - k * x1; <br>
	 * => result = k * x3 - y3 + b
	 * 
	 * @return the result of the formula, truncated to int.
	 */
	public int calculationPoints(float x1, float y1, float x2, float y2, float x3, float y3) {
		PPLog.releaseLog(TAG, "calculationPoints");

		int sum = 0;
		// Example: for the line through (100, 0) and (0, 100), k is -1 and y1 - k * x1 is 100. The
		// point (10, 10) then gives -10 - 10 + 100 = 80, and (80, 80) gives -60. The sign tells on
		// which side of the line the point lies.
		float k = (y2 - y1) / (x2 - x1);

		sum = (int) (k * x3 - y3 + (y1 - k * x1));

		PPLog.releaseLog(TAG, "calculationPoints Leave, sum = " + sum);
		return sum;
	}

	/**
	 * Restores the last accepted corners when the moved corner crossed the opposite diagonal,
	 * otherwise stores the current corners as the last accepted ones.
	 */
	public void upCorner() {
		PPLog.releaseLog(TAG, "upCorner");

		switch (this.mHitDirect) {
		// Each corner is tested against the diagonal through its two neighboring corners. For
		// left-top, a result below zero means the corner lies on the larger-y side of that line.
		// With neighbors (100, 0) and (0, 100), a corner at (80, 80) gives -60 and the saved
		// corners come back, while (10, 10) gives 80 and is kept.
		case LeftTop:
			if (calculationPoints(mRightTop.x, mRightTop.y, mLeftBottom.x, mLeftBottom.y, mLeftTop.x, mLeftTop.y) < 0) {
				mLeftBottom.x = mLastLeftBottom.x;
				mLeftBottom.y = mLastLeftBottom.y;

				mRightBottom.x = mLastRightBottom.x;
				mRightBottom.y = mLastRightBottom.y;

				mLeftTop.x = mLastLeftTop.x;
				mLeftTop.y = mLastLeftTop.y;

				mRightTop.x = mLastRightTop.x;
				mRightTop.y = mLastRightTop.y;

				// Midpoints are rebuilt from the restored corners, so the handles sit back on the
				// edges.
				mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
				mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

				mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
				mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

				mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
				mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

				mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
				mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
			} else {
				// Otherwise the current shape becomes the fallback for the next corner drag.
				mLastLeftBottom.x = mLeftBottom.x;
				mLastLeftBottom.y = mLeftBottom.y;

				mLastRightBottom.x = mRightBottom.x;
				mLastRightBottom.y = mRightBottom.y;

				mLastLeftTop.x = mLeftTop.x;
				mLastLeftTop.y = mLeftTop.y;

				mLastRightTop.x = mRightTop.x;
				mLastRightTop.y = mRightTop.y;
			}

			break;

		case RightTop:
			if (calculationPoints(mLeftTop.x, mLeftTop.y, mRightBottom.x, mRightBottom.y, mRightTop.x, mRightTop.y) < 0) {
				mLeftBottom.x = mLastLeftBottom.x;
				mLeftBottom.y = mLastLeftBottom.y;

				mRightBottom.x = mLastRightBottom.x;
				mRightBottom.y = mLastRightBottom.y;

				mLeftTop.x = mLastLeftTop.x;
				mLeftTop.y = mLastLeftTop.y;

				mRightTop.x = mLastRightTop.x;
				mRightTop.y = mLastRightTop.y;

				mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
				mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

				mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
				mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

				mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
				mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

				mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
				mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
			} else {
				mLastLeftBottom.x = mLeftBottom.x;
				mLastLeftBottom.y = mLeftBottom.y;

				mLastRightBottom.x = mRightBottom.x;
				mLastRightBottom.y = mRightBottom.y;

				mLastLeftTop.x = mLeftTop.x;
				mLastLeftTop.y = mLeftTop.y;

				mLastRightTop.x = mRightTop.x;
				mLastRightTop.y = mRightTop.y;
			}

			break;

		case LeftBottom:
			// For the bottom corners the sign flips. A result above zero means the point is on the
			// smaller-y side of its neighbors' line, and the saved corners are restored.
			if (calculationPoints(mLeftTop.x, mLeftTop.y, mRightBottom.x, mRightBottom.y, mLeftBottom.x, mLeftBottom.y) > 0) {
				mLeftBottom.x = mLastLeftBottom.x;
				mLeftBottom.y = mLastLeftBottom.y;

				mRightBottom.x = mLastRightBottom.x;
				mRightBottom.y = mLastRightBottom.y;

				mLeftTop.x = mLastLeftTop.x;
				mLeftTop.y = mLastLeftTop.y;

				mRightTop.x = mLastRightTop.x;
				mRightTop.y = mLastRightTop.y;

				mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
				mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

				mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
				mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

				mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
				mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

				mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
				mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
			} else {
				mLastLeftBottom.x = mLeftBottom.x;
				mLastLeftBottom.y = mLeftBottom.y;

				mLastRightBottom.x = mRightBottom.x;
				mLastRightBottom.y = mRightBottom.y;

				mLastLeftTop.x = mLeftTop.x;
				mLastLeftTop.y = mLeftTop.y;

				mLastRightTop.x = mRightTop.x;
				mLastRightTop.y = mRightTop.y;
			}

			break;

		case RightBottom:
			if (calculationPoints(mRightTop.x, mRightTop.y, mLeftBottom.x, mLeftBottom.y, mRightBottom.x, mRightBottom.y) > 0) {
				mLeftBottom.x = mLastLeftBottom.x;
				mLeftBottom.y = mLastLeftBottom.y;

				mRightBottom.x = mLastRightBottom.x;
				mRightBottom.y = mLastRightBottom.y;

				mLeftTop.x = mLastLeftTop.x;
				mLeftTop.y = mLastLeftTop.y;

				mRightTop.x = mLastRightTop.x;
				mRightTop.y = mLastRightTop.y;

				mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
				mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

				mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
				mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

				mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
				mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

				mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
				mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
			} else {
				mLastLeftBottom.x = mLeftBottom.x;
				mLastLeftBottom.y = mLeftBottom.y;

				mLastRightBottom.x = mRightBottom.x;
				mLastRightBottom.y = mRightBottom.y;

				mLastLeftTop.x = mLeftTop.x;
				mLastLeftTop.y = mLeftTop.y;

				mLastRightTop.x = mRightTop.x;
				mLastRightTop.y = mRightTop.y;
			}

			break;

		// Midpoint drags are accepted without the diagonal test; their limits are applied while
		// dragging in moveCorner.
		case LRTMiddle:
			mLastLeftBottom.x = mLeftBottom.x;
			mLastLeftBottom.y = mLeftBottom.y;

			mLastRightBottom.x = mRightBottom.x;
			mLastRightBottom.y = mRightBottom.y;

			mLastLeftTop.x = mLeftTop.x;
			mLastLeftTop.y = mLeftTop.y;

			mLastRightTop.x = mRightTop.x;
			mLastRightTop.y = mRightTop.y;

			break;

		case LLLMiddle:
			mLastLeftBottom.x = mLeftBottom.x;
			mLastLeftBottom.y = mLeftBottom.y;

			mLastRightBottom.x = mRightBottom.x;
			mLastRightBottom.y = mRightBottom.y;

			mLastLeftTop.x = mLeftTop.x;
			mLastLeftTop.y = mLeftTop.y;

			mLastRightTop.x = mRightTop.x;
			mLastRightTop.y = mRightTop.y;

			break;

		case RRRMiddle:
			mLastLeftBottom.x = mLeftBottom.x;
			mLastLeftBottom.y = mLeftBottom.y;

			mLastRightBottom.x = mRightBottom.x;
			mLastRightBottom.y = mRightBottom.y;

			mLastLeftTop.x = mLeftTop.x;
			mLastLeftTop.y = mLeftTop.y;

			mLastRightTop.x = mRightTop.x;
			mLastRightTop.y = mRightTop.y;

			break;

		case LRBMiddle:
			mLastLeftBottom.x = mLeftBottom.x;
			mLastLeftBottom.y = mLeftBottom.y;

			mLastRightBottom.x = mRightBottom.x;
			mLastRightBottom.y = mRightBottom.y;

			mLastLeftTop.x = mLeftTop.x;
			mLastLeftTop.y = mLeftTop.y;

			mLastRightTop.x = mRightTop.x;
			mLastRightTop.y = mRightTop.y;

			break;
		}

		// MoveFrame and None match no case, so they leave both the corners and the saved corners
		// unchanged; the view is redrawn in every case.
		invalidate();

		PPLog.releaseLog(TAG, "upCorner Leave");
	}

	/**
	 * Moves the hit corner, middle point or the whole frame towards the given position.
	 */
	public void moveCorner(float aX, float aY) {
		// The target is first clamped into the valid region, with right and bottom clamped to one
		// pixel inside. With a right edge of 300, an x of 320 becomes 299.
		if (aX <= mValidRegion.left) {
			aX = mValidRegion.left;
		} 

		if (aX >= mValidRegion.right) {
			aX = mValidRegion.right - 1;
		}

		if (aY <= mValidRegion.top) {
			aY = mValidRegion.top;
		}

		if (aY >= mValidRegion.bottom) {
			aY = mValidRegion.bottom - 1;
		}

		// Each case moves only its own handle. The corner cases keep at least mSpace between the
		// moved corner and the two corners on the far side.
		switch (mHitDirect) {
		// Example: with mRightTop.x 300, mRightBottom.x 290 and mSpace 40, aX is capped at 250, so
		// the left-top corner never comes within mSpace of either right corner.
		case LeftTop:
			if (aX > mRightTop.x - mSpace)
				aX = mRightTop.x - mSpace;

			if (aX > mRightBottom.x - mSpace) 
				aX = mRightBottom.x - mSpace;

			if (aY > mLeftBottom.y - mSpace)
				aY = mLeftBottom.y - mSpace;

			if (aY > mRightBottom.y - mSpace) 
				aY = mRightBottom.y - mSpace;

			mLeftTop.x = aX;
			mLeftTop.y = aY;

			showMagnifier((int) aX, (int) aY);

			// In modes 1 and 4 the neighbors take the moved coordinates, so the frame stays an
			// axis-aligned rectangle. The midpoints of the far edges must then be refreshed too.
			if (mCutFrameMode == 1 || mCutFrameMode == 4) {
				mLeftBottom.x = aX;
				mRightTop.y = aY;

				mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
				mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

				mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
				mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
			}

			// Both edges meeting at this corner changed, so their midpoints are recomputed in
			// every mode.
			mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
			mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

			mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
			mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

			invalidate();

			break;

		// Mirror of the left-top case: x stays at least mSpace right of both left corners, and y
		// at least mSpace above both bottom corners.
		case RightTop:
			if (aX < mLeftTop.x + mSpace)
				aX = mLeftTop.x + mSpace;

			if (aX < mLeftBottom.x + mSpace) 
				aX = mLeftBottom.x + mSpace;

			if (aY > mLeftBottom.y - mSpace)
				aY = mLeftBottom.y - mSpace;

			if (aY > mRightBottom.y - mSpace) 
				aY = mRightBottom.y - mSpace;

			mRightTop.x = aX;
			mRightTop.y = aY;

			showMagnifier((int) aX, (int) aY);

			if (mCutFrameMode == 1 || mCutFrameMode == 4) {
				mRightBottom.x = aX;
				mLeftTop.y = aY;

				mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
				mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

				mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
				mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;
			}

			mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
			mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

			mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
			mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

			invalidate();

			break;

		// x stays at least mSpace left of both right corners, and y at least mSpace below both top
		// corners.
		case LeftBottom:
			if (aX > mRightTop.x - mSpace)
				aX = mRightTop.x - mSpace;

			if (aX > mRightBottom.x - mSpace) 
				aX = mRightBottom.x - mSpace;

			if (aY < mLeftTop.y + mSpace)
				aY = mLeftTop.y + mSpace;

			if (aY < mRightTop.y + mSpace) 
				aY = mRightTop.y + mSpace;

			mLeftBottom.x = aX;
			mLeftBottom.y = aY;

			showMagnifier((int) aX, (int) aY);

			if (mCutFrameMode == 1 || mCutFrameMode == 4) {
				mLeftTop.x = aX;
				mRightBottom.y = aY;

				mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
				mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;

				mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
				mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;
			}

			mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
			mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

			mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
			mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;

			invalidate();

			break;

		// x stays at least mSpace right of both left corners, and y at least mSpace below both top
		// corners.
		case RightBottom:
			if (aX < mLeftTop.x + mSpace)
				aX = mLeftTop.x + mSpace;

			if (aX < mLeftBottom.x + mSpace) 
				aX = mLeftBottom.x + mSpace;

			if (aY < mLeftTop.y + mSpace)
				aY = mLeftTop.y + mSpace;

			if (aY < mRightTop.y + mSpace) 
				aY = mRightTop.y + mSpace;

			mRightBottom.x = aX;
			mRightBottom.y = aY;

			showMagnifier((int) aX, (int) aY);

			if (mCutFrameMode == 1 || mCutFrameMode == 4) {
				mRightTop.x = aX;
				mLeftBottom.y = aY;

				mLeftTopAndLeftBottom.x = (mLeftTop.x + mLeftBottom.x) / 2;
				mLeftTopAndLeftBottom.y = (mLeftTop.y + mLeftBottom.y) / 2;

				mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
				mLeftTopAndRightTop.y = (mLeftTop.y + mRightTop.y) / 2;
			}

			mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
			mLeftBottomAndRightBottom.y = (mLeftBottom.y + mRightBottom.y) / 2;

			mRightTopAndRightBottom.x = (mRightTop.x + mRightBottom.x) / 2;
			mRightTopAndRightBottom.y = (mRightTop.y + mRightBottom.y) / 2;

			invalidate();

			break;

		// Dragging the top midpoint moves both top corners by one shared vertical step. First aY
		// is kept mSpace above both bottom corners and not above the valid top.
		case LRTMiddle:
			if (aY > mLeftBottom.y - mSpace)
				aY = mLeftBottom.y - mSpace;

			if (aY > mRightBottom.y - mSpace)
				aY = mRightBottom.y - mSpace;

			if(aY < mValidRegion.top)
				aY = mValidRegion.top;

			// Both top corners are moved by the same offset.
			int movedTopCorners = 0;
			// midY / 2 is aY minus the mean of the two top y values, so the midpoint follows the
			// finger. With top y values 100 and 120 and aY 130, midY is 40 and both corners move
			// down 20, to 120 and 140, whose mean is 130. The int cast truncates toward zero.
			float midY = (aY - mLeftTop.y) + (aY - mRightTop.y);
			movedTopCorners = (int) (midY / 2);

			// A step that would carry either top corner above the region, or within mSpace of
			// either bottom corner, is dropped for this event.
			if(mRightTop.y + movedTopCorners < mValidRegion.top || mLeftTop.y + movedTopCorners < mValidRegion.top) {
				movedTopCorners = 0;
			}

			if(mRightTop.y + movedTopCorners > mLeftBottom.y - mSpace || mRightTop.y + movedTopCorners > mRightBottom.y - mSpace 
					|| mLeftTop.y + movedTopCorners > mLeftBottom.y - mSpace || mLeftTop.y + movedTopCorners > mRightBottom.y - mSpace) {
				movedTopCorners = 0;
			}

			// While the top latch is set, nothing moves until the finger goes back below the
			// latched y. Otherwise the higher top corner (smaller y) is tested, and if the full
			// step would lift it above the region, the latch is set at this aY.
			if(mLRTMiddleOverTop) {
				if(aY > mLRTMiddleOverTopY) {
					mLRTMiddleOverTop = false;
				}
				else {
					movedTopCorners = 0;
				}
			}
			else if(aY - mLeftTop.y < aY - mRightTop.y) {
				if(mRightTop.y + (int) (midY / 2) < mValidRegion.top) {
					mLRTMiddleOverTop = true;
					mLRTMiddleOverTopY = aY;
					movedTopCorners = 0;
				}
			} else {
				if(mLeftTop.y + (int) (midY / 2) < mValidRegion.top) {
					mLRTMiddleOverTop = true;
					mLRTMiddleOverTopY = aY;
					movedTopCorners = 0;
				}
			}

			// The bottom latch works the same way. It tests the lower top corner against the
			// higher bottom corner minus mSpace, and it releases once the finger comes back above
			// the latched y.
			if(mLRTMiddleOverBottom) {
				if(aY < mLRTMiddleOverBottomY) {
					mLRTMiddleOverBottom = false;
				}
				else {
					movedTopCorners = 0;
				}
			}
			else if(aY - mLeftTop.y < aY - mRightTop.y) {
				if(mLeftBottom.y < mRightBottom.y) {
					if(mLeftTop.y + movedTopCorners > mLeftBottom.y - mSpace) {
						mLRTMiddleOverBottom = true;
						mLRTMiddleOverBottomY = aY;
						movedTopCorners = 0;
					}
				} else {
					if(mLeftTop.y + movedTopCorners > mRightBottom.y - mSpace) {
						mLRTMiddleOverBottom = true;
						mLRTMiddleOverBottomY = aY;
						movedTopCorners = 0;
					}					
				}
			} else {
				if(mLeftBottom.y < mRightBottom.y) {
					if(mRightTop.y + movedTopCorners > mLeftBottom.y - mSpace) {
						mLRTMiddleOverBottom = true;
						mLRTMiddleOverBottomY = aY;
						movedTopCorners = 0;
					}
				} else {
					if(mRightTop.y + movedTopCorners > mRightBottom.y - mSpace) {
						mLRTMiddleOverBottom = true;
						mLRTMiddleOverBottomY = aY;
						movedTopCorners = 0;
					}
				}
			}

			// Applies the step, then puts the side midpoints at half height on their edges with
			// getCorrespondX, and the top midpoint halfway across the top edge with
			// getCorrespondY.
			mLeftTop.y = mLeftTop.y + movedTopCorners;
			mLeftTop.x = getCorrespondX(mLeftTop.x, mLeftTop.y, mLeftBottom.x, mLeftBottom.y, mLeftTop.y);

			mRightTop.y = mRightTop.y + movedTopCorners;
			mRightTop.x = getCorrespondX(mRightTop.x, mRightTop.y, mRightBottom.x, mRightBottom.y, mRightTop.y);

			mLeftTopAndLeftBottom.y = (mLeftBottom.y + mLeftTop.y) / 2;
			mLeftTopAndLeftBottom.x = getCorrespondX(mLeftTop.x, mLeftTop.y, mLeftBottom.x, mLeftBottom.y, mLeftTopAndLeftBottom.y);

			mRightTopAndRightBottom.y = (mRightBottom.y + mRightTop.y) / 2;
			mRightTopAndRightBottom.x = getCorrespondX(mRightTop.x, mRightTop.y, mRightBottom.x, mRightBottom.y, mRightTopAndRightBottom.y);

			mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;
			mLeftTopAndRightTop.y = getCorrespondY(mLeftTop.x, mLeftTop.y, mRightTop.x, mRightTop.y, mLeftTopAndRightTop.x);

			// The magnifier follows the midpoint rather than the finger, because the midpoint may
			// have been held back.
			showMagnifier((int) mLeftTopAndRightTop.x, (int) mLeftTopAndRightTop.y);

			invalidate();

			break;

		// Horizontal version for the left midpoint. aX is first kept mSpace left of both right
		// corners, and the left corners' y values are never changed.
		case LLLMiddle:	
			if (aX > mRightTop.x - mSpace){
				aX = mRightTop.x - mSpace;
			}

			if (aX > mRightBottom.x - mSpace) {
				aX = mRightBottom.x - mSpace;
			}

			// Both left corners are moved by the same offset.
			int movedLeftCorners = 0;
			// Example: left x values 50 and 70 with aX 80 give midX 40 and a step of 20, moving
			// the corners to 70 and 90.
			float midX = (aX - mLeftTop.x) + (aX - mLeftBottom.x);
			movedLeftCorners = (int) (midX / 2);

			if(mLeftTop.x + movedLeftCorners < mValidRegion.left || mLeftBottom.x + movedLeftCorners < mValidRegion.left){
				movedLeftCorners = 0;
			}

			if(mLeftTop.x + movedLeftCorners > mRightTop.x - mSpace || mLeftTop.x + movedLeftCorners > mRightBottom.x - mSpace 
					|| mLeftBottom.x + movedLeftCorners > mRightTop.x - mSpace || mLeftBottom.x + movedLeftCorners > mRightBottom.x - mSpace) {
				movedLeftCorners = 0;
			}

			// The left-edge latches use a fixed margin of 20. If the corner with the smaller x is
			// within 20 of the region's left bound, the edge is held until the finger moves right
			// of the latched x. The right latch holds the edge when the other left corner comes
			// within that margin of the right corner with the smaller x.
			if(mLLLMiddleOverLeft) {
				if(aX > mLLLMiddleOverLeftX) {
					mLLLMiddleOverLeft = false;
				} else {
					movedLeftCorners = 0;
				}
			} else if(aX - mLeftTop.x < aX - mLeftBottom.x) {
				if(mLeftBottom.x - 20 < mValidRegion.left) {
					mLLLMiddleOverLeft = true;
					mLLLMiddleOverLeftX = aX;
					movedLeftCorners = 0;
				}
			}else {
				if(mLeftTop.x - 20 < mValidRegion.left) {
					mLLLMiddleOverLeft = true;
					mLLLMiddleOverLeftX = aX;
					movedLeftCorners = 0;
				}
			}

			if(mLLLMiddleOverRight) {
				if(aX < mLLLMiddleOverRightX) {
					mLLLMiddleOverRight = false;
				}else {
					movedLeftCorners = 0;
				}
			}
			else if(aX - mLeftTop.x < aX - mLeftBottom.x) {
				if(mRightBottom.x < mRightTop.x) {
					if(mLeftTop.x + 20 > mRightBottom.x - mSpace) {
						mLLLMiddleOverRight = true;
						mLLLMiddleOverRightX = aX;
						movedLeftCorners = 0;
					}
				}else {
					if(mLeftTop.x + 20 > mRightTop.x) {
						mLLLMiddleOverRight = true;
						mLLLMiddleOverRightX = aX;
						movedLeftCorners = 0;
					}
				}
			}
			else {			
				if(mRightBottom.x < mRightTop.x) {
					if(mLeftBottom.x + 20 > mRightBottom.x - mSpace) {
						mLLLMiddleOverRight = true;
						mLLLMiddleOverRightX = aX;
						movedLeftCorners = 0;
					}
				}else {
					if(mLeftBottom.x + 20 > mRightTop.x) {
						mLLLMiddleOverRight = true;
						mLLLMiddleOverRightX = aX;
						movedLeftCorners = 0;
					}
				}
			}		

			// Only x changes. The top and bottom midpoints move to the new halfway x, and the left
			// midpoint keeps its y and is put back on the left edge.
			mLeftTop.x = mLeftTop.x + movedLeftCorners;
			mLeftBottom.x = mLeftBottom.x + movedLeftCorners;

			mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;

			mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;	

			mLeftTopAndLeftBottom.x = getCorrespondX(mLeftTop.x, mLeftTop.y, mLeftBottom.x, mLeftBottom.y, mLeftTopAndLeftBottom.y);

			showMagnifier((int) mLeftTopAndLeftBottom.x, (int) mLeftTopAndLeftBottom.y);   

			invalidate();

			break;

		// Right midpoint, with no latches: both right corners move by aX minus the mean of their x
		// values. The step is dropped if it would bring either right corner within mSpace of
		// either left corner, or carry the farther-right corner past the region's right bound.
		case RRRMiddle:
			if(aX < mLeftTop.x + mSpace) {
				aX = mLeftTop.x + mSpace;
			}

			if(aX < mLeftBottom.x + mSpace) {
				aX = mLeftBottom.x + mSpace;
			}

			// Both right corners are moved by the same offset.
			int movedRightCorners = 0;
			// Example: right x values 300 and 280 with aX 310 give midX1 40 and a step of 20.
			float midX1 = (aX - mRightTop.x) + (aX - mRightBottom.x);
			movedRightCorners = (int) (midX1 / 2);

			if(mRightTop.x + movedRightCorners < mLeftTop.x + mSpace || mRightTop.x + movedRightCorners < mLeftBottom.x + mSpace 
					|| mRightBottom.x + movedRightCorners < mLeftTop.x + mSpace || mRightBottom.x + movedRightCorners < mLeftBottom.x + mSpace) {
				movedRightCorners = 0;
			}

			if(aX - mRightTop.x < aX - mRightBottom.x) {
				if(mRightTop.x + movedRightCorners > mValidRegion.right) {
					movedRightCorners = 0;
				}						

			}
			else {
				if(mRightBottom.x + movedRightCorners > mValidRegion.right) {
					movedRightCorners = 0;
				}	
			}

			if (aX - mRightTop.x < aX - mRightBottom.x) {
				if(mLeftTop.x < mRightTop.x) {
					if (mRightBottom.x + movedRightCorners < mLeftTop.x + mSpace ) {
						movedRightCorners = 0;
					}
				}					
				else {
					if (mRightBottom.x + movedRightCorners < mRightTop.x + mSpace ) {
						movedRightCorners = 0;
					}
				}
			}
			else {
				if(mLeftTop.x < mRightTop.x) {
					if (mRightTop.x + movedRightCorners < mLeftTop.x + mSpace ) {
						movedRightCorners = 0;
					}
				}	
				else {
					if (mRightTop.x + movedRightCorners < mRightTop.x + mSpace ) {
						movedRightCorners = 0;
					}
				}
			}

			// As on the left edge, only x changes, and the midpoints are refreshed to match.
			mRightTop.x = mRightTop.x + movedRightCorners;
			mRightBottom.x = mRightBottom.x + movedRightCorners;

			mLeftTopAndRightTop.x = (mLeftTop.x + mRightTop.x) / 2;

			mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;	

			mRightTopAndRightBottom.x = getCorrespondX(mRightTop.x, mRightTop.y, mRightBottom.x, mRightBottom.y, mRightTopAndRightBottom.y);

			showMagnifier((int) mRightTopAndRightBottom.x, (int) mRightTopAndRightBottom.y); 

			invalidate();

			break;

		// Bottom midpoint: both bottom corners move by aY minus the mean of their y values, after
		// aY is kept mSpace below both top corners. Steps that would carry a bottom corner below
		// the region, or within mSpace of a top corner, are dropped.
		case LRBMiddle:
			if(aY < mLeftTop.y + mSpace) {
				aY =mLeftTop.y + mSpace;
			}

			if(aY < mRightTop.y + mSpace) {
				aY = mRightTop.y + mSpace;
			}

			// Both bottom corners are moved by the same offset.
			int movedBottomCorners = 0;
			// Example: bottom y values 400 and 420 with aY 430 give midY1 40 and a step of 20
			// downward.
			float midY1 = (aY - mLeftBottom.y) + (aY - mRightBottom.y);
			movedBottomCorners = (int) (midY1 / 2);

			if(mLeftBottom.y + movedBottomCorners > mValidRegion.bottom || mRightBottom.y + movedBottomCorners > mValidRegion.bottom) {
				movedBottomCorners = 0;
			}

			if(mLeftBottom.y + movedBottomCorners < mLeftTop.y + mSpace || mLeftBottom.y + movedBottomCorners < mRightTop.y + mSpace 
					|| mRightBottom.y + movedBottomCorners < mLeftTop.y + mSpace || mRightBottom.y + movedBottomCorners < mRightTop.y + mSpace) {
				movedBottomCorners = 0;
			}

			if(aY - mLeftBottom.y < aY - mRightBottom.y) {
				if(mLeftBottom.y + movedBottomCorners > mValidRegion.bottom ) {
					movedBottomCorners = 0;
				}
			}			
			else {
				if(mRightBottom.y + movedBottomCorners > mValidRegion.bottom) {
					movedBottomCorners = 0;
				}	
			}

			if(aY - mLeftBottom.y < aY - mRightBottom.y) {
				if(mRightTop.y < mLeftTop.y) {
					if(mRightBottom.y + movedBottomCorners < mRightTop.y + mSpace) {
						movedBottomCorners = 0;
					}
				}
				else {
					if(mRightBottom.y + movedBottomCorners < mLeftTop.y + mSpace) {
						movedBottomCorners = 0;
					}
				}
			}
			else {
				if(mRightTop.y < mLeftTop.y) {
					if(mLeftBottom.y + movedBottomCorners < mRightTop.y + mSpace) {
						movedBottomCorners = 0;
					}
				}
				else {
					if(mLeftBottom.y + movedBottomCorners < mRightTop.y + mSpace) {
						movedBottomCorners = 0;
					}
				}
			}

			// After the step, the bottom midpoint is put halfway across the bottom edge, and the
			// side midpoints at half height on their edges.
			mLeftBottom.y = mLeftBottom.y + movedBottomCorners;
			mLeftBottom.x = getCorrespondX(mLeftTop.x, mLeftTop.y, mLeftBottom.x, mLeftBottom.y, mLeftBottom.y);

			mRightBottom.y = mRightBottom.y + movedBottomCorners;
			mRightBottom.x = getCorrespondX(mRightTop.x, mRightTop.y, mRightBottom.x, mRightBottom.y, mRightBottom.y);

			mLeftBottomAndRightBottom.x = (mLeftBottom.x + mRightBottom.x) / 2;
			mLeftBottomAndRightBottom.y = getCorrespondY(mLeftBottom.x, mLeftBottom.y, mRightBottom.x, mRightBottom.y, mLeftBottomAndRightBottom.x);

			mLeftTopAndLeftBottom.y = (mLeftBottom.y + mLeftTop.y) / 2;
			mLeftTopAndLeftBottom.x = getCorrespondX(mLeftTop.x, mLeftTop.y, mLeftBottom.x, mLeftBottom.y, mLeftTopAndLeftBottom.y);

			mRightTopAndRightBottom.y = (mRightBottom.y + mRightTop.y) / 2;
			mRightTopAndRightBottom.x = getCorrespondX(mRightTop.x, mRightTop.y, mRightBottom.x, mRightBottom.y, mRightTopAndRightBottom.y);	

			showMagnifier((int) mLeftBottomAndRightBottom.x, (int) mLeftBottomAndRightBottom.y);

			invalidate();

			break;

		// Whole-frame move, with x and y handled separately. Each axis shifts all eight points by
		// the finger's change since mMoveFrameX or mMoveFrameY, but only if the extreme point on
		// that side stays strictly inside the region.
		case MoveFrame:
			if (aX - mMoveFrameX > 0) {
				float gateX = Math.max(mRightTop.x, mRightBottom.x);

				// Example: with the rightmost corner at 290, region right 300 and last x 50, an aX
				// of 55 moves everything 5 to the right and stores 55. An aX of 70 would reach
				// 310, so nothing moves and 55 is kept; a later aX of 58 then moves by 3.
				if (aX - mMoveFrameX + gateX < mValidRegion.right) {
					mLeftTop.x = mLeftTop.x + (aX - mMoveFrameX);
					mLeftBottom.x = mLeftBottom.x + (aX - mMoveFrameX);
					mRightTop.x = mRightTop.x + (aX - mMoveFrameX);
					mRightBottom.x = mRightBottom.x + (aX - mMoveFrameX);

					mLeftTopAndRightTop.x = mLeftTopAndRightTop.x + (aX - mMoveFrameX);
					mLeftTopAndLeftBottom.x = mLeftTopAndLeftBottom.x + (aX - mMoveFrameX);
					mLeftBottomAndRightBottom.x = mLeftBottomAndRightBottom.x + (aX - mMoveFrameX);
					mRightTopAndRightBottom.x = mRightTopAndRightBottom.x + (aX - mMoveFrameX);

					// Update the last X.
					mMoveFrameX = aX;
				}
			} else {
				float gateX = Math.min(mLeftTop.x, mLeftBottom.x);

				if (gateX - (mMoveFrameX - aX) > mValidRegion.left) {
					mLeftTop.x = mLeftTop.x - (mMoveFrameX - aX);
					mLeftBottom.x = mLeftBottom.x - (mMoveFrameX - aX);
					mRightTop.x = mRightTop.x - (mMoveFrameX - aX);
					mRightBottom.x = mRightBottom.x - (mMoveFrameX - aX);

					mLeftTopAndRightTop.x = mLeftTopAndRightTop.x - (mMoveFrameX - aX);
					mLeftTopAndLeftBottom.x = mLeftTopAndLeftBottom.x - (mMoveFrameX - aX);
					mLeftBottomAndRightBottom.x = mLeftBottomAndRightBottom.x - (mMoveFrameX - aX);
					mRightTopAndRightBottom.x = mRightTopAndRightBottom.x - (mMoveFrameX - aX);

					// Update the last X.
					mMoveFrameX = aX;
				}
			}

			// Same rule vertically: the lowest bottom corner must stay above the region bottom,
			// and the highest top corner must stay below the region top.
			if (aY - mMoveFrameY > 0) {
				float gateY = Math.max(mLeftBottom.y, mRightBottom.y);

				if (aY - mMoveFrameY + gateY < mValidRegion.bottom) {
					mLeftTop.y = mLeftTop.y + (aY - mMoveFrameY);
					mLeftBottom.y = mLeftBottom.y + (aY - mMoveFrameY);
					mRightTop.y = mRightTop.y + (aY - mMoveFrameY);
					mRightBottom.y = mRightBottom.y + (aY - mMoveFrameY);

					mLeftTopAndRightTop.y = mLeftTopAndRightTop.y + (aY - mMoveFrameY);
					mLeftTopAndLeftBottom.y = mLeftTopAndLeftBottom.y + (aY - mMoveFrameY);
					mLeftBottomAndRightBottom.y = mLeftBottomAndRightBottom.y + (aY - mMoveFrameY);
					mRightTopAndRightBottom.y = mRightTopAndRightBottom.y + (aY - mMoveFrameY);

					mMoveFrameY = aY;
				}
			} else {
				float gateY = Math.min(mLeftTop.y, mRightTop.y);

				if (gateY - (mMoveFrameY - aY) > mValidRegion.top) {
					mLeftTop.y = mLeftTop.y - (mMoveFrameY - aY);
					mLeftBottom.y = mLeftBottom.y - (mMoveFrameY - aY);
					mRightTop.y = mRightTop.y - (mMoveFrameY - aY);
					mRightBottom.y = mRightBottom.y - (mMoveFrameY - aY);

					mLeftTopAndRightTop.y = mLeftTopAndRightTop.y - (mMoveFrameY - aY);
					mLeftTopAndLeftBottom.y = mLeftTopAndLeftBottom.y - (mMoveFrameY - aY);
					mLeftBottomAndRightBottom.y = mLeftBottomAndRightBottom.y - (mMoveFrameY - aY);
					mRightTopAndRightBottom.y = mRightTopAndRightBottom.y - (mMoveFrameY - aY);

					mMoveFrameY = aY;
				}
			}

			invalidate();

			break;
		}

		mIsMoveCorner = true;
	}

	/**
	 * Set the valid region which restricts the area for cutting.  
	 * 
	 * @param aRegion	The valid region.
	 */
	public void setValidRegion(RectF aRegion) {
		// Copies the rectangle's values into this view's own RectF, so later changes to aRegion do
		// not move the limits. Nothing is redrawn or re-clamped here.
		PPLog.releaseLog(TAG, "setValidRegion");

		mValidRegion.set(aRegion);

		PPLog.releaseLog(TAG, "setValidRegion Leave");
	}

	/**
	 * (getX - x1) / (x2 - x1) = (aY - y1) / (y2 - y1)
	 * 
	 * @param x1 (x1, y1)
	 * @param y1 
	 * @param x2 (x2, y2)
	 * @param y2 
	 * @param aY (getX, aY)
	 * @return getX.
	 */
	public float getCorrespondX(float x1, float y1, float x2, float y2, float aY) {
		// Example: for the line from (0, 0) to (10, 20), aY 10 gives (10 * 10 / 20) + 0 = 5. A
		// vertical line (x1 equal to x2) returns x1 for any aY.
		PPLog.releaseLog(TAG, "getCorrespondX");
		
		float getX = 0;
		if (x1 != x2) {
			if (y1 != y2) {
				getX = ((aY - y1) * (x2 - x1) / (y2 - y1)) + x1;
			} else {
				getX = (aY - y1) * (x2 - x1) + x1;
			}
		} else {
			getX = x1;
		}

		PPLog.releaseLog(TAG, "getCorrespondX Leave, getX = " + getX);
		return getX;
	 }

	/**
	 * (getY - y1) / (y2 - y1) = (aX - x1) / (x2 - x1)
	 * 
	 * @param x1 (x1, y1)
	 * @param y1 
	 * @param x2 (x2, y2)
	 * @param y2 
	 * @param aX (aX, getY)
	 * 
	 * @return getY.
	 */
	public float getCorrespondY(float x1, float y1, float x2, float y2, float aX) {
		// Example: for the line from (0, 0) to (20, 10), aX 10 gives 10 * (10 / 20) + 0 = 5. A
		// horizontal line returns y1 for any aX.
		PPLog.releaseLog(TAG, "getCorrespondY");

		float getY = 0;
		if (x1 != x2) {
			if (y1 != y2) {
				getY = ((aX - x1) * ((y2 - y1) / (x2 - x1))) + y1;
			} else {
				getY = (aX - x1) * (y2 - y1) + y1;
			}
		} else {
			getY = ((aX - x1) / (x2 - x1)) + y1;
		}

		PPLog.releaseLog(TAG, "getCorrespondY Leave, getY = " + getY);
		return getY;
	 }


	/**
	 * Converts a view position to a position in PhotoView.mMagnifierBitmap by subtracting the
	 * static offsets and dividing by PhotoView.mScale. With offset 40, scale 2 and aX 240, the
	 * source x is 100. The first call builds the button and popup and places the popup; later
	 * calls only redraw and update.
	 */
	private void showMagnifier(int aX, int aY) {
		PPLog.releaseLog(TAG, "showMagnifier");

		int viewX = (int) ((aX - mOffsetX) / PhotoView.mScale);
		int viewY = (int) ((aY - mOffsetY) / PhotoView.mScale);

		PPLog.debugLog("20151218testerLogaaa",  "PhotoView.mScale: " + PhotoView.mScale + " aX: " + aX + " aY: " + aY + " offsetX: " + viewX + " offsetY: " + viewY);
		if (mMagnifierPopupWindow == null) {

			mMagnifier = new ImageButton(getContext());
			Drawable drawable = getResources().getDrawable(R.drawable.magnifier);
			if (mMagnifier == null)
				return;
			mMagnifier.setBackgroundDrawable(drawable);

			drawMagnifierPart(viewX * 1, viewY * 1);

			// The popup takes the magnifier drawable's own intrinsic size.
			mMagnifierPopupWindow = new PopupWindow(mMagnifier, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

			int actionBarHeight = PPUtility.getActionBarHeight(mContext);

			if (mMagnifierPopupWindow != null) {
				int y = 0;
				// In portrait the popup is centered horizontally and offset by half the drawable
				// width plus the action bar height. For the top corners and the top and right
				// midpoints, that offset is from the bottom. For the bottom corners and the left
				// and bottom midpoints, it is from the top.
				if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
					y = (getWidth() - drawable.getIntrinsicWidth()) / 2;
					int z = (drawable.getIntrinsicWidth()) / 2;
					if (mHitDirect == Direct.LeftTop || mHitDirect == Direct.RightTop || mHitDirect == Direct.LRTMiddle) {
						mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM | Gravity.LEFT, y, z + actionBarHeight);
					} else if (mHitDirect == Direct.LeftBottom || mHitDirect == Direct.RightBottom || mHitDirect == Direct.LLLMiddle) {
						mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.TOP | Gravity.LEFT, y, z + actionBarHeight);
					} else if(mHitDirect == Direct.RRRMiddle) {
						mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM | Gravity.LEFT, y, z + actionBarHeight);
					} else if(mHitDirect == Direct.LRBMiddle) {
						mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.TOP | Gravity.LEFT, y, z + actionBarHeight);
					}
				} else {
					// In landscape the popup sits at the left edge. Its vertical offset is half of
					// the view height minus the drawable width, plus the action bar height,
					// measured from bottom or top by the same handle grouping as in portrait.
					y = (getHeight() - drawable.getIntrinsicWidth()) / 2;

					if (mHitDirect == Direct.LeftTop || mHitDirect == Direct.RightTop || mHitDirect == Direct.LRTMiddle) {
						mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM | Gravity.LEFT, 0, y + actionBarHeight);
					} else if (mHitDirect == Direct.LeftBottom || mHitDirect == Direct.RightBottom || mHitDirect == Direct.LLLMiddle) {
						mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.TOP | Gravity.LEFT, 0, y + actionBarHeight);
					} else if(mHitDirect == Direct.RRRMiddle) {
						mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.BOTTOM | Gravity.LEFT, 0, y + actionBarHeight);
					} else if(mHitDirect == Direct.LRBMiddle) {
						mMagnifierPopupWindow.showAtLocation(getRootView(), Gravity.TOP | Gravity.LEFT, 0, y + actionBarHeight);
					}
				}
			}
		} else {
			// Later calls redraw the zoomed image into the existing button and refresh the popup
			// in place, keeping the position chosen when it was first shown.
			drawMagnifierPart(viewX * 1, viewY * 1);
			mMagnifierPopupWindow.setContentView(mMagnifier);
			mMagnifierPopupWindow.update();
		}

		PPLog.releaseLog(TAG, "showMagnifier Leave");
	}

	/**
	 * Recycles the magnifier image and the static PhotoView.mMagnifierBitmap and clears both
	 * references. drawMagnifierPart draws from that static field, so the magnifier must not open
	 * again until the field is set anew.
	 */
	public void ReleaseBitmap() {
		PPLog.releaseLog(TAG, "ReleaseBitmap");

		if (mTargetBitmap != null) {
			mTargetBitmap.recycle();
			mTargetBitmap = null;
		}

		if (PhotoView.mMagnifierBitmap != null) {
			PhotoView.mMagnifierBitmap.recycle();
			PhotoView.mMagnifierBitmap = null;
		}

		PPLog.releaseLog(TAG, "ReleaseBitmap Leave");
	}

	/**
	 * Stores the handle mode and the frame-move flag read by onDraw, isHitCorner and moveCorner.
	 * It does not redraw, so a view already on screen shows the new mode only after its next
	 * invalidate.
	 */
	public void setFrameCornerMode(int aCutFrameMode, boolean aIsCanMoveFrame) {
		mCutFrameMode = aCutFrameMode;
		mIsCanMoveFrame = aIsCanMoveFrame;
	}

	/**
	 * Builds a new 2R by 2R bitmap and clips it to a circle of radius R. It then copies the 2R
	 * square of PhotoView.mMagnifierBitmap centered on the given source point at the same scale,
	 * and draws a white cross at the center. With R 60 and point (200, 150), the source square
	 * runs from (140, 90) to (260, 210).
	 */
	private void drawMagnifierPart(int offsetX, int offsetY) {
		PPLog.releaseLog(TAG, "drawMagnifierPart");

		int width = mRADIUS * 2;
		int height = mRADIUS * 2;
		mTargetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
		if (mTargetBitmap != null) {
			Canvas cacheCanvas = new Canvas(mTargetBitmap);
			Path path = new Path();
			path.addCircle(width / 2, height / 2, mRADIUS, Path.Direction.CCW);
	        int getLeft = offsetX - mRADIUS;
	        int getTop = offsetY - mRADIUS;
	        int getRight = offsetX + mRADIUS;
	        int getBottom = offsetY + mRADIUS;
	        PPLog.debugLog("20151218testerLog", "m getLeft: " + getLeft + " getTop: " + getTop + " getRight: " + getRight + " getBottom: " + getBottom); 

			// Clipping before drawing keeps the copied pixels inside the circle and leaves the
			// square's corners transparent.
			cacheCanvas.clipPath(path);  
		    cacheCanvas.drawBitmap(PhotoView.mMagnifierBitmap, new Rect(getLeft, getTop, getRight, getBottom), new Rect(0, 0, width, height), null);

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(5);

			// Horizontal stroke of the cross, from R - 10 to R + 10 at height R.
			int startX = mRADIUS - 10;
			int endX = mRADIUS + 10;
			cacheCanvas.drawLine(startX, mRADIUS, endX, mRADIUS, paint);

			// Vertical stroke at x equal to R, from R - 10 to R + 10.
			int startY = mRADIUS;
			int endY = mRADIUS;
			cacheCanvas.drawLine(startY, mRADIUS - 10, endY, mRADIUS + 10, paint);

			// The button shows the new image on top of the magnifier drawable, which serves as its
			// background.
			if (mMagnifier != null) {
				mMagnifier.setImageBitmap(mTargetBitmap);
				mMagnifier.setBackgroundResource(R.drawable.magnifier);
			}
		}

		PPLog.releaseLog(TAG, "drawMagnifierPart Leave");
	}

}
