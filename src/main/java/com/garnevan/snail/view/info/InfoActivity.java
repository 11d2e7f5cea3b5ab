/*
 * Shows the signed-in account's profile (head portrait, mobile number, deposit and license status)
 * from the user held by UserSession, and routes each tapped row to its own screen or popup. The
 * portrait is loaded with Glide, first from the account and then from a "photo_url" extra when one
 * is present, so the extra wins. While resumed, the activity is registered on the Otto bus and
 * reloads the portrait from any String event. Camera and album permission results for the portrait
 * popup are handled here, and a captured camera thumbnail is handed to ImageUploadRequest.
 */
package com.garnevan.snail.view.info;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garnevan.snail.R;
import com.garnevan.snail.models.Account;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.SecondActivity;
import com.garnevan.snail.view.MainActivity;
import com.squareup.otto.Subscribe;

import api.ImageUploadRequest;
import api.UserSession;

public class InfoActivity extends SecondActivity {
    @BindView(R.id.info_image_view_head_portrait)
    ImageView mInfoImageViewHeadPortrait;
    @BindView(R.id.info_txt_view_mobile)
    TextView mInfoTxtViewMobile;
    @BindView(R.id.info_txt_view_deposit)
    TextView mInfoTxtViewDeposit;
    @BindView(R.id.info_txt_view_license)
    TextView mInfoTxtViewLicense;
    private HeadPortraitPopup headPortraitPopup;
    private DepositReturnPopup depositReturnPopup;
    /**
     * Read from the session once, when the instance is constructed; onCreate and the deposit click
     * branch both use this same reference.
     */
    private Account user = UserSession.getInstance().getUser();

    /**
     * Request code for the camera intent, checked again in onActivityResult to find the captured
     * thumbnail.
     */
    public final static int REQUEST_IMAGE_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);
        toolbar = initHomeToolbar();
        // A portrait URL containing "head.png" is loaded as it is; any other URL has a "."
        // appended before loading.
        if (user.getHeadPortrait().contains("head.png")) {
            Glide.with(this).load(user.getHeadPortrait()).into(mInfoImageViewHeadPortrait);
        } else {
            String headPortrait = user.getHeadPortrait() + ".";
            Glide.with(this).load(headPortrait).into(mInfoImageViewHeadPortrait);
        }
        // PhotoActivity.openInfoWithPhoto starts this screen with a "photo_url" extra. Loading it
        // after the account portrait replaces the image shown.
        if (getIntent().getExtras() != null) {
            String photo_url = (String)getIntent().getExtras().getSerializable("photo_url");
            if (photo_url != null) {
                // Refresh with photo url
                Glide.with(this).load(photo_url).into(mInfoImageViewHeadPortrait);
            }
        }
        // An empty mobile string leaves the layout's own text in place.
        if (!user.getMobile().equals("")) {
            mInfoTxtViewMobile.setText(user.getMobile());
        }
        // Deposit status 0 shows "0元", and tapping the row then opens DepositActivity. Any other
        // value shows the return text, and tapping opens DepositReturnPopup.
        if (user.getDepositStatus() == 0) {
            mInfoTxtViewDeposit.setText("0元");
        } else {
            mInfoTxtViewDeposit.setText("999元，押金退回");

        }

        // A non-zero auditing status makes the license row non-clickable, so taps on it no longer
        // reach onViewClicked.
        if (user.getAuditingStatus() == 0) {
            mInfoTxtViewLicense.setText("未认证");
            mInfoTxtViewLicense.setClickable(true);
        } else {
            mInfoTxtViewLicense.setText("已认证");
            mInfoTxtViewLicense.setClickable(false);
        }
    }

    /**
     * Otto delivers String events here only between register in onResume and unregister in
     * onPause.
     */
    @Subscribe
    public void onHeadPortraitChanged(String url) {
        // New head portrait url posted on the event bus
        Glide.with(this).load(url).into(mInfoImageViewHeadPortrait);
    }

    @Override
    protected void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.title_activity_info));
        // Registration is paired with unregister in onPause, so events arrive only while this
        // screen is in the foreground.
        App.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.getInstance().getEventBus().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request codes are HeadPortraitPopup's constants. Only the first grant result is
        // checked, and a denial does nothing, which leaves the popup open.
        switch (requestCode) {
            case HeadPortraitPopup.REQUEST_CAMERA_PERMISSION:
                // Permission for the camera
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                    overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
//            disable after action performed
                    if (headPortraitPopup != null) {
                        headPortraitPopup.dismiss();
                    }
                }
                break;
            case HeadPortraitPopup.REQUEST_STORAGE_PERMISSION:
                // Permission for the photo album
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent openAlbum = new Intent();
                    openAlbum.setClass(this, PhotoAlbumActivity.class);
                    startActivity(openAlbum);
                    overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
//            disable after action performed
                    if (headPortraitPopup != null) {
                        headPortraitPopup.dismiss();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switch for different request
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                // The camera app returns a small thumbnail Bitmap under the "data" extra. If there
                // is no data or extras, nothing is uploaded.
                if(data != null && data.getExtras() != null) {
                    Bitmap image = (Bitmap) data.getExtras().get("data");

                    // Upload new head portrait
                    new ImageUploadRequest(this).uploadImage(image);
                }
                break;
        }
    }

    /**
     * After the session is logged out, MainActivity is started and this screen is finished, so
     * Back cannot return to the profile.
     */
    @OnClick(R.id.info_btn_exit)
    public void onLogoutButtonClicked() {
        UserSession.getInstance().logout();

        // Go back to MainActivity
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @OnClick({R.id.info_image_view_head_portrait, R.id.info_txt_view_mobile, R.id.info_txt_view_deposit, R.id.info_txt_view_license})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.info_image_view_head_portrait:
                // The popup is kept in a field so that onRequestPermissionsResult can dismiss it
                // after starting the camera or the album.
                headPortraitPopup = new HeadPortraitPopup(this);
                headPortraitPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.info_txt_view_mobile:
                intent = new Intent();
                intent.setClass(this, ChangeMobileActivity.class);
                startActivity(intent);
                break;
            case R.id.info_txt_view_deposit:
                if (user.getDepositStatus() == 0) {
                    intent = new Intent();
                    intent.setClass(this, DepositActivity.class);
                    startActivity(intent);
                    // This screen is finished only on the path to DepositActivity. The other rows
                    // leave it on the back stack.
                    finish();
                } else {
                    depositReturnPopup = new DepositReturnPopup(this);
                    depositReturnPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.info_txt_view_license:
                intent = new Intent();
                intent.setClass(this, LicenseActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
