/*
 * Takes the profile from the serializable "guideProfile" extra and edits it in place. Each field
 * row opens another screen through GuideProfileEditClickListener. onActivityResult writes the
 * returned value into the profile and redraws the labels with bindValues. Photos load from the
 * local gallery into five GuideProfileGalleryImage slots. Tapping a slot picks an image, copies it
 * to a new file and crops it; long-pressing empties the slot, and replaced stored photos are
 * queued by gallery id. Save diffs the attractions against the originals and sends the profile,
 * the attraction changes, the portrait id, the queued deletions and the slots in one
 * UpdateGuideRequest.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Ghost.NetworkRequest.UpdateGuideRequest;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideAttraction;
import com.Telrinex.Ventoura.JSONEntity.JSONGuideProfile;
import com.Telrinex.Ventoura.Util.BitmapUtils;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.EmailUtils;
import com.Telrinex.Ventoura.Util.HashUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the guide's profile ("guideProfile"): tour type, city, bio, highlights, price, length and
 * the five photos (slot 0 is the portrait); Save sends it all with UpdateGuideRequest.
 */
public class GuideProfileEditActivity extends BaseActivity {

	/**
	 * Slot order of the photo views; index 0 is the portrait slot.
	 */
	static final int[] PHOTO_IDS = { R.id.profile_edit_photo_0, R.id.profile_edit_photo_1, R.id.profile_edit_photo_2,
			R.id.profile_edit_photo_3, R.id.profile_edit_photo_4 };
	/**
	 * Tour lengths offered in the picker, in minutes.
	 */
	private static final int[] LENGTHS = { 60, 90, 120, 180, 240, 300, 360, 480 };
	/**
	 * Request codes for the picker and the crop screen. They must differ from 4371 to 4376, which
	 * onActivityResult reads for the other rows.
	 */
	private static final int PICK_PHOTO = 4377, CROP_PHOTO = 4378;

	JSONGuideProfile profile;
	TextView descriptionInput;
	List<String> selectedAttractions = new ArrayList<String>();
	private final GuideProfileGalleryImage[] images = new GuideProfileGalleryImage[5];
	private final List<Long> galleryIdsToDelete = new ArrayList<Long>();
	/**
	 * Stays -1 unless a stored portrait is found in the gallery.
	 */
	private long portalGalleryId = -1;
	/**
	 * The slot tapped before the picker opened. It survives the pick and crop round trips so that
	 * the cropped file lands in that slot.
	 */
	private int photoSlot;
	private View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_profile_edit);
		progressBar = findViewById(R.id.fragment_progress_bar_whole_screen);
		descriptionInput = (TextView) findViewById(R.id.guide_profile_edit_description_tv);
		profile = (JSONGuideProfile) getIntent().getSerializableExtra("guideProfile");

		GuideProfileEditClickListener clickListener = new GuideProfileEditClickListener(this);
		for (int id : new int[] { R.id.guide_profile_edit_tour_type_ly, R.id.guide_profile_edit_description_ly, R.id.guide_profile_edit_city_ly,
				R.id.guide_profile_edit_tour_price_ly, R.id.guide_profile_edit_tour_length_ly, R.id.guide_profile_edit_attractions_ly }) {
			findViewById(id).setOnClickListener(clickListener);
		}
		// Requires the extra to be present with a non-null attractions list; the names seed the
		// editable selection.
		for (JSONGuideAttraction attraction : profile.getAttractions()) {
			selectedAttractions.add(attraction.getAttractionName());
		}

		List<ImageProfile> gallery = ServiceProvider.getGuideService(this).getGuideGalleryImagesFromDB(profile.getId());
		for (int i = 0; i < 5; i++) {
			images[i] = new GuideProfileGalleryImage(this);
		}
		// The portrait goes to slot 0 and the others fill slots 1 to 4 in gallery order. For a
		// gallery [A, portrait, B, C, D, E], A gets 1, B 2, C 3 and D 4, and E's index 5 is
		// skipped. A second portrait would overwrite slot 0 and portalGalleryId.
		int slot = 1;
		for (ImageProfile image : gallery) {
			int index = image.isPortal() ? 0 : slot++;
			if (index < 5) {
				images[index].setGalleryId(image.getId());
				images[index].setImagePath(image.getImageContent());
				// Decoded as 160 by 160 thumbnails for the slot views.
				images[index].setImageContent(BitmapUtils.decodeScaledBitmapFromSdCard(image.getImageContent(), 160, 160));
			}
			if (image.isPortal()) {
				portalGalleryId = image.getId();
			}
		}
		for (int i = 0; i < 5; i++) {
			final int index = i;
			ImageView photo = (ImageView) findViewById(PHOTO_IDS[i]);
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
					// A long press empties the slot; a stored photo in it is queued for deletion.
					setPhoto(index, null);
					return true;
				}
			});
		}
		bindValues();
	}

	/**
	 * Redraws every label from profile and selectedAttractions. Tour type -1 and an unknown city
	 * show blank, and the int cast truncates the price, so 24.9 shows "24". Length goes through
	 * DateUtil, and attractions are joined with ", ".
	 */
	private void bindValues() {
		((TextView) findViewById(R.id.guide_profile_edit_tour_type_tv)).setText(profile.getTourType() == -1 ? "" : EmailUtils.getTourType(this, profile.getTourType()));
		City city = ServiceProvider.getCityService(this).getCityById(profile.getCity());
		((TextView) findViewById(R.id.guide_profile_edit_city_tv)).setText(city == null ? "" : city.getCityName());
		descriptionInput.setText(profile.getTextBiography());
		((TextView) findViewById(R.id.guide_profile_edit_tour_price_tv)).setText(String.valueOf((int) profile.getTourPrice()));
		((TextView) findViewById(R.id.guide_profile_edit_tour_length_tv)).setText(DateUtil.minutesToReadableHourAndMinutes(profile.getTourLength()));
		((TextView) findViewById(R.id.guide_profile_edit_attractions_tv)).setText(android.text.TextUtils.join(", ", selectedAttractions));
	}

	/** Puts a new photo (or none) in a slot; a stored photo it replaces is deleted on save. */
	private void setPhoto(int index, String path) {
		// A slot whose gallery id is not -1 holds a stored photo, and replacing or clearing it
		// queues that id. The fresh slot object gets no gallery id set here, so only the
		// originally stored photo is ever queued.
		if (images[index].getGalleryId() != -1) {
			galleryIdsToDelete.add(images[index].getGalleryId());
		}
		images[index] = new GuideProfileGalleryImage(this);
		if (path != null) {
			images[index].setImagePath(path);
			images[index].setImageContent(BitmapUtils.decodeScaledBitmapFromSdCard(path, 160, 160));
		}
		((ImageView) findViewById(PHOTO_IDS[index])).setImageBitmap(images[index].getImageContent());
	}

	final void showTourLengthPicker() {
		// Labels are built in LENGTHS order, so the tapped position picks the matching minutes.
		String[] labels = new String[LENGTHS.length];
		for (int i = 0; i < LENGTHS.length; i++) {
			labels[i] = DateUtil.minutesToReadableHourAndMinutes(LENGTHS[i]);
		}
		new AlertDialog.Builder(this).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				profile.setTourLength(LENGTHS[which]);
				bindValues();
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen, or one that returns no data, changes nothing and skips bindValues.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case 4371:
			// Without a "tourType" extra, the old type is kept.
			profile.setTourType(data.getIntExtra("tourType", profile.getTourType()));
			break;
		case 4372:
			// A city change also sets the country from the returned City.
			City city = (City) data.getSerializableExtra("CitySelected");
			profile.setCity(city.getId());
			profile.setCountry(city.getCountryId());
			break;
		case 4373:
			profile.setTextBiography(data.getStringExtra("inputContent"));
			break;
		case 4375:
			// The returned list replaces the whole selection; the diff against the originals waits
			// until save.
			selectedAttractions = data.getStringArrayListExtra("attractionsArray");
			break;
		case 4376:
			// Price comes back as an int; the default is the old price, truncated.
			profile.setTourPrice(data.getIntExtra("priceSet", (int) profile.getTourPrice()));
			break;
		case PICK_PHOTO:
			// Copies the picked image to a new file in the profile image folder, named from the
			// guide's id and an MD5 of the current UTC time string. That file is then cropped in
			// place. If copying fails, the crop screen is not opened.
			String path = CityImageHelper.getProfileImageFolder(this) + "/g_" + profile.getId() + "_" + HashUtil.MD5(DateUtil.getUTCTimeString()) + ".jpg";
			try {
				ImageDownloader.copy(getContentResolver().openInputStream(data.getData()), new FileOutputStream(path));
				startActivityForResult(new Intent(this, CropImageActivity.class).putExtra("imagePath", path), CROP_PHOTO);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CROP_PHOTO:
			// The crop screen returns the path it was given, and that photo fills the slot
			// remembered in photoSlot.
			setPhoto(photoSlot, data.getStringExtra("imagePath"));
			break;
		default:
			break;
		}
		// Redraws the labels after every handled result.
		bindValues();
	}

	public void btnActionOnClick(View v) {
		// Attraction diff: each original name found in a copy of the selection is removed from the
		// copy, an original that is missing has its id queued for deletion, and whatever remains
		// is new. Originals Louvre (id 3) and Eiffel (id 5) with selection Eiffel, Seine give
		// deletions [3] and new [Seine]. remove takes one occurrence at a time, so duplicate names
		// pair off one to one.
		List<Long> attractionIdsToDelete = new ArrayList<Long>();
		List<String> newAttractions = new ArrayList<String>(selectedAttractions);
		for (JSONGuideAttraction attraction : profile.getAttractions()) {
			if (!newAttractions.remove(attraction.getAttractionName())) {
				attractionIdsToDelete.add(attraction.getId());
			}
		}
		// Shown before the request is sent; hideProgress takes it down.
		progressBar.setVisibility(View.VISIBLE);
		getSpiceManager().execute(new UpdateGuideRequest(this, profile, attractionIdsToDelete, newAttractions, portalGalleryId,
				galleryIdsToDelete, images), new GuideProfileSaveListener(this));
	}

	final void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	public void btnBackOnClick(View v) {
		onBackPressed();
	}
}
