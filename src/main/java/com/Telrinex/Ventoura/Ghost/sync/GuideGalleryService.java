/*
 * Syncs a guide's gallery among the server, the object store reached through FileTransferService,
 * and the local gallery table. Every request goes through execute, which signs it and, on a 200 or
 * 202, moves the guide's galleryUpdated time to the server's Last-Modified; the full fetch sends
 * that time as If-Modified-Since. Deletes, portal changes and uploads also move that time while
 * updating the local rows themselves, so the next full fetch asks only for changes after them.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.AndroidService.FileTransferService;
import com.Telrinex.Ventoura.Entity.GuideUpdatedLog;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Ghost.database2.GalleryDao;
import com.Telrinex.Ventoura.Ghost.database2.GuideUpdatedLogDao;
import com.Telrinex.Ventoura.Ghost.guide.GuideGalleryRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.Telrinex.Ventoura.Util.AppUtils;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A guide's photo gallery: the images live in the object store, the server keeps the list, and
 * TABLE_GUIDE_PROFILE_GALLERY keeps them on this device with their local files.
 */
public class GuideGalleryService extends BaseService implements GuideGalleryRepository {
	private static final String URL = "https://api.tourguide.example/api/guide/gallery/";
	private GalleryDao galleryDao;
	private GuideUpdatedLogDao updatedLogDao;

	public GuideGalleryService(Context context, SQLiteDatabase db) {
		super(context, db);
		galleryDao = new GalleryDao(db);
		updatedLogDao = new GuideUpdatedLogDao(db);
	}

	// the answer when it is 200 or 202, with its Last-Modified kept as the gallery's time; else null
	private HttpResponse execute(HttpRequestBase request, long guideId) throws Exception {
		setHeaderToken(request);
		HttpResponse response = setSSLClient().execute(request);
		int status = response.getStatusLine().getStatusCode();
		if (status != 200 && status != 202) {
			return null;
		}
		Header header = response.getFirstHeader("Last-Modified");
		if (header != null) {
			// Skipped when the header is absent, which leaves the previous time in place.
			updatedLogDao.updateUpdatedLog("galleryUpdated", DateUtil.fromStringToDate_GMT(header.getValue()).getTime(), guideId);
		}
		return response;
	}

	private static HttpPost post(String url, List<NameValuePair> params) throws Exception {
		HttpPost request = new HttpPost(url);
		// Form-encoded in UTF-8, so file names and ids are escaped in the body.
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return request;
	}

	/**
	 * Replaces the local gallery with the server's, downloading each image; an unchanged gallery
	 * (304) returns false.
	 */
	@Override
	public boolean getGuideAllGalleryImagesFromServer(long guideId) {
		try {
			HttpGet request = new HttpGet(URL + "getAllGalleryImages/" + guideId);
			GuideUpdatedLog log = updatedLogDao.findOne(" where guideId=?", guideId);
			if (log != null) {
				// No log row means no condition, so the whole gallery comes back.
				request.setHeader("If-Modified-Since", DateUtil.fromDateToString_GMT(new Date(log.getGalleryLastUpdated())));
			}
			HttpResponse response = execute(request, guideId);
			if (response != null) {
				List<JSONProfileGallery> galleries = new Gson().fromJson(ImageDownloader.fromHttpJsonResponseToReader(response),
						new TypeToken<List<JSONProfileGallery>>(){}.getType());
				List<ImageProfile> images = new ArrayList<ImageProfile>();
				// Each image is downloaded while the list is built, before any row is removed, so
				// an exception here leaves the old rows untouched.
				for (JSONProfileGallery gallery : galleries) {
					images.add(getSingleGuideGalleryImage(gallery));
				}
				// Delete then save leaves the guide's rows exactly matching the server's list.
				galleryDao.deleteMany(" where guideId=?", guideId);
				galleryDao.saveAll(images);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean deleteBatchGuideGallery(long guideId, List<Long> imageIds) {
		// An empty list succeeds at once, without a request.
		if (imageIds.size() == 0) {
			return true;
		}
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (Long id : imageIds) {
				// Each id is a form field name with an empty value, so ids 3 and 8 are sent as
				// 3=&8=.
				params.add(new BasicNameValuePair(id + "", ""));
			}
			if (execute(post(URL + "deleteBatchGallery/" + guideId, params), guideId) != null) {
				// Local files and rows go only after the server accepts the delete; an id with no
				// local row skips the file step.
				for (Long id : imageIds) {
					ImageProfile image = galleryDao.findOne(" where id=?", id);
					if (image != null) {
						new File(image.getImageContent()).delete();
					}
					galleryDao.deleteMany(" where id=?", id);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean setGuidePortalImage(long guideId, long portalImageId) {
		try {
			// The portal flag changes locally only after the server accepts.
			if (execute(new HttpGet(URL + "setGuidePortalGallery/" + guideId + "/" + portalImageId), guideId) != null) {
				galleryDao.setImageAsPortal(guideId, portalImageId);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Puts the file in the object store under "profileImage/<file>", then adds it to the server's
	 * list; the new image id, or -1.
	 */
	@Override
	public long uploadSingleGuideGallery(ImageProfile image) {
		try {
			String fileName = new File(image.getImageContent()).getName();
			// The object store takes the file first; if that upload fails, the server is never
			// told and the result is -1.
			if (FileTransferService.upload(context, "profileImage/" + fileName, image.getImageContent())) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("galleryNewImageName", fileName));
				if (image.isPortal()) {
					// Sent only for a portal image; otherwise the field is absent.
					params.add(new BasicNameValuePair("galleryNewImagePortal", "1"));
				}
				HttpResponse response = execute(post(URL + "uploadSingleGuideGallery/" + image.getUserId(), params), image.getUserId());
				if (response != null) {
					// The server's answer carries the new id, which becomes the local row's id.
					image.setId(ImageDownloader.parseResponseMessageLongValue(response));
					galleryDao.save(image);
					if (image.isPortal()) {
						// Runs after the save so the new row exists when the portal flag is set.
						galleryDao.setImageAsPortal(image.getUserId(), image.getId());
					}
					return image.getId();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	// downloads the image into the profile image folder
	@Override
	public ImageProfile getSingleGuideGalleryImage(JSONProfileGallery gallery) {
		ImageProfile image = new ImageProfile();
		image.setId(gallery.getId());
		image.setPortal(gallery.isPortalPhoto());
		image.setOrderIndex(gallery.getOrderIndex());
		image.setUserId(gallery.getUserId());
		// Inside the profile image folder, the local name comes from AppUtils.getGuideFileName
		// applied to the stored key.
		String localPath = CityImageHelper.getProfileImageFolder(context) + "/" + AppUtils.getGuideFileName(gallery.getImageName());
		FileTransferService.download(gallery.getImageName(), localPath, false);
		// The row records the local path, not the object store key.
		image.setImageContent(localPath);
		return image;
	}
}
