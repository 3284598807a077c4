/*
 * Paints a gauge straight onto the canvas from three public floats. setData stores them and calls
 * invalidate, so the next onDraw repaints. onDraw turns value into a clamped fraction of the range
 * and draws the track, the fill, the needle and the number from that fraction.
 */
package cn.valsavel.app.workshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.valsavel.app.R;

/**
 * Gauge: a 270-degree dial from min to max, filled up to value, with a needle at value and the
 * value written under the centre.
 */
public class MeterView extends View {
    public float min;
    public float max = 100;
    public float value;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(float min, float max, float value) {
        this.min = min;
        this.max = max;
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Sizes everything from the smaller half of the view. A 400×300 view gives a stroke of 150
        // / 8 = 18.75 and a radius of 131.25, so the outer edge of the stroke stays inside the
        // view.
        float stroke = Math.min(cx, cy) / 8;
        float radius = Math.min(cx, cy) - stroke;
        // The dial opens at the bottom: it starts at 135 degrees and sweeps 270 clockwise.
        float ratio = max > min ? Math.max(0, Math.min(1, (value - min) / (max - min))) : 0;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(getResources().getColor(R.color.color1295EC));
        canvas.drawArc(oval, 135, 270 * ratio, false, paint);

        // Canvas angles grow clockwise. With min 0, max 100 and value 40, ratio is 0.4 and the
        // needle sits at 135 + 108 = 243 degrees, at the end of the fill.
        double angle = Math.toRadians(135 + 270 * ratio);
        paint.setStrokeWidth(stroke / 2);
        paint.setColor(getResources().getColor(R.color.color333333));
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * radius * 0.8),
                cy + (float) (Math.sin(angle) * radius * 0.8), paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(stroke * 2);
        // Rounds the unclamped value, so the text can read beyond min or max while the needle
        // rests at an end of the dial.
        canvas.drawText(String.valueOf(Math.round(value)), cx, cy + radius * 0.6f, paint);
    }
}
