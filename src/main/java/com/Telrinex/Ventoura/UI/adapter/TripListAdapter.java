/*
 * Turns a list of maps into rows of three kinds, chosen by the enum stored under "ITEMTYPE". A
 * booking row shows the guide's name, tour date and city. A schedule row shows its city, date
 * range and city image. Any other type becomes a swipeable pager of flight ads. Each map carries
 * its payload under a key named after its kind, and cities are looked up by id through the city
 * repository. Because the view type is the enum's ordinal, recycled rows are only handed back to
 * rows of the same kind.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Enum.TravellerTripListViewItemType;
import com.Telrinex.Ventoura.Ghost.guide.CityRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONFlightAd;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.CityImageLoader;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Rows of the traveller's trip lists: a booking, a schedule or the flight ads, by "ITEMTYPE". The
 * list is kept by reference, so removals show after notifyDataSetChanged.
 */
public class TripListAdapter extends BaseAdapter {

	private final Context context;
	private final List<Map<String, Object>> trips;
	private final CityRepository cityService;

	public TripListAdapter(Context context, List<Map<String, Object>> trips) {
		this.context = context;
		this.trips = trips;
		this.cityService = ServiceProvider.getCityService(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for one.
		return trips == null ? 0 : trips.size();
	}

	@Override
	public Object getItem(int position) {
		return trips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per enum constant, so adding a constant adds a type.
		return TravellerTripListViewItemType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// The ordinal is the view type, so it always lies between 0 and getViewTypeCount() minus
		// one.
		return ((TravellerTripListViewItemType) trips.get(position).get("ITEMTYPE")).ordinal();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> item = trips.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		switch ((TravellerTripListViewItemType) item.get("ITEMTYPE")) {
		case BOOKING: {
			// When convertView is given it is already a booking row, since it shares this row's
			// view type.
			View view = convertView != null ? convertView : inflater.inflate(R.layout.adapter_trip_booking_item, parent, false);
			JSONBooking booking = (JSONBooking) item.get("BOOKING");
			// A city id that resolves to nothing leaves the city name empty and formats the tour
			// date in UTC.
			City city = cityService.getCityById(booking.getCity());
			((TextView) view.findViewById(R.id.tv_trip_booking_list_name)).setText(booking.getGuideFirstname());
			((TextView) view.findViewById(R.id.tv_trip_booking_list_date)).setText(DateUtil.fromDateToString_DD_MMM_YYYY(
					DateUtil.fromStringToDate(booking.getTourDate(), null), city == null ? null : TimeZone.getTimeZone(city.getTimezone())));
			((TextView) view.findViewById(R.id.tv_trip_booking_list_item_status)).setText(city == null ? "" : city.getCityName());
			return view;
		}
		case TRAVELLER_SCHEDULE: {
			View view = convertView != null ? convertView : inflater.inflate(R.layout.adapter_traveller_profile_schedule_item, parent, false);
			JSONTravellerSchedule schedule = (JSONTravellerSchedule) item.get("TRAVELLER_SCHEDULE");
			// Start and end are parsed and shown in UTC, joined as "dd MMM yyyy - dd MMM yyyy". A
			// city image not yet downloaded comes back null, which clears the image view.
			City city = cityService.getCityById(schedule.getCity());
			((TextView) view.findViewById(R.id.tv_trip_schedule_list_name)).setText(city == null ? "" : city.getCityName());
			((TextView) view.findViewById(R.id.tv_trip_schedule_list_date)).setText(
					DateUtil.fromDateToString_DD_MMM_YYYY(DateUtil.fromStringToDate(schedule.getStartTime(), null), null) + " - "
					+ DateUtil.fromDateToString_DD_MMM_YYYY(DateUtil.fromStringToDate(schedule.getEndTime(), null), null));
			((RoundedImageView) view.findViewById(R.id.iv_trip_schedule_city_image)).setImageBitmap(CityImageLoader.getCityImage(context, schedule.getCity()));
			return view;
		}
		// Builds a new ViewPager on every call and ignores convertView; its height is a quarter of
		// the screen, so a 1920-pixel-high screen gives a 480-pixel row.
		default: {
			ViewPager pager = new ViewPager(context);
			pager.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 4));
			// The ad list stored under "TARGETED_AD" becomes the pager's pages.
			pager.setAdapter(new FlightAdPagerAdapter(context, (List<JSONFlightAd>) item.get("TARGETED_AD")));
			return pager;
		}
		}
	}
}
