// Stand-in for the colorpicker library (top.defaults.colorpicker), written from the app's calls.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A round colour wheel: the angle is the hue (red at the right, then clockwise through yellow, green, cyan,
 * blue and magenta), the distance from the centre the saturation (white in the middle, full colour at the
 * rim). A touch picks the colour under the finger and tells the observers; a ring marks the picked point.
 */
public class ColorWheelView extends View {

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ColorObserver> observers = new ArrayList<>();
    private int color = Color.WHITE;
    private float hue;
    private float saturation;

    public ColorWheelView(Context context) {
        this(context, null);
    }

    public ColorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.DKGRAY);
    }

    /** Adds an observer and tells it the current colour at once. */
    public void subscribe(ColorObserver observer) {
        observers.add(observer);
        observer.onColor(color, false, true);
    }

    public int getColor() {
        return color;
    }

    private float radius() {
        return Math.max(1, Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Shader hues = new SweepGradient(centerX(), centerY(), HUES, null);
        Shader whiteCentre = new RadialGradient(centerX(), centerY(), radius(), Color.WHITE, 0x00FFFFFF,
                Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(hues, whiteCentre, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        canvas.drawCircle(centerX(), centerY(), r, wheelPaint);
        double angle = Math.toRadians(hue);
        float markX = centerX() + (float) (Math.cos(angle) * saturation * r);
        float markY = centerY() + (float) (Math.sin(angle) * saturation * r);
        canvas.drawCircle(markX, markY, r / 12, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                pick(event.getX() - centerX(), event.getY() - centerY());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Picks the colour at this offset from the centre (screen y grows downwards, so angles run clockwise). */
    private void pick(float dx, float dy) {
        float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
        hue = degrees < 0 ? degrees + 360 : degrees;
        saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
        int picked = Color.HSVToColor(new float[]{hue, saturation, 1f});
        invalidate();
        if (picked == color) {
            return;
        }
        color = picked;
        for (ColorObserver observer : new ArrayList<>(observers)) {
            observer.onColor(color, true, true);
        }
    }
}
