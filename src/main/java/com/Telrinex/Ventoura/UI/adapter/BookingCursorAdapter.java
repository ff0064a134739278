/*
 * Fills each row of a booking list from a database cursor. CursorAdapter calls newView to inflate
 * a row and bindView to fill it. bindView turns the row into a JSONBooking through the repository
 * obtained in the constructor, then sets the traveller's first name, the tour date shown in the
 * city's time zone, an avatar and a status label. The avatar comes from the guide and traveller
 * match image if its file exists, else the traveller's stored portal image, else a placeholder.
 * The status label is chosen from the booking status, and two statuses also compare a time with
 * the current UTC time.
 */
package com.Telrinex.Ventoura.UI.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.guide.BookingRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BookingCursorAdapter    extends CursorAdapter {


    /**
     * Used only to read a booking out of the cursor's current row.
     */
    private  	 BookingRepository     bookingService;



	public BookingCursorAdapter(Context context, Cursor c) {
		super(context, c,0);
	
		// Fetched once per adapter and reused for every row.
		bookingService=ServiceProvider.getGuideBookingService(context);

		
	}
 
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		
		// A fresh holder is built on every bind and is not stored on the view, so each call finds
		// the five child views again; the holder only groups them.
		BookingViewHolder holder=new BookingViewHolder();
		
		holder.imageView=(RoundedImageView) view.findViewById(R.id.iv_trip_booking_list_head_image);
		holder.nameView=(TextView) view.findViewById(R.id.tv_trip_booking_list_name);
		holder.dateView=(TextView) view.findViewById(R.id.tv_trip_booking_list_date);
		holder.newView=(TextView) view.findViewById(R.id.tv_trip_booking_item_new);
		holder.statusView=(TextView) view.findViewById(R.id.tv_trip_booking_list_item_status);
		
		
		
		
		// Reads the row the cursor is positioned on; CursorAdapter moves the cursor to the row
		// before calling bindView.
		JSONBooking booking=  bookingService.getBookingFromCursor(cursor);
		
		// The city supplies the time zone for the date text; it is looked up even when the booking
		// has no tour date.
		City   city=  ServiceProvider.getCityService(context).getCityById(booking.getCity());
		
		String name=booking.getTravellerFirstname();
		
	
		if(booking.getTourDate()!=null)
		{
			
			//UTC   time
			Date tourDate=	DateUtil.fromStringToDate(booking.getTourDate(),TimeZone.getTimeZone("UTC"));
			
			// The city's zone ID goes to TimeZone.getTimeZone, which returns GMT for an ID it does
			// not recognise.
			TimeZone  timeZone=TimeZone.getTimeZone(city.getTimezone());
			
			String date=DateUtil.fromDateToString_DD_MMM_YYYY(tourDate,timeZone);
			
			String time=DateUtil.fromDateToString_HH_MM(tourDate, timeZone);
			
			// Both parts come from the same UTC instant shifted into the city's zone, and they are
			// joined by a hyphen.
			holder.dateView.setText(date+"-"+time);
		
		}
		else
			holder.dateView.setText("");// a reused row does not keep the last booking's date
		
		
		holder.nameView.setText(name);

		
		// Looks up the image stored for this guide and traveller pair, keyed by both IDs and their
		// role numbers.
		ImageMatch imageMatch=ServiceProvider.getMatchService(context).
				                         getSingleMatchImageFromDB(booking.getGuideId(), UserRole.GUIDE.getNumVal(), booking.getTravellerId(), UserRole.TRAVELLER.getNumVal());
		
		
		// The stored path must still point to a file on storage; otherwise the traveller's portal
		// image is tried next.
		if(imageMatch!=null&&new File(imageMatch.getImageContent()).exists())
		{
			// Decoded down to about 72 by 72 pixels, since 64 times 1.125 is 72.
			Bitmap bitmap=BitmapUtils.decodeScaledBitmapFromSdCard(imageMatch.getImageContent(),(int)(64*1.125), (int)(64*1.125));
			
			holder.imageView.setImageBitmap(bitmap);
		}
		else
		{
		
		ImageProfile  imageProfielFromLocal=	ServiceProvider.getTravellerService(context).getTravellerPortalImageFromDB(booking.getTravellerId());
		
		
		// The portal image is decoded at up to 520 by 520. With no record or no file, the
		// placeholder drawable is shown.
		if(imageProfielFromLocal!=null&&new File(imageProfielFromLocal.getImageContent()).exists())
			holder.imageView.setImageBitmap(BitmapUtils.decodeScaledBitmapFromSdCard(imageProfielFromLocal.getImageContent(), 520, 520));
		else
			holder.imageView.setImageResource(R.drawable.no_image_available);
		}
		
	
		// The stored status number indexes the enum's declaration order, so it must equal a
		// constant's ordinal; a number outside that range throws ArrayIndexOutOfBoundsException. A
		// status the switch does not list leaves the status text as the reused row had it.
		switch(BookingStatus.values()[booking.getBookingStatus()]){
		case REQUEST_BY_TRAVELLER:
			
			// A request counts as cancelled once it is less than an hour before the tour, or the
			// tour has passed. For example, at 09:30 UTC a 10:00 tour already shows as cancelled,
			// since 10:30 is after 10:00. A request without a tour date is new.
			Date  tourDT=booking.getTourDate()==null ? null : DateUtil.fromStringToDate(booking.getTourDate(),TimeZone.getTimeZone("UTC"));
			
			Calendar  cal=Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			
			cal.add(Calendar.HOUR_OF_DAY, 1);
			
			if(tourDT!=null && cal.getTime().after(tourDT))
			{
				holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_cancelled));
			}
			else
			{
				holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_new_request));
			}

			
			break;
			
		case REQUEST_CANCELLED_BY_TRAVELLER:
			
			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_cancelled));

			break;
			
		case REQUEST_ACCEPTED_BY_LOCAL:
			
								
				// An accepted request shows as cancelled once its expiry time has passed in UTC,
				// and as not booked before that.
				Calendar  cc=Calendar.getInstance(TimeZone.getTimeZone("UTC"));

				Date  expireTime;
				
				// A missing expiry time becomes the epoch, which is always before now, so such a
				// request always shows as cancelled.
				if(booking.getExpireTime()!=null)
					expireTime=DateUtil.fromStringToDate(booking.getExpireTime(),TimeZone.getTimeZone("UTC"));
				else
				    expireTime=new Date(0);
								
				if(expireTime.before(cc.getTime())==true)
				{
					holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_cancelled));
				}
				else
				{
					
					holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_not_booked));
				}
				
				break;
											
		case TOUR_CANCELLED_BY_TRAVELLER_BFRORE_BOOKING:
			
			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_cancelled));

			break;
			
		case TOUR_TIME_OUT_BEFORE_BOOKING:
			
			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_cancelled));

			break;
			
		case TOUR_BOOKED_BY_TRAVELLER:

			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_booked));
			
		case TOUR_CHARGED_SUCCESSFULLY:
			
			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_booked));
			
			break;
			
		case BOOKING_CANCELLED_BY_TRAVELLER_BEFORE_CHARGED:

			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_cancelled));

			break;
			
		case BOOKING_CANCELLED_BY_TRAVELLER_AFTER_CHARGED:
			
			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_cancelled));

			break;
			
		// Authorization failures, capture failures and bookings lapsed after a payment failure all
		// show the booked label.
		case BOOKING_AUTHORIZATION_FAILED:

			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_booked));

			break;
			
		case BOOKING_CAPTURED_FAILED:

			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_booked));

			break;
		
		case BOOKING_LAPSED_DUE_TO_PAYMENT_FAILURE:

			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_booked));
			
			break;
			
		case BOOKING_CANCELLED_BY_LOCAL_BEFORE_CHARGED:
			
			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_cancelled));

			break;
			
		case BOOKING_CANCELLED_BY_LOCAL_AFTER_CHARGED:
			
			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_cancelled));

			break;
				
		// A registered tour shows as not reviewed. A reviewed tour, and one where the traveller
		// did not go, both show as complete.
		case TOUR_REGISTERED:

			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_not_reviewed));

			
			
			break;
		case TOUR_REVIEWED:
						
			
			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_complete));

			
			break;
			
		// A guide no-show and other disputes both show the under-dispute label.
		case TOUR_GUIDE_NOT_SHOW:
			
			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_under_dispute));
			
			break;
			
		case TOUR_TRAVELLER_NOT_GO:
			
			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_complete));
			
			break;
		case TOUR_DISPUTED_OTHER:

			holder.statusView.setText(context.getResources().getString(R.string.GuideBookingsFragment_booking_status_under_dispute));
			break;
			
			}
		
		
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		// Inflated with no parent. CursorAdapter then calls bindView on the returned row, so
		// nothing is filled in here.
		return LayoutInflater.from(context).inflate(R.layout.adapter_trip_booking_item, null, false);
		
	}
	

}
