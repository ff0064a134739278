package antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * STAND-IN for the android-spinnerwheel library (not served), written for running the app here:
 * a small working wheel with only the members the app calls.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the array throws here, where the library returns null.
        return String.valueOf(items[index]);
    }
}
