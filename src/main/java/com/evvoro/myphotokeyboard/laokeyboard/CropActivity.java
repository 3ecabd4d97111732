/*
 * The photo is decoded at its full stored size and handed to CropView together with a
 * width-to-height ratio. CropView keeps the selection in bitmap pixels, so crop() can cut it
 * straight out of the bitmap. done writes the PNG, sets the Utils flags for the orientation and
 * commits the same flags to THEME_PREFS, so memory and storage agree.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalnevan.ChoosePhotoFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops ChoosePhotoFragment.mFileTemp into the keyboard background of the orientation in extra flg
 * (false portrait, true landscape). Done saves it and marks the photo set; Cancel changes nothing.
 */
public class CropActivity extends AppCompatActivity {
    boolean land;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // decodeFile returns null if the file is missing or unreadable; the activity then closes
        // without setting a result, which the caller sees as cancelled.
        Bitmap bitmap = BitmapFactory.decodeFile(ChoosePhotoFragment.mFileTemp.getAbsolutePath());
        if (bitmap == null) {
            Toast.makeText(this, "Load Image failed. Try again", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_crop);
        // A missing flg means portrait.
        land = getIntent().getBooleanExtra("flg", false);
        cropView = (CropView) findViewById(R.id.crop_view);
        // The keyboard's proportions: screen width over keyboard height, the settings page's
        // defaults (a third of the portrait height, half the portrait width) until one is chosen.
        DisplayMetrics m = getResources().getDisplayMetrics();
        // Using small and large makes the ratio independent of the orientation this activity
        // itself is shown in.
        int small = Math.min(m.widthPixels, m.heightPixels), large = Math.max(m.widthPixels, m.heightPixels);
        // Example on a 1080 x 1920 screen with no height chosen: portrait gives 1080 / (1920 / 3)
        // = 1080 / 640 = 1.6875, and landscape gives 1920 / (1080 / 2) = 1920 / 540, about 3.56.
        cropView.setImage(bitmap, land
                ? (float) large / (Utils.DynamicKeyboardHeightLandScape > 0 ? Utils.DynamicKeyboardHeightLandScape : small / 2)
                : (float) small / (Utils.DynamicKeyboardHeight > 0 ? Utils.DynamicKeyboardHeight : large / 3));
    }

    public void cancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void done(View v) {
        // The landscape image goes into the app's files directory and the portrait one to
        // Utils.getkeyboardbgfile; mkdirs creates the parent folder if it is missing.
        File file = land ? new File(getFilesDir(), "keyboard_image_land.png") : Utils.getkeyboardbgfile(this);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            cropView.crop().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Save failed. Try again", Toast.LENGTH_LONG).show();
            // On a write error the activity stays open and no flag changes, so Done can be pressed
            // again.
            return;
        }
        // A photo and a colour background exclude each other within one orientation: saving a
        // photo clears that orientation's colour flag.
        if (land) {
            Utils.isLandScapePhotoSet = true;
            Utils.islandscapebgcolorchange = false;
        } else {
            Utils.isPhotoSet = true;
            Utils.ispotraitbgcolorchange = false;
        }
        Utils.savephoto = true;
        // The keys match the Utils field names; commit writes synchronously, so the preferences
        // are stored before the caller receives RESULT_OK.
        getSharedPreferences(Utils.THEME_PREFS, MODE_PRIVATE).edit()
                .putBoolean(land ? "isLandScapePhotoSet" : "isPhotoSet", true)
                .putBoolean(land ? "islandscapebgcolorchange" : "ispotraitbgcolorchange", false)
                .putBoolean("savephoto", true).commit();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Draws the photo fitted to the view and the part to keep, a rectangle in the given
     * proportions kept in the photo's pixels: dragging moves it, dragging its lower right corner
     * resizes it.
     */
    public static class CropView extends View {
        Bitmap bitmap;
        /**
         * Held in bitmap pixels, not view pixels; onDraw maps it to the screen through matrix.
         */
        final RectF selection = new RectF();
        /**
         * matrix maps bitmap to view and is rebuilt on every onDraw; inverse maps touches back, so
         * it is only meaningful once a draw has happened.
         */
        final Matrix matrix = new Matrix(), inverse = new Matrix();
        final Paint paint = new Paint();
        /**
         * ratio is width over height; lastX and lastY are the previous touch in bitmap pixels,
         * used for the drag step.
         */
        float ratio, lastX, lastY;
        /**
         * Decided on ACTION_DOWN: whether this gesture resizes the selection rather than moving
         * it.
         */
        boolean resize;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.YELLOW);
        }

        void setImage(Bitmap bitmap, float ratio) {
            this.bitmap = bitmap;
            this.ratio = ratio;
            // Starts from the largest centred rectangle of this ratio that fits. Example: a 4000 x
            // 3000 photo at 1.6875 gives w = min(4000, 5062.5) = 4000, a height of about 2370, and
            // an offset of (0, about 315).
            float w = Math.min(bitmap.getWidth(), bitmap.getHeight() * ratio);
            selection.set(0, 0, w, w / ratio);
            selection.offset((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - w / ratio) / 2);
        }

        Bitmap crop() {
            // Each value is truncated to whole pixels; the selection never leaves the bitmap, so
            // the cut stays inside it.
            return Bitmap.createBitmap(bitmap, (int) selection.left, (int) selection.top,
                    (int) selection.width(), (int) selection.height());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The fit scale is the smaller of the two axis ratios, so the whole photo shows.
            // Example: a 4000 x 3000 photo in a 1080 x 1500 view scales by min(0.27, 0.5) = 0.27
            // and sits (1500 - 810) / 2 = 345 px from the top.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            // The inverse is kept for onTouchEvent, which receives view coordinates.
            matrix.invert(inverse);
            // Drawing in bitmap space lets the selection be drawn exactly as stored.
            canvas.concat(matrix);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Dividing by scale keeps the frame 6 screen pixels thick after the canvas is scaled.
            paint.setStrokeWidth(6 / scale);
            canvas.drawRect(selection, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] p = {event.getX(), event.getY()};
            // Converts the touch point into bitmap pixels.
            inverse.mapPoints(p);
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A press within 60 screen pixels of the lower right corner starts a resize;
                // mapRadius converts those 60 pixels into bitmap pixels.
                resize = Math.hypot(p[0] - selection.right, p[1] - selection.bottom) < inverse.mapRadius(60);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && resize) {
                // The new width follows the finger, but is at least a tenth of the photo's width
                // and at most what fits to the right and, at this ratio, below. Where those two
                // limits clash, the fitting limit wins.
                float width = Math.min(Math.max(p[0] - selection.left, w / 10),
                        Math.min(w - selection.left, (h - selection.top) * ratio));
                selection.right = selection.left + width;
                // The height is derived from the width, so the proportions never change.
                selection.bottom = selection.top + width / ratio;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moves by the finger's step since the last event, clamped so that no edge of the
                // selection leaves the photo.
                selection.offset(Math.min(Math.max(p[0] - lastX, -selection.left), w - selection.right),
                        Math.min(Math.max(p[1] - lastY, -selection.top), h - selection.bottom));
            }
            // Stored on every action, ACTION_DOWN included, so the first move is measured from the
            // press point.
            lastX = p[0];
            lastY = p[1];
            invalidate();
            // Consuming every event keeps the rest of the gesture coming to this view.
            return true;
        }
    }
}
