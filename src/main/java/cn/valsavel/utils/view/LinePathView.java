/*
 * Collects touch strokes as a smoothed path. Each time the finger lifts, the stroke is drawn onto
 * a white cache bitmap. onDraw shows the cache plus the stroke still in progress, and
 * getCachebBitmap returns the cache.
 */
package cn.valsavel.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: each finished stroke is drawn onto a white cache bitmap, which is what gets saved.
 */
public class LinePathView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private float lastX;
    private float lastY;

    public LinePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a new subpath here. lastX and lastY are set after the switch, so the
                // first move curves from this point.
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A curve through the midpoints keeps the line smooth.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // The midpoint curves stop short of the finger, so this line carries the stroke to
                // the lift point.
                path.lineTo(x, y);
                // The cache is made at the first lift, sized to the view at that time and at least
                // 1x1 px, and is not resized later.
                if (cacheBitmap == null) {
                    cacheBitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
                    cacheCanvas = new Canvas(cacheBitmap);
                    cacheCanvas.drawColor(Color.WHITE);
                }
                cacheCanvas.drawPath(path, paint);
                // Clearing the path after copying it to the cache means onDraw draws only the
                // unfinished stroke on top of the cache.
                path.reset();
                break;
            default:
                // Other actions are not consumed and leave the path and the last point unchanged.
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * The signature drawn so far, or null while nothing has been drawn.
     */
    public Bitmap getCachebBitmap() {
        return cacheBitmap;
    }
}
