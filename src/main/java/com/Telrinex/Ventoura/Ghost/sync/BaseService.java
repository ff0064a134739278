/*
 * Gives every service the same groundwork: the constructor stores the context and database and
 * opens the login-session preferences, which setHeaderToken reads and updateLocalToken writes.
 * Subclasses build an HTTP client through setSSLClient for each request, sign it with
 * setHeaderToken, and keep the server's token after login through updateLocalToken. The trust
 * store is read again from res/raw/cacerts on every call to getTrustStore, so setSSLClient and
 * getTrustedSSLContext share no state.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.JSONEntity.JSONVentouraToken;
import com.Telrinex.Ventoura.R;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * What the services share: the context, the login session preferences, the local database, the
 * HTTPS client for the app's servers and the session token.
 */
public class BaseService {
	protected Context context;
	protected SharedPreferences preferences;
	protected SQLiteDatabase database;

	public BaseService(Context context, SQLiteDatabase database) {
		this.context = context;
		this.database = database;
		// Every service opens the preference file by this same name, so a token one service stores
		// is seen by all of them.
		this.preferences = context.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
	}

	public boolean isDbAvailable() {
		// False for a null or closed database, and while the calling thread itself holds the
		// database lock.
		return database != null && database.isOpen() && !database.isDbLockedByCurrentThread();
	}

	/**
	 * The signed-in user and the token's signature, for the servers to check.
	 */
	protected void setHeaderToken(HttpRequestBase request) {
		// With no stored session the id sent is -1; the header has the form Ventoura
		// <userId>:<signature>.
		request.setHeader("Authorization", "Ventoura " + preferences.getLong("userIdInServer", -1)
				+ ":" + preferences.getString("signature", ""));
	}

	/**
	 * The certificates in res/raw/cacerts, the app's servers' own.
	 */
	private static KeyStore getTrustStore(Context context) {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			InputStream in = context.getResources().openRawResource(R.raw.cacerts);
			try {
				trustStore.load(in, "changeit".toCharArray());
			} finally {
				// Closed in finally so the raw resource is released even when loading fails.
				in.close();
			}
			return trustStore;
		} catch (Exception e) {
			// Any failure to open or parse the store becomes an unchecked exception, so callers
			// need no checked handling.
			throw new IllegalStateException("res/raw/cacerts can't be read", e);
		}
	}

	/**
	 * An SSL context that trusts the certificates in res/raw/cacerts.
	 */
	public static SSLContext getTrustedSSLContext(Context context) {
		try {
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(getTrustStore(context));
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// Null key managers and a null random source leave those to the platform defaults;
			// only the trust managers come from the app's store.
			sslContext.init(null, trust.getTrustManagers(), null);
			return sslContext;
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A client whose HTTPS connections trust the app's servers' certificates and check the host name.
	 */
	protected HttpClient setSSLClient() {
		try {
			SchemeRegistry schemes = new SchemeRegistry();
			schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// The socket factory built from the store checks server certificates against it; 443
			// is the port for https URLs that name none.
			schemes.register(new Scheme("https", new SSLSocketFactory(getTrustStore(context)), 443));
			HttpParams params = new BasicHttpParams();
			// A new client and connection manager on each call, so connections aren't reused
			// between calls.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Keeps the session the server handed out; with the user's profile in it, also the user's city,
	 * country and that country's currency.
	 */
	protected void updateLocalToken(JSONVentouraToken token) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("userIdInServer", token.getUserId());
		editor.putInt("userRole", token.getUserRole());
		editor.putString("imPassword", token.getImPassword());
		editor.putString("signature", token.getSignature());
		editor.putLong("ventouraTokenExpiration", token.getExpiration());
		int country = 0;
		int city = 0;
		// A guide profile wins when both are present; with neither, city and country stay 0.
		if (token.getGuideProfile() != null) {
			country = token.getGuideProfile().getCountry();
			city = token.getGuideProfile().getCity();
		} else if (token.getTravellerProfile() != null) {
			country = token.getTravellerProfile().getCountry();
			city = token.getTravellerProfile().getCity();
		}
		// Stored even when it is 0, unlike the country.
		editor.putLong("userCityId", city);
		// The lookup goes through ServiceProvider and is skipped whenever this service has no
		// database. Example: a guide profile with country 5 and city 12 stores userCityId 12 and
		// userCountryId 5, and the city name, currency and largest price only if city 12 and
		// country 5 are found.
		City userCity = database == null ? null : ServiceProvider.getCityService(context).getCityById(city);
		if (userCity != null) {
			editor.putString("userCityName", userCity.getCityName());
		}
		if (country != 0) {
			editor.putLong("userCountryId", country);
			Country userCountry = database == null ? null : ServiceProvider.getCountryService(context).getCountryById(country);
			if (userCountry != null) {
				editor.putString("PRE_CURRENCY_NAME", userCountry.getCurrency());
				editor.putInt("PRE_CURRENCY_LARGEST_PRICE", userCountry.getLargestPrice());
			}
		}
		// commit writes synchronously, so the values are on disk when the method returns.
		editor.commit();
	}
}
