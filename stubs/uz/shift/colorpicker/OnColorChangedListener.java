/*
 * Stand-in for the LineColorPicker library, which no registry here serves: only what this app calls.
 */
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
