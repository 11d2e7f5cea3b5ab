/*
 * Lets the user photograph a driving license and submit it, or skip to MainActivity. Tapping the
 * image either requests the CAMERA permission or opens the camera directly; once permission is
 * granted, the callback opens the camera. The returned thumbnail is kept in licensePhoto and shown
 * in the image view. Submit uploads that bitmap with DriverImageUploader, but only after a photo
 * exists.
 */
package com.garnevan.snail.view.info;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevan.snail.R;
import com.garnevan.snail.view.MainActivity;

import api.DriverImageUploader;

public class LicenseActivity extends AppCompatActivity {
    @BindView(R.id.license_text_view_skip)
    TextView mLicenseTextViewSkip;
    @BindView(R.id.license_image)
    ImageView mLicenseImage;
    @BindView(R.id.license_button_submit)
    Button mLicenseButtonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.license_text_view_skip, R.id.license_image, R.id.license_button_submit})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.license_text_view_skip:
                intent = new Intent();
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                // Finishing here means Back from MainActivity does not return to this screen.
                finish();
                break;
            case R.id.license_image:
                // Request Camera permission
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION);
                } else {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                }
                break;
            case R.id.license_button_submit:
                submitLicense();
                break;
            default:
                break;
        }
    }

    /**
     * licensePhoto is the only input checked. While it is null, a long toast asks for the license
     * and nothing is uploaded.
     */
    private void submitLicense() {
//        Check parameters before upload
        if (licensePhoto != null) {
            new DriverImageUploader(this).uploadImage(licensePhoto);
        } else {
            Toast.makeText(this, "请提交驾照", Toast.LENGTH_LONG).show();
        }
    }

    private String licenseNumber;
    /**
     * Null until a camera result arrives in onActivityResult, and replaced by each new capture.
     */
    private Bitmap licensePhoto;
    /**
     * Value 2, checked in onActivityResult to pick out the camera result.
     */
    public final static int REQUEST_IMAGE_CAPTURE = 2;

    /**
     * REQUEST_CAMERA_PERMISSION constants used in Requesting Camera Permission
     */
    public final static int REQUEST_CAMERA_PERMISSION = 98;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // Only the first grant result is checked. A denial leaves the screen unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switch for different request
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                // The thumbnail is stored for submitLicense and also displayed, with FIT_CENTER
                // scaling so the whole image fits inside the view.
                if(data != null && data.getExtras() != null) {
                    Bitmap image = (Bitmap) data.getExtras().get("data");
                    licensePhoto = image;
                    mLicenseImage.setImageBitmap(image);
                    mLicenseImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                break;
        }
    }

}
