/*
 * Manages the trip-creation overlay, where a traveller picks a city and a start and end date. The
 * constructor finds the overlay in the activity, builds two matching wheel sets (years 1900 to
 * 2100, month names, days) and wires the listener classes, which call back into the
 * package-visible fields and methods. Wheel listeners rebuild startDate and endDate through
 * updateDate, which keeps start no later than end; click listeners switch between wheel panels and
 * text labels through commitDate. The scrolling flags gate change events, the day indices remember
 * the chosen day across month changes, and initialPhase marks the first wheel opened after a
 * reset.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

class TripDatePanel {
    final TravellerProfileInitializeActivity           activity;
    private final Context context;
    /**
     * widget
     */
    //view
    private View rootView;
    /**
     * Wheel containers. While one is visible, its matching date panel is made INVISIBLE in its
     * place.
     */
    RelativeLayout startWheelPanel,
            endWheelPanel;
    /**
     * Containers for the text date labels that show when the wheels are closed.
     */
    RelativeLayout startDatePanel,
            endDatePanel;
    TextView startWeekdayView,
            endWeekdayView;
    TextView startDateView,
            endDateView;

    //date wheel
    AbstractWheel startYearWheel,
            startMonthWheel,
            startDayWheel;
    AbstractWheel endYearWheel,
            endMonthWheel,
            endDayWheel;

    //component
    private Button startDateButton;
    private Button endDateButton;
    /**
     * Package-visible because DoneClickListener compares its text with the default placeholder to
     * decide whether a city was chosen.
     */
    Button cityButton;
    private Button doneButton;

    /**
     * data
     */
    //process param
    boolean   initialPhase,
            startWheelScrolling,
            endWheelScrolling;
    /**
     * Hold the selected dates. Listeners rebuild them from the wheels; they start at the current
     * moment and get new instances in setDefault.
     */
    Calendar startDate,
            endDate;
    /**
     * 0-based day the user last chose, kept apart from the day wheel so that a day clamped in a
     * short month can return in a longer one.
     */
    int       startDayIndex,
            endDayIndex;
    /**
     * Scratch calendar used to format month names and measure month lengths. Its day of month is
     * set to 1 during initialisation and never changed after that.
     */
    private Calendar monthCalendar;

    /**
     * Child views are looked up under trip_create_layout, so the activity's layout must already be
     * set before this runs. The overlay starts GONE until show is called.
     */
    public TripDatePanel(TravellerProfileInitializeActivity activity, Context context){
        this.activity = activity;
        this.startDate = Calendar.getInstance();
        this.endDate = Calendar.getInstance();
        this.monthCalendar = Calendar.getInstance();
        this.startWheelScrolling = false;
        this.endWheelScrolling = false;
        initialPhase =true;
        this.context = context;

        this.rootView = activity.findViewById(R.id.trip_create_layout);
        this.cityButton = (Button) rootView.findViewById(R.id.city_button);
        this.doneButton = (Button) rootView.findViewById(R.id.done_button);

        //listener
        this.cityButton.setOnClickListener(new CityButtonClickListener(this, activity));
        this.doneButton.setOnClickListener(new DoneClickListener(this, activity));

        //initial wheel
        initialStartDate();
        // The day wheels get no adapter here; only updateDaySumOfMonth, run when a year or month
        // wheel changes, gives them one.
        initialEndDate();

        //initial state
        rootView.setVisibility(View.GONE);
    }

    /**
     * Writes the date as a US-English short month, the day without padding and a two-digit year,
     * separated as the pattern shows.
     */
    public void commitDate(Calendar date,TextView view) {
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yy", Locale.US);
        view.setText(format.format(date.getTime()));
    }

    /**
     * Copies only year, month and day; dest keeps its own time of day and any other fields.
     */
    public void copyCalendar(Calendar destDate,Calendar sourceDate){
        destDate.set(sourceDate.get(Calendar.YEAR),sourceDate.get(Calendar.MONTH),sourceDate.get(Calendar.DAY_OF_MONTH));
    }

    public void hide() {
        rootView.startAnimation(activity.fadeOutAnimation);
        rootView.setVisibility(View.GONE);
    }

    /**
     * Closes both wheels and shows both labels, refreshing them first so they show the dates as
     * last edited on the wheels.
     */
    public void hideAllWheel() {
        commitDate(startDate, startDateView);
        commitDate(endDate, endDateView);
        this.startWheelPanel.setVisibility(View.INVISIBLE);
        this.endWheelPanel.setVisibility(View.INVISIBLE);
        this.startDatePanel.setVisibility(View.VISIBLE);
        this.endDatePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the end-date widgets under rootView, fills the end year and month wheels, and attaches
     * the end listeners.
     */
    public void initialEndDate() {
        //weekdayView
        endWeekdayView = (TextView) rootView.findViewById(R.id.date_selector_eweekday);

        //datePanel
        endDateView = (TextView) rootView.findViewById(R.id.edate_text);
        endDatePanel = ((RelativeLayout) rootView.findViewById(R.id.edate_panel));

        //wheelPanel
        endWheelPanel = (RelativeLayout) rootView.findViewById(R.id.edate_wheel_panel);
        // Starts closed so the end date label shows until the end date button is pressed.
        endWheelPanel.setVisibility(View.INVISIBLE);

        //button
        endDateButton = (Button) rootView.findViewById(R.id.edate_button);

        endDateButton.setOnClickListener(new EndDateClickListener(this));

        //year initial
        endYearWheel = (AbstractWheel) rootView.findViewById(R.id.date_selector_eyear);
        // A year's wheel index is that year minus 1900, so 2024 is index 124. setDateWheelValue,
        // setDefault, updateDate and updateDaySumOfMonth all rely on this offset.
        NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(context, 1900, 2100);
        wheelAdapter.setTextColor(Color.WHITE);
        endYearWheel.setViewAdapter(wheelAdapter);

        // month initial
        String month[] = new String[12];
        // Fixing the day at 1 stops the month steps from spilling over. On the 31st, setting the
        // month to February would otherwise roll into March, repeating "Mar" and skipping "Feb".
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 12; i++) {
            monthCalendar.set(Calendar.MONTH, i);
            // Locale.US gives English abbreviations whatever the device language is, matching the
            // labels from commitDate.
            SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.US);
            month[i] = format.format(monthCalendar.getTime());
        }

        endMonthWheel = (AbstractWheel) rootView.findViewById(R.id.date_selector_emonth);
        ArrayWheelAdapter wheelAdapter1 = new ArrayWheelAdapter<String>(context, month);
        wheelAdapter1.setTextColor(Color.WHITE);
        endMonthWheel.setViewAdapter(wheelAdapter1);


        // day initial
        endDayWheel = (AbstractWheel) rootView.findViewById(R.id.date_selector_eday);

        //listener
        OnWheelClickedListener clickedListener = new EndWheelClickListener(this);
        endDayWheel.addClickingListener(clickedListener);
        endYearWheel.addClickingListener(clickedListener);
        endMonthWheel.addClickingListener(clickedListener);

        // The day wheel has its own change and scroll listeners, which update endDayIndex. Year
        // and month share one listener instance of each kind, and these also resize the day wheel.
        endDayWheel.addChangingListener(new EndDayChangedListener(this));
        endDayWheel.addScrollingListener(new EndDayScrollListener(this));

        OnWheelChangedListener  changedListener = new EndYearMonthChangedListener(this);
        OnWheelScrollListener scrollListener = new EndYearMonthScrollListener(this);
        endYearWheel.addChangingListener(changedListener);
        endMonthWheel.addChangingListener(changedListener);

        endYearWheel.addScrollingListener(scrollListener);
        endMonthWheel.addScrollingListener(scrollListener);
    }

    /**
     * Mirror of initialEndDate for the start widgets and start listeners. Any change to one should
     * be made to the other.
     */
    public void initialStartDate() {
        //weekdayView
        startWeekdayView = (TextView) rootView.findViewById(R.id.date_selector_sweekday);

        //datePanel
        startDateView = (TextView) rootView.findViewById(R.id.sdate_text);
        startDatePanel = ((RelativeLayout) rootView.findViewById(R.id.sdate_panel));

        //wheelPanel
        startWheelPanel = (RelativeLayout) rootView.findViewById(R.id.sdate_wheel_panel);
        startWheelPanel.setVisibility(View.INVISIBLE);

        //button
        this.startDateButton = (Button) rootView.findViewById(R.id.sdate_button);

        startDateButton.setOnClickListener(new StartDateClickListener(this));

        //year initial
        startYearWheel = (AbstractWheel) rootView.findViewById(R.id.date_selector_syear);
        NumericWheelAdapter wheelAdapter = new NumericWheelAdapter(context, 1900, 2100);
        wheelAdapter.setTextColor(Color.WHITE);
        startYearWheel.setViewAdapter(wheelAdapter);

        // month initial
        String month[] = new String[12];
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        for(int i=0;i<12;i++) {
            monthCalendar.set(Calendar.MONTH, i);
            SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.US);
            month[i] = format.format(monthCalendar.getTime());
        }

        startMonthWheel = (AbstractWheel) rootView.findViewById(R.id.date_selector_smonth);
        ArrayWheelAdapter wheelAdapter1 = new ArrayWheelAdapter<String>(context, month);
        wheelAdapter1.setTextColor(Color.WHITE);
        startMonthWheel.setViewAdapter(wheelAdapter1);


        // day initial
        startDayWheel = (AbstractWheel) rootView.findViewById(R.id.date_selector_sday);

        //listener
        OnWheelClickedListener clickedListener = new StartWheelClickListener(this);
        startDayWheel.addClickingListener(clickedListener);
        startYearWheel.addClickingListener(clickedListener);
        startMonthWheel.addClickingListener(clickedListener);

        startDayWheel.addChangingListener(new StartDayChangedListener(this));
        startDayWheel.addScrollingListener(new StartDayScrollListener(this));

        OnWheelChangedListener changedListener = new StartYearMonthChangedListener(this);
        OnWheelScrollListener scrollListener = new StartYearMonthScrollListener(this);

        startYearWheel.addChangingListener(changedListener);
        startMonthWheel.addChangingListener(changedListener);

        startYearWheel.addScrollingListener(scrollListener);
        startMonthWheel.addScrollingListener(scrollListener);

    }

    /**
     * Only GONE counts as hidden; INVISIBLE would report as shown.
     */
    public boolean isShown() {
        return rootView.getVisibility() == View.GONE ? false : true;
    }

    /**
     * White text marks a chosen city, unlike the placeholder colour set in setDefault.
     */
    public void setCity(String name) {
        this.cityButton.setText(name);
        this.cityButton.setTextColor(Color.WHITE);
    }

    /**
     * The month is Calendar's 0-based value, which matches the month wheel's index; the day moves
     * down by 1 because the day wheel starts at 1. For example, year 2024, month 2, day 5 select
     * items 124, 2 and 4.
     */
    public void setDateWheelValue(int year, int month, int day, boolean isStart){
        if(isStart){
            startYearWheel.setCurrentItem(year-1900);
            startMonthWheel.setCurrentItem(month);
            startDayWheel.setCurrentItem(day-1);
        }else{
            endYearWheel.setCurrentItem(year-1900);
            endMonthWheel.setCurrentItem(month);
            endDayWheel.setCurrentItem(day-1);
        }
    }

    /**
     * 恢复城市、开始、结束时间默认值
     */
    public void setDefault(){
        // Restores the placeholder text that DoneClickListener treats as "no city chosen".
        this.cityButton.setText(activity.getResources().getString(R.string.TravellerProfileInitializeActivity_btn_city));
        this.cityButton.setTextColor(activity.getResources().getColor(R.color.guide_init_light_white));

        // New instances replace the old calendars rather than resetting them, so both dates return
        // to the current moment.
        this.startDate = Calendar.getInstance();
        this.endDate = Calendar.getInstance();
        // The stored indices are 0-based, matching the day wheels' items.
        startDayIndex = startDate.get(Calendar.DAY_OF_MONTH)-1;
        endDayIndex = endDate.get(Calendar.DAY_OF_MONTH)-1;

        startYearWheel.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR)-1900);
        endYearWheel.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR)-1900);

        startMonthWheel.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
        endMonthWheel.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));

        startDayWheel.setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
        endDayWheel.setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);

        // Closes both wheels and shows the labels, the same layout hideAllWheel leaves.
        this.startWheelPanel.setVisibility(View.INVISIBLE);
        this.endWheelPanel.setVisibility(View.INVISIBLE);
        this.startDatePanel.setVisibility(View.VISIBLE);
        this.endDatePanel.setVisibility(View.VISIBLE);

        // Labels stay empty until a date is committed, for example when a wheel is opened and then
        // closed, or on Done.
        startDateView.setText("");
        endDateView.setText("");

        // With the flag set again, the first date button pressed after a reset does not commit or
        // close the other, unopened panel.
        initialPhase = true;
    }

    public void show(){
        rootView.startAnimation(activity.fadeInAnimation);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the date from the wheel items, puts the short English weekday into the given view,
     * and then keeps the start from passing the end. For example, items 124, 2 and 4 give year
     * 2024, month index 2 and day 5.
     */
    public void updateDate(Calendar date,AbstractWheel wheel_year,AbstractWheel wheel_month,AbstractWheel wheel_day,TextView weekdayView,boolean isStart){
        date.set(wheel_year.getCurrentItem() + 1900, wheel_month.getCurrentItem(), wheel_day.getCurrentItem() + 1);
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.US);
        weekdayView.setText(format.format(date.getTime()));
        // The other date is pulled along rather than blocking the edit. Moving the start to day 20
        // while the end is day 15 copies the start into endDate and relabels it; moving the end
        // before the start does the reverse. Only the label changes, not the other set of wheels.
        if(startDate.after(endDate))
            if(isStart) {
                copyCalendar(endDate,startDate);
                commitDate(endDate, endDateView);
            }else{
                copyCalendar(startDate,endDate);
                commitDate(startDate, startDateView);
            }
    }

    /**
     * Rebuilds the day wheel with two-digit labels from 01 to the month's real length. For
     * example, year item 124 and month item 1 give 29 days.
     */
    public void updateDaySumOfMonth(AbstractWheel wheel_year,AbstractWheel wheel_month,AbstractWheel wheel_day, int day_index){
        // monthCalendar's day of month is still 1 from initialisation, so setting the year and
        // month never rolls into the next month.
        monthCalendar.set(Calendar.YEAR, wheel_year.getCurrentItem() + 1900);
        monthCalendar.set(Calendar.MONTH, wheel_month.getCurrentItem());
        int maxDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        NumericWheelAdapter wheelAdapter3 = new NumericWheelAdapter(context, 1, maxDay, "%02d");
        wheelAdapter3.setTextColor(Color.WHITE);
        wheel_day.setViewAdapter(wheelAdapter3);
        // The clamp changes only the wheel, never the stored index. Index 30 (the 31st) shows item
        // 28 in a 29-day February, and returning to a 31-day month restores the 31st.
        if(day_index >= maxDay)
            wheel_day.setCurrentItem(maxDay - 1);
        else
            wheel_day.setCurrentItem(day_index);
    }
}
