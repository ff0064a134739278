/*
 * Feeds a list view with traveller schedules, one row per schedule showing a country flag, a city
 * picture, the city name and a start-to-end date range. getView inflates a row layout only when no
 * recycled view is offered, and caches that row's child views in a TripScheduleItemHolder stored
 * as the view's tag. Each bind reads the flag from app assets and the picture through
 * CityImageLoader. The name and timezone come from the city repository, which the constructor
 * fetches once.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Ghost.guide.CityRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.CityImageLoader;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.TimeZone;

public class TripScheduleAdapter extends BaseAdapter {
    /**
     * Held by reference rather than copied, so the count and items follow the caller's list.
     */
    private List<JSONTravellerSchedule> schedules;
    private Context context;
    /**
     * Scratch field overwritten on every getView call; it only holds the city of the row bound
     * last.
     */
    private City currentCity;
    private CityRepository cityService;

    public TripScheduleAdapter(Context _context, List<JSONTravellerSchedule> _schedules) {
        this.context = _context;
        this.schedules = _schedules;
        cityService = ServiceProvider.getCityService(_context);
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a schedule when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TripScheduleItemHolder holder = null;
        // Layout inflation and view lookups happen once per new row; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_traveller_profile_schedule_item, null);
            convertView.setOnClickListener(null);
            convertView.setFocusable(false);
            holder = new TripScheduleItemHolder();
            holder.cityImageView = (RoundedImageView) convertView.findViewById(R.id.iv_trip_schedule_city_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_trip_schedule_list_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_trip_schedule_list_date);
            holder.newBadgeView = (TextView) convertView.findViewById(R.id.tv_trip_schedule_item_new);
            holder.countryFlagView = (RoundedImageView) convertView.findViewById(R.id.iv_trip_schedule_list_country_flag);
            convertView.setTag(holder);
        } else {
            holder = (TripScheduleItemHolder) convertView.getTag();
        }
        JSONTravellerSchedule schedule = schedules.get(position);
        // bind country flag

        try
        {
            // A country value X maps to the asset countryFlag/X.png; if that asset is missing, the
            // exception is printed and the flag view is not updated.
            String path = "countryFlag/"+schedule.getCountry()+".png";
            InputStream open = context.getAssets().open(path);
            Drawable d = Drawable.createFromStream(open, null);
            open.close();
            holder.countryFlagView.setImageDrawable(d);
        }
        catch (IOException e){
            e.printStackTrace();
        }
        // bind city image
        Bitmap cityBitMap = CityImageLoader.getCityImage(context, schedule.getCity());
        // Clearing the image on a null bitmap stops a recycled row from showing the previous row's
        // city picture.
        if (cityBitMap != null) {
            holder.cityImageView.setImageBitmap(cityBitMap);
        } else {
            holder.cityImageView.setImageDrawable(null);
        }
        // bind city name and date
        try {
            currentCity = cityService.getCityById(schedule.getCity());
            if(currentCity !=null){
                holder.nameView.setText(currentCity.getCityName());
                // Times are parsed as UTC and shown in the city's own timezone; substring(0, 6)
                // cuts a DD MMM YYYY string down to DD MMM, giving rows like DD MMM - DD MMM.
                String startDate = DateUtil.fromDateToString_DD_MMM_YYYY(DateUtil.fromStringToDate(schedule.getStartTime(), TimeZone.getTimeZone("UTC")), TimeZone.getTimeZone(currentCity.getTimezone())).substring(0, 6);
                String endDate = DateUtil.fromDateToString_DD_MMM_YYYY(DateUtil.fromStringToDate(schedule.getEndTime(), TimeZone.getTimeZone("UTC")), TimeZone.getTimeZone(currentCity.getTimezone())).substring(0, 6);
                String entireDate = startDate + " - " + endDate;
                holder.dateView.setText(entireDate);
            }else{
                // Without a city record the name and date are not set, and the toast reappears
                // each time this row is bound.
                Toast.makeText(context, "City data missing as the app out of date, please update to latest version.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
