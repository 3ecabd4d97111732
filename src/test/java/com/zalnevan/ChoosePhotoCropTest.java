/*
 * Exercises the photo page of OptionsActivity from start to finish. It picks an image, crops it
 * and checks the saved background file, the preview, the static flags in Utils and the theme
 * preferences. Results are passed by hand: each helper takes the intent an activity started for a
 * result and feeds a result code back with that same intent, so the request codes match. AsyncTask
 * work runs inline, and idle() moves the paused main looper's clock forward, so decoding and
 * saving are done before any assertion. A second crop in one test relies on the helpers to read
 * the next started intent in order.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.evvoro.myphotokeyboard.laokeyboard.CameraActivity;
import com.evvoro.myphotokeyboard.laokeyboard.CropActivity;
import com.evvoro.myphotokeyboard.laokeyboard.KeyboardSetup;
import com.evvoro.myphotokeyboard.laokeyboard.OptionsActivity;
import com.evvoro.myphotokeyboard.laokeyboard.R;
import com.evvoro.myphotokeyboard.laokeyboard.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.time.Duration;

/** The photo page (tab 1): gallery, camera, crop and reset; the gallery and camera apps are stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChoosePhotoCropTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * The activity that owns the page; it receives the gallery and crop results.
     */
    OptionsActivity options;
    /**
     * The ChoosePhotoFragment's root view. All buttons and the preview are looked up from here.
     */
    View page;

    @Before
    public void openPhotoPage() {
        // AsyncTask bodies then run on the calling thread. Their results are in place after the
        // looper is drained, instead of depending on a background thread's timing.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ChoosePhotoFragment.isLandscapeEditing = false; // static: a fresh process starts in portrait
        KeyboardSetup.enableAndChoose(context);
        options = Robolectric.buildActivity(OptionsActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        ViewPager pager = options.findViewById(R.id.pager);
        // The page has to be selected and the looper drained before its fragment exists.
        // instantiateItem is then used only to reach the fragment at position 1 and its view.
        pager.setCurrentItem(1);
        idle();
        page = ((ChoosePhotoFragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
    }

    @Test
    public void galleryImageIsCroppedIntoThePortraitBackground() throws Exception {
        pickFromGallery(R.id.crop_done);
        // Portrait is the default mode, so the crop is written to the portrait background file
        // from Utils.
        assertPhotoShown(Utils.getkeyboardbgfile(context));
        assertTrue(Utils.isPhotoSet);
        assertTrue(prefs("isPhotoSet"));
    }

    @Test
    public void galleryImageInLandscapeIsCroppedIntoTheLandscapeBackground() throws Exception {
        // Switching to landscape first sends the same pick and crop to keyboard_image_land.png and
        // the landscape flags.
        page.findViewById(R.id.landscapeButton).performClick();
        pickFromGallery(R.id.crop_done);
        assertPhotoShown(new File(context.getFilesDir(), "keyboard_image_land.png"));
        assertTrue(Utils.isLandScapePhotoSet);
        assertTrue(prefs("isLandScapePhotoSet"));
    }

    @Test
    public void cameraPhotoGoesThroughCameraAndCropToThePortraitBackground() throws Exception {
        Intent open = chooseSource(R.id.txtTakePhoto);
        // OptionsActivity has started CameraActivity for a result. CameraActivity in turn must
        // start ACTION_IMAGE_CAPTURE for a result.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes its photo where EXTRA_OUTPUT says
        try (OutputStream out = context.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo().compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The result data is null, so CameraActivity has to read the photo from the EXTRA_OUTPUT
        // uri it chose, not from the returned intent.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        crop(camera, R.id.crop_done);
        assertTrue(camera.isFinishing());
        // CameraActivity's result code goes back to OptionsActivity under the original `open`
        // intent. Only then does the page refresh its preview.
        shadowOf(options).receiveResult(open, shadowOf(camera).getResultCode(), null);
        idle();
        assertPhotoShown(Utils.getkeyboardbgfile(context));
    }

    @Test
    public void resetBringsBackTheThemeBackground() throws Exception {
        // A photo is set first, so Change is the visible button with a laid-out label before the
        // reset.
        pickFromGallery(R.id.crop_done);
        assertTrue(wordOf(R.id.btnChangeBg).getWidth() > 0);
        page.findViewById(R.id.btnClear).performClick();
        idle();
        // The expected theme image is the first entry that the asset manager lists under
        // "background". The saved file and the preview must both match it pixel for pixel.
        Bitmap theme = BitmapFactory.decodeStream(context.getAssets().open("background/" + context.getAssets().list("background")[0]));
        Bitmap saved = BitmapFactory.decodeFile(Utils.getkeyboardbgfile(context).getPath());
        assertTrue(saved.sameAs(theme));
        assertTrue(shown().sameAs(theme));
        assertFalse(Utils.isPhotoSet);
        assertFalse(prefs("isPhotoSet"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnChooseBg).getVisibility());
        // each word goes with its button
        assertTrue(wordOf(R.id.btnChooseBg).getWidth() > 0);
        // After the reset the Change label must take no width, while the Choose label has some.
        assertEquals(0, wordOf(R.id.btnChangeBg).getWidth());
    }

    View wordOf(int button) {
        // Assumes the button's parent is a ViewGroup whose second child is the button's label. If
        // there is no such child this returns null and the caller's getWidth() throws.
        return ((ViewGroup) page.findViewById(button).getParent()).getChildAt(1);
    }

    @Test
    public void landscapeWithoutItsPhotoOffersChoosePhoto() throws Exception {
        pickFromGallery(R.id.crop_done);
        page.findViewById(R.id.landscapeButton).performClick();
        // The portrait photo was set, but landscape has none of its own, so Choose is offered
        // instead of Change.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnChooseBg).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnChangeBg).getVisibility());
    }

    @Test
    public void cancelOnTheCropScreenChangesNothing() throws Exception {
        File file = Utils.getkeyboardbgfile(context);
        // If the file does not exist, both values are 0L, and a cancel must leave them at 0L too.
        // Either way, cancelling must not touch the file.
        long length = file.length(), modified = file.lastModified();
        pickFromGallery(R.id.crop_cancel);
        assertEquals(length, file.length());
        assertEquals(modified, file.lastModified());
        assertFalse(prefs("isPhotoSet"));
    }

    @Test
    public void aGalleryPickThatCannotBeReadSaysSoAndOpensNoCrop() {
        Intent pick = chooseSource(R.id.txtChooseImage);
        // This test inserts no media row, so the uri points at nothing readable. The page must
        // show the failure toast and must not start the crop screen.
        shadowOf(options).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        idle();
        assertEquals("Load Image failed. Try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(options).getNextStartedActivityForResult());
    }

    private static Bitmap photo() {
        // A 400×300 solid red image. It is wider than tall, so a crop to a keyboard strip keeps
        // width 400 and cuts the height below 300, which assertPhotoShown checks.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    private Intent chooseSource(int id) {
        // Choose opens a dialog of sources. The clicked entry makes OptionsActivity start the
        // gallery or camera for a result. If nothing was started, the last line throws a
        // NullPointerException.
        page.findViewById(R.id.btnChooseBg).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        return shadowOf(options).getNextStartedActivityForResult().intent;
    }

    /** A photo in the media store, as the gallery app hands it back. */
    private void pickFromGallery(int cropButton) throws Exception {
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The row and its PNG bytes go into the shadow media store, so the uri handed back as the
        // pick result can be opened and decoded.
        Uri picked = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        try (OutputStream out = context.getContentResolver().openOutputStream(picked)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = chooseSource(R.id.txtChooseImage);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result carries only the data uri. The 3 s idle gives the page time to decode
        // it and to start CropActivity.
        shadowOf(options).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        crop(options, cropButton);
    }

    /** That button on the crop screen that caller opened, and its result back to the caller. */
    private void crop(Activity caller, int button) {
        // The crop screen is built from the exact intent the caller started. Its result goes back
        // under that intent, with null data, so the caller must find the cropped image on its own.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        crop.findViewById(button).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(caller).receiveResult(intent, shadowOf(crop).getResultCode(), null);
        idle();
    }

    /** The saved file is the photo cut to a wide keyboard strip, shown in the preview, with Change showing. */
    private void assertPhotoShown(File file) {
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // Width 400 is the source photo's width, kept whole. A height under 300 shows a strip was
        // cut out.
        assertEquals(400, saved.getWidth());
        assertTrue(saved.getHeight() < 300);
        // sameAs compares size, config and pixels, so the preview must show the saved crop itself.
        assertTrue(shown().sameAs(saved));
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnChangeBg).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnChooseBg).getVisibility());
    }

    private Bitmap shown() {
        // Throws if the preview's drawable is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
    }

    private boolean prefs(String key) {
        // Missing keys read as false, so a flag that was never written counts as not set.
        return context.getSharedPreferences(Utils.THEME_PREFS, 0).getBoolean(key, false);
    }

    private static void idle() {
        // Unlike idle(), this also runs tasks posted with a delay of up to 3 s, moving the
        // looper's clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
