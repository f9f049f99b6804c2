// Stand-in for the colorpicker library (top.defaults.colorpicker), written from the app's calls.
package top.defaults.colorpicker;

/** Told each colour a ColorWheelView picks; fromUser is true for colours picked by touch. */
public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}
