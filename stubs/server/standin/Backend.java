package standin;

import static standin.StandInServer.list;
import static standin.StandInServer.map;
import static standin.StandInServer.table;

import standin.StandInServer.Reply;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * STAND-IN SERVER (not the product's): the state and rules behind StandInServer's endpoints.
 * Users are guides (role 0) and travellers (role 1), one id space for both.
 */
public class Backend {
	static final int GUIDE = 0, TRAVELLER = 1;
	static final String[] ROLES = {"GUIDE", "TRAVELLER"};
	static final int CITY_DB_VERSION = 1;

	/** Payment is billing: it answers unpaid unless a test's own call sets this. */
	public static volatile boolean acceptPayments;

	final Map<String, byte[]> objects = table();
	private final AtomicLong ids = new AtomicLong(100);
	private long lastTick;
	private final Map<Long, User> users = table();
	private final Map<String, Long> byFacebook = table();
	private final Map<String, String> signatures = table();
	private final Map<Long, Map<String, Object>> schedules = table();
	private final Map<Long, Map<String, Object>> bookings = table();
	private final Map<Long, Map<String, Object>> reviews = table();
	// "judger>target" (user ids) to like or nope; a match is two likes
	private final Map<String, Boolean> judgements = table();
	private final Map<String, Long> matchTimes = table();
	private final List<Map<String, Object>> reports = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	private final List<Map<String, Object>> suggestions = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	private final List<Map<String, Object>> cities = new ArrayList<>();
	private final List<String> places = new ArrayList<>();
	private final PushSender push;

	/** Forgets every user and what they did (for a test that starts from an empty service); ids go on. */
	public void reset() {
		for (Map<?, ?> table : Arrays.asList(users, byFacebook, signatures, schedules, bookings, reviews, judgements, matchTimes)) {
			table.clear();
		}
		reports.clear();
		suggestions.clear();
	}

	static class User {
		long id;
		int role;
		String facebookId;
		String imPassword = UUID.randomUUID().toString();
		Map<String, Object> profile;
		List<Map<String, Object>> gallery = new ArrayList<>();
		long modified, galleryModified, bookingsModified, reviewsModified, matchesModified, lastActive;
		boolean autoMatch;
		String paypalEmail;
	}

	Backend() {
		city(1, "Sydney", 1, "Australia", "AUD", "Australia/Sydney");
		city(2, "Paris", 2, "France", "EUR", "Europe/Paris");
		city(3, "Rome", 3, "Italy", "EUR", "Europe/Rome");
		city(4, "Tokyo", 4, "Japan", "JPY", "Asia/Tokyo");
		city(5, "Barcelona", 5, "Spain", "EUR", "Europe/Madrid");
		city(6, "Madrid", 5, "Spain", "EUR", "Europe/Madrid");
		city(7, "London", 6, "United Kingdom", "GBP", "Europe/London");
		city(8, "New York", 7, "United States", "USD", "America/New_York");
		places.add("Florence, Italy");
		places.add("Lyon, France");
		places.add("Osaka, Japan");
		push = new PushSender();
	}

	private void city(int id, String name, int countryId, String country, String currency, String timezone) {
		cities.add(map("id", id, "cityName", name, "countryId", countryId, "countryName", country, "currency", currency,
				"timezone", timezone, "guideCity", true, "destCity", true));
		places.add(name + ", " + country);
	}

	// each change gets its own second, so If-Modified-Since always tells changes apart
	private synchronized long tick() {
		lastTick = Math.max(System.currentTimeMillis() / 1000 * 1000, lastTick + 1000);
		return lastTick;
	}

	static String utc(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	static int age(String dateOfBirth) {
		Calendar birth = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		birth.setTime(new Date(parseUtc(dateOfBirth)));
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		return now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
	}

	static long parseUtc(String text) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return format.parse(text).getTime();
		} catch (Exception e) {
			throw new IllegalArgumentException("not a date: " + text);
		}
	}

	static byte[] placeholderImage(int seed, String format) {
		try {
			BufferedImage image = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.getHSBColor((seed * 0.137f) % 1f, 0.5f, 0.8f));
			g.fillRect(0, 0, 320, 320);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, format, out);
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static long id(String text) {
		return Long.parseLong(text);
	}

	private static int number(Map<String, String> form, String name) {
		return (int) Float.parseFloat(required(form, name));
	}

	private static String required(Map<String, String> form, String name) {
		String value = form.get(name);
		if (value == null) {
			throw new IllegalArgumentException(name + " missing");
		}
		return value;
	}

	private static Reply ok(Object body) {
		return new Reply(200, body);
	}

	private static Reply status(int status) {
		return new Reply(status, "");
	}

	private User user(long id, int role) {
		User user = users.get(id);
		if (user == null || user.role != role) {
			throw new IllegalArgumentException("no such user " + id);
		}
		return user;
	}

	synchronized Reply handle(String method, String path, Map<String, String> form, String authorization, long since) {
		String[] p = path.substring(1).split("/");
		// Answers Google Places autocomplete from a fixed list of places, matching only a
		// case-insensitive prefix of "City, Country" and giving only a description per prediction;
		// Google's service requires an API key and returns place ids and more.
		if (path.startsWith("/maps/api/place/autocomplete")) {
			return places(form.get("input"));
		}
		// Any two-part path ending in picture, like Graph's /<id>/picture, gets a 320x320 JPEG of
		// one colour taken from the hash of the first part rather than the user's photo; the id is
		// not checked against any user.
		if (p.length == 2 && p[1].equals("picture")) {
			Reply picture = new Reply(200, "");
			picture.body = placeholderImage(p[0].hashCode(), "jpg");
			picture.type = "image/jpeg";
			return picture;
		}
		if (path.startsWith("/public/serverResources/getCityDatabaseJSON/")) {
			if (Integer.parseInt(p[3]) >= CITY_DB_VERSION) {
				return status(304);
			}
			Reply reply = ok(map("cities", cities));
			reply.headers.put("Version-Code", "" + CITY_DB_VERSION);
			return reply;
		}
		if (path.equals("/api/authenticate/getFacebookLoginToken")) {
			return login(form);
		}
		String facebookId = authorization == null ? null : signatures.get(authorization.substring(authorization.indexOf(':') + 1));
		if (facebookId == null) {
			return status(401);
		}
		if (path.equals("/api/feedback/suggestCity")) {
			suggestions.add(map("city", required(form, "suggestCity"), "country", form.get("country")));
			return ok("" + suggestions.size());
		}
		String area = p[1] + "/" + p[2] + "/" + p[3];
		switch (area) {
			case "guide/profile/createNewGuide": return createUser(GUIDE, facebookId, form);
			case "traveller/profile/createNewTraveller": return createUser(TRAVELLER, facebookId, form);
			case "guide/profile/getGuideProfile": return profile(user(id(p[4]), GUIDE), since);
			case "traveller/profile/getTravellerProfile": return profile(user(id(p[4]), TRAVELLER), since);
			case "guide/profile/updateGuide": return updateGuide(user(id(required(form, "guideId")), GUIDE), form);
			case "traveller/profile/updateTraveller": return updateTraveller(user(id(required(form, "travellerId")), TRAVELLER), form);
			case "guide/profile/updateGuideActivateStatus": return activate(user(id(p[4]), GUIDE), p[5]);
			case "traveller/profile/updateTravellerActivateStatus": return activate(user(id(p[4]), TRAVELLER), p[5]);
			case "guide/profile/updateGuidePaypalEmail": {
				User guide = user(id(p[4]), GUIDE);
				guide.paypalEmail = required(form, "paypalEmail");
				guide.profile.put("email", guide.paypalEmail);
				guide.modified = tick();
				return ok("").modified(guide.modified);
			}
			case "guide/attraction/batchCreateGuideAttraction": return addAttractions(user(id(p[4]), GUIDE), form);
			case "guide/attraction/deleteBatchGuideAttraction": return deleteAttractions(user(id(p[4]), GUIDE), form);
			case "guide/setting/updateGuideAutomatch": {
				user(id(p[4]), GUIDE).autoMatch = p[5].equals("1");
				return ok("");
			}
			case "guide/review/createGuideReview": return review(form);
			case "guide/review/getGuideReviews": return reviews(user(id(p[4]), GUIDE), since);
			case "guide/gallery/getAllGalleryImages": case "traveller/gallery/getAllGalleryImages": return gallery(user(id(p[4]), role(p[1])), since);
			case "guide/gallery/deleteBatchGallery": case "traveller/gallery/deleteBatchGallery": return deleteImages(user(id(p[4]), role(p[1])), form);
			case "guide/gallery/setGuidePortalGallery": case "traveller/gallery/setTravellerPortalGallery": return portal(user(id(p[4]), role(p[1])), id(p[5]));
			case "guide/gallery/uploadSingleGuideGallery": case "traveller/gallery/uploadSingleTravellerGallery":
				return addImage(user(id(p[4]), role(p[1])), required(form, "galleryNewImageName"), "1".equals(form.get("galleryNewImagePortal")));
			case "guide/match/getAllMatches": case "traveller/match/getAllMatches": return matches(user(id(p[4]), role(p[1])), since);
			case "guide/match/loadMatchImages": case "traveller/match/loadMatchImages": return matchImages(form);
			case "guide/match/getMatchPackage": return guidePackage(user(id(p[4]), GUIDE), form);
			case "traveller/match/getMatchPackage": return travellerPackage(user(id(p[4]), TRAVELLER), form);
			case "traveller/match/judgeGuide": return judge(user(id(p[4]), TRAVELLER), p[5], user(id(p[6]), GUIDE));
			case "guide/match/judgeTraveller": return judge(user(id(p[4]), GUIDE), p[5], user(id(p[6]), TRAVELLER));
			case "traveller/match/judgeTraveller": return judge(user(id(p[4]), TRAVELLER), p[5], user(id(p[6]), TRAVELLER));
			case "traveller/match/deleteGuideMatch": return unmatch(user(id(p[4]), TRAVELLER), user(id(p[5]), GUIDE));
			case "guide/match/deleteTravellerMatch": return unmatch(user(id(p[4]), GUIDE), user(id(p[5]), TRAVELLER));
			case "traveller/match/deleteTravellerMatch": return unmatch(user(id(p[4]), TRAVELLER), user(id(p[5]), TRAVELLER));
			case "traveller/trip/createBooking": return createBooking(form);
			case "traveller/trip/getTravellerBookings": return bookingList(user(id(p[4]), TRAVELLER), "travellerId", since);
			case "guide/trip/getGuideBookings": return bookingList(user(id(p[4]), GUIDE), "guideId", since);
			case "traveller/trip/updateBookingStatus": return bookingStatus(id(p[4]), Integer.parseInt(p[5]), TRAVELLER);
			case "guide/trip/updateBookingStatus": return bookingStatus(id(p[4]), Integer.parseInt(p[5]), GUIDE);
			case "guide/trip/getBooking": return ok(advance(booking(id(p[4]))));
			case "traveller/trip/createTravellerSchedule": return saveSchedule(form, true);
			case "traveller/trip/updateTravellerSchedule": return saveSchedule(form, false);
			case "traveller/trip/deleteTravellerSingleSchedule": return deleteSchedule(user(id(p[4]), TRAVELLER), id(p[5]));
			case "traveller/trip/getTravellerSchedules": return scheduleList(user(id(p[4]), TRAVELLER), since);
			case "traveller/payment/getClientToken": return ok("client-token-" + user(id(p[4]), TRAVELLER).id);
			case "traveller/payment/checkout": return checkout(form);
			case "flight/traveller/getFlightAds": return flightAds(user(id(p[4]), TRAVELLER));
			case "guide/report/reportGuide": case "traveller/report/reportTraveller": {
				reports.add(map("userId", id(required(form, "userId")), "reporterId", id(required(form, "reporterId")),
						"reporterRole", number(form, "reporterRole"), "reportReason", number(form, "reportReason")));
				return ok("" + reports.size());
			}
			default: return status(404);
		}
	}

	private static int role(String name) {
		return name.equals("guide") ? GUIDE : TRAVELLER;
	}

	// ---------------------------------------------------------------- account

	private Reply login(Map<String, String> form) {
		String facebookId = form.get("facebookId");
		if (facebookId == null || facebookId.isEmpty()) {
			return status(400);
		}
		if (form.get("facebookToken") == null || form.get("facebookToken").isEmpty()) {
			return status(401);
		}
		int role = number(form, "userRole");
		Long id = byFacebook.get(facebookId + "/" + role);
		return id == null ? ok(token(facebookId, null, role)) : ok(token(facebookId, users.get(id), role)).modified(users.get(id).modified);
	}

	private Map<String, Object> token(String facebookId, User user, int role) {
		String signature = UUID.randomUUID().toString();
		signatures.put(signature, facebookId);
		Map<String, Object> token = map("userId", user == null ? -1 : user.id, "userRole", role,
				"imPassword", user == null ? null : user.imPassword, "signature", signature,
				"expiration", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
		if (user != null) {
			token.put(role == GUIDE ? "guideProfile" : "travellerProfile", user.profile);
		}
		return token;
	}

	private Reply createUser(int role, String facebookId, Map<String, String> form) {
		if (byFacebook.containsKey(facebookId + "/" + role)) {
			return status(400);
		}
		User user = new User();
		user.id = ids.incrementAndGet();
		user.role = role;
		user.facebookId = facebookId;
		user.modified = tick();
		user.lastActive = user.modified;
		String prefix = role == GUIDE ? "guide" : "traveller";
		user.profile = map("id", user.id, prefix + "Firstname", required(form, prefix + "Firstname"),
				prefix + "Lastname", form.get(prefix + "Lastname"), "gender", "male".equals(form.get("gender")) ? "MALE" : "FEMALE",
				"age", age(required(form, "dateOfBirth")), "facebookAccountName", form.get("facebookAccountName"),
				"country", number(form, "country"), "city", number(form, "city"), "textBiography", form.get("textBiography"),
				"active", true);
		if (role == GUIDE) {
			user.profile.put("email", form.get("userEmail"));
			user.profile.put("numberOfReviews", 0);
			user.profile.put("avgReviewScore", 0f);
			user.profile.put("premium", false);
			user.profile.put("paymentMethod", number(form, "paymentMethod") == 0 ? "CARD" : "CASH");
			user.profile.put("moneyType", number(form, "momeyType"));
			user.profile.put("tourLength", number(form, "tourLength"));
			user.profile.put("tourPrice", Float.parseFloat(required(form, "tourPrice")));
			user.profile.put("tourType", number(form, "tourType"));
			user.profile.put("attractions", new ArrayList<Object>());
		}
		users.put(user.id, user);
		byFacebook.put(facebookId + "/" + role, user.id);
		push.register(user);
		return ok(token(facebookId, user, role)).modified(user.modified);
	}

	private Reply profile(User user, long since) {
		if (since >= user.modified) {
			return status(304);
		}
		return ok(user.profile).modified(user.modified);
	}

	private Reply updateGuide(User guide, Map<String, String> form) {
		guide.profile.put("textBiography", form.get("textBiography"));
		guide.profile.put("tourLength", number(form, "tourLength"));
		guide.profile.put("tourType", number(form, "tourType"));
		guide.profile.put("tourPrice", Float.parseFloat(required(form, "tourPrice")));
		guide.profile.put("moneyType", number(form, "momeyType"));
		guide.profile.put("country", number(form, "country"));
		guide.profile.put("city", number(form, "city"));
		guide.modified = tick();
		return ok("").modified(guide.modified);
	}

	private Reply updateTraveller(User traveller, Map<String, String> form) {
		traveller.profile.put("textBiography", form.get("textBiography"));
		traveller.profile.put("country", number(form, "country"));
		traveller.profile.put("city", number(form, "city"));
		traveller.modified = tick();
		return ok("").modified(traveller.modified);
	}

	private Reply activate(User user, String active) {
		user.profile.put("active", active.equals("1"));
		user.modified = tick();
		return ok("").modified(user.modified);
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> attractions(User guide) {
		return (List<Map<String, Object>>) guide.profile.get("attractions");
	}

	// each attraction name comes as a parameter name
	private Reply addAttractions(User guide, Map<String, String> form) {
		List<Map<String, Object>> added = new ArrayList<>();
		for (String name : form.keySet()) {
			Map<String, Object> attraction = map("id", ids.incrementAndGet(), "attractionName", name);
			attractions(guide).add(attraction);
			added.add(attraction);
		}
		guide.modified = tick();
		return ok(map("guideAttractions", added)).modified(guide.modified);
	}

	private Reply deleteAttractions(User guide, Map<String, String> form) {
		for (String id : form.keySet()) {
			for (Map<String, Object> attraction : new ArrayList<>(attractions(guide))) {
				if (String.valueOf(attraction.get("id")).equals(id)) {
					attractions(guide).remove(attraction);
				}
			}
		}
		guide.modified = tick();
		return ok("").modified(guide.modified);
	}

	// ---------------------------------------------------------------- galleries

	private Reply gallery(User user, long since) {
		if (since >= user.galleryModified) {
			return status(304);
		}
		return ok(user.gallery).modified(user.galleryModified);
	}

	private Reply addImage(User user, String fileName, boolean portal) {
		long id = ids.incrementAndGet();
		if (portal) {
			for (Map<String, Object> image : user.gallery) {
				image.put("portalPhoto", false);
			}
		}
		user.gallery.add(map("id", id, "userId", user.id, "userRole", ROLES[user.role], "imageName", "profileImage/" + fileName,
				"portalPhoto", portal || user.gallery.isEmpty(), "orderIndex", user.gallery.size()));
		user.galleryModified = tick();
		return ok("" + id).modified(user.galleryModified);
	}

	private Reply deleteImages(User user, Map<String, String> form) {
		for (Map<String, Object> image : new ArrayList<>(user.gallery)) {
			if (form.containsKey(String.valueOf(image.get("id")))) {
				user.gallery.remove(image);
			}
		}
		user.galleryModified = tick();
		return ok("").modified(user.galleryModified);
	}

	private Reply portal(User user, long imageId) {
		boolean found = false;
		for (Map<String, Object> image : user.gallery) {
			image.put("portalPhoto", ((Long) image.get("id")) == imageId);
			found |= (Long) image.get("id") == imageId;
		}
		if (!found) {
			throw new IllegalArgumentException("no image " + imageId);
		}
		user.galleryModified = tick();
		return ok("").modified(user.galleryModified);
	}

	private static Map<String, Object> portalImage(User user) {
		for (Map<String, Object> image : user.gallery) {
			if (Boolean.TRUE.equals(image.get("portalPhoto"))) {
				return image;
			}
		}
		return user.gallery.isEmpty() ? null : user.gallery.get(0);
	}

	// ---------------------------------------------------------------- likes and matches

	private static String pair(User a, User b) {
		return Math.min(a.id, b.id) + "&" + Math.max(a.id, b.id);
	}

	private boolean liked(User judger, User target) {
		return Boolean.TRUE.equals(judgements.get(judger.id + ">" + target.id));
	}

	/** 1 when this like makes a match; a guide with auto match likes back every traveller that likes them. */
	private Reply judge(User judger, String like, User target) {
		judgements.put(judger.id + ">" + target.id, Boolean.parseBoolean(like));
		judger.lastActive = System.currentTimeMillis();
		if (target.role == GUIDE && target.autoMatch && Boolean.parseBoolean(like)) {
			judgements.put(target.id + ">" + judger.id, true);
		}
		if (liked(judger, target) && liked(target, judger) && !matchTimes.containsKey(pair(judger, target))) {
			long time = tick();
			matchTimes.put(pair(judger, target), time);
			judger.matchesModified = time;
			target.matchesModified = time;
			push.match(judger, target);
			push.match(target, judger);
			return ok("1");
		}
		return ok("0");
	}

	private Reply unmatch(User owner, User other) {
		if (matchTimes.remove(pair(owner, other)) == null) {
			return status(400);
		}
		judgements.remove(owner.id + ">" + other.id);
		judgements.remove(other.id + ">" + owner.id);
		owner.matchesModified = tick();
		other.matchesModified = owner.matchesModified;
		return ok("").modified(owner.matchesModified);
	}

	private Reply matches(User owner, long since) {
		if (since >= owner.matchesModified && owner.matchesModified > 0) {
			return status(304);
		}
		List<Object> matches = new ArrayList<>();
		for (Map.Entry<String, Long> match : matchTimes.entrySet()) {
			String[] ids = match.getKey().split("&");
			long otherId = id(ids[0]) == owner.id ? id(ids[1]) : id(ids[1]) == owner.id ? id(ids[0]) : -1;
			User other = users.get(otherId);
			if (other != null) {
				String prefix = other.role == GUIDE ? "guide" : "traveller";
				matches.add(map("userId", other.id, "city", other.profile.get("city"), "country", other.profile.get("country"),
						"userFirstname", other.profile.get(prefix + "Firstname"), "userRole", ROLES[other.role],
						"timeMatched", utc(match.getValue()), "gender", other.profile.get("gender"), "age", other.profile.get("age")));
			}
		}
		return ok(map("matches", matches)).modified(Math.max(owner.matchesModified, 1000));
	}

	// the head image of each partner whose image the phone lacks ("g_<id>" or "t_<id>" = the image id it has)
	private Reply matchImages(Map<String, String> form) {
		List<Object> images = new ArrayList<>();
		for (Map.Entry<String, String> entry : form.entrySet()) {
			User other = users.get(id(entry.getKey().substring(2)));
			Map<String, Object> image = other == null ? null : portalImage(other);
			if (image != null && !String.valueOf(image.get("id")).equals(entry.getValue())) {
				images.add(image);
			}
		}
		return ok(images);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> card(User user, User viewer) {
		String prefix = user.role == GUIDE ? "guide" : "traveller";
		Map<String, Object> card = map("id", user.id, "userRole", ROLES[user.role], "firstname", user.profile.get(prefix + "Firstname"),
				"gender", user.profile.get("gender"), "age", user.profile.get("age"), "city", user.profile.get("city"),
				"country", user.profile.get("country"), "textBiography", user.profile.get("textBiography"),
				"lastTimeActive", utc(user.lastActive), "liked", liked(user, viewer), "profileGallerys", user.gallery,
				"paymentMethod", user.role == GUIDE ? user.profile.get("paymentMethod") : "CARD");
		if (user.role == GUIDE) {
			for (String field : new String[] {"tourLength", "tourType", "tourPrice", "avgReviewScore", "attractions"}) {
				card.put(field, user.profile.get(field));
			}
			card.put("convertedTourPrice", user.profile.get("tourPrice"));
			card.put("numberOfReviewers", user.profile.get("numberOfReviews"));
		} else {
			card.put("travellerSchedules", upcomingSchedules(user));
		}
		return card;
	}

	private List<Map<String, Object>> upcomingSchedules(User traveller) {
		List<Map<String, Object>> upcoming = new ArrayList<>();
		String now = utc(System.currentTimeMillis());
		for (Map<String, Object> schedule : schedules.values()) {
			if (schedule.get("travellerId").equals(traveller.id) && now.compareTo((String) schedule.get("endTime")) < 0) {
				upcoming.add(schedule);
			}
		}
		return upcoming;
	}

	private Set<Object> upcomingCities(User traveller) {
		Set<Object> cities = new HashSet<>();
		for (Map<String, Object> schedule : upcomingSchedules(traveller)) {
			cities.add(schedule.get("city"));
		}
		return cities;
	}

	// an active user with photos, not yet judged by the viewer, of the wanted gender and age
	private boolean candidate(User user, User viewer, Map<String, String> form) {
		int gender = number(form, "preferedGender");
		int age = (Integer) user.profile.get("age");
		return user != viewer && Boolean.TRUE.equals(user.profile.get("active")) && !user.gallery.isEmpty()
				&& !judgements.containsKey(viewer.id + ">" + user.id)
				&& (gender == 2 || user.profile.get("gender").equals(gender == 0 ? "MALE" : "FEMALE"))
				&& age >= number(form, "miniAge") && age <= number(form, "maxAge");
	}

	private Reply guidePackage(User guide, Map<String, String> form) {
		List<Object> cards = new ArrayList<>();
		Integer city = number(form, "guideCity");
		for (User user : users.values()) {
			if (user.role == TRAVELLER && candidate(user, guide, form) && upcomingCities(user).contains(city)) {
				cards.add(card(user, guide));
			}
		}
		return ok(map("ventouraList", cards));
	}

	// the other traveller is in one of these cities at the same time as the viewer (dates inclusive)
	private boolean overlaps(User viewer, User user, Set<Object> cities) {
		for (Map<String, Object> mine : upcomingSchedules(viewer)) {
			for (Map<String, Object> theirs : upcomingSchedules(user)) {
				if (cities.contains(mine.get("city")) && mine.get("city").equals(theirs.get("city"))
						&& ((String) mine.get("startTime")).compareTo((String) theirs.get("endTime")) <= 0
						&& ((String) theirs.get("startTime")).compareTo((String) mine.get("endTime")) <= 0) {
					return true;
				}
			}
		}
		return false;
	}

	private Reply travellerPackage(User traveller, Map<String, String> form) {
		Set<Object> cities = new HashSet<>();
		String specified = form.get("specifyCityIds");
		if (specified != null && !specified.isEmpty()) {
			for (String city : specified.split(",")) {
				cities.add(Integer.valueOf(city));
			}
		} else {
			cities = upcomingCities(traveller);
		}
		int role = number(form, "preferedUserRole");
		float minPrice = Float.parseFloat(required(form, "miniPrice"));
		float maxPrice = Float.parseFloat(required(form, "maxPrice"));
		List<Object> cards = new ArrayList<>();
		for (User user : users.values()) {
			if (!candidate(user, traveller, form) || (role != 2 && role != user.role)) {
				continue;
			}
			if (user.role == GUIDE) {
				float price = (Float) user.profile.get("tourPrice");
				if (cities.contains(user.profile.get("city")) && price >= minPrice && price <= maxPrice) {
					cards.add(card(user, traveller));
				}
			} else if (overlaps(traveller, user, cities)) {
				cards.add(card(user, traveller));
			}
		}
		return ok(map("ventouraList", cards));
	}

	// ---------------------------------------------------------------- trips and bookings

	private Reply saveSchedule(Map<String, String> form, boolean create) {
		User traveller = user(id(required(form, "travellerId")), TRAVELLER);
		long id = create ? ids.incrementAndGet() : id(required(form, "travellerScheduleId"));
		if (!create && !schedules.containsKey(id)) {
			throw new IllegalArgumentException("no schedule " + id);
		}
		String start = required(form, "travellerScheduleStartDate");
		String end = required(form, "travellerScheduleEndDate");
		if (parseUtc(end) < parseUtc(start)) {
			throw new IllegalArgumentException("ends before it starts");
		}
		schedules.put(id, map("id", id, "travellerId", traveller.id, "startTime", start, "endTime", end,
				"city", number(form, "travellerScheduleCity"), "country", number(form, "travellerScheduleCountry")));
		traveller.modified = tick();
		return ok("" + id).modified(traveller.modified);
	}

	private Reply deleteSchedule(User traveller, long scheduleId) {
		Map<String, Object> schedule = schedules.get(scheduleId);
		if (schedule == null || !schedule.get("travellerId").equals(traveller.id)) {
			return status(400);
		}
		schedules.remove(scheduleId);
		traveller.modified = tick();
		return ok("").modified(traveller.modified);
	}

	private Reply scheduleList(User traveller, long since) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> schedule : schedules.values()) {
			if (schedule.get("travellerId").equals(traveller.id)) {
				list.add(schedule);
			}
		}
		return ok(map("travellerScheduleList", list)).modified(traveller.modified);
	}

	private Map<String, Object> booking(long id) {
		Map<String, Object> booking = bookings.get(id);
		if (booking == null) {
			throw new IllegalArgumentException("no booking " + id);
		}
		return booking;
	}

	private Reply createBooking(Map<String, String> form) {
		User traveller = user(id(required(form, "travellerId")), TRAVELLER);
		User guide = user(id(required(form, "guideId")), GUIDE);
		String tourDate = required(form, "tourDate");
		if (parseUtc(tourDate) < System.currentTimeMillis()) {
			return status(400);
		}
		long id = ids.incrementAndGet();
		long time = tick();
		Map<String, Object> booking = map("id", id, "travellerId", traveller.id, "guideId", guide.id,
				"travellerFirstname", traveller.profile.get("travellerFirstname"), "guideFirstname", guide.profile.get("guideFirstname"),
				"travellerAge", traveller.profile.get("age"), "travellerGender", "MALE".equals(traveller.profile.get("gender")) ? 0 : 1,
				"guideAge", guide.profile.get("age"), "guideGender", "MALE".equals(guide.profile.get("gender")) ? 0 : 1,
				"city", guide.profile.get("city"), "tourDate", tourDate, "tourLength", guide.profile.get("tourLength"),
				"tourPrice", guide.profile.get("tourPrice"), "tourType", guide.profile.get("tourType"),
				"paymentMethod", guide.profile.get("paymentMethod"), "bookingStatus", 0, "statusLastUpdatedTime", utc(time),
				"expireTime", utc(System.currentTimeMillis() + 24 * 3600 * 1000L));
		bookings.put(id, booking);
		changed(booking, time, TRAVELLER);
		return ok("" + id).modified(time);
	}

	// the side that made the change (by) knows of it: the push goes to the other side
	private void changed(Map<String, Object> booking, long time, int by) {
		booking.put("statusLastUpdatedTime", utc(time));
		users.get((Long) booking.get("travellerId")).bookingsModified = time;
		users.get((Long) booking.get("guideId")).bookingsModified = time;
		push.booking(users.get((Long) booking.get(by == GUIDE ? "travellerId" : "guideId")), booking);
	}

	// a booked tour is charged the day before it, and waits for its review once it is over
	private Map<String, Object> advance(Map<String, Object> booking) {
		int status = (Integer) booking.get("bookingStatus");
		long tour = parseUtc((String) booking.get("tourDate"));
		long now = System.currentTimeMillis();
		if (status == 7 && tour - now < 24 * 3600 * 1000L) {
			booking.put("bookingStatus", status = 8);
		}
		if (status == 8 && tour < now) {
			booking.put("bookingStatus", 16);
		}
		return booking;
	}

	// what each side's app removes from its own table: its cancellations and deletions
	private static final List<Integer> TRAVELLER_REMOVED = Arrays.asList(1, 4, 9, 10, 21);
	private static final List<Integer> GUIDE_REMOVED = Arrays.asList(22);

	private Reply bookingList(User user, String side, long since) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> booking : bookings.values()) {
			if (booking.get(side).equals(user.id) && !(side.equals("guideId") ? GUIDE_REMOVED : TRAVELLER_REMOVED)
					.contains(booking.get("bookingStatus"))) {
				list.add(advance(booking));
			}
		}
		return ok(map("bookings", list)).modified(Math.max(user.bookingsModified, 1000));
	}

	// the statuses each side may set, and from which status
	private static final int[][] TRAVELLER_MOVES = {{1, 0}, {4, 3}, {9, 7}, {10, 8}, {18, 16}, {19, 16}, {20, 16}};
	private static final int[][] GUIDE_MOVES = {{2, 0}, {3, 0}, {5, 3}, {14, 7}, {15, 8}, {19, 16}, {20, 16}};

	private Reply bookingStatus(long bookingId, int status, int side) {
		Map<String, Object> booking = advance(booking(bookingId));
		int current = (Integer) booking.get("bookingStatus");
		boolean allowed = status == (side == GUIDE ? 22 : 21);
		for (int[] move : side == GUIDE ? GUIDE_MOVES : TRAVELLER_MOVES) {
			allowed |= move[0] == status && move[1] == current;
		}
		if (!allowed) {
			return status(400);
		}
		booking.put("bookingStatus", status);
		long time = tick();
		changed(booking, time, side);
		return ok("").modified(time);
	}

	/** Pays for an accepted booking (again after a failed payment): it is booked when the payment goes through. */
	private Reply checkout(Map<String, String> form) {
		Map<String, Object> booking = booking(id(required(form, "bookingId")));
		int current = (Integer) booking.get("bookingStatus");
		if ((current != 3 && current != 11 && current != 12) || !booking.get("travellerId").equals(id(required(form, "travellerId")))) {
			return status(400);
		}
		int status = acceptPayments && !required(form, "paymentMethodNonce").isEmpty() ? 7 : 11;
		booking.put("bookingStatus", status);
		changed(booking, tick(), TRAVELLER);
		return ok("" + (Integer) advance(booking).get("bookingStatus"));
	}

	private Reply review(Map<String, String> form) {
		Map<String, Object> booking = booking(id(required(form, "reviewBookingId")));
		User guide = user(id(required(form, "guideId")), GUIDE);
		int status = (Integer) advance(booking).get("bookingStatus");
		float score = Float.parseFloat(required(form, "reviewScore"));
		if (status != 16 || !booking.get("guideId").equals(guide.id) || score < 1 || score > 10) {
			return status(400);
		}
		long id = ids.incrementAndGet();
		long time = tick();
		reviews.put(id, map("id", id, "guideId", guide.id, "travellerId", id(required(form, "travellerId")),
				"travellerFirstname", form.get("travellerFirstname"), "reviewScore", score,
				"reviewMessage", form.get("reviewMessage"), "reviewDate", utc(time), "bookingId", booking.get("id")));
		int count = (Integer) guide.profile.get("numberOfReviews");
		float average = ((Number) guide.profile.get("avgReviewScore")).floatValue();
		guide.profile.put("avgReviewScore", (average * count + score) / (count + 1));
		guide.profile.put("numberOfReviews", count + 1);
		guide.modified = time;
		guide.reviewsModified = time;
		booking.put("bookingStatus", 17);
		changed(booking, time, TRAVELLER);
		return ok("" + id).modified(time);
	}

	private Reply reviews(User guide, long since) {
		if (since >= guide.reviewsModified && guide.reviewsModified > 0) {
			return status(304);
		}
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> review : reviews.values()) {
			if (review.get("guideId").equals(guide.id)) {
				list.add(review);
			}
		}
		return ok(map("guideReviewList", list)).modified(Math.max(guide.reviewsModified, 1000));
	}

	// ---------------------------------------------------------------- the rest

	private Map<String, Object> city(Object id) {
		for (Map<String, Object> city : cities) {
			if (city.get("id").equals(id)) {
				return city;
			}
		}
		return null;
	}

	/**
	 * One ad for each upcoming trip: a flight from the traveller's home city (or the first city of
	 * the home country) to the trip's city.
	 */
	private Reply flightAds(User traveller) {
		List<Object> ads = new ArrayList<>();
		Map<String, Object> home = city(traveller.profile.get("city"));
		for (Map<String, Object> city : cities) {
			if (home == null && city.get("countryId").equals(traveller.profile.get("country"))) {
				home = city;
			}
		}
		for (Map<String, Object> schedule : upcomingSchedules(traveller)) {
			Map<String, Object> to = city(schedule.get("city"));
			if (home == null || to == null || home == to) {
				continue;
			}
			String start = (String) schedule.get("startTime");
			ads.add(map("scheduleId", schedule.get("id"), "departCityName", home.get("cityName"), "departCityId", home.get("id"),
					"departCityImageUrl", "http://s3.example/cityImage/" + home.get("id") + ".jpg",
					"arrivalCityName", to.get("cityName"), "arrivalCityId", to.get("id"),
					"arrivalCityImageUrl", "http://s3.example/cityImage/" + to.get("id") + ".jpg",
					"airlineId", 1, "airlineName", "Stand-in Air", "airlineLogoUrl", "http://s3.example/cityImage/1.jpg",
					"expireDate", start, "adsType", "SCHEDULE_TARGETED",
					"flightItineraties", list(map("departureDateTime", start, "arrivalDateTime", start, "flightNumber", "SA" + schedule.get("id"),
							"leadBookingUrl", "http://exampleapp.example/flights/" + home.get("id") + "-" + to.get("id"),
							"price", 199.0, "currencyCode", home.get("currency")))));
		}
		return ok(map("jsonFlightAds", ads));
	}

	private Reply places(String input) {
		List<Object> predictions = new ArrayList<>();
		String prefix = input == null ? "" : input.toLowerCase();
		for (String place : places) {
			if (place.toLowerCase().startsWith(prefix)) {
				predictions.add(map("description", place));
			}
		}
		return ok(map("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions));
	}
}
