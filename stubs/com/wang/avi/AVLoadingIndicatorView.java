// Stand-in for the AVLoadingIndicatorView library (not served here): a loading view that draws a
// spinning arc while it is shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Always gray and ignores attrs, unlike the library, which reads the indicator style and
        // color from XML attributes.
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()), stroke = size / 10;
        paint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawArc(ring, SystemClock.uptimeMillis() / 3 % 360, 270, false, paint);
        postInvalidateOnAnimation();
    }
}
