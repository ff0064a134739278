package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.AndroidService.FileTransferService;
import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Entity.TravellerUpdatedLog;
import com.Telrinex.Ventoura.Ghost.database2.TravellerGalleryDao;
import com.Telrinex.Ventoura.Ghost.database2.TravellerUpdatedLogDao;
import com.Telrinex.Ventoura.Ghost.guide.TravellerGalleryRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.Telrinex.Ventoura.Util.AppUtils;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 
 * Traveller Gallery service
 * handle remote service calls and local data updates
 * 
 * 
 *
 */
public class TravellerGalleryService extends BaseService implements TravellerGalleryRepository {
	private TravellerUpdatedLogDao updatedLogDao ;
	private TravellerGalleryDao galleryDao ;
	public TravellerGalleryService(Context ctx, SQLiteDatabase db) {
		super(ctx, db);
		updatedLogDao = new TravellerUpdatedLogDao(db);
		galleryDao = new TravellerGalleryDao(db);
	}
	/**
	 * Reads the response's Last-Modified header, parses it as a GMT date and stores its epoch
	 * milliseconds under "galleryUpdated" for this traveller. A missing header leaves the log
	 * unchanged, and any parse or database error is printed and swallowed, so a sync that already
	 * succeeded still reports success.
	 */
	private void storeGalleryLastModified(HttpResponse response, long travellerId){
		try{
			Header h = response.getFirstHeader("Last-Modified");
			if (h != null ){
				updatedLogDao.updateUpdatedLog("galleryUpdated", DateUtil.fromStringToDate_GMT(h.getValue()).getTime(),travellerId);
			}
		}
		catch (Exception e){e.printStackTrace();}
	}
	/**
	 * Counterpart of storeGalleryLastModified: it turns the stored gallery time back into a GMT
	 * date string for If-Modified-Since. With no log row for the traveller, no header is set and
	 * the server is asked for the full list.
	 */
	private void setGalleryIfModifiedSince(HttpRequestBase targetRequest, long travellerId){
		try{
			TravellerUpdatedLog log = updatedLogDao.findOne(" where travellerId="+travellerId);
			if (log!= null){
				targetRequest.setHeader("If-Modified-Since", DateUtil.fromDateToString_GMT(new Date(log.getGalleryLastUpdated()) ));
			}
		}
		catch (Exception e){e.printStackTrace();}
	}
	@Override
	public boolean deleteBatchTravellerGallery(long travellerId, List<Long> imageIds) {
		// An empty id list returns true without any network call. A null list would throw here,
		// outside the try, so that exception reaches the caller.
		if (imageIds.size() == 0){
			return true;
		} 
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try{
			//set the passed parameter
			for (Long id: imageIds){
					// Each id becomes a form field name with an empty value, so ids 7 and 9 are
					// encoded as "7=&9=".
					nameValuePairs.add(new BasicNameValuePair(id+"","") );
			}
			//get the url
			HttpPost targetHttpPost = new HttpPost("https://api.traveller-app.example/api/traveller/gallery/"+"deleteBatchGallery/"+travellerId);     
			setHeaderToken(targetHttpPost);
			targetHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
			HttpClient client = setSSLClient();
			HttpResponse response =  client.execute(targetHttpPost);
			  // Local rows and files are removed only after the server answers 200 or 202. Any
			  // other status, or an exception before this point, leaves local data as it was.
			  if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED 
						|| response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				  for (Long id: imageIds){
					  ImageProfile image = galleryDao.findOne(" where id="+id);
					  if (image != null) {
						  // imageContent holds the local file path (see
						  // getSingleTravellerGalleryImage), so the file is removed before its
						  // row. The row delete runs even when findOne finds nothing.
						  File f = new File (image.getImageContent());
						  if (f.exists()) f.delete();
					  }
					  galleryDao.deleteMany(" where id="+id);
				  }
					// store the last Modified location
					storeGalleryLastModified(response, travellerId);
				return true;	
			  }
		}
    	catch (Exception e){e.printStackTrace(); }
    	// Reached on a status other than 200 or 202, or on any exception. An exception raised
    	// partway through the delete loop leaves the ids already handled deleted locally.
    	return false;
	}
	@Override
	public ImageProfile getSingleTravellerGalleryImage(
			JSONProfileGallery jsonGal) {
		// Converts one server record into the local entity. It downloads the image into the
		// profile image folder and keeps the full local path, not the server's image name, in
		// imageContent. The local file name comes from AppUtils.getTravellerFileName applied to
		// the server name.
		ImageProfile ret = new ImageProfile();
		ret.setId(jsonGal.getId());
		ret.setPortal(jsonGal.isPortalPhoto());
		ret.setOrderIndex(jsonGal.getOrderIndex());
		ret.setUserId(jsonGal.getUserId());
		String fileName = AppUtils.getTravellerFileName(jsonGal.getImageName());
		String fullLocalFileName = CityImageHelper.getProfileImageFolder(context)+"/"+fileName;
		FileTransferService.download(jsonGal.getImageName(), fullLocalFileName, false);
		ret.setImageContent(fullLocalFileName);
		return ret;
	}
	@Override
	/**
	 * get all traveller gallery images and save them into the database
	 */
	public boolean getTravellerAllGalleryImagesFromServer(long travellerId) {
			HttpGet targetHttpGet = new HttpGet("https://api.traveller-app.example/api/traveller/gallery/"+"getAllGalleryImages/"+travellerId);
			setHeaderToken(targetHttpGet);
			// Both headers are set before execute. A 304 Not Modified reply to the conditional
			// request fails the status check below, so the method returns false and local rows
			// stay as they are.
			setGalleryIfModifiedSince(targetHttpGet, travellerId);
			try{								
				HttpClient client = setSSLClient();
				HttpResponse response =  client.execute(targetHttpGet);
				  if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED 
							|| response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
						Type collectionType = new TypeToken<List<JSONProfileGallery>>(){}.getType();
						// The body is read as a JSON array of gallery records. The date format
						// lets Gson parse timestamps in the "yyyy-MM-dd HH:mm:ss" form.
						List<JSONProfileGallery> ret = gson.fromJson(ImageDownloader.fromHttpJsonResponseToReader(response), collectionType);
						
						//set the fields of JSON entity into entity
						List<ImageProfile> imageList = loadTravellerAllGalleryImagesIntoList(ret);
						String whereClause = " where travellerId="+travellerId+" ";
						// The server list is treated as the complete gallery. All rows for this
						// traveller are deleted before the new ones are saved, so images removed
						// on the server also disappear locally. Their old files on disk are not
						// touched here.
						galleryDao.deleteMany(whereClause);
						galleryDao.saveAll(imageList);
						
						// store the last Modified location
						storeGalleryLastModified(response, travellerId);
                      return true;
                      }
				}catch (Exception e) {e.printStackTrace();}
	     return false;
	}
	// copy the data from JSON entity to Entity
	public List<ImageProfile> loadTravellerAllGalleryImagesIntoList(List<JSONProfileGallery>  jsonImgList){
		List<ImageProfile> imageList = new ArrayList<ImageProfile>();
        for (JSONProfileGallery jsonGal : jsonImgList){
        	ImageProfile image = getSingleTravellerGalleryImage(jsonGal);
     	   imageList.add(image);
        }
        return imageList;
	}
	@Override
	/**
	 * set portal image
	 */
	public boolean setTravellerPortalImage(long travellerId, long imageId) {
		   // get the url
			try{
				   // The traveller and image ids travel in the URL path of a GET. The local portal
				   // flag changes only after the server accepts the request.
				   HttpGet targetHttpGet = new HttpGet("https://api.traveller-app.example/api/traveller/gallery/"+"setTravellerPortalGallery/"+travellerId+"/"+imageId);  
				    setHeaderToken(targetHttpGet);
				   // make the service call		
					HttpClient client = setSSLClient();
					HttpResponse response =  client.execute(targetHttpGet);
					
					// check the service call message
					  if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED 
								|| response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						  // update the local database
						  galleryDao.setImageAsPortal(travellerId, imageId);
						  // store the last Modified location
						  storeGalleryLastModified(response, travellerId);
						  
						  return true;
	                      }
					}catch (Exception e) {e.printStackTrace();}
		     return false;
	}
	@Override
	/**
	 * upload one image to the service
	 */
	public long uploadSingleTravellerGallery(ImageProfile image) {
		try{
			File file = new File(image.getImageContent());
			String fileName = file.getName();
			boolean uploaded = FileTransferService.upload(context, "profileImage/"+fileName, image.getImageContent());
			if (uploaded) {
				// get the url
				HttpPost targetHttpPost = new HttpPost("https://api.traveller-app.example/api/traveller/gallery/"+"uploadSingleTravellerGallery/"+image.getUserId());     
				setHeaderToken(targetHttpPost);
				// fill in the parameters
		    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		    	// Only the bare file name is sent, matching the name used for the file upload
		    	// above. The portal field is added only when the image is the portal image.
		    	nameValuePairs.add(new BasicNameValuePair("galleryNewImageName", fileName) );
		    	if (image.isPortal())
		    		nameValuePairs.add(new BasicNameValuePair("galleryNewImagePortal", "1") );	    	
				targetHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
				
				// make the service call		
				HttpClient client = setSSLClient();
				HttpResponse response =  client.execute(targetHttpPost);
				  if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED 
							|| response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					  //success, parse the id from the response, and save the new image into database with this id
					  long id = ImageDownloader.parseResponseMessageLongValue(response);
					  image.setId(id);
					  galleryDao.save(image);
					  // setImageAsPortal runs after save, so the new row already exists when it is
					  // marked.
					  if (image.isPortal()){
						  galleryDao.setImageAsPortal(image.getUserId(), image.getId());
					  }
					  // store the last Modified location
					  storeGalleryLastModified(response, image.getUserId());
					  return image.getId();
					}
			}
	    	}catch(Exception re){re.printStackTrace();}
	    	// -1 signals failure: a refused file upload, a status other than 200 or 202, or an
	    	// exception.
	    	return -1;
	}

}
