/*
 * Keeps a local SQLite copy of a user's matches and their head images in step with the server, for
 * both traveller and guide owners. Each match row is keyed by owner id and role plus the matched
 * user's id and role. List reads merge three cursors: pinned rows first, then messaged rows with
 * the newest message first, then never-messaged rows with the newest match first. A list fetch
 * sends If-Modified-Since from the stored log, replaces all of that owner's rows under a shared
 * lock, then records the response's Last-Modified time. Head-image sync posts each match's stored
 * image id and upserts whatever comes back, and deletes reach the server before any local row is
 * dropped.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.AndroidService.FileTransferService;
import com.Telrinex.Ventoura.Entity.GuideUpdatedLog;
import com.Telrinex.Ventoura.Entity.ImageMatch;
import com.Telrinex.Ventoura.Entity.TravellerUpdatedLog;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Ghost.database2.GuideUpdatedLogDao;
import com.Telrinex.Ventoura.Ghost.database2.MatchDao;
import com.Telrinex.Ventoura.Ghost.database2.MatchHeadImageDao;
import com.Telrinex.Ventoura.Ghost.database2.TravellerUpdatedLogDao;
import com.Telrinex.Ventoura.Ghost.guide.MatchRepository;
import com.Telrinex.Ventoura.JSONEntity.JSONMatch;
import com.Telrinex.Ventoura.JSONEntity.JSONMatchesList;
import com.Telrinex.Ventoura.JSONEntity.JSONProfileGallery;
import com.Telrinex.Ventoura.Util.DateUtil;
import com.Telrinex.Ventoura.Util.AppUtils;
import com.Telrinex.Ventoura.Util.ImageDownloader;
import com.Telrinex.Ventoura.Util.CityImageHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Reader;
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

/**
 * Implements the repository over MatchDao, the two updated-log DAOs and MatchHeadImageDao; network
 * calls go through BaseService's token header and client setup.
 */
public class MatchSyncService extends BaseService implements MatchRepository {
    private MatchDao matchDao;
    private TravellerUpdatedLogDao travellerLogDao;
    private GuideUpdatedLogDao  guideLogDao;
    private MatchHeadImageDao headImageDao;
    // a list fetched from the server replaces the stored one, so a match stored meanwhile waits
    private static final Object matchListLock = new Object();

    /**
     * All four DAOs are built on the same db passed to the base class, so every read and write in
     * this service hits one database.
     */
    public MatchSyncService(Context context, SQLiteDatabase db) {
        super(context, db);
        matchDao = new MatchDao(db);
        this.travellerLogDao = new TravellerUpdatedLogDao(db);
        this.guideLogDao = new GuideUpdatedLogDao(db);
        this.headImageDao = new MatchHeadImageDao(db);
    }

    @Override
    public JSONMatch getSingleMatchFromDB(long ownerId, int ownerRole, long userId, int userRole) {
        // Uses all four key parts, so this addresses exactly one owner/matched-user pair.
        String where = " where ownerId=" + ownerId + " and ownerRole=" + ownerRole + " and userId="+userId + " and userRole=" +userRole;
        return matchDao.findOne(where);
    }

    @Override
    public Cursor getGuideMatchListCursorFromDB(long guideId){
        // Only ownerRole is fixed here and there is no userRole filter, so a guide's list holds
        // every matched user whatever their role.
        String where = " where ownerId=" + guideId + " and ownerRole=" + UserRole.GUIDE.getNumVal();
        Cursor cursor6 = matchDao.getMatchCursor(where + " and stickTop=1");
        Cursor cursor7 = matchDao.getMatchCursor(where + " and stickTop=0 and lastMessageTime is null order by timeMatched desc ");
        Cursor cursor8 = matchDao.getMatchCursor(where + " and stickTop=0 and lastMessageTime is not null order by lastMessageTime desc ");
        // The array order, not the declaration order, sets the display order: cursor6 (pinned),
        // then cursor8 (messaged), then cursor7 (never messaged). The pinned query has no ORDER
        // BY, so pinned rows come in whatever order SQLite returns.
        Cursor mergeCursor = new MergeCursor(new Cursor[]{cursor6, cursor8, cursor7 });
        return mergeCursor;
    }

    @Override
    public Cursor getTravellerMatchListCursorFromDB(long travellerId, UserRole tab){
        // Unlike the guide list, this also filters on userRole = tab, so each tab shows only
        // matches with users of that role.
        String where = " where ownerId=" + travellerId + " and ownerRole=" + UserRole.TRAVELLER.getNumVal() + " and userRole=" + tab.getNumVal();
        Cursor cursor1 = matchDao.getMatchCursor(where + " and stickTop=1");
        Cursor cursor5 = matchDao.getMatchCursor(where + " and stickTop=0 and lastMessageTime is null order by timeMatched desc ");
        Cursor cursor2 = matchDao.getMatchCursor(where + " and stickTop=0 and lastMessageTime is not null order by lastMessageTime desc ");
        // The same three-part order as the guide list: pinned, then by last message, then by match
        // time.
        Cursor mergeCursor = new MergeCursor(new Cursor[]{ cursor1, cursor2, cursor5});
        return mergeCursor;

    }

    @Override
    public void setStickyToTop(long ownerId, int ownerRole, long userId, int userRole){
        matchDao.setStickyToTop(ownerId, ownerRole, userId, userRole);

    }

    @Override
    public JSONMatch getMatchFromCursor(Cursor cursor) {
        // Reads the row at the cursor's current position, so the caller must move the cursor
        // first.
        return matchDao.loadSingleEntityFromCursor(cursor);
    }

    @Override
    public void saveSingleMatch(JSONMatch match, long ownerId, UserRole ownerRole) {
        // Taking the list lock means this save cannot land between the deleteMany and saveAll of a
        // list replacement for any owner.
        synchronized (matchListLock) {
            matchDao.save(match, ownerId, ownerRole.getNumVal());
        }
    }

    @Override
    public ImageMatch getSingleMatchImageFromDB(long ownerId, int ownerRole, long userId, int userRole) {
        // Uses the same four-part key as match rows, so each match has at most one head-image row
        // looked up this way.
        String where= " where ownerId=" + ownerId + " " +
                "AND ownerRole=" + ownerRole + " " +
                "AND userId=" + userId + " " +
                "AND userRole=" + userRole + " ";
        return headImageDao.findOne(where);
    }

    @Override
    public void saveSingleHeadImage(ImageMatch singleHeadImage) {
        headImageDao.save(singleHeadImage);
    }

    // Errors are left to the caller, which logs them and reports failure.
    private boolean downloadMatchHeadImages(List<NameValuePair> matchIdUpdatedLogPair, String match_URL, long ownerId, UserRole ownerRole) throws Exception {
        HttpClient client = setSSLClient();
        HttpPost post = new HttpPost(match_URL);
        setHeaderToken(post);

        // The body is form-encoded pairs built by the callers, e.g. g_42=17&t_7=-1: the key prefix
        // gives the matched user's role and the value is the stored image id, or -1.
        post.setEntity(new UrlEncodedFormEntity(matchIdUpdatedLogPair, "UTF-8"));

        HttpResponse response = client.execute(post);
        // Only 202 or 200 leads to the body being read; any other status returns false untouched.
        if(response.getStatusLine().getStatusCode() == HttpStatus.SC_ACCEPTED || response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            Reader reader = ImageDownloader.fromHttpJsonResponseToReader(response);
            Type collectionType = new TypeToken<List<JSONProfileGallery>>(){}.getType();
            List<JSONProfileGallery> profileImages = gson.fromJson(reader, collectionType);

            // Each returned image becomes a row keyed on this owner plus the image's user. Its id
            // is the server image id, which the callers later send back as that match's value.
            for (JSONProfileGallery image : profileImages) {
                ImageMatch singleHeadImage = new ImageMatch();
                singleHeadImage.setId(image.getId());
                singleHeadImage.setOwnerId(ownerId);
                singleHeadImage.setOwnerRole(ownerRole);
                singleHeadImage.setUserId(image.getUserId());
                singleHeadImage.setUserRole(image.getUserRole());
                String imageFileName;
                // The local file name is built from the image name by a role-specific helper.
                if (image.getUserRole() == UserRole.GUIDE) {
                    imageFileName = AppUtils.getGuideFileName(image.getImageName());
                } else {
                    imageFileName = AppUtils.getTravellerFileName(image.getImageName());
                }
                String imagePath = CityImageHelper.getProfileImageFolder(context) + "/" + imageFileName;
                File file = new File(imagePath);
                // An existing file at the computed path is reused rather than downloaded again.
                if (file.exists() == false) {
                    FileTransferService.download(image.getImageName(), imagePath, false);
                }
                // imageContent holds the local file path, not image bytes; callers test it for
                // null to decide whether an image is held.
                singleHeadImage.setImageContent(imagePath);

                String where = " where ownerId=" + ownerId + " " +
                        "AND ownerRole=" + ownerRole.getNumVal() + " " +
                        "AND userId=" + image.getUserId() + " " +
                        "AND userRole=" + image.getUserRole().getNumVal() + " ";
                // Upsert by the four-part key, so a repeated sync updates the existing row instead
                // of adding a second one.
                if (headImageDao.ifEntityExists(where)) {
                    headImageDao.update(singleHeadImage);
                } else {
                    headImageDao.save(singleHeadImage);
                }
            }
            // A success status with an empty list still yields false; true means at least one
            // image was stored.
            if (profileImages.size() > 0) return true;
        }
        return false;
    }

    @Override
    public boolean getTravellerMatchHeadImagesFromServer(long travellerId) {
        // A traveller's matches can be guides or travellers, so the key prefix below is chosen per
        // match.
        String where = " where ownerId=" + travellerId + " and ownerRole=" + UserRole.TRAVELLER.getNumVal();
        List<JSONMatch> matches;
        List<NameValuePair> idValuePair = new ArrayList<>();
        try{
            matches = matchDao.findMany(where);
            if (matches != null && matches.size() > 0) {
                idValuePair = new ArrayList<>();
                for (JSONMatch match : matches) {
                    ImageMatch singleMatchImageFromDB = getSingleMatchImageFromDB(travellerId, UserRole.TRAVELLER.getNumVal(), match.getUserId(), match.getUserRole().getNumVal());
                    // Stays -1 unless a stored row with a path exists. For example, guide 42 with
                    // stored image id 17 sends g_42=17, and traveller 7 with no image sends
                    // t_7=-1.
                    long imageUpdated = -1;
                    if (singleMatchImageFromDB != null && singleMatchImageFromDB.getImageContent() != null) {
                        imageUpdated = singleMatchImageFromDB.getId();
                    }
                    if (match.getUserRole() == UserRole.GUIDE) {
                        idValuePair.add(new BasicNameValuePair("g_" + match.getUserId(), "" + imageUpdated));
                    }  else {
                        idValuePair.add(new BasicNameValuePair("t_" + match.getUserId(), "" + imageUpdated));
                    }
                }
            }
            // The request is made even when the traveller has no matches, with an empty form body.
            String match_URL = "https://api.travelmatch.example/api/traveller/match/loadMatchImages/" + travellerId;
            return downloadMatchHeadImages(idValuePair, match_URL, travellerId, UserRole.TRAVELLER);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean getGuideMatchHeadImagesFromServer(long guideId) {
        // Every pair built below uses the t_ prefix, whatever the matched user's role.
        String where = " where ownerId=" + guideId + " and ownerRole=" + UserRole.GUIDE.getNumVal();
        List<JSONMatch> matches;
        List<NameValuePair> idValuePair = new ArrayList<>();

        try {
            matches = matchDao.findMany(where);
            // With no stored matches, no request is made and the method returns false.
            if (matches != null && matches.size() > 0) {
                idValuePair = new ArrayList<>();
                for (JSONMatch match : matches) {
                    ImageMatch singleMatchImageFromDB = getSingleMatchImageFromDB(guideId, UserRole.GUIDE.getNumVal(), match.getUserId(), match.getUserRole().getNumVal());
                    long imageUpdated = -1;
                    if (singleMatchImageFromDB != null && singleMatchImageFromDB.getImageContent() != null) {
                        imageUpdated = singleMatchImageFromDB.getId();
                    }
                    idValuePair.add(new BasicNameValuePair("t_" + match.getUserId(), "" + imageUpdated));
                }
                String match_URL = "https://api.travelmatch.example/api/guide/match/loadMatchImages/" + guideId;
                return downloadMatchHeadImages(idValuePair, match_URL, guideId, UserRole.GUIDE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses Last-Modified as a GMT date and stores its milliseconds under "matchesUpdated" in the
     * traveller log. A missing header makes getFirstHeader return null, and that failure is
     * printed and swallowed, so the caller's result does not change.
     */
    private void saveTravellerLastModified(HttpResponse response, long travellerId) {
        try {
            Header lastUpdatedHeader = response.getFirstHeader("Last-Modified");
            Date matchLastUpdated = DateUtil.fromStringToDate_GMT(lastUpdatedHeader.getValue());
            travellerLogDao.updateUpdatedLog("matchesUpdated", matchLastUpdated.getTime(), travellerId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no log row for the traveller, no header is set and the request goes out
     * unconditionally.
     */
    private void setTravellerIfModifiedSince(HttpRequestBase reqs, long travellerId) {
        String where1 = " where travellerId=" + travellerId;
        TravellerUpdatedLog log = travellerLogDao.findOne(where1);
        if (log != null) {
            Date matchLastUpdated = new Date(log.getMatchesLastUpdated());
            matchLastUpdated.setTime(log.getMatchesLastUpdated());
            String tempTimeStamp = DateUtil.fromDateToString_GMT(matchLastUpdated);
            reqs.setHeader("If-Modified-Since", tempTimeStamp);
        }
    }

    @Override
    public boolean getTravellerMatchListFromServer(long travellerId) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        // The whole fetch, including the network round trip, runs under the lock, so a concurrent
        // saveSingleMatch waits for the HTTP call too.
        synchronized (matchListLock) {
            try {
                HttpGet reqs = new HttpGet("https://api.travelmatch.example/api/traveller/match/getAllMatches/" + travellerId);
                setHeaderToken(reqs);

                HttpClient client = setSSLClient();
                setTravellerIfModifiedSince(reqs, travellerId);
                HttpResponse response = client.execute(reqs);
                // A 304 Not Modified reply lands here and returns false, leaving the stored rows
                // and timestamp untouched.
                if(response.getStatusLine().getStatusCode()!= HttpStatus.SC_ACCEPTED
                        && response.getStatusLine().getStatusCode()!= HttpStatus.SC_OK) {
                    return false;
                } else {
                    Reader reader = ImageDownloader.fromHttpJsonResponseToReader(response);
                    JSONMatchesList matchList = gson.fromJson(reader, JSONMatchesList.class);

                    String where = " where ownerId=" + travellerId + " and ownerRole=" + UserRole.TRAVELLER.getNumVal();
                    // Delete-then-saveAll replaces the owner's whole set, so a row missing from
                    // the response is removed locally. Head-image rows are not touched.
                    matchDao.deleteMany(where);

                    matchDao.saveAll(matchList.getMatches(), travellerId, UserRole.TRAVELLER.getNumVal());
                    // Runs only after saveAll succeeds. If parsing or saving throws, the stored
                    // time stays as it was and the next request reuses the older
                    // If-Modified-Since.
                    saveTravellerLastModified(response, travellerId);
                    return true;
                }
            } catch (Exception e) {
                // An exception returns false through the final return, after the lock is released.
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean getGuideMatchListFromServer(long guideId) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        synchronized (matchListLock) {
            try {
                HttpGet reqs = new HttpGet("https://api.travelmatch.example/api/guide/match/getAllMatches/" + guideId);
                setHeaderToken(reqs);
                // The header goes on the request object, so setting it before the client is
                // created makes no difference.
                setGuideIfModifiedSince(reqs, guideId);
                HttpClient client = setSSLClient();
                HttpResponse response = client.execute(reqs);
                if(response.getStatusLine().getStatusCode()!= HttpStatus.SC_ACCEPTED
                        && response.getStatusLine().getStatusCode()!= HttpStatus.SC_OK) {
                    return false;
                } else {
                    Reader reader = ImageDownloader.fromHttpJsonResponseToReader(response);
                    JSONMatchesList matchList = gson.fromJson(reader, JSONMatchesList.class);

                    String where = " where ownerId=" + guideId + " and ownerRole=" + UserRole.GUIDE.getNumVal();
                    matchDao.deleteMany(where);

                    matchDao.saveAll(matchList.getMatches(), guideId, UserRole.GUIDE.getNumVal());
                    saveGuideLastModified(response, guideId);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The guide mirror of saveTravellerLastModified: it writes to the guide log, and failures are
     * printed and swallowed.
     */
    private void saveGuideLastModified(HttpResponse response, long guideId) {
        try {
            Header lastUpdatedHeader = response.getFirstHeader("Last-Modified");
            Date matchLastUpdated = DateUtil.fromStringToDate_GMT(lastUpdatedHeader.getValue());
            guideLogDao.updateUpdatedLog("matchesUpdated", matchLastUpdated.getTime(), guideId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the traveller version but looks up the guide log by guideId; no row means no
     * conditional header.
     */
    private void setGuideIfModifiedSince(HttpRequestBase reqs, long guideId) {
        String where = " where guideId=" + guideId;
        GuideUpdatedLog log = guideLogDao.findOne(where);
        if (log != null) {
            Date matchLastUpdated = new Date(log.getMatchesLastUpdated());
            String tempTimeStamp = DateUtil.fromDateToString_GMT(matchLastUpdated);
            reqs.setHeader("If-Modified-Since", tempTimeStamp);
        }
    }

    @Override
    public boolean travellerDeleteGuideMatch(long travellerId, long guideId) {
        try {
            HttpGet reqs = new HttpGet("https://api.travelmatch.example/api/traveller/match/deleteGuideMatch/" + travellerId + "/" + guideId);
            setHeaderToken(reqs);

            HttpClient client = setSSLClient();
            HttpResponse response = client.execute(reqs);
            if(response.getStatusLine().getStatusCode()== HttpStatus.SC_ACCEPTED
                    || response.getStatusLine().getStatusCode()== HttpStatus.SC_OK) {
                // The delete response's Last-Modified becomes the stored match time, so the next
                // list fetch's If-Modified-Since moves past this change.
                saveTravellerLastModified(response, travellerId);
                String where = " where ownerId=" + travellerId + " and ownerRole=" + UserRole.TRAVELLER.getNumVal()
                        + " and userRole=" + UserRole.GUIDE.getNumVal()
                        + " and userId=" + guideId;
                // The match row and its head-image row for the same pair are removed one after the
                // other; the image file on disk is left in place.
                matchDao.deleteMany(where);

                where = " where ownerId=" + travellerId + " " +
                        "AND ownerRole=" + UserRole.TRAVELLER.getNumVal() + " " +
                        "AND userId=" + guideId + " " +
                        "AND userRole=" + UserRole.GUIDE.getNumVal() + " ";
                headImageDao.deleteMany(where);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean guideDeleteTravellerMatch(long guideId, long travellerId) {

        try {
            HttpGet reqs = new HttpGet("https://api.travelmatch.example/api/guide/match/deleteTravellerMatch/" + guideId + "/" + travellerId);

            setHeaderToken(reqs);

            HttpClient client = setSSLClient();
            HttpResponse response = client.execute(reqs);
            if(response.getStatusLine().getStatusCode()== HttpStatus.SC_ACCEPTED
                    || response.getStatusLine().getStatusCode()== HttpStatus.SC_OK) {
                saveGuideLastModified(response, guideId);
                String where = " where ownerId=" + guideId + " and ownerRole=" + UserRole.GUIDE.getNumVal()
                        + " and userRole=" + UserRole.TRAVELLER.getNumVal()
                        + " and userId=" + travellerId;
                matchDao.deleteMany(where);

                where = " where ownerId=" + guideId + " " +
                        "AND ownerRole=" + UserRole.GUIDE.getNumVal() + " " +
                        "AND userId=" + travellerId + " " +
                        "AND userRole=" + UserRole.TRAVELLER.getNumVal() + " ";
                headImageDao.deleteMany(where);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean travellerDeleteTravellerMatch(long travellerId1, long travellerId2) {

        try {
            HttpGet reqs = new HttpGet("https://api.travelmatch.example/api/traveller/match/deleteTravellerMatch/" + travellerId1 + "/" + travellerId2);
            setHeaderToken(reqs);

            HttpClient client = setSSLClient();
            HttpResponse response = client.execute(reqs);
            if(response.getStatusLine().getStatusCode()== HttpStatus.SC_ACCEPTED
                    || response.getStatusLine().getStatusCode()== HttpStatus.SC_OK) {
                saveTravellerLastModified(response, travellerId1);
                String where = " where ownerId=" + travellerId1 + " and ownerRole=" + UserRole.TRAVELLER.getNumVal()
                        + " and userRole=" + UserRole.TRAVELLER.getNumVal()
                        + " and userId=" + travellerId2;
                matchDao.deleteMany(where);

                where = " where ownerId=" + travellerId1 + " " +
                        "AND ownerRole=" + UserRole.TRAVELLER.getNumVal() + " " +
                        "AND userId=" + travellerId2 + " " +
                        "AND userRole=" + UserRole.TRAVELLER.getNumVal() + " ";
                headImageDao.deleteMany(where);

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
}
