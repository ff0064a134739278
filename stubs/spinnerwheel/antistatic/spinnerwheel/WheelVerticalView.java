package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * STAND-IN for the android-spinnerwheel library (not served), written for running the app here:
 * a small working wheel with only the members the app calls.
 */
public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
