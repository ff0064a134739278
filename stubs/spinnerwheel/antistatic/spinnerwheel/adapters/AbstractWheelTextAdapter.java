package antistatic.spinnerwheel.adapters;

import android.graphics.Color;

/**
 * STAND-IN for the android-spinnerwheel library (not served), written for running the app here:
 * a small working wheel with only the members the app calls.
 */
public abstract class AbstractWheelTextAdapter {
    private int textColor = Color.DKGRAY;

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
