// Stand-in (replacement) for the credit union's remote-deposit ("Cachet") server: HTTPS with a
// certificate for localhost made at start, HTTP Basic login after a 401 challenge, device
// settings, deposit history, check images and check deposits, over the users and accounts of the
// content server's /rdc routes.
package com.obtebex.cuae.stubs.server;

import com.obtebex.cuae.stubs.server.Http.Failure;
import com.obtebex.cuae.stubs.server.Http.Part;
import com.obtebex.cuae.stubs.server.StubServers.Account;
import com.obtebex.cuae.stubs.server.StubServers.Deposit;
import com.obtebex.cuae.stubs.server.StubServers.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class CachetServer implements HttpHandler {

	static final String PASSWORD = "changeit";
	private static final String REALM = "MobileServices";
	private static final Pattern IMAGE = Pattern.compile("/transactions/(\\d+)/image");

	/**
	 * Names the dir of the key store and trust store, made once per JVM (a system property, so
	 * that servers started from other class loaders, e.g. another Robolectric sandbox, reuse the
	 * certificate that the JVM's default SSLContext already trusts).
	 */
	private static final String KEY_DIR_PROPERTY = "cuae.stub.tls.dir";

	private final StubServers s;
	private final HttpsServer server;
	private final ExecutorService executor;

	CachetServer(StubServers s, int port) throws IOException {
		this.s = s;
		server = HttpsServer.create(new InetSocketAddress(port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		executor = Http.executor("remote-deposit-server");
		server.setExecutor(executor);
		server.createContext(StubServers.CACHET_PREFIX, this);
		server.start();
	}

	int port() {
		return server.getAddress().getPort();
	}

	void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			// The whole body is read first, also when the answer is the 401 challenge.
			byte[] body = Http.readBody(ex);
			String path = ex.getRequestURI().getPath();
			if (!path.startsWith(StubServers.CACHET_PREFIX + "/")) {
				throw new Failure(404, message("No HTTP resource was found that matches " + path + "."));
			}
			path = path.substring(StubServers.CACHET_PREFIX.length());
			User user = login(ex.getRequestHeaders().getFirst("Authorization"));
			if (user == null) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + REALM + "\"");
				throw new Failure(401, message("Authorization has been denied for this request."));
			}
			String method = ex.getRequestMethod();
			Matcher image = IMAGE.matcher(path);
			if (method.equals("GET") && image.matches()) {
				byte[] jpeg = checkImage(user, Long.parseLong(image.group(1)), Http.query(ex));
				Http.send(ex, 200, "image/jpeg", jpeg);
				return;
			}
			String answer;
			synchronized (s) {
				switch (method + " " + path) {
					case "GET /deviceSettings":
						answer = deviceSettings(user).toString();
						break;
					case "GET /transactions":
						answer = history(user).toString();
						break;
					case "POST /transactions":
						answer = deposit(user, ex.getRequestHeaders().getFirst("Content-Type"), body).toString();
						break;
					default:
						throw new Failure(404, message("No HTTP resource was found that matches " + method + " "
								+ StubServers.CACHET_PREFIX + path + "."));
				}
			}
			Http.sendJson(ex, 200, answer);
		} catch (Failure f) {
			Http.sendJson(ex, f.status, f.body);
		} catch (Exception e) {
			Http.sendJson(ex, 500, message(e.toString()));
		} finally {
			ex.close();
		}
	}

	/** The stored user named by an "Authorization: Basic ..." header, else null. */
	private User login(String authorization) {
		if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		String credentials;
		try {
			credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = credentials.indexOf(':');
		return colon < 0 ? null : s.authenticate(credentials.substring(0, colon), credentials.substring(colon + 1));
	}

	private JSONObject deviceSettings(User user) throws JSONException {
		long defaultAccount = 0;
		for (Account account : user.accounts) {
			if (account.isDefault()) {
				defaultAccount = account.id();
			}
		}
		JSONObject deposit = s.doc().optJSONObject("remote_deposit");
		JSONObject security = deposit == null ? null : deposit.optJSONObject("security");
		return new JSONObject()
				.put("DataAutoRemoveTime", s.dataAutoRemoveTimeDays)
				.put("AllowSavePassword", false)
				.put("EnablePasswordChange", false)
				.put("Accounts", new JSONArray(user.accountNames()))
				.put("DefaultAccount", defaultAccount)
				.put("IsFeeRequired", s.depositFeeInCents > 0)
				.put("IsLocationTrackingRequired", security != null && security.optBoolean("deny_based_on_location"))
				.put("TermsAndConditionsRequired", false)
				.put("TermsAndConditionsUrl", "")
				.put("EulaUrl", "")
				.put("EnrollmentUrl", "")
				.put("TermsAndConditionsMessage", "")
				.put("StatusCode", 0)
				.put("Message", "");
	}

	private JSONObject history(User user) throws JSONException {
		JSONArray transactions = new JSONArray();
		for (int i = user.deposits.size() - 1; i >= 0; i--) {
			transactions.put(user.deposits.get(i).toJson());
		}
		return new JSONObject().put("Transactions", transactions);
	}

	private byte[] checkImage(User user, long id, Map<String, String> query) throws IOException {
		Path file;
		synchronized (s) {
			Deposit deposit = s.deposit(id);
			if (deposit == null || !deposit.userName.equals(user.userName)) {
				throw new Failure(404, message("No transaction " + id + "."));
			}
			String type = query.getOrDefault("type", "JPEG");
			if (!type.equalsIgnoreCase("JPEG")) {
				throw new Failure(400, message("Only JPEG images are available."));
			}
			String side = query.getOrDefault("side", "");
			if (side.equalsIgnoreCase("FRONT")) {
				file = deposit.frontImage;
			} else if (side.equalsIgnoreCase("REAR")) {
				file = deposit.rearImage;
			} else {
				throw new Failure(400, message("side must be FRONT or REAR."));
			}
		}
		return Files.readAllBytes(file);
	}

	private JSONObject deposit(User user, String contentType, byte[] body) throws IOException, JSONException {
		Part json = null;
		Part front = null;
		Part rear = null;
		try {
			for (Part part : Http.multipart(contentType, body)) {
				switch (String.valueOf(part.name())) {
					case "json" -> json = part;
					case "frontImage" -> front = part;
					case "rearImage" -> rear = part;
					default -> {
					}
				}
			}
		} catch (IllegalArgumentException e) {
			throw new Failure(400, message(e.getMessage()));
		}
		if (json == null) {
			throw new Failure(400, message("The json part is missing."));
		}
		JSONObject request;
		try {
			request = new JSONObject(json.text());
		} catch (JSONException e) {
			throw new Failure(400, message("The json part is not a JSON object."));
		}
		String nickname = request.optString("AccountNickName", "");
		if (!user.accountNames().contains(nickname)) {
			throw new Failure(400, message("The account \"" + nickname + "\" is not one of your accounts."));
		}
		long cents;
		try {
			cents = Long.parseLong(request.optString("AmountInCents", "").trim());
		} catch (NumberFormatException e) {
			throw new Failure(400, message("AmountInCents must be a whole number of cents."));
		}
		if (cents <= 0) {
			throw new Failure(400, message("The amount must be more than zero."));
		}
		if (front == null || rear == null || front.data().length == 0 || rear.data().length == 0) {
			throw new Failure(400, message("Both the front and the rear image of the check are required."));
		}
		long id = s.nextId++;
		Path dir = Files.createDirectories(s.dataDir.resolve("deposits"));
		Path frontFile = Files.write(dir.resolve(id + "-front.jpg"), front.data());
		Path rearFile = Files.write(dir.resolve(id + "-rear.jpg"), rear.data());
		Deposit deposit = new Deposit(id, user.userName, nickname, cents, s.depositFeeInCents, frontFile, rearFile);
		user.deposits.add(deposit);
		return new JSONObject().put("Transaction", deposit.toJson());
	}

	private static String message(String text) {
		try {
			return new JSONObject().put("Message", text).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- certificate for localhost and the trust store that holds it

	private static SSLContext sslContext() throws IOException {
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(keyDir().resolve("localhost.p12"))) {
				keys.load(in, PASSWORD.toCharArray());
			}
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, PASSWORD.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	static Path trustStore() throws IOException {
		return keyDir().resolve("truststore.p12");
	}

	/**
	 * Makes (once) a key pair and self-signed certificate for localhost (SAN dns:localhost,
	 * ip:127.0.0.1) with the JDK's keytool, and a trust store with the JDK's CAs plus that
	 * certificate. Both live in a temp dir removed when the JVM exits.
	 */
	private static Path keyDir() throws IOException {
		synchronized (System.class) {
			String made = System.getProperty(KEY_DIR_PROPERTY);
			if (made != null && Files.exists(Paths.get(made, "truststore.p12"))) {
				return Paths.get(made);
			}
			Path dir = makeKeys();
			System.setProperty(KEY_DIR_PROPERTY, dir.toString());
			return dir;
		}
	}

	private static Path makeKeys() throws IOException {
		Path dir = Files.createTempDirectory("cuae-stub-tls");
		dir.toFile().deleteOnExit();
		Path keyStore = dir.resolve("localhost.p12");
		Path trustStore = dir.resolve("truststore.p12");
		keyStore.toFile().deleteOnExit();
		trustStore.toFile().deleteOnExit();
		Path keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool");
		Process process = new ProcessBuilder(keytool.toString(), "-genkeypair", "-alias", "localhost",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "825", "-dname", "CN=localhost",
				"-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keyStore.toString(),
				"-storepass", PASSWORD, "-keypass", PASSWORD).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		try {
			if (process.waitFor() != 0) {
				throw new IOException("keytool failed: " + output);
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(keyStore)) {
				keys.load(in, PASSWORD.toCharArray());
			}
			KeyStore trust = KeyStore.getInstance("PKCS12");
			trust.load(null, null);
			Path cacerts = Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts");
			try {
				KeyStore jdk = KeyStore.getInstance(cacerts.toFile(), "changeit".toCharArray());
				for (Enumeration<String> aliases = jdk.aliases(); aliases.hasMoreElements(); ) {
					String alias = aliases.nextElement();
					if (jdk.isCertificateEntry(alias)) {
						trust.setCertificateEntry(alias, jdk.getCertificate(alias));
					}
				}
			} catch (IOException | GeneralSecurityException e) {
				// No readable JDK CA store: the trust store holds only the stub's certificate.
			}
			trust.setCertificateEntry("cuae-stub-localhost", keys.getCertificate("localhost"));
			try (OutputStream out = Files.newOutputStream(trustStore)) {
				trust.store(out, PASSWORD.toCharArray());
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException(e);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		return dir;
	}
}
