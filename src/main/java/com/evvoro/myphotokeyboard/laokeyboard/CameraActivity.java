package com.evvoro.myphotokeyboard.laokeyboard;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes a photo with the camera app and crops it through CropActivity.
 */
public class CameraActivity extends AppCompatActivity {
    public static Uri uri;
}
