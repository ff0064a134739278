/*
 * Drives the guide's side menu: a profile header plus five rows whose clicks ask the host
 * GuidePortalActivity to switch content. onCreate reads the signed-in user id and gets the chat,
 * booking and profile services. onCreateView inflates the header, and onActivityCreated builds the
 * rows, which needs those services to be set already. The host later calls the refresh methods to
 * update the badges, name and picture from the local database; these need the views from
 * onCreateView.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.guide.BookingRepository;
import com.Telrinex.Ventoura.Ghost.guide.ChattingHistoryRepository;
import com.Telrinex.Ventoura.Ghost.guide.GuideProfileService;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.UI.Activity.GuidePortalActivity;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.BitmapUtils;

public class GuideLeftMenuFragment extends ListFragment {

	private ChattingHistoryRepository chatService;
	private BookingRepository bookingService;
    private GuideProfileService guideService;

	private ListView listView;
	private RoundedImageView profileImage;
	private TextView nameText, typeText;
	/**
	 * Assigned in onCreate by casting getActivity, so the fragment may only be attached to a
	 * GuidePortalActivity.
	 */
	GuidePortalActivity activity;

    private JSONGuideProfile profile;

	private long userId;

	/**
	 * These are the list positions of Messages and Bookings in the order onActivityCreated adds
	 * the rows; update them if rows move.
	 */
	private final int messageRowIndex = 1;
	private final int bookingRowIndex = 2;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listView = getListView();

		LeftMenuAdapter adapter = new LeftMenuAdapter(this, getActivity());
		adapter.add(new LeftMenuItem(this, R.drawable.selector_menu_ventouring, "Ventouring", 0));
		// Only Messages starts with a badge, showing the number of chatters with unread messages.
		// A count of 0 hides the badge on the other rows.
		adapter.add(new LeftMenuItem(this, R.drawable.selector_menu_messages, "Messages", chatService.getNumberOfChatterWithUnreadMessage(userId, UserRole.GUIDE.getNumVal())));
		adapter.add(new LeftMenuItem(this, R.drawable.selector_menu_mytrip_or_bookings, "Bookings", 0));
		adapter.add(new LeftMenuItem(this, R.drawable.selector_menu_settings, "Settings", 0));
        adapter.add(new LeftMenuItem(this, R.drawable.selector_menu_settings, "QR Code", 0));

		setListAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (GuidePortalActivity) getActivity();

		SharedPreferences prefSession = activity.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
		// Without a stored session the id is -1, and that value is passed to every query.
		userId = prefSession.getLong("userIdInServer", -1L);

		chatService = ServiceProvider.getChattingHistoryService(activity);
        guideService = ServiceProvider.getGuideService(activity);
		bookingService = ServiceProvider.getGuideBookingService(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_menu_listview, null);

		profileImage = (RoundedImageView) view.findViewById(R.id.menu_profile_rounded_img);
		nameText = (TextView) view.findViewById(R.id.row_text);
		typeText = (TextView) view.findViewById(R.id.menu_profile_type);
		typeText.setText("Local");

		View headerView = view.findViewById(R.id.menu_profile_ly);
		headerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.switchContent(0);
			}
		});

		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The header uses content 0, so list position 0 (Ventouring) maps to 1, Messages to 2, and
		// so on.
		activity.switchContent(position + 1);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void refreshBookingsBadge() {
		if (listView != null) {
			int selectedPos = listView.getFirstVisiblePosition();
			// getChildAt counts only visible children, so the fixed row index is shifted by the
			// first visible position. With row 1 at the top, Bookings is child 1. If the row is
			// scrolled off, the index is out of range, null comes back, and the badge is left as
			// it is.
			View mView = listView.getChildAt(bookingRowIndex - selectedPos);

			if (mView != null) {
				int unreadNumberBooking = bookingService.getGuideBookingBadgeNumber(userId);
				TextView tv = (TextView) mView.findViewById(R.id.row_unread_tv);

				if (unreadNumberBooking != 0) {
					tv.setVisibility(View.VISIBLE);
					tv.setText(unreadNumberBooking + "");
				} else {
					tv.setVisibility(View.GONE);
				}
			}
		}
	}

	public void refreshMessageBadge() {
		if (listView != null) {
			int selectedPos = listView.getFirstVisiblePosition();
			View mView = listView.getChildAt(messageRowIndex - selectedPos);

			if (mView != null) {
				// On refresh the badge shows the total number of unread messages, not the
				// per-chatter count used when the row was built.
				int unreadNumber = chatService.getNumberOfAllUnreadMessage(userId, UserRole.GUIDE.getNumVal());
				TextView tv = (TextView) mView.findViewById(R.id.row_unread_tv);

				if (unreadNumber != 0) {
					tv.setVisibility(View.VISIBLE);
					tv.setText(unreadNumber + "");
				} else {
					tv.setVisibility(View.GONE);
				}
			}
		}
	}

	public void refreshPortalInfo() {
        profile = guideService.getGuideProfileByIdFromDB(userId);
        if (profile != null) {
            nameText.setText(profile.getGuideFirstname());
        }

        ImageProfile imgProfile = this.guideService.getGuidePortalImageFromDB(userId);
        if (imgProfile != null) {
            // The image is decoded through BitmapUtils with 520 by 520 as the size. With no stored
            // image, the previous picture stays.
            Bitmap bitmap = BitmapUtils.decodeScaledBitmapFromSdCard(imgProfile.getImageContent(), 520, 520);
            profileImage.setImageBitmap(bitmap);
        }
	}
}
