/*
 * Keeps a traveller's bookings and schedules in local SQLite tables in step with the server over
 * HTTPS. Each server call builds a request with the base class's token header and client. Only on
 * a 200 or 202 reply does it write the matching change through a DAO and record the reply's
 * Last-Modified time in the traveller's updated log. The two list fetches send that stored time
 * back as If-Modified-Since and, on success, replace every local row for the traveller with the
 * server's list. The remaining methods only read the local tables, picking rows by traveller,
 * status and date windows.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.Entity.TravellerUpdatedLog;
import com.Telrinex.Ventoura.Enum.BookingStatus;
import com.Telrinex.Ventoura.JSONEntity.JSONBooking;
import com.Telrinex.Ventoura.JSONEntity.JSONBookingList;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerSchedule;
import com.Telrinex.Ventoura.JSONEntity.JSONTravellerScheduleList;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.Telrinex.Ventoura.Ghost.database2.BookingDao;
import com.Telrinex.Ventoura.Ghost.database2.TravellerScheduleDao;
import com.Telrinex.Ventoura.Ghost.database2.TravellerUpdatedLogDao;
import com.Telrinex.Ventoura.Ghost.guide.BookingScheduleService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * Syncs traveller bookings and schedules with the server and keeps the local database in step.
 */


public class TravellerTripClient extends BaseService implements BookingScheduleService {

    /**
     * Local booking rows, matched by id or travellerId in the where clauses built below.
     */
    private BookingDao bookingDao;
    private TravellerScheduleDao scheduleDao;
    /**
     * Per-traveller millisecond timestamps of the last server change, one for bookings and one for
     * schedules.
     */
    private TravellerUpdatedLogDao updatedLogDao;
    public TravellerTripClient(Context context, SQLiteDatabase db){

        super(context, db);
        // All three DAOs share the database handle that is also passed to the base class.
        bookingDao = new BookingDao(db);
        scheduleDao = new TravellerScheduleDao(db);
        updatedLogDao = new TravellerUpdatedLogDao(db);
    }


    /**
     * Parses the reply's Last-Modified header as a GMT date and stores its millisecond value under
     * "toursUpdated" for this traveller. A missing or unparsable header throws inside the try, so
     * the stack trace is printed and the stored timestamp stays as it was.
     */
    private void saveToursUpdatedTime(HttpResponse res, long travellerId){
        try{
            Header header = res.getFirstHeader("Last-Modified");
            Date date = DateUtil.fromStringToDate_GMT(header.getValue());
            updatedLogDao.updateUpdatedLog("toursUpdated",
                                            date.getTime(),
                                            travellerId);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * With a stored log row, the schedule timestamp is formatted back to a GMT string, the inverse
     * of saveToursUpdatedTime, and sent as If-Modified-Since. With no row the header is left off,
     * so the server's full list is asked for.
     */
    private void setToursIfModifiedSince(HttpRequestBase request, long travellerId){
        try{
            String whereClause = " where travellerId="+travellerId;
            TravellerUpdatedLog updated = updatedLogDao.findOne(whereClause);
            if(updated!=null){
                Date date = new Date(updated.getToursLastUpdated());
                String dateStr = DateUtil.fromDateToString_GMT(date);
                request.setHeader("If-Modified-Since", dateStr);
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same steps as saveToursUpdatedTime but under "bookingsUpdated". The two timestamps are kept
     * apart, so each list's If-Modified-Since reflects only its own last change.
     */
    private void saveBookingsUpdatedTime(HttpResponse res, long travellerId){
        try{
            Header header = res.getFirstHeader("Last-Modified");
            Date date = DateUtil.fromStringToDate_GMT(header.getValue());
            updatedLogDao.updateUpdatedLog("bookingsUpdated",
                    date.getTime(),
                    travellerId);
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Bookings counterpart of setToursIfModifiedSince, reading getBookingsLastUpdated from the
     * same log row.
     */
    private void setBookingsIfModifiedSince(HttpRequestBase request, long travellerId){
        try{
            String whereClause = " where travellerId="+travellerId;
            TravellerUpdatedLog updated = updatedLogDao.findOne(whereClause);
            if(updated != null){
                Date date = new Date(updated.getBookingsLastUpdated());
                String dateStr = DateUtil.fromDateToString_GMT(date);
                request.setHeader("If-Modified-Since", dateStr);
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Returns the last row the DAO yields for this traveller's TOUR_REGISTERED status, or null when
     * there is none.
     */
    @Override
    public JSONBooking getTravellerBookingNeedReviewFromDB(long travellerId) {
        // The status number is written into the clause, while travellerId is bound through the
        // placeholder.
        String whereClause = " where bookingStatus="+BookingStatus.TOUR_REGISTERED.getNumVal()+" AND travellerId=?";
        List<JSONBooking> bookingList = bookingDao.findMany(whereClause, travellerId);
        // A null list and an empty list both lead to null.
        if(bookingList!=null && bookingList.size()>0){
            return bookingList.get(bookingList.size()-1);
        }
        return null;
    }

    /**
     * Form fields for createBooking. The ids are turned into text by concatenation, while the
     * names and tourDate are passed as they are.
     */
    private List<NameValuePair> buildBookingParams(JSONBooking booking){
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("guideId", ""+booking.getGuideId()));
        nameValuePairs.add(new BasicNameValuePair("travellerId", ""+booking.getTravellerId()));
        nameValuePairs.add(new BasicNameValuePair("guideFirstname", booking.getGuideFirstname()));
        nameValuePairs.add(new BasicNameValuePair("travellerFirstname", booking.getTravellerFirstname()));
        nameValuePairs.add(new BasicNameValuePair("tourDate", booking.getTourDate()));
        return nameValuePairs;

    }

    @Override
    public boolean createBooking(JSONBooking booking){
        try{
            List<NameValuePair> nameValuePairs = buildBookingParams(booking);
            HttpPost request = new HttpPost("https://api.tripguide.example/api/traveller/trip/createBooking");
            this.setHeaderToken(request);
            // Fields are URL-encoded as UTF-8, so non-ASCII first names keep their characters in
            // the form body.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            request.setEntity(entity);
            HttpResponse res = this.setSSLClient().execute(request);
            // Both 200 and 202 count as success. Any other status returns false without touching
            // the database.
            if(res.getStatusLine().getStatusCode()==202 || res.getStatusLine().getStatusCode()==200){
                // The reply body carries the new server id, which becomes the local row's id. The
                // status is set to REQUEST_BY_TRAVELLER here rather than read from the reply.
                long newBookingId = ImageDownloader.parseResponseMessageLongValue(res);
                booking.setId(newBookingId);
                booking.setBookingStatus(BookingStatus.REQUEST_BY_TRAVELLER.getNumVal());


                // This Date only holds a value. Its time is overwritten with the server's
                // Last-Modified time, then formatted as a UTC string, so the status time follows
                // the server and not the device clock.
                Date date = new Date();

                Header lastModifiedHeader = res.getFirstHeader("Last-Modified");
                // If the header is missing, this throws. The exception is caught, false is
                // returned and the booking is not saved locally.
                long bookingHeaderModifiedDate_Long = DateUtil.fromStringToDate_GMT(lastModifiedHeader.getValue()).getTime();
                date.setTime(bookingHeaderModifiedDate_Long);
                String utcString = DateUtil.fromDateToString(date, TimeZone.getTimeZone("UTC"));
                booking.setStatusLastUpdatedTime(utcString);

                // The booking is saved before the timestamp is recorded. saveBookingsUpdatedTime
                // catches its own errors, so a failing timestamp write still leaves the booking
                // stored.
                bookingDao.save(booking);
                this.saveBookingsUpdatedTime(res, booking.getTravellerId());
                return true;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
        return false;
    }


    @Override
    public boolean getTravellerBookingsListFromServer(long travellerId) {
        // Gson parses date fields in the body with the pattern yyyy-MM-dd HH:mm:ss.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        try{
            HttpGet request = new HttpGet("https://api.tripguide.example/api/traveller/trip/getTravellerBookings/"+travellerId);
            setHeaderToken(request);
            HttpClient httpClient = this.setSSLClient();

            // If the server answers 304 Not Modified, the status check below fails, false is
            // returned and the local bookings stay untouched.
            this.setBookingsIfModifiedSince(request, travellerId);
            HttpResponse res = httpClient.execute(request);
            if(res.getStatusLine().getStatusCode()==202 || res.getStatusLine().getStatusCode()==200){
                JSONBookingList jsonBookingList = gson.fromJson(ImageDownloader.fromHttpJsonResponseToReader(res), JSONBookingList.class);
                // Deleting before saving makes the local booking set for this traveller equal the
                // server's list, so bookings removed on the server also disappear here. If parsing
                // fails above, the delete never runs.
                bookingDao.deleteMany(" where travellerId="+travellerId);
                bookingDao.saveAll(jsonBookingList.getBookings());

                // The timestamp is recorded only after the rows are replaced. A failure before
                // this point keeps the old timestamp, so the next fetch asks again from that time.
                this.saveBookingsUpdatedTime(res, travellerId);

                return true;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
        return false;
    }


    @Override
    public JSONBookingList getTravellerPreviousBookingsListFromDB(long travellerId){

        JSONBookingList jsonBookingList = new JSONBookingList();
        // The cut-off from DateUtil splits bookings. Rows whose tourDate is strictly before it are
        // previous, and the upcoming query takes those at or after it, so each booking with a
        // tourDate lands in exactly one list. The comparison is on strings, so tourDate and the
        // cut-off must share one sortable format.
        String previousUpcomingDatePoint = DateUtil.getPreviousUpcomingDatePoint();
        String whereClause = " where travellerId="+travellerId+" AND tourDate<'"+previousUpcomingDatePoint+"'"
                + " order by tourDate desc ";
        List<JSONBooking> bookingList = bookingDao.findMany(whereClause);
        jsonBookingList.setBookings(bookingList);
        return jsonBookingList;
    }

    @Override
    public JSONBookingList getTravellerUpcomingBookingsListFromDB(long travellerId) {
        JSONBookingList jsonBookingList = new JSONBookingList();

        String previousUpcomingDatePoint = DateUtil.getPreviousUpcomingDatePoint();

        // The ascending order puts the nearest upcoming tour first, unlike the newest-first
        // previous list.
        String whereClause = " where travellerId="+travellerId +" AND tourDate>='"+previousUpcomingDatePoint+"'"
                + " order by tourDate asc ";
        List<JSONBooking> bookingList = bookingDao.findMany(whereClause);
        jsonBookingList.setBookings(bookingList);
        return jsonBookingList;
    }

    @Override
    public JSONBookingList getTravellerNeedReminderBookingsListFromDB(long travellerId){
        JSONBookingList jsonBookingList = new JSONBookingList();
        String currentTimeStr = DateUtil.getUTCTimeString();
        Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The window runs from now to two hours ahead in UTC, with both bounds inclusive. For
        // example, with now at 10:00 UTC, a charged booking at 11:30 is returned and one at 12:30
        // is not.
        currentTime.add(Calendar.HOUR_OF_DAY, 2);
        String after2HoursTimeStr = DateUtil.fromDateToString(currentTime.getTime(), TimeZone.getTimeZone("UTC"));
        // Only bookings in TOUR_CHARGED_SUCCESSFULLY are reminded.
        String whereClause = " where travellerId="+travellerId
                +" AND bookingStatus="+BookingStatus.TOUR_CHARGED_SUCCESSFULLY.getNumVal()
                +" AND tourDate>='"+currentTimeStr+"'"
                +" AND tourDate<='"+after2HoursTimeStr+"' "
                + " order by tourDate asc ";
        List<JSONBooking> bookingList = bookingDao.findMany(whereClause);
        jsonBookingList.setBookings(bookingList);
        return jsonBookingList;
    }




    //=========================== schedules =================================================

    @Override
    public JSONTravellerScheduleList getTravellerPreviousScheduleListFromDB(long travellerId){
        JSONTravellerScheduleList jsonTravellerScheduleList = new JSONTravellerScheduleList();
        String previousUpcomingDatePoint = DateUtil.getPreviousUpcomingDatePoint();
        // Schedules are split by endTime, not startTime, so a trip that began before the cut-off
        // but ends after it counts as upcoming. Both lists are still sorted by startTime.
        String whereClause = " where travellerId="+travellerId +" AND endTime<'"+previousUpcomingDatePoint+"'"
                + " order by startTime desc ";
        jsonTravellerScheduleList.setTravellerScheduleList(scheduleDao.findMany(whereClause));
        return jsonTravellerScheduleList;
    }


    @Override
    public JSONTravellerScheduleList getTravellerUpcomingScheduleListFromDB(long travellerId){
        JSONTravellerScheduleList jsonTravellerScheduleList = new JSONTravellerScheduleList();
        String previousUpcomingDatePoint = DateUtil.getPreviousUpcomingDatePoint();

        String whereClause = " where travellerId="+travellerId +" AND endTime>='"+previousUpcomingDatePoint+"'"
                          + " order by startTime asc ";

        jsonTravellerScheduleList.setTravellerScheduleList(scheduleDao.findMany(whereClause));
        return jsonTravellerScheduleList;
    }

    private List<NameValuePair> buildScheduleParams(JSONTravellerSchedule sche){
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // An id of 0 means the schedule has no server id yet. So travellerScheduleId is sent only
        // for schedules that already exist, as on update.
        if(sche.getId()!=0){
            nameValuePairs.add(new BasicNameValuePair("travellerScheduleId", ""+sche.getId()));
        }
        nameValuePairs.add(new BasicNameValuePair("travellerId", ""+sche.getTravellerId()));
        nameValuePairs.add(new BasicNameValuePair("travellerScheduleStartDate", sche.getStartTime()));
        nameValuePairs.add(new BasicNameValuePair("travellerScheduleEndDate", sche.getEndTime()));
        nameValuePairs.add(new BasicNameValuePair("travellerScheduleCity", ""+sche.getCity()));
        nameValuePairs.add(new BasicNameValuePair("travellerScheduleCountry", ""+sche.getCountry()));
        return nameValuePairs;

    }

    // it handle synchronization between database and client
    @Override
    public boolean createTravellerSchedule(JSONTravellerSchedule sche){

        // On success the server's new id is written into sche before it is saved. The local row
        // then carries the server's key, which the later update and delete calls use.
        try{
            List<NameValuePair> nameValuePairs = buildScheduleParams(sche);
            HttpPost request = new HttpPost("https://api.tripguide.example/api/traveller/trip/createTravellerSchedule");
            this.setHeaderToken(request);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            request.setEntity(entity);
            HttpResponse res = this.setSSLClient().execute(request);
            if(res.getStatusLine().getStatusCode()==202 || res.getStatusLine().getStatusCode()==200){
                long newScheduleId = ImageDownloader.parseResponseMessageLongValue(res);
                sche.setId(newScheduleId);
                scheduleDao.save(sche);
                // Schedule changes move the "toursUpdated" timestamp, not the bookings one.
                this.saveToursUpdatedTime(res, sche.getTravellerId());
                return true;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    //==========================================================================================
    @Override
    public boolean updateTravellerSchedule(JSONTravellerSchedule sche){
        try{
            List<NameValuePair> nameValuePairs = buildScheduleParams(sche);
            HttpPost request = new HttpPost("https://api.tripguide.example/api/traveller/trip/updateTravellerSchedule");
            this.setHeaderToken(request);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            request.setEntity(entity);
            HttpResponse res = this.setSSLClient().execute(request);
            if(res.getStatusLine().getStatusCode()==202 || res.getStatusLine().getStatusCode()==200){
                // The reply gives no new id here. The timestamp is recorded first, and then the
                // local row is updated from the same object that was sent.
                this.saveToursUpdatedTime(res, sche.getTravellerId());
                scheduleDao.update(sche);
                return true;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public boolean deleteTravellerSchdeule(long travellerId, long scheduleId){
        try{
            // The delete is a GET with both ids in the path. Locally only the row with this
            // schedule id is removed.
            HttpGet request = new HttpGet("https://api.tripguide.example/api/traveller/trip/deleteTravellerSingleSchedule/"+travellerId+"/"+scheduleId);
            this.setHeaderToken(request);
            HttpResponse res = this.setSSLClient().execute(request);
            if(res.getStatusLine().getStatusCode()==202 || res.getStatusLine().getStatusCode()==200){
                scheduleDao.deleteMany(" where id="+scheduleId);
                this.saveToursUpdatedTime(res, travellerId);
                return true;
            }

        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public boolean getTravellerScheduleListFromServer(long travellerId) {

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        try{
            HttpGet request = new HttpGet("https://api.tripguide.example/api/traveller/trip/getTravellerSchedules/" + travellerId);
            this.setHeaderToken(request);
            HttpClient httpClient = this.setSSLClient();
            // A 304 Not Modified reply fails the status check, so false is returned and the local
            // schedules stay as they are.
            this.setToursIfModifiedSince(request, travellerId);
            HttpResponse res = httpClient.execute(request);
            if(res.getStatusLine().getStatusCode()==202 || res.getStatusLine().getStatusCode() == 200){
                JSONTravellerScheduleList travellerScheduleList = gson.fromJson(ImageDownloader.fromHttpJsonResponseToReader(res), JSONTravellerScheduleList.class);
                // Same replace-all step as the booking fetch: every local schedule for the
                // traveller is dropped, then the server's list is saved.
                scheduleDao.deleteMany(" where travellerId="+travellerId);
                scheduleDao.saveAll(travellerScheduleList.getTravellerScheduleList());
                this.saveToursUpdatedTime(res, travellerId);
                return true;

            }

        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
        return false;

    }

    @Override
    public Set<Integer> getVentouraingCitiesSet(long travellerId){
        // Starts from the city ids of upcoming schedules. When the setting is on, which is the
        // default, it removes each id in the comma-separated excluded string and returns the same
        // set. For example, "3,7" removes 3 and 7. An empty string splits into one empty piece,
        // which the length check skips. A non-numeric piece makes Integer.valueOf throw out of the
        // method.
        Set<Integer> citySet = scheduleDao.getCitySetsOfUpcomingSchedules(travellerId);
        SharedPreferences prefs = context.getSharedPreferences("travellerVentouraSharedReference", Context.MODE_PRIVATE);
        boolean isSpecifyCityOn = prefs.getBoolean("PRE_VENTOURA_SETTINGS_SPECICY_CITY_ON", true);
        if(isSpecifyCityOn){
            String cityIdStr = prefs.getString("ventouraSettingsExcludedCityIds", "");

            String[] excludedIdArray = cityIdStr.split(",");
            for(String exCityId : excludedIdArray){
                if(exCityId.length()>0){
                    citySet.remove(Integer.valueOf(exCityId));
                }
            }

        }

        return citySet;
    }

    @Override
    public int getTravellerTripBadgeNumber(long travellerId){

        // Counts bookings that wait on the traveller: accepted by the local, capture failed or
        // authorization failed.
        String whereClause = " where travellerId="+travellerId
                +" AND ( bookingStatus="+ BookingStatus.REQUEST_ACCEPTED_BY_LOCAL.getNumVal()
                +" OR bookingStatus="+BookingStatus.BOOKING_CAPTURED_FAILED.getNumVal()
                +" OR bookingStatus="+BookingStatus.BOOKING_AUTHORIZATION_FAILED.getNumVal()
                +" ) ";
        // Any exception from the query, including a null list, gives 0.
        try{
            List<JSONBooking> bookingList = bookingDao.findMany(whereClause);
            return bookingList.size();
        }catch(Exception ex){
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean hasBookingsByTravellerGuidePair(long travellerId, long guideId){
       // True when at least one local booking links this traveller and guide. A null list counts
       // as none.
       String whereClause = " where travellerId="+travellerId
                           +" AND guideId="+guideId;
        List<JSONBooking> bookings = bookingDao.findMany(whereClause);
        if(bookings !=null && bookings.size()>0){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean travellerUpdateBookingStatus(long travellerId, long bookingId, int bookingStatus){
        try{
            // The status number goes in the path. After success it is turned back into the enum by
            // its position in BookingStatus.values(), so it must be a valid index there. An
            // out-of-range value throws after the request was sent and the timestamp saved; it is
            // caught and false is returned.
            HttpGet request = new HttpGet("https://api.tripguide.example/api/traveller/trip/updateBookingStatus/"
                                         +bookingId+"/"+bookingStatus);
            this.setHeaderToken(request);
            HttpResponse res = this.setSSLClient().execute(request);
            if(res.getStatusLine().getStatusCode()==202 || res.getStatusLine().getStatusCode()==200){
                this.saveBookingsUpdatedTime(res, travellerId);
                BookingStatus newBookingStat = BookingStatus.values()[bookingStatus];
                switch(newBookingStat){
                    // cancelled or deleted by the traveller: drop the local booking
                    case REQUEST_CANCELLED_BY_TRAVELLER:
                    // The cases listed above share this block by falling through, and each removes
                    // the local row instead of updating it.
                    case TOUR_CANCELLED_BY_TRAVELLER_BFRORE_BOOKING:
                    case BOOKING_CANCELLED_BY_TRAVELLER_BEFORE_CHARGED:
                    case BOOKING_CANCELLED_BY_TRAVELLER_AFTER_CHARGED:
                    case TOUR_DELETED_BY_TRAVELLER:
                    {
                        String whereClause = " where id="+bookingId;
                        bookingDao.deleteMany(whereClause);
                        break;
                    }
                    default:{

                        // For any other status the row stays and takes the new status, stamped
                        // with the server's Last-Modified time as a UTC string, as in
                        // createBooking. A missing header throws here and the method returns
                        // false.
                        Header lastModifiedHeader = res.getFirstHeader("Last-Modified");
                        Date bookingUpdateTime = DateUtil.fromStringToDate_GMT(lastModifiedHeader.getValue());
                        String utcString = DateUtil.fromDateToString(bookingUpdateTime, TimeZone.getTimeZone("UTC"));
                        bookingDao.updateBookingStatus(bookingId,
                                                       newBookingStat,
                                                       utcString);
                        break;
                    }

                }
                // True means the server accepted the change and the local table was updated to
                // match.
                return true;
            }

        }catch(Exception ex){
            ex.printStackTrace();
        }

        return false;
    }

}
