package com.Telrinex.Ventoura.Ghost.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.Entity.Country;
import com.Telrinex.Ventoura.JSONEntity.JSONVentouraToken;
import com.Telrinex.Ventoura.R;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContexts;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * What the services share: the context, the login session preferences, the local database, the
 * HTTPS client for the app's servers and the session token.
 */
public class BaseService {
	protected Context context;
	protected SharedPreferences preferences;
	private SQLiteDatabase database;

	public BaseService(Context context, SQLiteDatabase database) {
		this.context = context;
		this.database = database;
		this.preferences = context.getSharedPreferences("loginSessionVentouraSharedReference", Context.MODE_PRIVATE);
	}

	public boolean isDbAvailable() {
		return database != null && database.isOpen() && !database.isDbLockedByCurrentThread();
	}

	/**
	 * The signed-in user and the token's signature, for the servers to check.
	 */
	protected void setHeaderToken(HttpRequestBase request) {
		request.setHeader("Authorization", "Ventoura " + preferences.getLong("userIdInServer", -1)
				+ ":" + preferences.getString("signature", ""));
	}

	/**
	 * An SSL context that trusts the certificates in res/raw/cacerts, the app's servers' own.
	 */
	public static SSLContext getTrustedSSLContext(Context context) {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			InputStream in = context.getResources().openRawResource(R.raw.cacerts);
			try {
				trustStore.load(in, "changeit".toCharArray());
			} finally {
				in.close();
			}
			return SSLContexts.custom().loadTrustMaterial(trustStore, null).build();
		} catch (Exception e) {
			throw new IllegalStateException("res/raw/cacerts can't be read", e);
		}
	}

	/**
	 * A client whose HTTPS connections trust the app's servers' certificates and check the host name.
	 * The connection manager is built here because the Android runtime holds older classes of the
	 * HttpClient's default TLS socket factory.
	 */
	protected HttpClient setSSLClient() {
		final javax.net.ssl.SSLSocketFactory tls = getTrustedSSLContext(context).getSocketFactory();
		LayeredConnectionSocketFactory https = new LayeredConnectionSocketFactory() {
			@Override
			public Socket createSocket(HttpContext httpContext) throws IOException {
				return new Socket();
			}

			@Override
			public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
					InetSocketAddress local, HttpContext httpContext) throws IOException {
				if (local != null) {
					socket.bind(local);
				}
				socket.connect(remote, timeout);
				return createLayeredSocket(socket, host.getHostName(), remote.getPort(), httpContext);
			}

			@Override
			public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext httpContext) throws IOException {
				SSLSocket ssl = (SSLSocket) tls.createSocket(socket, target, port, true);
				SSLParameters parameters = ssl.getSSLParameters();
				parameters.setEndpointIdentificationAlgorithm("HTTPS");
				ssl.setSSLParameters(parameters);
				ssl.startHandshake();
				return ssl;
			}
		};
		Registry<ConnectionSocketFactory> sockets = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", https).build();
		return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(sockets)).build();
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
		if (token.getGuideProfile() != null) {
			country = token.getGuideProfile().getCountry();
			city = token.getGuideProfile().getCity();
		} else if (token.getTravellerProfile() != null) {
			country = token.getTravellerProfile().getCountry();
			city = token.getTravellerProfile().getCity();
		}
		editor.putLong("userCityId", city);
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
		editor.commit();
	}
}
