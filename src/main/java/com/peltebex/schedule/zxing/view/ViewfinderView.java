/*
 * Each draw works out the clear square again from the view's current size, so the frame follows
 * any change in layout. drawViewfinder only asks for the next draw.
 */
package com.peltebex.schedule.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The scanning frame over the camera preview: a dimmed border around a clear square. */
public class ViewfinderView extends View {
    public Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        // The square is two thirds of the shorter side, centred. A 1080 x 1920 view gives side
        // 720, left 180 and top 600.
        int side = Math.min(width, height) * 2 / 3;
        int left = (width - side) / 2, top = (height - side) / 2;
        paint.setColor(0x60000000);
        // The four bands lie above, below, left and right of the square without overlapping, so no
        // part gets the translucent fill twice.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top + side, width, height, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, width, top + side, paint);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(left, top, left + side, top + side, paint);
        // The paint is kept between draws. Setting FILL again stops the next draw from stroking
        // the four bands instead of filling them.
        paint.setStyle(Paint.Style.FILL);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
