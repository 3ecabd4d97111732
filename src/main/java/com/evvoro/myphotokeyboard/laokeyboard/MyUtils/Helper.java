/*
 * getHeightAndWidth stores the screen size in Utils.w and Utils.h for other code to read. setSize
 * and setMargin rewrite a view's layout params in place and then apply them again.
 */
package com.evvoro.myphotokeyboard.laokeyboard.MyUtils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.evvoro.myphotokeyboard.laokeyboard.Utils;

/**
 * Scales sizes given in pixels of a 1080 x 1920 design screen to this screen.
 */
public class Helper {

    public static void getHeightAndWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Utils.w = metrics.widthPixels;
        Utils.h = metrics.heightPixels;
    }

    private static int scale(View view, int px) {
        // Integer arithmetic with the multiplication first: on a 720 px wide screen, 300 design
        // pixels become 300 * 720 / 1080 = 200, and any remainder is truncated.
        return px * view.getResources().getDisplayMetrics().widthPixels / 1080;
    }

    /** With byWidth the height scales like the width, so the design's proportions stay. */
    public static void setSize(View view, int width, int height, boolean byWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view that has no params yet gets bare ViewGroup.LayoutParams.
        if (params == null) params = new ViewGroup.LayoutParams(0, 0);
        params.width = scale(view, width);
        // Otherwise the height scales with the screen's height: 300 on a 1280 px tall screen
        // becomes 300 * 1280 / 1920 = 200, so the proportions shift when the screen's aspect
        // differs from the design.
        params.height = byWidth ? scale(view, height) : height * view.getResources().getDisplayMetrics().heightPixels / 1920;
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        // Views whose params carry no margins are left as they are.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // All four margins scale by width, top and bottom included.
            params.setMargins(scale(view, left), scale(view, top), scale(view, right), scale(view, bottom));
            view.setLayoutParams(params);
        }
    }
}
