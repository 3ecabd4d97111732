package com.evvoro.myphotokeyboard.laokeyboard;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Crops ChoosePhotoFragment.mFileTemp into the keyboard background of the orientation in extra flg.
 */
public class CropActivity extends AppCompatActivity {
}
