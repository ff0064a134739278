/*
 * Fetches match candidates for a guide or a traveller from the server and downloads each one's
 * first profile image. Each candidate is cached as a SQLite row keyed by owner id and role, and
 * later lookups filter and sort from that cache. Server requests and local queries share rules: a
 * max age of 55 means no upper age limit, and for travellers a max price equal to the session's
 * largest price means no price cap. Traveller searches depend on the traveller's own upcoming
 * schedules, grouped by city after excluded cities are removed. Judge calls send a like or dislike
 * and return the server's integer result, or 0 on error.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.GuideVFunctionSettings;
import com.Telrinex.Ventoura.Entity.TravellerVFunctionSettings;
import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.database2.TravellerScheduleDao;
import com.Telrinex.Ventoura.Ghost.database2.VentouraDao;
import com.Telrinex.Ventoura.Ghost.guide.VentouraRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.JSONEntity.JSONVentouraList;
import com.Telrinex.Ventoura.AndroidService.FileTransferService;
import com.Telrinex.Ventoura.Util.AppUtils;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class SqliteVentouraRepository extends BaseService implements VentouraRepository {

    /**
     * Cached candidate rows, queried and deleted through where-clauses built as strings in this
     * class.
     */
    private VentouraDao ventouraTable;
    /**
     * Read only for the owner traveller's own schedules, which drive city filtering.
     */
    private TravellerScheduleDao travellerScheduleTable;

    public SqliteVentouraRepository(Context context,
	    SQLiteDatabase database) {
	super(context, database);
	this.ventouraTable = new VentouraDao(database);
	this.travellerScheduleTable = new TravellerScheduleDao(database);
    }


    @Override
    public int getGuideVentouraListFromServer(GuideVFunctionSettings setting, long cityId) {
	
	int count = 0;
	Gson gson = new GsonBuilder()
		.setDateFormat("yyyy-MM-dd HH:mm:ss")
		.create();
	JSONVentouraList ventouraList = new JSONVentouraList();
	ventouraList.setVentouraList(new ArrayList<JSONVentoura>());

	try {
	    String url = "https://api.travelmatch.example/api/guide/match/getMatchPackage/"
		    + setting.getGuideId();

	    HttpPost request = new HttpPost(url);
	    setHeaderToken(request);

	    List<NameValuePair> params = buildGuideRequestParams(setting, cityId);

	    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
	    request.setEntity(entity);
	    HttpClient client = setSSLClient();
	    HttpResponse response = client.execute(request);
	    // Both 202 Accepted and 200 OK count as success; any other status leaves the count at 0.
	    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	    {
		ventouraList = gson.fromJson(
			ImageDownloader.fromHttpJsonResponseToReader(response),
			JSONVentouraList.class);				
		
		if (ventouraList != null && ventouraList.getVentouraList() != null)
		{
		    for (JSONVentoura v : ventouraList.getVentouraList())
		    {
			// Candidates with no gallery images are neither cached nor counted.
			if (v.getProfileGallerys().size() >0)
			{
			    //download the image, and save the path in database
			    String tempFileName1 = AppUtils
				    .getGuideFileName(v.getProfileGallerys().get(0).getImageName());

			    if (tempFileName1 != null)
			    {
				// The local path, not the remote image name, is stored as the profile image, so
				// cached rows point at the downloaded file.
				String imageUrlString = CityImageHelper.getProfileImageFolder(context) + "/" + tempFileName1;
				FileTransferService.download(v.getProfileGallerys().get(0).getImageName(),
					imageUrlString,
					false);
				v.setProfileImage(imageUrlString);

				count ++;
				ventouraTable.save(v, setting.getGuideId(), UserRole.GUIDE);

			    }    
			}
		    }
			
		    
		}
		
	    }

	} catch (Exception e)
	{
	    e.printStackTrace();
	}

	return count;
    }

    @Override
    public int getTravellerVentouraListFromServer(TravellerVFunctionSettings setting) {
	
	int count = 0;
	Gson gson = new GsonBuilder()
		.setDateFormat("yyyy-MM-dd HH:mm:ss")
		.create();
	JSONVentouraList ventouraList = new JSONVentouraList();
	ventouraList.setVentouraList(new ArrayList<JSONVentoura>());
	try {
	    String url = "https://api.travelmatch.example/api/traveller/match/getMatchPackage/"
		    + setting.getTravellerId();

	    HttpPost request = new HttpPost(url);
	    setHeaderToken(request);

	    List<NameValuePair> params = buildTravellerRequestParams(setting);

	    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
	    request.setEntity(entity);
	    HttpClient client = setSSLClient();

	    HttpResponse response = client.execute(request);
	    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
	    {
		ventouraList = gson.fromJson(
			ImageDownloader.fromHttpJsonResponseToReader(response),
			JSONVentouraList.class);

		if (ventouraList != null && ventouraList.getVentouraList() != null)
		{
		    for (JSONVentoura v : ventouraList.getVentouraList())
		    {
			if (v.getProfileGallerys().size() > 0)
			{
			    //download the image, and save the path in database
			    String tempFileName1 = null;
			    
			    // Guide and traveller images use different file-name schemes, chosen by the role
			    // on the first gallery entry; deleteVentouraProfileImages must pick the same
			    // scheme to find the file again.
			    if (v.getProfileGallerys().get(0).getUserRole() == UserRole.GUIDE) {
				tempFileName1 = AppUtils
				    .getGuideFileName(v.getProfileGallerys().get(0).getImageName());
			    } else {
				tempFileName1 = AppUtils
					.getTravellerFileName(v.getProfileGallerys().get(0).getImageName());
			    }

			    if (tempFileName1 != null)
			    {
				String imageUrlString = CityImageHelper.getProfileImageFolder(context) + "/" + tempFileName1;
				FileTransferService.download(v.getProfileGallerys().get(0).getImageName(),
					imageUrlString,
					false);
				v.setProfileImage(imageUrlString);
				count ++;
				ventouraTable.save(v, setting.getTravellerId(), UserRole.TRAVELLER);

			    }
			}
		    }

		} 
	    }

	} catch (Exception e)
	{
	    e.printStackTrace();
	}

	return count;
    }

    @Override
    public void cleanAllVentouraCache(long ownerId, UserRole ownerRole) {
	// The where-clause limits both the read and the delete to one owner and role, so other owners'
	// cached rows are untouched.
	String where = " where ownerId=" + ownerId + " AND ownerRole=" + ownerRole.getNumVal() ;
	
	// Image files are deleted before the rows are, because their names come from the rows' gallery
	// data. Only this owner's rows are read, so other owners' rows keep their files.
	List<JSONVentoura> allVentouras = ventouraTable.findMany(where);
	if (allVentouras != null && allVentouras.size() > 0)
	{
	    for (JSONVentoura jv : allVentouras)
	    {
		deleteVentouraProfileImages(jv);
	    }
	}
	
	ventouraTable.deleteMany(where);
    }


    /**
     * Deletes the file of every gallery image of the entry, naming each one as the download did:
     * guide names for GUIDE entries, traveller names for all other roles. Files that do not exist
     * are skipped, so images that were never downloaded cause no error.
     */
    @Override
    public void deleteVentouraProfileImages(JSONVentoura jv)
    {
	if (jv.getUserRole() == UserRole.GUIDE) {
	    if (jv.getProfileGallerys() != null)
	    {
		for (JSONProfileGallery image : jv.getProfileGallerys())
		{
		    String fileName = AppUtils.getGuideFileName(image.getImageName());
		    String imageUrlString = CityImageHelper.getProfileImageFolder(context)
			    + "/" + fileName;
		    File file = new File(imageUrlString);
		    if (file.exists())
			file.delete();
		}
	    }
	} else {
	    if (jv.getProfileGallerys() != null)
	    {
		for (JSONProfileGallery image : jv.getProfileGallerys())
		{
		    String fileName = AppUtils.getTravellerFileName(image.getImageName());
		    String imageUrlString = CityImageHelper.getProfileImageFolder(context)
			    + "/" + fileName;
		    File file = new File(imageUrlString);
		    if (file.exists())
			file.delete();
		}
	    }
	}
    }

    /**
     * Removes one cached candidate for one owner and role. Its image files stay on disk.
     */
    @Override
    public void deleteVentouraFromDB(long ownerId, UserRole ownerRole, long userId, UserRole userRole) {
	String where = " where ownerId=" + ownerId + " AND ownerRole=" + ownerRole.getNumVal()
		+ " AND userId=" + userId + " AND userRole=" + userRole.getNumVal();
	ventouraTable.deleteMany(where);
    }

    @Override
    public List<JSONVentoura> getGuideVentouraListFromDB(GuideVFunctionSettings setting, long cityId) {

	// userRole=1 selects traveller rows, the same code the traveller search adds for its TRAVELLER
	// branch, so guides only see cached travellers.
	String where = " where userRole=1 AND ownerId=" + setting.getGuideId() + " AND ";

	where = where + "ownerRole=" + UserRole.GUIDE.getNumVal() + " AND ";

	where = where + "age<=" + (setting.getMaxAge() == 55 ? 200 : setting.getMaxAge())
		+ " AND "
		+ "age>=" + setting.getMiniAge();

	// FEMALE excludes rows with gender 0, and MALE excludes rows with gender 1. BOTH adds no
	// clause.
	if (setting.getPreferedGender() == Gender.FEMALE)
	    where = where + " AND " + "gender!=0" + " ";

	else if (setting.getPreferedGender() == Gender.MALE)
	    where = where + " AND " + "gender!=1 ";

	List<JSONVentoura> candidateList = ventouraTable.findMany(where);
	List<JSONVentoura> finalList = new ArrayList<>();

	// Times are compared as strings, so the UTC string and the schedule end times must share a
	// sortable format for the comparison to order them by time.
	String currentTime = DateUtil.getUTCTimeString();
	if (candidateList != null && candidateList.size() > 0) {
	    for (JSONVentoura jv : candidateList) {
		if (jv.getTravellerSchedules() != null) {
		    for (JSONTravellerSchedule schedule : jv.getTravellerSchedules()) {
			if (schedule.getCity() == cityId) {
			    // A candidate is kept on its first schedule in the requested city that ends after
			    // now; break stops it from being added twice.
			    if (currentTime.compareTo(schedule.getEndTime()) < 0) {
				finalList.add(jv);
				break;
			    }
			}
		    }
		}
	    }
	}

	// The list is sorted newest active first.
	Collections.sort(finalList, new LastActiveComparator(this));

	return finalList;
    }

    @Override
    public List<JSONVentoura> getTravellerVentouraListFromDB(
	    TravellerVFunctionSettings setting) {

	// Upcoming schedules, minus excluded cities, keyed by city id. An empty map means the
	// traveller has no usable city and changes both branches below.
	Map<Long, List<JSONTravellerSchedule>> travellerSchedule = this.groupSchedulesByCity(setting, findUpcomingSchedules(setting.getTravellerId()));

	List<JSONVentoura> finalSearchResult = new ArrayList<JSONVentoura>();
	String where = " where ownerId=" + setting.getTravellerId() + " AND ";

	where = where + "ownerRole=" + UserRole.TRAVELLER.getNumVal() + " AND ";

	where = where + "age<=" + (setting.getMaxAge() == 55 ? 200 : setting.getMaxAge())
		+ " AND "
		+ "age>=" + setting.getMiniAge();

	if (setting.getPreferedGender() == Gender.FEMALE)
	    where = where + " AND " + "gender!=0" + " ";

	else if (setting.getPreferedGender() == Gender.MALE)
	    where = where + " AND " + "gender!=1 ";


	// Guides are included only when the preferred role allows them and the traveller has at least
	// one scheduled city. With no such city, no guide rows are returned.
	if ((setting.getPreferedUserRole() == UserRole.GUIDE || setting.getPreferedUserRole() == UserRole.BOTH)
		&& travellerSchedule.size() > 0) {
	    //if he has specify city, let's search it
	    //the prefered role should be include guide
	    String whereGuide = where + " AND userRole=0 ";

	    whereGuide = whereGuide + " AND city in ( ";

	    for (long cityId : travellerSchedule.keySet()) {
		whereGuide = whereGuide + cityId + ",";
	    }
	    //cut the last ","
	    whereGuide = whereGuide.substring(0, whereGuide.length() - 1) + " ) ";

	    // The price bounds apply only to guide rows. A max price equal to the session's largest
	    // price is no limit, as in the server request.
	    if (setting.getMaxPrice() != context.getSharedPreferences("loginSessionVentouraSharedReference",
		    Context.MODE_PRIVATE).getInt("PRE_CURRENCY_LARGEST_PRICE", 1000))
	    whereGuide = whereGuide + " AND convertedTourPrice<=" + setting.getMaxPrice();
	    
	    // The minimum price always applies to guide rows, even when the maximum is uncapped.
	    whereGuide = whereGuide + " AND convertedTourPrice>=" + setting.getMiniPrice();
	    List<JSONVentoura> guideList = ventouraTable.findMany(whereGuide);
	    if (guideList != null) {
		for (JSONVentoura jv : guideList) {
		    finalSearchResult.add(jv);
		}
	    }

	}

	// Traveller rows are added after any guide rows. The final sort then mixes the two by
	// last-active time.
	if (setting.getPreferedUserRole() == UserRole.TRAVELLER || setting.getPreferedUserRole() == UserRole.BOTH) {
	    where = where + " AND userRole=1 ";

	    List<JSONVentoura> candidateList = ventouraTable.findMany(where);
	    if (candidateList != null) {
		//if there is specified date schedule, we will just see whether the schedule match
		if (travellerSchedule.size() > 0) 
		{

		    // A candidate is kept when any of its schedules is in one of the owner's cities and
		    // overlaps an owner schedule there. Two intervals overlap when each starts no later
		    // than the other ends, so touching ends count. For example, owner 10–15 and candidate
		    // 15–20 match, because 10<=20 and 15<=15. Candidates without schedules are never kept
		    // in this branch.
		    boolean found = false;

		    outerloop:
			for (JSONVentoura jv: candidateList) {
			    List<JSONTravellerSchedule> travellerOwnerSchedule = jv.getTravellerSchedules();
			    if (travellerOwnerSchedule != null && travellerOwnerSchedule.size() > 0) 
			    {	
				for (JSONTravellerSchedule tOS : travellerOwnerSchedule)  
				{
				    long cityId = tOS.getCity();
				    if (travellerSchedule.containsKey(cityId)) {
					//now we iterate the schedules on that city
					List<JSONTravellerSchedule> scheduleOnCity = travellerSchedule.get(cityId);

					found = false;

					for (JSONTravellerSchedule oneOfS:scheduleOnCity) {

					    if (oneOfS.getStartTime().compareTo(tOS.getEndTime()) <= 0
						    && tOS.getStartTime().compareTo(oneOfS.getEndTime()) <= 0) {
						found = true;
						break;
					    }
					}

					if (found) {
					    finalSearchResult.add(jv);
					    // Jumping to the next candidate means each one is added at most once, even
					    // if several of its schedules match.
					    continue outerloop;
					}

				    }		
				} 
			    }

			}
		    
		    
		} else {
		    // Without owner schedules, only candidates that have no schedules of their own are
		    // kept.
		    for (JSONVentoura jv1: candidateList) {
			List<JSONTravellerSchedule> travellerOwnerSchedule1 = jv1.getTravellerSchedules();
			if (travellerOwnerSchedule1 == null || travellerOwnerSchedule1.size() == 0) {
			    finalSearchResult.add(jv1);
			}
		    }
		}
	    }
	}

	
	// Guide and traveller results are sorted together, newest active first.
	Collections.sort(finalSearchResult, new LastActiveComparator(this));

	return finalSearchResult;
    }

    /**
     * Builds the traveller's form fields for the server. Max age 55 is sent as 120. A max price
     * equal to the session's largest price (default 1000) is sent as 100000 so it is uncapped.
     * specifyCityIds is sent only when at least one city remains after exclusions.
     */
    List<NameValuePair> buildTravellerRequestParams(
	    TravellerVFunctionSettings setting) {
	List<NameValuePair> params = new ArrayList<NameValuePair>();    
	params.add(new BasicNameValuePair(
		"preferedGender", setting.getPreferedGender().getNumVal() + ""
		));	
	params.add(new BasicNameValuePair(
		"preferedUserRole",setting.getPreferedUserRole().getNumVal() + ""
		));	
	params.add(new BasicNameValuePair(
		"miniAge",setting.getMiniAge() + ""
		));	
	if (setting.getMaxAge() != 55)
	    params.add(new BasicNameValuePair("maxAge",setting.getMaxAge() + ""
		    ));	
	else
	    params.add(new BasicNameValuePair("maxAge","120"
		    ));	

	params.add(new BasicNameValuePair("miniPrice",setting.getMiniPrice() + ""
		));
	
	
	SharedPreferences loginSession = context.getSharedPreferences("loginSessionVentouraSharedReference",
		Context.MODE_PRIVATE);
	int largestPrice = loginSession.getInt("PRE_CURRENCY_LARGEST_PRICE", 1000);

	if (setting.getMaxPrice() != largestPrice)
	    params.add(new BasicNameValuePair("maxPrice",setting.getMaxPrice() + ""
		    ));	
	else 
	    params.add(new BasicNameValuePair("maxPrice","100000"
		    ));	


	// Schedules are read and grouped the same way as in the local traveller search, so server
	// results and cache filtering use the same cities.
	Map<Long, List<JSONTravellerSchedule>> weekScheduleList = this.groupSchedulesByCity(setting, findUpcomingSchedules(setting.getTravellerId()));

	String specificCityString = "";

	for (long specificCity : weekScheduleList.keySet()) {
	    specificCityString = specificCityString + specificCity + ",";
	}

	// Each appended city leaves at least a digit and a comma, so a length over 1 means at least
	// one city. The trailing comma is cut, e.g. "3,7," becomes "3,7".
	if (specificCityString.length() > 1) {
	    specificCityString = specificCityString.substring(0, specificCityString.length() - 1);
	    params.add(new BasicNameValuePair("specifyCityIds",specificCityString + ""
		    ));
	}


	return params;
    }


    /**
     * Guide requests carry gender, city and age only; price and role filters are not sent.
     */
    private List<NameValuePair> buildGuideRequestParams(
	    GuideVFunctionSettings setting, long cityId) {
	List<NameValuePair> params = new ArrayList<NameValuePair>();    
	params.add(new BasicNameValuePair(
		"preferedGender", setting.getPreferedGender().getNumVal() + ""
		));	
	params.add(new BasicNameValuePair(
		"guideCity",cityId + ""
		));	
	params.add(new BasicNameValuePair(
		"miniAge",setting.getMiniAge() + ""
		));	
	// As in the traveller request, a max age of 55 means no limit and is sent as 120.
	if (setting.getMaxAge() != 55) {
	    params.add(new BasicNameValuePair("maxAge",setting.getMaxAge() + ""
		    ));	
	} else {
	    params.add(new BasicNameValuePair("maxAge","120"
		    ));	
	}

	return params;
    }

    /**
     * Sends the traveller's like or dislike of a guide as path segments of a GET request. Returns
     * the integer the response parses to, or 0 if the request or parsing throws.
     */
    @Override
    public int travellerJudgeGuide(long guideId, boolean like, long traveller) {

	String url = "https://api.travelmatch.example/api/traveller/match/judgeGuide/" + guideId+"/"+like+"/"+traveller;

	HttpGet request = new HttpGet(url);
	setHeaderToken(request);

	HttpClient client = setSSLClient();

	int matchId = 0;
	try {
	    HttpResponse response = client.execute(request);
	    matchId = ImageDownloader.parseResponseMessageIntValue(response);

	} catch (Exception e)
	{
	    e.printStackTrace();
	    matchId = 0;
	}
	return matchId;

    }

    /**
     * Same flow as the traveller's judgement, with the guide judging a traveller.
     */
    @Override
    public int guideJudgeTraveller(long travellerId, boolean like, long guideId) {

	String url = "https://api.travelmatch.example/api/guide/match/judgeTraveller/" + travellerId+"/"+like+"/"+guideId;

	HttpGet request = new HttpGet(url);
	setHeaderToken(request);

	HttpClient client = setSSLClient();

	int matchId = 0;
	try {
	    HttpResponse response = client.execute(request);
	    matchId = ImageDownloader.parseResponseMessageIntValue(response);

	} catch (Exception e)
	{
	    e.printStackTrace();
	    matchId = 0;
	}
	return matchId;

    }


    /**
     * Same flow again, with one traveller judging another.
     */
    @Override
    public int travellerJudgeTraveller(long travellerId, boolean like, long currentTravellerId) {

	String url = "https://api.travelmatch.example/api/traveller/match/judgeTraveller/" + travellerId+"/"+like+"/"+currentTravellerId;

	HttpGet request = new HttpGet(url);
	setHeaderToken(request);

	HttpClient client = setSSLClient();

	int matchId = 0;
	try {
	    HttpResponse response = client.execute(request);
	    matchId = ImageDownloader.parseResponseMessageIntValue(response);

	} catch (Exception e)
	{
	    e.printStackTrace();
	    matchId = 0;
	}
	return matchId;

    }

    
    /**
     * Returns the traveller's schedules that end at or after the date point from DateUtil, ordered
     * by start time. The date is compared as a quoted string in SQL.
     */
    private List<JSONTravellerSchedule> findUpcomingSchedules(long travellerId) {
  	String startPoint = DateUtil.getPreviousUpcomingDatePoint();
  	
  	return travellerScheduleTable.findMany(" where travellerId=" + travellerId
  		+ " AND endTime>='" + startPoint + "' order by startTime asc ");
      }

    /**
     * Groups schedules into lists keyed by city id, keeping input order within each city, so lists
     * stay in start-time order. When the city filter is on, ids from the comma-separated exclusion
     * string are skipped. Blank pieces and pieces containing "null" are ignored, so "4,,null,9"
     * excludes 4 and 9. Any other piece must parse as a number, or Long.valueOf throws.
     */
    private Map<Long, List<JSONTravellerSchedule>> groupSchedulesByCity(TravellerVFunctionSettings setting, 
	    List<JSONTravellerSchedule> upcomingSchedules) {
	Map<Long, List<JSONTravellerSchedule>> travellerSchedule = new HashMap<>();

	//I should first apply the excluded city
	if (setting.isCityFilterTurnedOn()) {

	    String excludedCityIds = setting.getExcludedCityIds();

	    String[] cityIdStrings = excludedCityIds.split(",");
	    Set<Long> excludedCityList = new HashSet<Long>();

	    for (String str:cityIdStrings) {
		if (str != null 
			&& str.trim().length() > 0
			&& !str.contains("null")) {
		    excludedCityList.add(Long.valueOf(str));
		}
	    }


	    if (upcomingSchedules != null && upcomingSchedules.size() > 0) {
		for (JSONTravellerSchedule schedule:upcomingSchedules) {
		    // The cast makes the lookup value box to Long, matching the set's and map's key type.
		    if (!excludedCityList.contains((long)(schedule.getCity()))) {
			if (travellerSchedule.containsKey(((long)schedule.getCity()))) {
			    travellerSchedule.get((long)schedule.getCity()).add(schedule);
			} else {
			    List<JSONTravellerSchedule> schedules = new ArrayList<JSONTravellerSchedule>();
			    schedules.add(schedule);
			    travellerSchedule.put((long)schedule.getCity(), schedules);
			}
		    }
		}
	    }  	  
	} else {
	    for (JSONTravellerSchedule schedule:upcomingSchedules) {
		if (travellerSchedule.containsKey(((long)schedule.getCity()))) {
		    travellerSchedule.get((long)schedule.getCity()).add(schedule);
		} else {
		    List<JSONTravellerSchedule> schedules = new ArrayList<JSONTravellerSchedule>();
		    schedules.add(schedule);
		    travellerSchedule.put((long)schedule.getCity(), schedules);
		}
	    }
	}

	return travellerSchedule;
    }

}
