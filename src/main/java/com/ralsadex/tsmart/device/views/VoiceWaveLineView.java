/*
 * Renders each added VoiceWaveLine as a sine curve across the full width around the vertical
 * middle, scaled by the clamped volume and shifted by a frame counter. addLine, setVoiceVolume and
 * setLineVisibility only store state and invalidate. onDraw reads that state, reusing one Path and
 * one Paint for every line, and while the view is shown it advances frame and schedules the next
 * draw.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.tsmart.device.bean.VoiceWaveLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the voice page's wave lines across its width; their height follows the last volume given, and they
 * move while shown.
 */
public class VoiceWaveLineView extends View {

    /** Highest volume the speech service reports. */
    private static final float MAX_VOLUME = 30f;

    private final List<VoiceWaveLine> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int volume;
    private int lineVisibility = VISIBLE;
    private int frame;

    public VoiceWaveLineView(Context context) {
        this(context, null);
    }

    public VoiceWaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void addLine(VoiceWaveLine line) {
        lines.add(line);
        invalidate();
    }

    /** The volume now heard, 0 to 30. */
    public void setVoiceVolume(int volume) {
        // Out-of-range input is clamped: 45 becomes 30 and -3 becomes 0.
        this.volume = Math.max(0, Math.min((int) MAX_VOLUME, volume));
        invalidate();
    }

    /** Shows (VISIBLE) or hides (INVISIBLE, GONE) the lines; the view itself stays and takes clicks. */
    public void setLineVisibility(int visibility) {
        lineVisibility = visibility;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Returning here also skips frame++ and the rescheduling, so the animation stops until
        // something invalidates the view again.
        if (lineVisibility != VISIBLE || width == 0 || lines.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float middle = getHeight() / 2f;
        for (VoiceWaveLine line : lines) {
            // The volume + 1 keeps a small wave at silence: volumeFactor 1.5 and volume 9 give 1.5
            // * 10 / 30 = 0.5, and the share is capped at 1.
            float share = Math.min(1f, line.volumeFactor * (volume + 1) / MAX_VOLUME);
            float amplitude = line.maxAmplitudeDp * density * share;
            double phase = Math.toRadians((double) frame * line.speed);
            path.reset();
            for (int x = 0; x <= width; x += 2) {
                // waveCount whole periods span the width, and the phase is frame times speed in
                // degrees; a point is taken every 2 px.
                float y = middle + (float) (amplitude * Math.sin(2 * Math.PI * line.waveCount * x / width + phase));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            int[] colors = line.getLineColors();
            if (colors != null && colors.length > 1) {
                paint.setShader(new LinearGradient(0, 0, width, 0, colors, line.getColorPositions(), Shader.TileMode.CLAMP));
            } else {
                // The Paint is shared by all lines, so an earlier line's gradient must be cleared
                // here; a line with no colours is drawn blue.
                paint.setShader(null);
                paint.setColor(colors != null && colors.length == 1 ? colors[0] : Color.BLUE);
            }
            paint.setStrokeWidth(line.getmLineWidth() * density);
            canvas.drawPath(path, paint);
        }
        if (isShown()) {
            frame++;
            postInvalidateOnAnimation();
        }
    }
}
