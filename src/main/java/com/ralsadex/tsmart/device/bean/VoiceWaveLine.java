package com.ralsadex.tsmart.device.bean;

/**
 * One line drawn by VoiceWaveLineView: a sine wave across the view whose height follows the voice volume.
 */
public class VoiceWaveLine {

    /** Whole waves across the view's width. */
    public final int waveCount;
    /** Greatest height of the wave above or below the middle, in dp. */
    public final int maxAmplitudeDp;
    /** How far the wave moves on each frame, in degrees of phase. */
    public final int speed;
    /** How strongly the height follows the volume: the height is this times (volume + 1) / 30 of the greatest, at most all of it. */
    public final float volumeFactor;

    private float mLineWidth = 1;
    private int[] lineColors;
    private float[] colorPositions;

    public VoiceWaveLine(int waveCount, int maxAmplitudeDp, int speed, float volumeFactor) {
        this.waveCount = waveCount;
        this.maxAmplitudeDp = maxAmplitudeDp;
        this.speed = speed;
        this.volumeFactor = volumeFactor;
    }

    /** Stroke width in dp. */
    public void setmLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getmLineWidth() {
        return mLineWidth;
    }

    /** Colours of a gradient along the line, from left to right. */
    public void setLineColors(int[] colors) {
        lineColors = colors;
    }

    public int[] getLineColors() {
        return lineColors;
    }

    /** Where each colour sits along the line (0 to 1); null spreads them evenly. */
    public void setColorPositions(float[] positions) {
        colorPositions = positions;
    }

    public float[] getColorPositions() {
        return colorPositions;
    }
}
