/*
 * A full-width popup for the profile picture with three choices: take a photo, pick one from the
 * album, or cancel. Each of the first two checks its permission first. If the permission is
 * missing, the owning activity is asked to request it with REQUEST_CAMERA_PERMISSION or
 * REQUEST_STORAGE_PERMISSION and the popup stays open. With the permission granted, it either
 * launches the camera for a result coded InfoActivity.REQUEST_IMAGE_CAPTURE or opens
 * PhotoAlbumActivity, then closes.
 */
package com.garnevan.snail.view.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevan.snail.R;

public class HeadPortraitPopup extends PopupWindow {

    /**
     * Request codes passed to requestPermissions; the answer reaches the owning activity's
     * onRequestPermissionsResult carrying the same value.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 99;
    public static final int REQUEST_STORAGE_PERMISSION = 100;

    @BindView(R.id.head_portrait_button_take_photo)
    Button mHeadPortraitButtonTakePhoto;
    @BindView(R.id.head_portrait_button_take_photo_lib)
    Button mHeadPortraitButtonTakePhotoLib;
    @BindView(R.id.head_portrait_button_cancel)
    Button mHeadPortraitButtonCancel;

    private Activity activity;
    private View contentView;

    public HeadPortraitPopup(final Activity activity) {
        // Matches the parent's width and wraps the content's height.
        super(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
        contentView = activity.getLayoutInflater().inflate(R.layout.layout_popup_head_portrait,null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        // 加载动画
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.translate_in));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // The exit animation is cleared right after starting, and the window is removed in the
        // same call.
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.translate_out));
        contentView.clearAnimation();
        super.dismiss();
    }

    @OnClick({R.id.head_portrait_button_take_photo, R.id.head_portrait_button_take_photo_lib, R.id.head_portrait_button_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.head_portrait_button_take_photo:
                // Without the grant, only the request is made; nothing here retries, so the user
                // has to tap again after granting.
                if (ActivityCompat.checkSelfPermission(activity,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(activity,  new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Started from the owning activity, so that activity's onActivityResult
                    // receives the capture with InfoActivity.REQUEST_IMAGE_CAPTURE; no output
                    // location extra is set on the intent.
                    activity.startActivityForResult(cameraIntent, InfoActivity.REQUEST_IMAGE_CAPTURE);
                    activity.overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
                    dismiss();
                }
                break;
            case R.id.head_portrait_button_take_photo_lib:
                // The album path needs READ_EXTERNAL_STORAGE and follows the same
                // request-then-tap-again pattern.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_STORAGE_PERMISSION);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, PhotoAlbumActivity.class);
                    // A plain startActivity, so no result comes back to the owning activity.
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
                    dismiss();
                }
                break;
            case R.id.head_portrait_button_cancel:
                // Cancel only closes the popup, with the same transition as the other choices.
                activity.overridePendingTransition(R.anim.translate_in,R.anim.translate_out);
                dismiss();
                break;
        }
    }
}
