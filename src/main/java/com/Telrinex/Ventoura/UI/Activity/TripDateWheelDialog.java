/*
 * A three-wheel year, month and day picker in a dialog that sets the tour date on
 * TravellerBookTourActivity. Each wheel works in indexes: year index is year minus 1900, month
 * index is 0 to 11, and day index is day minus 1. Changing year or month rebuilds the day wheel
 * for that month's length, and keeps the chosen day in range. While a wheel is being scrolled,
 * this waits until the scroll ends. OK writes the chosen date into activity.tourTime, rejects
 * dates before activity.calendar, and otherwise updates the date text and the confirm button.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.Telrinex.Ventoura.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class TripDateWheelDialog {
    AbstractWheel yearWheel;
    AbstractWheel monthWheel;
    AbstractWheel dayWheel;

    final TravellerBookTourActivity activity;

    /**
     * Scratch calendar used only to build month names and work out month lengths; it is never read
     * as a chosen date.
     */
    private Calendar wheelCalendar;
    private Calendar initialDate;
    private Context context;
    Dialog dialog;
    private Button cancelButton;
    private Button okButton;

    /**
     * True while a year or month wheel is being scrolled, so the day list is rebuilt once when the
     * scroll ends and not on every step.
     */
    boolean isScrolling;
    /**
     * Zero-based index of the day wheel, kept so a rebuilt day list can put the selection back.
     */
    int selectedDay;

    public TripDateWheelDialog(final TravellerBookTourActivity activity, Context context, Calendar intialDate) {
        this.activity = activity;
        isScrolling = false;
        selectedDay = 0;
        wheelCalendar = Calendar.getInstance();
        initialDate = Calendar.getInstance();

        this.context = context;
        dialog = new Dialog(this.context, R.style.custom_dialog);
        // The content view must be set before initialDateWheel and the button lookups, because
        // both find their views inside it.
        dialog.setContentView(R.layout.dialog_trip_date_wheel_selector);
        initialDate = intialDate;
        this.initialDateWheel();

        okButton = (Button) dialog.findViewById(R.id.ok_btn);
        cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        okButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Turns wheel indexes back into a date: year index 0 is 1900, the month
                        // index is used as Calendar's zero-based month, and day index 0 is day 1.
                        activity.tourTime.set(yearWheel.getCurrentItem() + 1900, monthWheel.getCurrentItem(),
                                dayWheel.getCurrentItem() + 1);
                        String date = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(
                                activity.tourTime.getTime());
                        // A date before activity.calendar is refused with a message, and the date
                        // text keeps its old value.
                        if (activity.tourTime.before(activity.calendar)) {
                            Toast.makeText(activity,
                                    activity.getResources().getString(R.string.TravellerBookTourActivity_error_passed),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            activity.dateText.setText(date);
                            activity.updateConfirmButton(activity.dateText.getText().toString(), activity.timeText.getText().toString());
                        }
                        // The dialog closes whether the date was accepted or refused.
                        dialog.dismiss();
                    }
                }
        );
    }

    public void initialDateWheel() {
        /* Year */
        yearWheel = (AbstractWheel) dialog.findViewById(R.id.date_selector_year);
        // The range 1900 to 2100 is what makes the year index equal year minus 1900.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this.context, 1900, 2100);
        yearAdapter.setTextColor(this.activity.getResources().getColor(R.color.ventoura_color));
        yearWheel.setViewAdapter(yearAdapter);

        /* Month */
        String month[] = new String[12];
        // Day 1 is set first so that cycling through the months never rolls over: a day of 31 with
        // February would spill into March and give the wrong name.
        wheelCalendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; ++i) {
            wheelCalendar.set(Calendar.MONTH, i);
            // "MMM" with the US locale gives short English month names, one per index.
            month[i] = new SimpleDateFormat("MMM", Locale.US).format(wheelCalendar.getTime());
        }
        monthWheel = (AbstractWheel) dialog.findViewById(R.id.date_selector_month);
        ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(this.context, month);
        monthAdapter.setTextColor(this.activity.getResources().getColor(R.color.ventoura_color));
        monthWheel.setViewAdapter(monthAdapter);

        /* Day */
        dayWheel = (AbstractWheel) dialog.findViewById(R.id.date_selector_day);

        OnWheelClickedListener click = new OnWheelClickedListener() {
            public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                // Tapping an item scrolls the wheel to it with animation.
                wheel.setCurrentItem(itemIndex, true);
            }
        };
        dayWheel.addClickingListener(click);
        yearWheel.addClickingListener(click);
        monthWheel.addClickingListener(click);

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Records the new day index so updateDaySumOfMonth can restore it after the day
                // list is rebuilt.
                selectedDay = newValue;
            }
        });

        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Changes that come from a scroll are skipped here; onScrollingFinished does the
                // rebuild once the scroll ends.
                if (!isScrolling) {
                    updateDaySumOfMonth();
                }
            }
        };
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
                isScrolling = true;
            }

            public void onScrollingFinished(AbstractWheel wheel) {
                isScrolling = false;
                updateDaySumOfMonth();
            }
        };
        yearWheel.addChangingListener(wheelListener);
        monthWheel.addChangingListener(wheelListener);

        yearWheel.addScrollingListener(scrollListener);
        monthWheel.addScrollingListener(scrollListener);
        // Year and month are set before the day, so any day-list rebuild their change listeners
        // start happens before the day index is placed.
        yearWheel.setCurrentItem(initialDate.get(Calendar.YEAR) - 1900);
        monthWheel.setCurrentItem(initialDate.get(Calendar.MONTH));
        dayWheel.setCurrentItem(initialDate.get(Calendar.DATE) - 1);
    }

    // Show the pop up box / dialog
    public void show() {
        // Does nothing if the dialog is already on screen.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void updateDaySumOfMonth() {
        // Sets the scratch calendar to the chosen year and month; its day is still 1 from
        // initialDateWheel, so the month does not roll over.
        wheelCalendar.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1900);
        wheelCalendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
        // update sum of day for specific month
        int maxDays = wheelCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Day labels run from 1 to the month length, padded to two digits: 5 shows as 05. In a
        // leap year, month index 1 gives 29 entries.
        NumericWheelAdapter dateAdapter =
                new NumericWheelAdapter(this.context, 1, maxDays, "%02d");
        dateAdapter.setTextColor(this.activity.getResources().getColor(R.color.ventoura_color));
        this.dayWheel.setViewAdapter(dateAdapter);
        // keep the selected day within the new month
        int newDay = (selectedDay < maxDays) ? selectedDay : maxDays - 1;
        dayWheel.setCurrentItem(newDay);
    }
}
