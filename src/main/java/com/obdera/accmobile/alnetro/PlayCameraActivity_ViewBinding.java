/*
 * Looks up the activity's buttons, image and result panel in the layout, stores them in its fields
 * and routes clicks on four buttons to onClickView. The clickable views are also kept here so
 * unbind can remove their listeners. unbind clears the activity's fields and may run only once.
 */
package com.obdera.accmobile.alnetro;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdera.gdjianli.R;

public class PlayCameraActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind finds it null and throws.
     */
    public PlayCameraActivity target;

    /**
     * These four views are kept only so unbind can detach their click listeners.
     */
    public View goStudyView;
    public View uploadView;
    public View takePhotoView;
    public View resetView;

    public PlayCameraActivity_ViewBinding(PlayCameraActivity target, View source) {
        this.target = target;

        View view;
        // A missing view makes findRequiredView throw; the description text names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.playCameraButton, "field 'mTakePhotoBtn' and method 'onClickView'");
        target.mTakePhotoBtn = Utils.castView(view, R.id.playCameraButton, "field 'mTakePhotoBtn'", Button.class);
        takePhotoView = view;
        // The debouncing listener drops further clicks that arrive before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.upPicture, "field 'mUploadBtn' and method 'onClickView'");
        target.mUploadBtn = Utils.castView(view, R.id.upPicture, "field 'mUploadBtn'", Button.class);
        uploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // These two views only get fields and no click handling.
        target.mPreviewIv = Utils.findRequiredViewAsType(source, R.id.iv_picture, "field 'mPreviewIv'", ImageView.class);
        target.mPhotoResult = Utils.findRequiredViewAsType(source, R.id.camera_Relative_result, "field 'mPhotoResult'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.camera_continue_sudy, "field 'mGoStudyBtn' and method 'onClickView'");
        target.mGoStudyBtn = Utils.castView(view, R.id.camera_continue_sudy, "field 'mGoStudyBtn'", Button.class);
        goStudyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // The retake button has no field; it is only wired to onClickView.
        view = Utils.findRequiredView(source, R.id.reset_playCameraButton, "method 'onClickView'");
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayCameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields removes the activity's references to the layout views.
        target.mTakePhotoBtn = null;
        target.mUploadBtn = null;
        target.mPreviewIv = null;
        target.mPhotoResult = null;
        target.mGoStudyBtn = null;

        // Each click listener is detached before its reference is dropped.
        takePhotoView.setOnClickListener(null);
        takePhotoView = null;
        uploadView.setOnClickListener(null);
        uploadView = null;
        goStudyView.setOnClickListener(null);
        goStudyView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
