/*
 * RoboSpice request by which a guide sets a booking's status on the server. It sends the status as
 * its integer code and, when the booking is accepted, pulls that booking's full record.
 */
package com.Telrinex.Ventoura.Ghost.NetworkRequest;

import android.content.Context;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Ghost.guide.BookingRepository;
import com.octo.android.robospice.request.SpiceRequest;

public class GuideUpdateBookingStatusRequest extends SpiceRequest<Boolean> {
	private long bookingId;
	private long guideId;
	private BookingStatus status;
	private Context context;

	public GuideUpdateBookingStatusRequest(Context context, long guideId, long bookingId, BookingStatus status) {
        super(Boolean.class);
        this.bookingId = bookingId;
        this.guideId = guideId;
        this.status = status;
        this.context = context;
    }
	@Override
	public Boolean loadDataFromNetwork() {
		BookingRepository service = ServiceProvider.getGuideBookingService(context);
		// status must be non-null. getNumVal turns a status into its code before sending; for
		// example, REQUEST_ACCEPTED_BY_LOCAL becomes 3.
		boolean updated = service.guideUpdateBookingStatus(guideId, bookingId, status.getNumVal());
		// The follow-up fetch runs after the update whether or not the update succeeded. Its
		// outcome does not affect the returned flag.
		if (status == BookingStatus.REQUEST_ACCEPTED_BY_LOCAL) {
			// fetch the full record of the accepted booking
			service.getSingleBookingFromServer(bookingId);
		}

		return updated;
	}

}
