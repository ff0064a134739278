/*
 * Shows a guide the current state of one booking, passed in through the launching intent, and
 * offers the one action that state allows. onCreate finds the views, reads the booking and calls
 * bindBooking, which fills the traveller name, price and photo and then calls bindStatus.
 * bindStatus fills the date and place, then maps the booking status to a message, a status bar
 * image and a listener on the secondary button; every listed status hides the primary button.
 * showConfirmDialog calls updateStatus only after the user taps OK, and updateStatus shows the
 * progress overlay that hideProgress later removes.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.Enum.PaymentMethod;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.GuideUpdateBookingStatusRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.EmailUtils;
import com.Telrinex.Ventoura.Util.NumberFormatUtil;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GuideBookingStatusActivity extends BaseActivity {
	/**
	 * Set once in onCreate from the "jsonBooking" extra; bindBooking skips all binding when it is
	 * null, but updateStatus reads it without a check.
	 */
	JSONBooking booking;
	/**
	 * Looked up from the booking's city id in bindBooking; bindTourInfo reads its timezone and
	 * name, so it must be set before bindStatus runs.
	 */
	private City city;
	/**
	 * May be null if the layout has no view with that id, which is why updateStatus and
	 * hideProgress both check it.
	 */
	private View progressBar;

	private RoundedImageView travellerImage;
	private TextView titleText, priceText, whenText, whereText,
			notificationText;
	private ImageView statusBar;
	private Button primaryButton, secondaryButton;
	/**
	 * Read once in onCreate, before bindBooking, because most status branches reuse this label for
	 * the secondary button.
	 */
	private String deleteTourLabel;

	/**
	 * Does nothing when booking is null. The price shows two decimals, a space, then the currency
	 * name saved in shared preferences, or "EUR" when none is saved.
	 */
	private void bindBooking() {
		if (booking != null) {
			city = ServiceProvider.getCityService(this).getCityById(
					booking.getCity());
			titleText.setText(booking.getTravellerFirstname());
			priceText.setText(NumberFormatUtil.getTwoDecimalString(booking
					.getTourPrice())
					+ " "
					+ this.getSharedPreferences(
							"loginSessionVentouraSharedReference",
							Context.MODE_PRIVATE).getString(
							"PRE_CURRENCY_NAME",
							"EUR"));
			// The try covers the image loading and bindStatus, so any exception in either, such as
			// a bad status index, is printed and the remaining binding is skipped.
			try {
				// Prefers the image stored for this guide and traveller match, decoded and scaled
				// to fit 520 by 520.
				ImageMatch im = ServiceProvider.getMatchService(this)
						.getSingleMatchImageFromDB(booking.getGuideId(),
								UserRole.GUIDE.getNumVal(),
								booking.getTravellerId(),
								UserRole.TRAVELLER.getNumVal());
				if (im != null) {
					Bitmap bmp = BitmapUtils.decodeScaledBitmapFromSdCard(im
							.getImageContent(), 520, 520);
					travellerImage.setImageBitmap(bmp);

				} else {
					// Falls back to the traveller's portal image, but only if its file exists on
					// storage; otherwise the view keeps the image set by the layout.
					ImageProfile ip = ServiceProvider
							.getTravellerService(this)
							.getTravellerPortalImageFromDB(
									booking.getTravellerId());
					if (ip != null && new File(ip.getImageContent()).exists()) {
						travellerImage
								.setImageBitmap(BitmapUtils
										.decodeScaledBitmapFromSdCard(ip
												.getImageContent(), 520, 520));
					}
				}
				// Runs after the image step, so an exception while decoding an image also leaves
				// the status section unbound.
				bindStatus();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Shows the overlay, then runs the update request for this guide and booking on the spice
	 * manager, with a listener that receives this activity for its callback.
	 */
	final void updateStatus(BookingStatus newBookingStatus) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		GuideUpdateBookingStatusRequest gubsr = new GuideUpdateBookingStatusRequest(
				this, booking.getGuideId(), booking.getId(), newBookingStatus);
		getSpiceManager().execute(gubsr,
				new GuideBookingStatusUpdateListener(this));
	}

	/**
	 * Builds a fresh confirm dialog each call. OK dismisses it and then calls updateStatus with
	 * the given status; Cancel only dismisses, and the booking is left unchanged.
	 */
	final void showConfirmDialog(String content,
			final BookingStatus newBookingStatus) {
		final Dialog dialog = new Dialog(this, R.style.custom_dialog);
		dialog.setContentView(R.layout.dialog_content_confirm_cancel);
		dialog.setTitle(getResources().getString(
				R.string.GuideBookingStatusActivity_dialog_confirm_title));
		TextView message = (TextView) dialog.findViewById(R.id.dialog_content);
		message.setText(content);
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed before the request starts, so the progress overlay is
				// the only feedback the user sees while it runs.
				updateStatus(newBookingStatus);
			}
		});
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	/**
	 * The tour date is stored as a UTC string; it is parsed in UTC and formatted again in the
	 * city's timezone, so the guide sees local tour time. For example, 10:00 UTC in a city two
	 * hours ahead would be shown as 12:00.
	 */
	private void bindTourInfo() {
		Date tourDateTime = DateUtil.fromStringToDate(booking.getTourDate(),
				TimeZone.getTimeZone("UTC"));
		String cityTime;
		cityTime = DateUtil.fromDateToString(tourDateTime,
				TimeZone.getTimeZone(city.getTimezone()));
		DateUtil.setTourDateTimeString(whenText, cityTime);
		// Reads like "<tour type> in <city name>", with the tour type text resolved through
		// EmailUtils.
		whereText.setText(EmailUtils.getTourType(this, booking.getTourType())
				+ " in " + city.getCityName());

	}

	/**
	 * The stored status number is used as an index into BookingStatus.values(), so it must match
	 * the enum's declaration order; an out-of-range value throws and is caught in bindBooking.
	 */
	private void bindStatus() {
		bindTourInfo();
		BookingStatus status = BookingStatus.values()[booking.getBookingStatus()];
		// Date.before compares instants, so the UTC calendar only fixes how "now" is built, not
		// the outcome of the expiry checks.
		Calendar currentCalendar = Calendar
				.getInstance(TimeZone.getTimeZone("UTC"));
		// Without an expiry time this stays at the epoch, so the expiry checks below treat such a
		// booking as already expired. For example, REQUEST_ACCEPTED_BY_LOCAL with no expiry time
		// goes to showLapsedStatus.
		Date expireTime = new Date(0);
		if (booking.getExpireTime() != null) {
			expireTime = DateUtil.fromStringToDate(booking.getExpireTime(),
					TimeZone.getTimeZone("UTC"));
		}

		// Each branch sets the notification text and the status bar, then decides whether the
		// secondary button is shown and which listener it gets.
		switch (status) {
		// Booking Request Status TRAVELLER
		case REQUEST_BY_TRAVELLER:
			notificationText
					.setText(getResources()
							.getString(
									R.string.GuideBookingStatusActivity_status_request_lapsed));
			statusBar
					.setImageResource(R.drawable.booking_status_bar_declined);
			// GONE primaryButton
			primaryButton.setVisibility(View.GONE);
			// Delete
			secondaryButton.setText(deleteTourLabel);
			secondaryButton
					.setOnClickListener(new GuideBookingDeleteClickListener(
							this));
			break;
		case REQUEST_CANCELLED_BY_TRAVELLER:
			notificationText
					.setText(booking.getTravellerFirstname()
							+ " "
							+ getResources()
									.getString(
											R.string.GuideBookingStatusActivity_status_request_cancelled));
			statusBar
					.setImageResource(R.drawable.booking_status_bar_declined);
			// GONE primaryButton
			primaryButton.setVisibility(View.GONE);
			// Delete
			secondaryButton.setText(deleteTourLabel);
			secondaryButton
					.setOnClickListener(new GuideBookingDeleteClickListener(
							this));

			break;
			// Booking Request Status before Booked
		case TOUR_CANCELLED_BY_GUIDE_BFRORE_BOOKING:
		case BOOKING_CANCELLED_BY_LOCAL_BEFORE_CHARGED:
		case BOOKING_CANCELLED_BY_LOCAL_AFTER_CHARGED:
		case REQUEST_DECLINED_BY_LOCAL:
			showCancelledStatus();
			break;
		case REQUEST_ACCEPTED_BY_LOCAL:
			// An accepted request whose expiry has passed is shown as lapsed; before expiry the
			// guide waits for the traveller and may cancel the tour.
			if (expireTime.before(currentCalendar.getTime())) {
				showLapsedStatus();
			} else {
				notificationText
						.setText(getResources()
								.getString(
										R.string.GuideBookingStatusActivity_status_wait_book_1)
								+ " "
								+ booking.getTravellerFirstname()
								+ " "
								+ getResources()
										.getString(
												R.string.GuideBookingStatusActivity_status_wait_book_2));
				statusBar
						.setImageResource(R.drawable.booking_status_bar_accepted);
				// GONE primaryButton
				primaryButton.setVisibility(View.GONE);
				// cancel tour
				secondaryButton
						.setText(getResources()
								.getString(
										R.string.GuideBookingStatusActivity_btn_cancel_tour));
				secondaryButton
						.setOnClickListener(new GuideBookingCancelByGuideClickListener(
								this));
			}
			break;
		case TOUR_CANCELLED_BY_TRAVELLER_BFRORE_BOOKING:
			notificationText
					.setText(booking.getTravellerFirstname()
							+ " "
							+ getResources()
									.getString(
											R.string.GuideBookingStatusActivity_status_tour_cancelled_before_book));
			statusBar
					.setImageResource(R.drawable.booking_status_bar_cancelled_before_booked);
			// GONE primaryButton
			primaryButton.setVisibility(View.GONE);
			// Delete
			secondaryButton.setText(deleteTourLabel);
			secondaryButton
					.setOnClickListener(new GuideBookingDeleteClickListener(
							this));
			break;
		case TOUR_TIME_OUT_BEFORE_BOOKING:
			showLapsedStatus();
			break;
			// Booking Request Status After Booked
		case TOUR_BOOKED_BY_TRAVELLER:
			notificationText
					.setText(getResources()
							.getString(
									R.string.GuideBookingStatusActivity_status_tour_booked));
			statusBar
					.setImageResource(R.drawable.booking_status_bar_booked_succeeded);
			// GONE primaryButton
			primaryButton.setVisibility(View.GONE);
			// Delete and cancel before charge
			secondaryButton.setText(deleteTourLabel);
			secondaryButton
					.setOnClickListener(new GuideBookingCancelBeforeChargeClickListener(
							this));
			break;

		// Only CARD gets the card text; every other payment method gets the cash text.
		case TOUR_CHARGED_SUCCESSFULLY:
			if (booking.getPaymentMethod() == PaymentMethod.CARD) {
				notificationText
						.setText(getResources()
								.getString(
										R.string.GuideBookingStatusActivity_status_tour_charged_card));
			} else {
				notificationText
						.setText(getResources()
								.getString(
										R.string.GuideBookingStatusActivity_status_tour_charged_cash));
			}
			statusBar
					.setImageResource(R.drawable.booking_status_bar_booked_succeeded);
			// GONE primaryButton
			primaryButton.setVisibility(View.GONE);
			// Delete and cancel after charge
			secondaryButton.setText(deleteTourLabel);
			secondaryButton
					.setOnClickListener(new GuideBookingCancelAfterChargeClickListener(
							this));
			break;
		case BOOKING_CANCELLED_BY_TRAVELLER_BEFORE_CHARGED:
			notificationText
					.setText(booking.getTravellerFirstname()
							+ " "
							+ getResources()
									.getString(
											R.string.GuideBookingStatusActivity_status_tour_cancelled_before_charge));
			statusBar
					.setImageResource(R.drawable.booking_status_bar_cancelled_after_booked);
			// GONE primaryButton
			primaryButton.setVisibility(View.GONE);
			// delete
			secondaryButton
					.setText(getResources()
							.getString(
									R.string.GuideBookingStatusActivity_btn_delete_tour));
			secondaryButton
					.setOnClickListener(new GuideBookingDeleteClickListener(
							this));
			break;
		case BOOKING_CANCELLED_BY_TRAVELLER_AFTER_CHARGED:
			notificationText
					.setText(booking.getTravellerFirstname()
							+ " "
							+ getResources()
									.getString(
											R.string.GuideBookingStatusActivity_status_tour_cancelled_after_charge));
			statusBar
					.setImageResource(R.drawable.booking_status_bar_cancelled_after_booked);
			// GONE primaryButton
			primaryButton.setVisibility(View.GONE);
			// delete
			secondaryButton
					.setText(getResources()
							.getString(
									R.string.GuideBookingStatusActivity_btn_delete_tour));
			secondaryButton
					.setOnClickListener(new GuideBookingDeleteClickListener(
							this));

			break;
		// Both payment failures share this branch. Once expired they show the payment-failed view
		// with delete; before expiry the button uses the cancel-before-charge listener.
		case BOOKING_AUTHORIZATION_FAILED:

		case BOOKING_CAPTURED_FAILED:

			if (expireTime.before(currentCalendar.getTime())) {
				showPaymentFailedStatus();
			} else {
				notificationText
						.setText(getResources()
								.getString(
										R.string.GuideBookingStatusActivity_status_payment_failed_1)
								+ " "
								+ booking.getTravellerFirstname()
								+ " "
								+ getResources()
										.getString(
												R.string.GuideBookingStatusActivity_status_payment_failed_2));
				statusBar
						.setImageResource(R.drawable.booking_status_bar_book_failed);
				// GONE primaryButton
				primaryButton.setVisibility(View.GONE);
				// delete
				secondaryButton.setText(deleteTourLabel);
				secondaryButton
						.setOnClickListener(new GuideBookingCancelBeforeChargeClickListener(
								this));
			}

			break;
		case BOOKING_LAPSED_DUE_TO_PAYMENT_FAILURE:
			showPaymentFailedStatus();

			break;
		case TOUR_REGISTERED:
			notificationText
					.setText(getResources()
							.getString(
									R.string.GuideBookingStatusActivity_status_during_tour)
							+ " " + booking.getTravellerFirstname());
			statusBar
					.setImageResource(R.drawable.booking_status_bar_tour_registered);
			// GONE primaryButton
			primaryButton.setVisibility(View.GONE);
			// delete
			secondaryButton.setText(deleteTourLabel);
			secondaryButton
					.setOnClickListener(new GuideBookingDeleteClickListener(
							this));
			break;
		case TOUR_REVIEWED:
			notificationText
					.setText(booking.getTravellerFirstname()
							+ " "
							+ getResources()
									.getString(
											R.string.GuideBookingStatusActivity_status_reviewed_tour));
			statusBar
					.setImageResource(R.drawable.booking_status_bar_tour_reviewed);
			// GONE primaryButton
			primaryButton.setVisibility(View.GONE);
			// delete tour
			secondaryButton.setText(deleteTourLabel);
			secondaryButton
					.setOnClickListener(new GuideBookingDeleteClickListener(
							this));
			break;
		// The text goes through Html.fromHtml, so markup in the email string resource is rendered;
		// the booking id is appended at the end.
		case TOUR_GUIDE_NOT_SHOW:
			notificationText
					.setText(Html
							.fromHtml(getResources()
									.getString(
											R.string.GuideBookingStatusActivity_status_guide_no_show_1)
									+ " "
									+ getResources().getString(
											R.string.ventoura_email_underline)
									+ ", "
									+ getResources()
											.getString(
													R.string.GuideBookingStatusActivity_status_guide_no_show_2)
									+ booking.getId() + "."));
			statusBar
					.setImageResource(R.drawable.booking_status_bar_tour_disputed);
			// no actions available
			primaryButton.setVisibility(View.GONE);
			// Both buttons are hidden, so this status offers the guide no action from this screen.
			secondaryButton.setVisibility(View.GONE);
			break;

		// Same HTML composition as the no-show case, with separate wording for card and non-card
		// payments.
		case TOUR_TRAVELLER_NOT_GO:
			if (booking.getPaymentMethod() == PaymentMethod.CARD) {
				notificationText
						.setText(Html
								.fromHtml(getResources()
										.getString(
												R.string.GuideBookingStatusActivity_status_traveller_no_go_card_1)
										+ " "
										+ getResources().getString(
												R.string.ventoura_email_underline)
										+ "."
										+ getResources()
												.getString(
														R.string.GuideBookingStatusActivity_status_traveller_no_go_card_2)
										+ booking.getId() + "."));

			} else {
				notificationText
						.setText(Html
								.fromHtml(getResources()
										.getString(
												R.string.GuideBookingStatusActivity_status_traveller_no_go_cash_1)
										+ " "
										+ getResources().getString(
												R.string.ventoura_email_underline)
										+ ". "
										+ getResources()
												.getString(
														R.string.GuideBookingStatusActivity_status_traveller_no_go_cash_2)
										+ booking.getId() + "."));

			}
			statusBar
					.setImageResource(R.drawable.booking_status_bar_tour_disputed);
			// Delete
			primaryButton.setVisibility(View.GONE);
			// Uses the shorter delete label resource here, not deleteTourLabel.
			secondaryButton
					.setText(getResources().getString(
							R.string.GuideBookingStatusActivity_btn_delete));
			secondaryButton
					.setOnClickListener(new GuideBookingDeleteClickListener(
							this));
			break;
		// Plain text with the booking id appended; as with the guide no-show case, both buttons
		// are hidden.
		case TOUR_DISPUTED_OTHER:
			// tour disputed for other reasons
			notificationText
					.setText(getResources()
							.getString(
									R.string.GuideBookingStatusActivity_status_tour_passed)
							+ " " + booking.getId() + ".");
			statusBar
					.setImageResource(R.drawable.booking_status_bar_tour_disputed);
			// no actions available
			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
			break;
		// Any other status leaves the message, bar and buttons as the layout defines them.
		default:
			break;
		}
	}

	/**
	 * Unlike the other helpers, this one hides the status bar and uses the shorter delete label
	 * resource.
	 */
	private void showCancelledStatus() {
		notificationText
				.setText(getResources()
						.getString(
								R.string.GuideBookingStatusActivity_status_tour_cancelled));
		statusBar.setVisibility(View.GONE);
		// GONE primaryButton
		primaryButton.setVisibility(View.GONE);
		// Delete
		secondaryButton
				.setText(getResources()
						.getString(
								R.string.GuideBookingStatusActivity_btn_delete));
		secondaryButton
				.setOnClickListener(new GuideBookingDeleteClickListener(
						this));
	}

	/**
	 * Shared by expired accepted requests and TOUR_TIME_OUT_BEFORE_BOOKING; the guide can only
	 * delete the booking.
	 */
	private void showLapsedStatus() {
		notificationText
				.setText(getResources()
						.getString(
								R.string.GuideBookingStatusActivity_status_booking_lapsed));
		statusBar
				.setImageResource(R.drawable.booking_status_bar_book_failed);
		// GONE primaryButton
		primaryButton.setVisibility(View.GONE);
		// delete
		secondaryButton.setText(deleteTourLabel);
		secondaryButton
				.setOnClickListener(new GuideBookingDeleteClickListener(
						this));
	}

	/**
	 * Shared by expired payment failures and BOOKING_LAPSED_DUE_TO_PAYMENT_FAILURE; it uses the
	 * same failed bar image as the lapsed view.
	 */
	private void showPaymentFailedStatus() {
		notificationText.setText(getResources().getString(
				R.string.GuideBookingStatusActivity_status_payment_failed));
		statusBar.setImageResource(R.drawable.booking_status_bar_book_failed);
		// GONE primaryButton
		primaryButton.setVisibility(View.GONE);
		// Delete
		secondaryButton.setText(deleteTourLabel);
		secondaryButton
				.setOnClickListener(new GuideBookingDeleteClickListener(
						this));
	}

	/**
	 * Undoes the overlay shown by updateStatus, with the same null guard.
	 */
	final void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the static portalIndex on GuidePortalActivity to 3 before going back, so the assignment
	 * happens before the previous screen resumes.
	 */
	public void btnBackOnClick(View v) {
		GuidePortalActivity.portalIndex = 3;
		this.onBackPressed();
	}

	/**
	 * The views are found and the label is read before bindBooking, because binding writes into
	 * all of them; launching without intent extras makes getExtras() return null and this throws.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_booking_status);
		progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);
		booking = (JSONBooking) getIntent().getExtras().getSerializable(
				"jsonBooking");
		travellerImage = (RoundedImageView) findViewById(R.id.guide_booking_status_traveller_head_img);
		titleText = (TextView) findViewById(R.id.title_text);
		priceText = (TextView) findViewById(R.id.guide_booking_status_price_content_tv);
		statusBar = (ImageView) findViewById(R.id.guide_booking_status_bar);
		notificationText = (TextView) findViewById(R.id.guide_booking_status_notification);
		primaryButton = (Button) findViewById(R.id.guide_booking_status_btn_1);
		secondaryButton = (Button) findViewById(R.id.guide_booking_status_btn_2);
		whereText = (TextView) findViewById(R.id.guide_booking_status_where_tv);
		whenText = (TextView) findViewById(R.id.guide_booking_status_when_tv);
		deleteTourLabel = getResources().getString(
				R.string.GuideBookingStatusActivity_btn_delete_tour);
		bindBooking();
	}

	/**
	 * Adds nothing beyond the superclass teardown.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
