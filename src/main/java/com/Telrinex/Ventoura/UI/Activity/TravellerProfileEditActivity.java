/*
 * Lets the traveller change country, biography and the five gallery photos, keeping every edit in
 * memory until Save. Photos are loaded from the local traveller store: the portrait goes in slot 0
 * and the other images fill slots 1 to 4 in store order. Tapping a slot copies the picked image
 * into the profile image folder and sends it through CropImageActivity, whose result replaces that
 * slot; a long press empties the slot. Stored photos that are replaced or cleared collect in
 * deletedGalleryIds, and Save sends the profile, the portrait id, the deletions and all five slots
 * in one UpdateTravellerRequest.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.UpdateTravellerRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.HashUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the traveller's profile ("travellerProfile"): country, bio and the five photos (slot 0 is
 * the portrait); Save sends it with UpdateTravellerRequest.
 */
public class TravellerProfileEditActivity extends BaseActivity {

	/**
	 * Request codes for the pick and crop steps. onActivityResult also accepts results under 4371,
	 * which carry a Country, and 4372, which carry the biography text.
	 */
	private static final int PICK_PHOTO = 4377, CROP_PHOTO = 4378;

	View pbMain;
	TextView tvDescription;
	private JSONTravellerProfile profile;
	/**
	 * Holds five entries, none of them null after onCreate. An empty slot is a fresh GalleryImage.
	 */
	private final GalleryImage[] images = new GalleryImage[5];
	/**
	 * Gallery ids of stored photos that were replaced or cleared in this session.
	 */
	private final List<Long> deletedGalleryIds = new ArrayList<Long>();
	/**
	 * Stays -1 when the store holds no portrait image.
	 */
	private long portalGalleryId = -1;
	/**
	 * The slot a pick was started for, read again when the crop result arrives after two activity
	 * round trips.
	 */
	private int photoSlot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveller_profile_edit);
		pbMain = findViewById(R.id.fragment_progress_bar_whole_screen);
		tvDescription = (TextView) findViewById(R.id.traveller_profile_edit_description_tv);
		profile = (JSONTravellerProfile) getIntent().getSerializableExtra("travellerProfile");

		ProfileEditClickListener clickListener = new ProfileEditClickListener(this);
		findViewById(R.id.traveller_profile_edit_country_ly).setOnClickListener(clickListener);
		findViewById(R.id.traveller_profile_edit_description_ly).setOnClickListener(clickListener);

		// Every slot gets an object before the store is read, so slots stay usable when the store
		// has fewer than five images.
		for (int i = 0; i < 5; i++) {
			images[i] = new GalleryImage(this);
		}
		int slot = 1;
		for (ImageProfile image : ServiceProvider.getTravellerService(this).getTravellerGalleryImagesFromDB(profile.getId())) {
			// Images that are not the portrait take slots 1, 2, 3 and 4 in order. A fifth such
			// image gets index 5 and is skipped by the check below.
			int index = image.isPortal() ? 0 : slot++;
			if (index < 5) {
				images[index].setGalleryId(image.getId());
				images[index].setImagePath(image.getImageContent());
				// Decoded scaled to 160 by 160 for the thumbnail; the file path is kept as well.
				images[index].setImageContent(BitmapUtils.decodeScaledBitmapFromSdCard(image.getImageContent(), 160, 160));
			}
			if (image.isPortal()) {
				portalGalleryId = image.getId();
			}
		}
		for (int i = 0; i < 5; i++) {
			// Copied into a final local so that each listener keeps its own slot number.
			final int index = i;
			// Slot views come from GuideProfileEditActivity.PHOTO_IDS, indexed 0 to 4 in the same
			// order as images.
			ImageView photo = (ImageView) findViewById(GuideProfileEditActivity.PHOTO_IDS[i]);
			photo.setImageBitmap(images[i].getImageContent());
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoSlot = index;
					startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
				}
			});
			photo.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press clears the slot at once, with no confirmation.
					setPhoto(index, null);
					return true;
				}
			});
		}
		bindValues();
	}

	private void bindValues() {
		Country country = ServiceProvider.getCountryService(this).getCountryById(profile.getCountry());
		((TextView) findViewById(R.id.traveller_profile_edit_country_tv)).setText(country == null ? "" : country.getCountryName());
		tvDescription.setText(profile.getTextBiography());
	}

	/** Puts a new photo (or none) in a slot; a stored photo it replaces is deleted on save. */
	private void setPhoto(int index, String path) {
		// The stored id is queued before the slot object is swapped out, because it is lost once
		// the new object takes its place.
		if (images[index].getGalleryId() != -1) {
			deletedGalleryIds.add(images[index].getGalleryId());
		}
		// A new object is used rather than editing the old one, so no gallery id or old bitmap
		// carries over.
		images[index] = new GalleryImage(this);
		// A null path, which comes from a long press, leaves the slot empty.
		if (path != null) {
			images[index].setImagePath(path);
			images[index].setImageContent(BitmapUtils.decodeScaledBitmapFromSdCard(path, 160, 160));
		}
		((ImageView) findViewById(GuideProfileEditActivity.PHOTO_IDS[index])).setImageBitmap(images[index].getImageContent());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled step or missing data returns before bindValues, so nothing on screen
		// changes.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case 4371:
			// The result carries a whole Country object, but only its id is kept in the profile.
			profile.setCountry(((Country) data.getSerializableExtra("CountrySelected")).getId());
			break;
		case 4372:
			profile.setTextBiography(data.getStringExtra("inputContent"));
			break;
		case PICK_PHOTO:
			// The file name is built from the profile id and an MD5 of the current UTC time
			// string, so each pick gets its own file in the profile image folder.
			String path = CityImageHelper.getProfileImageFolder(this) + "/t_" + profile.getId() + "_" + HashUtil.MD5(DateUtil.getUTCTimeString()) + ".jpg";
			try {
				// If the copy or the crop launch throws, the error is only logged and the slot
				// keeps its current photo.
				ImageDownloader.copy(getContentResolver().openInputStream(data.getData()), new FileOutputStream(path));
				startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("imagePath", path), CROP_PHOTO);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CROP_PHOTO:
			// The cropped path goes into the slot chosen when the pick started.
			setPhoto(photoSlot, data.getStringExtra("imagePath"));
			break;
		default:
			break;
		}
		// Shows country and biography again after any accepted result; the photo views are already
		// updated by setPhoto.
		bindValues();
	}

	public void btnActionOnClick(View v) {
		pbMain.setVisibility(View.VISIBLE);
		// portalGalleryId is the id read at load time. ProfileSaveRequestListener handles the
		// reply.
		getSpiceManager().execute(new UpdateTravellerRequest(this, profile, portalGalleryId, deletedGalleryIds, images),
				new ProfileSaveRequestListener(this));
	}

	/** The saved profile is read back from the server by the profile page. */
	final void onProfileSaved() {
		pbMain.setVisibility(View.GONE);
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}
