/*
 * Replaces KeyboardView's drawing: onDraw paints every key itself, so the look depends only on
 * keySkin, labelPaint and trailPaint, which showLook sets. The built-in key preview is switched
 * off in the constructor, and showPreview, given a key code, shows a PopupWindow instead. Swipe
 * state lives in trail, swipeKeys and sliding; onTouchEvent fills them, and swipeWord matches
 * swipeKeys against DictionaryLoad.words to hand one word to the action listener.
 */
package com.evvoro.myphotokeyboard.laokeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.asynctasks.DictionaryLoad;

/**
 * The keyboard's keys as the photo page's preview shows them: each key on the saved key skin, its
 * label in the saved text colour and font. It shows its own key preview, in the preview colour, and
 * with swipe typing on it draws a slide's trail and types the word the slide spells.
 */
public class PhotoKeyboardView extends KeyboardView {
    final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG), trailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float keyTextSize, labelTextSize;
    /**
     * A mutated skin set by showLook; null draws labels without a key background.
     */
    Drawable keySkin;
    final TextView previewText;
    final PopupWindow preview;
    final Path trail = new Path();
    /**
     * Primary codes, as chars, of the letter keys the current touch has passed, in order.
     */
    final StringBuilder swipeKeys = new StringBuilder();
    /**
     * True once the touch has crossed from its first letter key to another one; only then are the
     * trail and the word used.
     */
    boolean sliding;

    public PhotoKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the sizes and colour KeyboardView's own style draws its labels in
        keyTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics());
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        labelPaint.setTextAlign(Paint.Align.CENTER);
        trailPaint.setStyle(Paint.Style.STROKE);
        trailPaint.setStrokeWidth(Utils.DpToPx(context, 6));
        // The built-in popup is off so that showPreview can use the preview colour and the chosen
        // font instead.
        super.setPreviewEnabled(false);
        previewText = new TextView(context);
        previewText.setGravity(Gravity.CENTER);
        previewText.setBackgroundColor(0xFFF5F5F5);
        // Preview text is the size of a single-character label.
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
        preview = new PopupWindow(previewText);
        // Not touchable, so the popup never takes touches meant for the keys beneath it.
        preview.setTouchable(false);
    }

    /**
     * Takes the saved look: the key skin at Utils.transparentKey, labels in the chosen text colour,
     * else the applied theme's, else the keyboard's own, in the given font; the trail in the swipe colour.
     */
    void showLook(Drawable skin, Typeface font) {
        // mutate gives this view its own drawable state, so the alpha set below does not change
        // other users of the same drawable.
        keySkin = skin == null ? null : skin.mutate();
        if (keySkin != null) keySkin.setAlpha(Utils.transparentKey);
        // The theme colour is used only when selectedThemeNo lies within themeTextColor; otherwise
        // labels fall back to white.
        if (Utils.isColorCodeChange) {
            labelPaint.setColor(Utils.textColorCode);
        } else if (Utils.themeTextColor != null && Utils.selectedThemeNo < Utils.themeTextColor.length) {
            labelPaint.setColor(Utils.themeTextColor[Utils.selectedThemeNo]);
        } else {
            labelPaint.setColor(Color.WHITE);
        }
        labelPaint.setTypeface(font);
        previewText.setTypeface(font);
        // -1 means no swipe colour has been chosen; the fallback is the same blue Ad_PhotoTheme
        // uses for its frame.
        trailPaint.setColor(Utils.swipeColorCode != -1 ? Utils.swipeColorCode : 0xFF226CE0);
        // Redraws every key with the new look.
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until a keyboard has been set.
        if (getKeyboard() == null) return;
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            // Key positions are relative to the padded area.
            int x = getPaddingLeft() + key.x, y = getPaddingTop() + key.y;
            if (keySkin != null) {
                keySkin.setBounds(x, y, x + key.width, y + key.height);
                keySkin.draw(canvas);
            }
            // Keys that have no label still get the skin but no text; icons are not drawn here.
            if (key.label == null) continue;
            String label = label(key);
            // Labels longer than one character use the 14 sp size; single characters use 22 sp.
            labelPaint.setTextSize(label.length() > 1 ? labelTextSize : keyTextSize);
            // Baseline that centres the label vertically. Example: a 120 px key with 60 px text
            // and a descent of 15 gets its baseline at y + 90 - 15 = y + 75.
            canvas.drawText(label, x + key.width / 2f, y + (key.height + labelPaint.getTextSize()) / 2f - labelPaint.descent(), labelPaint);
        }
        // The trail is drawn last, over the keys, and only while a slide is in progress.
        if (sliding) canvas.drawPath(trail, trailPaint);
    }

    /** The key's label, in capitals while shifted, as KeyboardView shows it. */
    String label(Keyboard.Key key) {
        String label = key.label.toString();
        // Example: while shifted 'q' becomes 'Q', but 'abc' (three characters) and '?' (not lower
        // case) stay as they are.
        return isShifted() && label.length() < 3 && Character.isLowerCase(label.charAt(0)) ? label.toUpperCase() : label;
    }

    /** With Utils.isPreviewEnabled, shows the pressed key's label above it; with Utils.popupAnim it fades in. */
    void showPreview(int code) {
        // Needs a keyboard to be set, because its keys are searched below.
        if (!Utils.isPreviewEnabled) return;
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            // Takes the first key whose primary code equals code; keys without a label show no
            // preview.
            if (key.codes[0] != code || key.label == null) continue;
            previewText.setText(label(key));
            previewText.setTextColor(Utils.hintColorCode);
            int[] at = new int[2];
            getLocationInWindow(at);
            // Dismissed first so that the new size and position take effect for this key.
            preview.dismiss();
            preview.setWidth(key.width);
            preview.setHeight(key.height);
            // Placed one key height above the key, using this view's position in the window plus
            // the key's offset.
            preview.showAtLocation(this, Gravity.NO_GRAVITY, at[0] + key.x, at[1] + key.y - key.height);
            if (Utils.popupAnim) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(100);
                previewText.startAnimation(fade);
            } else {
                // Stops any fade still running from an earlier press when the animation setting is
                // off.
                previewText.clearAnimation();
            }
            return;
        }
    }

    /**
     * Swipe typing (Utils.swipeEnable): a touch that goes on from its letter key to another letter
     * key is a slide; its keys are kept in order, its trail drawn, and on release the word they spell
     * is typed. Any other touch is KeyboardView's key press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // With swipe typing off, every event goes straight to KeyboardView.
        if (!Utils.swipeEnable) return super.onTouchEvent(me);
        // The lookup uses keyboard coordinates, with the padding removed.
        Keyboard.Key key = letterAt((int) me.getX() - getPaddingLeft(), (int) me.getY() - getPaddingTop());
        if (me.getActionMasked() == MotionEvent.ACTION_DOWN) {
            sliding = false;
            swipeKeys.setLength(0);
            // A press that lands on no letter key leaves swipeKeys empty, so that touch's moves
            // never start a slide.
            if (key != null) swipeKeys.append((char) key.codes[0]);
            trail.rewind();
            trail.moveTo(me.getX(), me.getY());
        } else if (me.getActionMasked() == MotionEvent.ACTION_MOVE && swipeKeys.length() > 0) {
            trail.lineTo(me.getX(), me.getY());
            // A key is added only when it differs from the last one, so lingering on a key adds it
            // once.
            if (key != null && key.codes[0] != swipeKeys.charAt(swipeKeys.length() - 1)) {
                swipeKeys.append((char) key.codes[0]);
                // The first change of key turns the touch into a slide: KeyboardView receives a
                // cancelled copy of the event, so the press it was tracking ends without typing a
                // key.
                if (!sliding) {
                    sliding = true;
                    preview.dismiss();
                    MotionEvent cancel = MotionEvent.obtain(me);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    // The copy came from obtain, so it is recycled here.
                    cancel.recycle();
                }
            }
            // During a slide, moves are consumed here; before one starts, they still reach
            // KeyboardView.
            if (sliding) {
                invalidate();
                return true;
            }
        } else if (me.getActionMasked() == MotionEvent.ACTION_UP && sliding) {
            sliding = false;
            invalidate();
            String word = swipeWord(swipeKeys.toString());
            // null means no word fitted and nothing is typed; a match is sent through onText with
            // a trailing space.
            if (word != null) getOnKeyboardActionListener().onText(word + " ");
            // The release is consumed, since KeyboardView was already cancelled for this touch.
            return true;
        }
        // Taps, and moves made before a slide begins, keep KeyboardView's normal handling.
        return super.onTouchEvent(me);
    }

    /**
     * Only keys whose primary code is a letter count, so passing over space or shift adds nothing
     * to a slide.
     */
    Keyboard.Key letterAt(int x, int y) {
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (Character.isLetter(key.codes[0]) && key.isInside(x, y)) return key;
        }
        return null;
    }

    /**
     * The first loaded word whose letters the slide's keys pass in order, beginning at its first key
     * and ending at its last (a double letter stays on its key); null when none fits.
     */
    static String swipeWord(String keys) {
        // The first match in list order wins, so the order of DictionaryLoad.words decides between
        // candidates.
        for (String word : DictionaryLoad.words) {
            // The word is compared lower-cased with the key codes, and runs of one letter collapse
            // to a single letter: 'hello' becomes 'helo'.
            String w = word.toLowerCase().replaceAll("(.)\\1+", "$1");
            // keys always holds at least two keys here, because a slide only begins when a second
            // key is added.
            if (w.length() < 2 || w.charAt(0) != keys.charAt(0) || w.charAt(w.length() - 1) != keys.charAt(keys.length() - 1)) continue;
            int at = 0;
            // Each inner letter is searched for after the previous one's index, so the letters
            // must come in order, with other keys allowed between them; -1 stops the search.
            // Example: 'helo' against 'hgtrewsdfghjklo' finds e at 4 and l at 13.
            for (int i = 1; i < w.length() - 1 && at >= 0; i++) at = keys.indexOf(w.charAt(i), at + 1);
            // The last inner letter must come before the final key, which stands for the word's
            // last letter. A two-letter word skips the loop with at still 0 and matches whenever
            // its ends match.
            if (at >= 0 && at < keys.length() - 1) return word;
        }
        return null;
    }
}
