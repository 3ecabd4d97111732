// Stand-in for the AmbilWarna colour picker library (not served here): an AlertDialog with a
// swatch and red, green and blue SeekBars (plus alpha when asked), starting at the given colour.
// OK hands the chosen colour to onOk; Cancel or back calls onCancel.
package com.kbd.color;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {
    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private static final String[] CHANNELS = {"Red", "Green", "Blue", "Alpha"};
    private static final int[] SHIFTS = {16, 8, 0, 24};
    private final SeekBar[] bars;
    private final AlertDialog dialog;

    public AmbilWarnaDialog(Context context, int color, boolean supportsAlpha, OnAmbilWarnaListener listener) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        View swatch = new View(context);
        box.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
        bars = new SeekBar[supportsAlpha ? 4 : 3];
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setContentDescription(CHANNELS[i]);
            bars[i].setMax(255);
            bars[i].setProgress(color >>> SHIFTS[i] & 0xFF);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    swatch.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            box.addView(bars[i]);
        }
        swatch.setBackgroundColor(getColor());
        dialog = new AlertDialog.Builder(context).setView(box)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onOk(this, getColor()))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel(this))
                .setOnCancelListener(d -> listener.onCancel(this))
                .create();
    }

    /** The colour the bars set; opaque when alpha is not offered. */
    private int getColor() {
        int color = bars.length > 3 ? 0 : 0xFF000000;
        for (int i = 0; i < bars.length; i++) {
            color |= bars[i].getProgress() << SHIFTS[i];
        }
        return color;
    }

    public void show() {
        dialog.show();
    }
}
