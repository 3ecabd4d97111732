/*
 * Runs a chain of two results: the camera answers RESULT_FROM_CAMERA, and on success the crop
 * answers request 7, whose result code falls through to setResult and finish.
 * ChoosePhotoFragment.mFileTemp must be set before this activity starts, because it is both the
 * camera's output and the crop's input.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.zalnevan.ChoosePhotoFragment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes a photo with the camera app into ChoosePhotoFragment.mFileTemp (through a FileProvider
 * Uri, kept in uri), turns it upright as the gallery path does and crops it through CropActivity
 * for the orientation being edited; returns the crop's result.
 */
public class CameraActivity extends AppCompatActivity {
    /**
     * Static, so the Uri survives the activity being recreated while the camera app is in front.
     */
    public static Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera app is open: its result still comes here.
        if (savedInstanceState != null) {
            return;
        }
        // The authority is the package name plus .fileprovider, which must match the provider
        // declared for the app.
        uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", ChoosePhotoFragment.mFileTemp);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to this Uri without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, ChoosePhotoFragment.RESULT_FROM_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ChoosePhotoFragment.RESULT_FROM_CAMERA && resultCode == RESULT_OK) {
            // Subsampled to about screen size, as ChoosePhotoFragment does with a picked image.
            File file = ChoosePhotoFragment.mFileTemp;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the bounds; calculateInSampleSize turns them into a
            // sample factor against the screen size held in Utils.w and Utils.h, less 100.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, Utils.h - 100);
            options.inJustDecodeBounds = false;
            try {
                Bitmap bitmap = ChoosePhotoFragment.adjustImageOrientation(file,
                        BitmapFactory.decodeFile(file.getAbsolutePath(), options));
                // The turned bitmap overwrites the camera's file at full JPEG quality, so
                // CropActivity decodes the upright image from the same path.
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("flg", ChoosePhotoFragment.isLandscapeEditing);
                // The crop's answer comes back through onActivityResult and, provided
                // RESULT_FROM_CAMERA differs from 7, goes to setResult below unchanged.
                startActivityForResult(intent, 7);
                // Returning keeps this activity open until the crop answers.
                return;
            } catch (Exception e) {
                // No photo was written: nothing to crop.
                resultCode = RESULT_CANCELED;
            }
        }
        // A cancelled camera, a failed save or the crop's own result all end here, and the caller
        // receives that result code.
        setResult(resultCode);
        finish();
    }
}
