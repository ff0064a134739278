package standin;

import static standin.StandInServer.map;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * STAND-IN SERVER (not the product's): the backend's side of the chat server. It starts Debian's
 * prosody (configured from stubs/prosody) when nothing listens on 5222, registers each new user's
 * account (g_<id> / t_<id> with the user's imPassword), and sends the push stanzas (MATCH, BOOKING)
 * as the account push@im.example.
 */
class PushSender {
	static final String DOMAIN = "im.example";
	private final File data = new File(System.getProperty("standin.prosody", "/tmp/ventoura-prosody"));
	private final File config = new File(data, "prosody.cfg.lua");
	private AbstractXMPPConnection connection;
	private boolean available;

	PushSender() {
		try {
			if (!listening()) {
				// a new server starts with no accounts
				deleteTree(new File(data, DOMAIN.replace(".", "%2e")));
				data.mkdirs();
				String stubs = new File(System.getProperty("standin.stubs", "stubs")).getAbsolutePath();
				String template = new String(Files.readAllBytes(new File(stubs, "prosody/prosody.cfg.lua").toPath()), StandardCharsets.UTF_8);
				Files.write(config.toPath(), template.replace("@STUBS@", stubs).replace("@DATA@", data.getAbsolutePath())
						.getBytes(StandardCharsets.UTF_8));
				final Process prosody = new ProcessBuilder("prosody", "-F", "--config", config.getPath())
						.redirectErrorStream(true).redirectOutput(new File(data, "prosody.out")).start();
				Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
				for (int i = 0; i < 100 && !listening(); i++) {
					Thread.sleep(100);
				}
			}
			String password = UUID.randomUUID().toString();
			account("push", password);
			XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
					.setUsernameAndPassword("push", password).setServiceName(DOMAIN).setHost("127.0.0.1").setPort(5222)
					.setResource("backend").setSecurityMode(ConnectionConfiguration.SecurityMode.required)
					.setCustomSSLContext(trustingOurCertificate()).setHostnameVerifier((host, session) -> true);
			connection = new XMPPTCPConnection(builder.build());
			connection.connect();
			connection.login();
			available = true;
		} catch (Exception e) {
			System.err.println("stand-in server: no chat server, pushes are off: " + e);
		}
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	private static boolean listening() {
		try (Socket socket = new Socket("127.0.0.1", 5222)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static SSLContext trustingOurCertificate() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("standin.tls", "stubs/tls/server.p12"))) {
			store.load(in, "changeit".toCharArray());
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		return ssl;
	}

	private void account(String name, String password) throws Exception {
		Process register = new ProcessBuilder("prosodyctl", "--config", config.getPath(), "register", name, DOMAIN, password)
				.redirectErrorStream(true).redirectOutput(new File(data, "prosodyctl.out")).start();
		if (register.waitFor() != 0) {
			throw new IllegalStateException("prosodyctl register " + name + " failed");
		}
	}

	static String jid(Backend.User user) {
		return (user.role == Backend.GUIDE ? "g_" : "t_") + user.id + "@" + DOMAIN;
	}

	void register(Backend.User user) {
		if (available) {
			try {
				account(jid(user).substring(0, jid(user).indexOf('@')), user.imPassword);
			} catch (Exception e) {
				System.err.println("stand-in server: " + e);
			}
		}
	}

	private void send(Backend.User to, String category, Map<String, Object> body) {
		if (!available) {
			return;
		}
		try {
			Message message = new Message(jid(to), Message.Type.normal);
			message.setBody(StandInServer.GSON.toJson(map("pushNotificationCategory", category,
					"pushNotificationBody", StandInServer.GSON.toJson(body))));
			connection.sendStanza(message);
		} catch (Exception e) {
			System.err.println("stand-in server: push to " + jid(to) + " failed: " + e);
		}
	}

	/** Tells the user of the new match with the other. */
	void match(Backend.User to, Backend.User other) {
		Object name = other.profile.get(other.role == Backend.GUIDE ? "guideFirstname" : "travellerFirstname");
		send(to, "MATCH", map("userId", other.id, "userRole", Backend.ROLES[other.role], "alertMessage", "You matched with " + name));
	}

	/** Tells the user of the booking's new status. */
	void booking(Backend.User to, Map<String, Object> booking) {
		send(to, "BOOKING", map("jsonBooking", booking, "alertMessage", "Your booking has changed"));
	}
}
