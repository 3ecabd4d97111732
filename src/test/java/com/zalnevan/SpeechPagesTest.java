/*
 * Checks the speech-to-text page (tab 4) and the text-to-speech page (tab 5) of the options
 * screen. openTab starts the screen through the app's launch intent after the keyboard is enabled
 * and chosen, selects the tab and returns that page's view, so each test drives real buttons.
 * Voice input is simulated by registering a recognizer and feeding results back; saved text is
 * checked by opening the history screen from the page's own intent; speech output is read from the
 * shadowed TextToSpeech engine.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvoro.myphotokeyboard.laokeyboard.HistoryActivity;
import com.evvoro.myphotokeyboard.laokeyboard.KeyboardSetup;
import com.evvoro.myphotokeyboard.laokeyboard.OptionsActivity;
import com.evvoro.myphotokeyboard.laokeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpeechPagesTest {

    private OptionsActivity activity;

    /** Starts the app as the user does and shows tab {@code tab}; returns that page's view. */
    private View openTab(int tab) {
        Context context = RuntimeEnvironment.getApplication();
        // Done before launch so the screen opens in its normal state with the keyboard already set
        // up.
        KeyboardSetup.enableAndChoose(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(OptionsActivity.class, launch).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops activities started while opening, so later reads of the next started activity see
        // only what the test's clicks started.
        shadowOf(activity).clearNextStartedActivities();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
    }

    private void click(View page, int id) {
        page.findViewById(id).performClick();
        // Runs the work posted by the click before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView openHistory(View page) {
        click(page, R.id.btnHistory);
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history screen is built from the page's own intent so it reads the same saved text.
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class, history).setup().get();
        return (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void recognizerResultFillsTheEmptyFieldThenIsAppendedAfterASpace() {
        // Registers an activity for the speech recognition action so the package manager reports a
        // recognizer to the page.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "test.recognizer";
        recognizer.activityInfo.name = "test.recognizer.Recognize";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        View page = openTab(4);
        EditText text = page.findViewById(R.id.edTxtMain);
        // The first result fills the empty field; the second must be appended after a single
        // space.
        for (String said : new String[]{"ສະບາຍດີ", "ລາວ"}) {
            click(page, R.id.btnSpeack);
            ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
            // The recognizer is asked for Lao with the "lo" language tag.
            assertEquals("lo", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
            Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                    new ArrayList<>(Arrays.asList(said, "other")));
            shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        }
        assertEquals("ສະບາຍດີ ລາວ", text.getText().toString());
        // The cursor is expected at the end of the text after each result.
        assertEquals(text.length(), text.getSelectionStart());
    }

    @Test
    public void saveStoresTheTextAndHistoryListsItNewestFirst() {
        View page = openTab(4);
        EditText text = page.findViewById(R.id.edTxtMain);
        for (String saved : new String[]{"first", "second"}) {
            text.setText(saved);
            click(page, R.id.btnSave);
        }
        assertEquals("Text Saved Successfully.", ShadowToast.getTextOfLatestToast());
        // Two saves give two rows, newest first, so the second text is listed above the first.
        assertEquals(Arrays.asList("second", "first"), FontSetFragmentTest.rows(openHistory(page)));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        View page = openTab(4);
        ((EditText) page.findViewById(R.id.edTxtMain)).setText("ສະບາຍດີ");
        click(page, R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ສະບາຍດີ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAndShareOnAnEmptyFieldShowTheirMessagesAndStoreNothing() {
        View page = openTab(4);
        click(page, R.id.btnSave);
        assertEquals("There is no text for save", ShadowToast.getTextOfLatestToast());
        click(page, R.id.btnShare);
        assertEquals("There is no text for Share", ShadowToast.getTextOfLatestToast());
        // An empty share must start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The history list is empty, so the failed save stored nothing.
        assertEquals(0, openHistory(page).getAdapter().getCount());
    }

    @Test
    public void speakHandsTheTextToTheEngineInLaoAndAnEmptyFieldShowsItsMessage() {
        View page = openTab(5);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine starts only when init reports success, which is when the page sets Lao as its
        // language.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(new Locale("lo"), shadowOf(tts).getCurrentLanguage());
        click(page, R.id.btnSpeak);
        assertEquals("There is no text for speak", ShadowToast.getTextOfLatestToast());
        // Nothing was spoken for the empty field.
        assertNull(shadowOf(tts).getLastSpokenText());
        ((EditText) page.findViewById(R.id.edTxtSpeak)).setText("ສະບາຍດີ");
        click(page, R.id.btnSpeak);
        assertEquals("ສະບາຍດີ", shadowOf(tts).getLastSpokenText());
    }
}
