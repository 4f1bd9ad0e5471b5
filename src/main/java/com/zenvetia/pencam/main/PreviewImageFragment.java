/*
 * Hosts the camera preview: it inflates a layout, looks up the camera_view widget as a
 * CameraViewInterface, fixes its aspect ratio at 16:9 and hands it to the host through
 * getPreviewWidget. Attaching requires the host context to implement
 * OnFragmentInteractionListener. The listener is dropped again on detach, and the Handler given to
 * setHandler is only stored.
 */
package com.zenvetia.pencam.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.ppbasicsupport.PPLog;
import com.serenegiant.widget.CameraViewInterface;

public class PreviewImageFragment extends Fragment {
    private static final String TAG = "PreviewImageFragment";

    private View mView;
    protected Handler mHandler;

    private Activity mActivity;

    private OnFragmentInteractionListener mListener;
    private CameraViewInterface mUVCCameraView;
    /**
     * Returns null until onCreateView has run and found camera_view, so callers must wait for the
     * view to be created.
     */
    public CameraViewInterface getPreviewWidget() {
        return mUVCCameraView;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PPLog.debugLog("Dev20180402", "PreviewImageFragment.onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.pencam_previewimage_layout, container, false);
        if (null != mView) {
            mUVCCameraView = (CameraViewInterface) mView.findViewById(R.id.camera_view);

            // A layout without camera_view leaves the widget null and the ratio unset, and the
            // fragment still returns its view.
            if (mUVCCameraView != null) {
                // 16:9 preview aspect ratio
                mUVCCameraView.setAspectRatio(16.0 / 9.0);

            }
        }

        return mView;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String string);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PPLog.debugLog("Dev20180402", "PreviewImageFragment.onAttach(Context)");
        // Any context that does not implement the listener makes attach fail with a
        // RuntimeException, so the host activity must implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // mActivity is only assigned for AppCompatActivity hosts; otherwise it keeps its previous
        // value, which is null on first attach.
        if(context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity) context;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        PPLog.debugLog("Dev20180402", "PreviewImageFragment.onAttach(Activity)");
        if (activity instanceof AppCompatActivity) {
            mActivity = activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PPLog.debugLog("Dev20180402", "PreviewImageFragment.onDetach");
        mListener  = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        PPLog.debugLog("Dev20180402", "PreviewImageFragment.onStart");
        // Each start forces a fresh measure pass and then a redraw of the inflated view.
        if (mView != null) {
            // 該方法是通知parent容器：child想要更新佈局了。當此行為被觸發，會直接向上呼叫requestLayout()
            mView.requestLayout();
        }

        if (mView != null) {
            mView.invalidate();
        }
    }
}
