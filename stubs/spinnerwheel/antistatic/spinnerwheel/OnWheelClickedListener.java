package antistatic.spinnerwheel;

/**
 * STAND-IN for the android-spinnerwheel library (not served), written for running the app here:
 * a small working wheel with only the members the app calls.
 */
public interface OnWheelClickedListener {
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
