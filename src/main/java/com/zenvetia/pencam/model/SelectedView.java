/*
 * Image view that overlays a highlight outline on its image. setOutline stores nine points and a
 * matrix, then requests a redraw. onDraw draws the image first, applies the matrix to the canvas,
 * strokes a closed path through the points, and fills a dot at each one. Because the matrix is
 * applied to the canvas, the points are given in the matrix's source coordinates and reach the
 * screen through it. The color comes from a package resource and is fixed at construction. Until a
 * non-null list is set, only the image is drawn.
 */
package com.zenvetia.pencam.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zenvetia.pencam.utility.AccessPackageResources;
import com.zenvetia.ppbasicsupport.PPLog;

import java.util.ArrayList;

public class SelectedView extends AppCompatImageView {
    private static final String TAG = "SelectedView";
    /**
     * The radius is in the same space as the points, because the circles are drawn after the
     * matrix is applied, so the dots scale with it.
     */
    private float mRadius = 20;
    /**
     * One Paint is reused for every draw. onDraw sets width, color and style each time before
     * using it.
     */
    private Paint m_paint;
    private ArrayList<PointF> mPathF;
    private int mColor;
    private Matrix mDisplayMatrix;

    public SelectedView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        PPLog.releaseLog(TAG, "Constructor");
        m_paint = new Paint();
        // The color is looked up by resource name once here, so later theme or resource changes do
        // not reach an existing view.
        mColor = AccessPackageResources.getPackageColor(ctx, "worldictionary_actionbar_touch_up");
        PPLog.releaseLog(TAG, "Constructor Leave");
    }

    /** Sets the nine outline points and the matrix that maps them onto the image, and redraws. */
    public void setOutline(ArrayList<PointF> pathF, Matrix displayMatrix) {
        // Only the reference to the list is stored. onDraw reads indexes 0 through 8, so the list
        // must hold at least nine points.
        mPathF = pathF;
        mDisplayMatrix = displayMatrix;
        // invalidate only schedules onDraw. Drawing happens later on the UI thread.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        PPLog.releaseLog(TAG, "onDraw");

        if (mPathF != null) {
            m_paint.setStrokeWidth(5);
            m_paint.setColor(mColor);
            m_paint.setStyle(Paint.Style.STROKE);

            // This is applied after super.onDraw, so the image keeps its own placement and only
            // the outline and dots go through this matrix.
            canvas.concat(mDisplayMatrix);

            Path path = new Path();
            path.moveTo(mPathF.get(0).x, mPathF.get(0).y);
            path.lineTo(mPathF.get(1).x, mPathF.get(1).y);
            path.lineTo(mPathF.get(2).x, mPathF.get(2).y);
            path.lineTo(mPathF.get(3).x, mPathF.get(3).y);
            path.lineTo(mPathF.get(4).x, mPathF.get(4).y);
            path.lineTo(mPathF.get(5).x, mPathF.get(5).y);
            path.lineTo(mPathF.get(6).x, mPathF.get(6).y);
            path.lineTo(mPathF.get(7).x, mPathF.get(7).y);
            path.lineTo(mPathF.get(8).x, mPathF.get(8).y);
            // close adds the edge from point 8 back to point 0, giving nine edges in all.
            path.close();

            canvas.drawPath(path, m_paint);

            // The style switches to FILL after the stroke, so the dots are solid in the same color
            // and sit on top of the path's corners.
            m_paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(mPathF.get(0).x, mPathF.get(0).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(1).x, mPathF.get(1).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(2).x, mPathF.get(2).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(3).x, mPathF.get(3).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(4).x, mPathF.get(4).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(5).x, mPathF.get(5).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(6).x, mPathF.get(6).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(7).x, mPathF.get(7).y, mRadius, m_paint);
            canvas.drawCircle(mPathF.get(8).x, mPathF.get(8).y, mRadius, m_paint);
            PPLog.debugLog("DisplayMatrix", mDisplayMatrix + "");
        }

        PPLog.releaseLog(TAG, "onDraw Leave");
    }
}
