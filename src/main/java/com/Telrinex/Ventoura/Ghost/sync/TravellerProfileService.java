/*
 * Keeps a traveller's profile in step between the remote API and the local SQLite store, and reads
 * that traveller's gallery rows for display. Each server call builds a URL or form parameters,
 * adds the token from setHeaderToken and runs on the client from setSSLClient. The local profile
 * row is rewritten only on a 200 or 202 reply, with most calls then recording the response's
 * Last-Modified time under "profileUpdated". Fetching a profile sends If-Modified-Since taken from
 * that log. Creating a profile also stores the token the server returns, and updating a profile
 * copies the city and country ids into shared preferences.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.ImageProfile;
import com.Telrinex.Ventoura.Entity.Traveller;
import com.Telrinex.Ventoura.Entity.TravellerUpdatedLog;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Ghost.database2.TravellerGalleryDao;
import com.Telrinex.Ventoura.Ghost.database2.TravellerProfileDao;
import com.Telrinex.Ventoura.Ghost.database2.TravellerUpdatedLogDao;
import com.Telrinex.Ventoura.Ghost.guide.TravellerProfileGateway;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerProfile;
import com.Telrinex.Ventoura.JSONEntity.JSONVentouraToken;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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
 * TravellerProfileService handles remote service call and local data update
 *
 */
public class TravellerProfileService extends BaseService implements TravellerProfileGateway {
	private TravellerProfileDao travellerProfileDao;
	private TravellerGalleryDao travellerGalleryDao;
	private TravellerUpdatedLogDao updatedLogDao;
	/**
	 * All three DAOs are built on the same database handle that is handed to BaseService.
	 */
	public TravellerProfileService(Context ctx, SQLiteDatabase db) {
		super(ctx, db);
		updatedLogDao = new TravellerUpdatedLogDao(db);
		travellerProfileDao = new TravellerProfileDao(db);
		travellerGalleryDao = new TravellerGalleryDao(db);

	}
	/**
	 * Builds the form for createNewTraveller. Any gender other than MALE, including null, is sent
	 * as "female". City, country and email are concatenated with "", so a null value is sent as
	 * the text "null". osType is fixed at 1 and deviceToken is sent empty.
	 */
	private List<NameValuePair> buildTravellerParams(Traveller traveller){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String dateOfBirth = DateUtil.fromDateToString(traveller.getDateOfBirth(),null);
		if (traveller.getGender() == Gender.MALE){
			nameValuePairs.add(new BasicNameValuePair("gender", "male") );
		} else {
			nameValuePairs.add(new BasicNameValuePair("gender", "female") );
		}
    	nameValuePairs.add(new BasicNameValuePair("dateOfBirth", dateOfBirth) );
    	nameValuePairs.add(new BasicNameValuePair("facebookAccountName", traveller.getFacebookAccountName()) );
    	nameValuePairs.add(new BasicNameValuePair("travellerFirstname", traveller.getTravellerFirstname()) );    
    	nameValuePairs.add(new BasicNameValuePair("travellerLastname", traveller.getTravellerLastname()) );    
    	nameValuePairs.add(new BasicNameValuePair("textBiography", traveller.getTextBiography()) );   
    	nameValuePairs.add(new BasicNameValuePair("city", ""+traveller.getCity()) ); 
    	nameValuePairs.add(new BasicNameValuePair("country", ""+traveller.getCountry()) );    
    	nameValuePairs.add(new BasicNameValuePair("userEmail", ""+traveller.getUserEmail()) );    
    	nameValuePairs.add(new BasicNameValuePair("osType", ""+1) );    
    	nameValuePairs.add(new BasicNameValuePair("deviceToken", "") );    
    	try{
    		// If the package lookup throws, mobileVersionCode is left out and the request is still
    		// built with the other fields.
    		nameValuePairs.add(new BasicNameValuePair("mobileVersionCode", ""+context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) );   
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	return nameValuePairs;
	}
	/**
	 * A profile update sends only these four fields. Other fields of the object are not sent to
	 * the server, though the whole object is saved locally on success.
	 */
	private List<NameValuePair> buildProfileParams(JSONTravellerProfile traveller){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

    	nameValuePairs.add(new BasicNameValuePair("textBiography", traveller.getTextBiography()) );   
    	nameValuePairs.add(new BasicNameValuePair("travellerId", ""+traveller.getId()) ); 
    	nameValuePairs.add(new BasicNameValuePair("country", ""+traveller.getCountry()) );   
    	nameValuePairs.add(new BasicNameValuePair("city", ""+traveller.getCity()) );    
    	return nameValuePairs;
	}
	/**
	 * Same pattern as the gallery service, but the time is stored under "profileUpdated" for the
	 * same traveller's log row.
	 */
	private void storeProfileLastModified(HttpResponse response, long travellerId){
		try{
			Header h = response.getFirstHeader("Last-Modified");
			if (h != null ){
				
				updatedLogDao.updateUpdatedLog("profileUpdated", DateUtil.fromStringToDate_GMT(h.getValue()).getTime(),travellerId);
			}
		}
		catch (Exception e){e.printStackTrace();}
	}
	/**
	 * Sets If-Modified-Since from the stored profile time. When the traveller has no log row, no
	 * header is set.
	 */
	private void setProfileIfModifiedSince(HttpRequestBase targetRequest, long travellerId){
		try{
			TravellerUpdatedLog log = updatedLogDao.findOne(" where travellerId="+travellerId);
			if (log!= null){
				targetRequest.setHeader("If-Modified-Since", DateUtil.fromDateToString_GMT(new Date(log.getProfileLastUpdated()) ));
			}
		}
		catch (Exception e){e.printStackTrace();}
	}
	@Override
	public List<ImageProfile> getTravellerGalleryImagesFromDB(long travellerId) {
		// Sorting by portalPhoto descending puts the portal image first, and limit 5 caps the
		// result. For example, a traveller with 8 images gets the portal image plus 4 others.
		String whereClause = " where travellerId="+travellerId+ " order by portalPhoto desc  limit 5" ;
		return travellerGalleryDao.findMany(whereClause);
	}
	@Override
	public ImageProfile getTravellerPortalImageFromDB(long travellerId) {
		// Matches the traveller's row with portalPhoto=1, the flag that setImageAsPortal in the
		// gallery service maintains.
		String whereClause = " where travellerId="+travellerId +" AND portalPhoto=1 " ;
		return travellerGalleryDao.findOne(whereClause);
	}
	@Override
	public JSONTravellerProfile getTravellerProfileByIdFromDB(long travellerId) {
		return travellerProfileDao.findOne(" where id="+travellerId);
	}
	/**
	 * Returns null on failure and also on a 304 reply to the conditional request. In both cases
	 * the stored row is left unchanged and can still be read with getTravellerProfileByIdFromDB.
	 */
	@Override
	public JSONTravellerProfile getTravellerProfileByIdFromServer(
			long travellerId) {
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		try {
			HttpGet targetHttpGet = new HttpGet("https://api.traveller-app.example/api/traveller/profile/"+"getTravellerProfile/"+travellerId);
			setHeaderToken(targetHttpGet);
			setProfileIfModifiedSince(targetHttpGet, travellerId);
			HttpClient client = setSSLClient();
			HttpResponse response =  client.execute(targetHttpGet);
			  if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED 
						|| response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				  JSONTravellerProfile ret = gson.fromJson(ImageDownloader.fromHttpJsonResponseToReader(response), JSONTravellerProfile.class);
                      // save profile into db
				  String whereClause = " where id="+travellerId;
				  // Deleting before saving replaces the cached row for this id instead of adding a
				  // second one. The response is passed to save along with the parsed profile.
				  travellerProfileDao.deleteMany(whereClause);
                  travellerProfileDao.save(ret,response);
					// store the last Modified location
					storeProfileLastModified(response, travellerId);
                  return ret;
                  }
		}catch (Exception e) {e.printStackTrace();}
		return null;
	}
	@Override
	public boolean updateTravellerActivateStatus(long travellerId, int status) {
		try{
			   // The new status is sent in the URL path. The local row is changed only after the
			   // server accepts it.
			   HttpGet targetHttpGet = new HttpGet("https://api.traveller-app.example/api/traveller/profile/"+"updateTravellerActivateStatus/"+travellerId+"/"+status);  
			   setHeaderToken(targetHttpGet);
			   // make the service call		
				HttpClient client = setSSLClient();
				HttpResponse response =  client.execute(targetHttpGet);
				
				// check the service call message
				  if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED 
							|| response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					  // update the local database
					  travellerProfileDao.updateTravellerActiveStatus(travellerId, status);
					  // store the last Modified location
					  storeProfileLastModified(response, travellerId);

					  return true;
                      }
				}catch (Exception e) {e.printStackTrace();}
	     return false;
	}
	@Override
	public boolean updateTravellerProfile(JSONTravellerProfile traveller) {
		try{
	    	List<NameValuePair> nameValuePairs = buildProfileParams(traveller);
			   // get the url
			  HttpPost targetHttpPost = new HttpPost("https://api.traveller-app.example/api/traveller/profile/"+"updateTraveller");  
			  setHeaderToken(targetHttpPost);
			  // fill in the parameters
			  targetHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
			  // make the service call		
				HttpClient client = setSSLClient();
				HttpResponse response =  client.execute(targetHttpPost);
				
				// check the service call message
				  if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED 
							|| response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					  // update the local database
					  String whereClause = " where id="+traveller.getId();
					  travellerProfileDao.deleteMany(whereClause);
					  
					  travellerProfileDao.save(traveller, response);

					  // preferences is inherited from BaseService. commit writes synchronously,
					  // and its boolean result is ignored.
					  SharedPreferences.Editor prefsEditor = preferences.edit();
					  prefsEditor.putLong("userCityId", traveller.getCity());
					  prefsEditor.putLong("userCountryId", traveller.getCountry());
	      			  prefsEditor.commit();
					  return true;
	                
				}
				
		}catch(Exception e){e.printStackTrace();}
		return false;
	}
	
	@Override
	public long uploadTravellerProfile(Traveller traveller) {
		try{
			// Regulate traveller fields;
	    	List<NameValuePair> nameValuePairs = buildTravellerParams(traveller);
			   // get the url
			  HttpPost targetHttpPost = new HttpPost("https://api.traveller-app.example/api/traveller/profile/"+"createNewTraveller");   
			  setHeaderToken(targetHttpPost);
			  // fill in the parameters

			  targetHttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
			
			// make the service call		
			HttpClient client = setSSLClient();
			HttpResponse response =  client.execute(targetHttpPost);
		    
            // update new_userId locally if update remotely successfully
              if ( response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED 
								|| response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            	  Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            	  	// The reply body is parsed as a token object, which carries the new user id.
            	  	final JSONVentouraToken ret = gson.fromJson(ImageDownloader.fromHttpJsonResponseToString(response), JSONVentouraToken.class);   
            	  	if (ret != null) { //update local user id with the one from service
            	  		// The server id is set before the profile is wrapped, so the profile
            	  		// attached to the token carries the server's id rather than the local one.
            	  		traveller.setId(ret.getUserId());
            	  		ret.setTravellerProfile(new JSONTravellerProfile(traveller));

            	  		// The token, now holding the profile, is passed to updateLocalToken in
            	  		// BaseService before the profile row is saved.
            	  		updateLocalToken(ret);
            	  		
            	  		// save traveller into db
            	  		traveller.setId(ret.getUserId()); //reset it 
            	  		// The traveller is marked active only in the object saved locally. This
            	  		// flag is not among the fields sent to the server.
            	  		traveller.setActive(true);
        	  			travellerProfileDao.save(new JSONTravellerProfile(traveller),response);

            	  	}

                    // When the body parses to null on a 200 or 202 reply, nothing is saved and the
                    // method falls through to -1.
                    if ( ret != null) return ret.getUserId();
                 }     
		}
 		catch (Exception e){
 			e.printStackTrace();
 		}
		return -1;
	}

}
