/*
 * Builds the traveller portal's left menu. It has a profile header that opens page 0 and five list
 * rows that open pages 1 to 5 through the activity's switchContent. Row badges come from the chat
 * and trip services for the logged-in user, and refreshBadges rebuilds every row.
 * refreshPortalInfo fills the header's name and picture from the local profile, so it needs
 * onCreateView to have set the header views.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.content.Context;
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
import com.Telrinex.Ventoura.Ghost.guide.BookingScheduleService;
import com.Telrinex.Ventoura.Ghost.guide.ChattingHistoryRepository;
import com.Telrinex.Ventoura.Ghost.guide.TravellerProfileGateway;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;
import com.Telrinex.Ventoura.UI.Activity.R;
import com.Telrinex.Ventoura.UI.Activity.TravellerPortalActivity;
import com.Telrinex.Ventoura.UI.View.RoundedImageView;
import com.Telrinex.Ventoura.Util.BitmapUtils;

/**
 * The traveller portal's left menu: the profile header and the rows for pages 1 to 5.
 */
public class MenuFragment extends ListFragment {

	private ChattingHistoryRepository chatService;
	private BookingScheduleService tripService;
	private TravellerProfileGateway travellerService;

	private MenuItemAdapter adapter;
	private RoundedImageView profileImage;
	private TextView nameText;
	private TravellerPortalActivity activity;
	/**
	 * -1L when the login session holds no user id; the badge and profile queries use it as is.
	 */
	private long userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (TravellerPortalActivity) getActivity();
		userId = activity.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE).getLong("userIdInServer", -1L);
		chatService = ServiceProvider.getChattingHistoryService(activity);
		tripService = ServiceProvider.getTravellerBookingScheduleService(activity);
		travellerService = ServiceProvider.getTravellerService(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.left_menu_listview, null);
		profileImage = (RoundedImageView) view.findViewById(R.id.menu_profile_rounded_img);
		nameText = (TextView) view.findViewById(R.id.row_text);
		((TextView) view.findViewById(R.id.menu_profile_type)).setText("Traveller");
		view.findViewById(R.id.menu_profile_ly).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.switchContent(0);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created only here, so a refreshBadges call before this point returns
		// without doing anything.
		adapter = new MenuItemAdapter(this, activity);
		setListAdapter(adapter);
		refreshBadges();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Page 0 belongs to the header, so each row maps to its position plus one: position 1,
		// Messages, opens page 2.
		activity.switchContent(position + 1);
	}

	public void refreshBadges() {
		if (adapter == null) {
			return;
		}
		// Cleared first so each refresh replaces the five rows instead of appending five more.
		adapter.clear();
		adapter.add(new MenuItem(this, R.drawable.selector_menu_ventouring, "Ventouring", 0));
		// Counts unread messages across all conversations for this user in the traveller role,
		// queried again on every refresh.
		adapter.add(new MenuItem(this, R.drawable.selector_menu_messages, "Messages",
				chatService.getNumberOfAllUnreadMessage(userId, UserRole.TRAVELLER.getNumVal())));
		adapter.add(new MenuItem(this, R.drawable.selector_menu_mytrip_or_bookings, "My Trips",
				tripService.getTravellerTripBadgeNumber(userId)));
		adapter.add(new MenuItem(this, R.drawable.selector_menu_settings, "Settings", 0));
		// Reuses the settings icon, so only the text tells this row apart from Settings.
		adapter.add(new MenuItem(this, R.drawable.selector_menu_settings, "QR Code", 0));
	}

	public void refreshPortalInfo() {
		JSONTravellerProfile profile = travellerService.getTravellerProfileByIdFromDB(userId);
		// A missing profile leaves whatever name was shown before.
		if (profile != null) {
			nameText.setText(profile.getTravellerFirstname());
		}
		ImageProfile imgProfile = travellerService.getTravellerPortalImageFromDB(userId);
		if (imgProfile != null) {
			// BitmapUtils decodes the stored image content with 520 by 520 as the requested size;
			// a missing image record leaves the old picture.
			Bitmap bitmap = BitmapUtils.decodeScaledBitmapFromSdCard(imgProfile.getImageContent(), 520, 520);
			profileImage.setImageBitmap(bitmap);
		}
	}
}
