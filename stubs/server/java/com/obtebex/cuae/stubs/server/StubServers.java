// Stand-in (replacement) for the credit union's content server and its remote-deposit ("Cachet")
// server, which can't be had here. Starts both, holds the one store they share (what the app
// sends is kept here; every answer is computed from it) and gives tests read access to it.
package com.obtebex.cuae.stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;

/**
 * Both replacement servers and their shared state. {@link #start(int, int)} runs them in-process
 * (tests), {@link #main(String[])} runs them on 8089 and 443 until Ctrl-C / SIGTERM.
 * Call {@link #installTrustStore()} before the JVM makes its first HTTPS connection so that the
 * app's HttpsURLConnection trusts the remote-deposit server's certificate for localhost.
 */
public class StubServers {

	public static final String CONTENT_PREFIX = "/api";
	public static final String CACHET_PREFIX = "/MobileServices/api";
	public static final String DEFAULT_MANIFEST = "stubs/server/manifest.json";
	public static final String TRUST_STORE_PASSWORD = CachetServer.PASSWORD;

	static final DateTimeFormatter CACHET_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);

	/** RDC user as created through POST /rdc/user (or {@link #addUser}). */
	public static final class User {
		public final long id;
		public final String userName;
		/** The "user" object as received, without Password and Accounts. */
		public final JSONObject profile;
		public final List<Account> accounts = new ArrayList<>();
		public final List<Deposit> deposits = new ArrayList<>();
		/** Push device (APID) that receives deposit notifications, null when off. */
		public String notificationDeviceId;
		final String password;

		User(long id, String userName, String password, JSONObject profile) {
			this.id = id;
			this.userName = userName;
			this.password = password;
			this.profile = profile;
		}

		public String email() {
			return profile.optString("Email", "");
		}

		public List<String> accountNames() {
			List<String> names = new ArrayList<>();
			for (Account account : accounts) {
				names.add(account.name());
			}
			return names;
		}
	}

	/** One account of an RDC user; name is the nickname the app shows and deposits to. */
	public record Account(long id, String name, String number, String typeId, boolean isDefault) {
	}

	/** A check deposit received by POST /transactions, with its stored images. */
	public static final class Deposit {
		public final long id;
		public final String userName;
		public final String accountNickName;
		public final long enteredAmountInCents;
		public final long feeInCents;
		public final String submittedDate;
		public final Path frontImage;
		public final Path rearImage;
		public long approvedAmountInCents;
		public long recognizedAmountInCents;
		public String modifiedDate;
		public String summaryStatus = "NeedsReview";
		public String detailedStatus = "Received, waiting for review";
		public String memo = "";

		Deposit(long id, String userName, String accountNickName, long cents, long fee, Path front, Path rear) {
			this.id = id;
			this.userName = userName;
			this.accountNickName = accountNickName;
			this.enteredAmountInCents = cents;
			this.recognizedAmountInCents = cents;
			this.feeInCents = fee;
			this.submittedDate = LocalDateTime.now().format(CACHET_DATE);
			this.modifiedDate = submittedDate;
			this.frontImage = front;
			this.rearImage = rear;
		}

		JSONObject toJson() throws JSONException {
			return new JSONObject()
					.put("TransactionId", id)
					// The check number would come from reading the check; nothing reads it here.
					.put("CheckNumber", "")
					.put("AccountNickName", accountNickName)
					.put("SubmittedDate", submittedDate)
					.put("ModifiedDate", modifiedDate)
					.put("EnteredAmountInCents", enteredAmountInCents)
					.put("ApprovedAmountInCents", approvedAmountInCents)
					.put("RecognizedAmountInCents", recognizedAmountInCents)
					.put("TransactionFeeInCents", feeInCents)
					.put("SummaryStatus", summaryStatus)
					.put("DetailedStatus", detailedStatus)
					.put("Memo", memo);
		}
	}

	/** A form submission: the "json" part as received and the image parts stored as files. */
	public record FormResponse(long id, int formId, JSONObject json, Map<String, Path> images, String organizationId,
			String receivedAt) {
	}

	/** A refused RDC user operation: StatusCode (non-zero) and Message for the app. */
	static final class RdcFailure extends IllegalArgumentException {
		final int statusCode;

		RdcFailure(int statusCode, String message) {
			super(message);
			this.statusCode = statusCode;
		}
	}

	// Settings of the remote-deposit server, read when answering /deviceSettings and deposits.
	public volatile long dataAutoRemoveTimeDays = 30;
	public volatile long depositFeeInCents = 0;
	public volatile String defaultOrganizationId = "1";

	final Path dataDir;
	private final Path manifestFile;
	private FileTime manifestTime;
	private String manifestText;
	private JSONObject manifest;
	private int manifestVersion;

	// Content-server records (the app's posts, as received).
	final List<JSONObject> userData = new ArrayList<>();
	final Map<String, JSONObject> devices = new LinkedHashMap<>();
	final List<JSONObject> analytics = new ArrayList<>();
	final List<FormResponse> formResponses = new ArrayList<>();
	final List<JSONObject> securityRequests = new ArrayList<>();
	final List<Map<String, String>> locationSearches = new ArrayList<>();
	final Map<String, String> tokens = new HashMap<>();
	// The RDC store shared by /rdc/* and the remote-deposit server; user names ignore case.
	final Map<String, User> users = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	long nextId = 1;

	private ContentServer content;
	private CachetServer cachet;
	private boolean stopped;

	private StubServers(Path manifestFile) throws IOException {
		this.manifestFile = manifestFile;
		doc();
		this.dataDir = Files.createTempDirectory("cuae-stub-data");
	}

	public static StubServers start(int contentPort, int cachetPort) throws IOException {
		return start(contentPort, cachetPort, Paths.get(DEFAULT_MANIFEST));
	}

	/** Starts both servers; port 0 picks a free port (see {@link #contentPort()}). */
	public static StubServers start(int contentPort, int cachetPort, Path manifestFile) throws IOException {
		StubServers servers = new StubServers(manifestFile);
		try {
			servers.content = new ContentServer(servers, contentPort);
			servers.cachet = new CachetServer(servers, cachetPort);
		} catch (IOException | RuntimeException e) {
			servers.stop();
			throw e;
		}
		return servers;
	}

	/** Stops both servers and deletes the stored files; later calls do nothing. */
	public synchronized void stop() {
		if (stopped) {
			return;
		}
		stopped = true;
		if (content != null) {
			content.stop();
		}
		if (cachet != null) {
			cachet.stop();
		}
		try (Stream<Path> files = Files.walk(dataDir)) {
			files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		} catch (IOException ignored) {
			// already gone
		}
	}

	public static void main(String[] args) throws Exception {
		int contentPort = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		int cachetPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
		Path manifest = Paths.get(args.length > 2 ? args[2] : DEFAULT_MANIFEST);
		StubServers servers = start(contentPort, cachetPort, manifest);
		CountDownLatch stopped = new CountDownLatch(1);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			servers.stop();
			System.out.println("Stub servers stopped.");
			stopped.countDown();
		}));
		System.out.println("Content server (stand-in): " + servers.contentBaseUrl() + "   manifest " + manifest.toAbsolutePath());
		System.out.println("Remote-deposit server (stand-in): " + servers.cachetBaseUrl());
		System.out.println("Trust store for its certificate: " + trustStorePath() + " (password " + TRUST_STORE_PASSWORD
				+ "; -Djavax.net.ssl.trustStore=... for a JVM client)");
		System.out.println("Ctrl-C stops both.");
		stopped.await();
	}

	// ---- TLS trust for the app's JVM

	/** PKCS12 trust store holding the JDK's CAs plus the remote-deposit server's certificate. */
	public static Path trustStorePath() throws IOException {
		return CachetServer.trustStore();
	}

	/**
	 * Makes this JVM trust the remote-deposit server: sets javax.net.ssl.trustStore,
	 * trustStorePassword and trustStoreType. Only takes effect if no default SSLContext was built yet.
	 */
	public static void installTrustStore() throws IOException {
		System.setProperty("javax.net.ssl.trustStore", trustStorePath().toString());
		System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	// ---- where they listen

	public int contentPort() {
		return content.port();
	}

	public int cachetPort() {
		return cachet.port();
	}

	public String contentBaseUrl() {
		return "http://localhost:" + contentPort() + CONTENT_PREFIX;
	}

	public String cachetBaseUrl() {
		return "https://localhost:" + cachetPort() + CACHET_PREFIX;
	}

	// ---- manifest

	/** A copy of the manifest served by /app/content (change it with {@link #setManifest}). */
	public synchronized JSONObject manifest() {
		try {
			return new JSONObject(manifestText());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The live manifest document, re-read when its file changes. */
	synchronized JSONObject doc() {
		try {
			if (manifestFile != null && Files.exists(manifestFile)) {
				FileTime time = Files.getLastModifiedTime(manifestFile);
				if (!time.equals(manifestTime)) {
					putManifest(Files.readString(manifestFile));
					manifestTime = time;
				}
			} else if (manifest == null) {
				throw new IllegalStateException("manifest file not found: " + manifestFile.toAbsolutePath());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return manifest;
	}

	/** The number /app/version answers; it goes up each time the manifest changes. */
	public synchronized int manifestVersion() {
		doc();
		return manifestVersion;
	}

	/** Replaces the manifest (until its file changes again) and bumps the version. */
	public synchronized void setManifest(String json) {
		doc();
		putManifest(json);
	}

	synchronized String manifestText() {
		doc();
		return manifestText;
	}

	private void putManifest(String text) {
		try {
			JSONObject parsed = new JSONObject(text);
			String normalized = parsed.toString();
			if (!normalized.equals(manifestText)) {
				manifest = parsed;
				manifestText = normalized;
				manifestVersion++;
			}
		} catch (JSONException e) {
			throw new IllegalStateException("manifest is not a JSON object: " + e.getMessage(), e);
		}
	}

	// ---- RDC users (shared by both servers)

	/** Creates a user from a {"FirstName",...,"UserName","Password","Accounts":[...]} object. */
	public synchronized User addUser(JSONObject json) {
		String userName = json.optString("UserName", "").trim();
		String password = json.optString("Password", "");
		JSONArray accounts = json.optJSONArray("Accounts");
		if (userName.isEmpty() || password.isEmpty()) {
			throw new RdcFailure(1, "A username and a password are required.");
		}
		if (!userName.matches("\\S+")) {
			throw new RdcFailure(1, "A username may not contain spaces.");
		}
		if (users.containsKey(userName)) {
			throw new RdcFailure(2, "The username " + userName + " is already taken.");
		}
		if (accounts == null || accounts.length() == 0) {
			throw new RdcFailure(1, "At least one account is required.");
		}
		JSONObject profile = new JSONObject();
		try {
			for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				if (!key.equals("Password") && !key.equals("Accounts")) {
					profile.put(key, json.get(key));
				}
			}
			profile.put("UserName", userName);
			User user = new User(nextId++, userName, password, profile);
			for (int i = 0; i < accounts.length(); i++) {
				addAccount(user, accounts.getJSONObject(i));
			}
			users.put(userName, user);
			return user;
		} catch (JSONException e) {
			throw new RdcFailure(1, "Invalid user: " + e.getMessage());
		}
	}

	/** Adds an {"AccountName","AccountNumber","AccountTypeId"} account to a stored user. */
	public synchronized Account addAccount(String userName, JSONObject account) {
		User user = users.get(userName == null ? "" : userName.trim());
		if (user == null) {
			throw new RdcFailure(3, "No user named " + userName + ".");
		}
		return addAccount(user, account);
	}

	private Account addAccount(User user, JSONObject json) {
		String name = json.optString("AccountName", "").trim();
		String number = json.optString("AccountNumber", "").trim();
		String typeId = json.optString("AccountTypeId", "");
		if (name.isEmpty() || number.isEmpty()) {
			throw new RdcFailure(1, "An account needs a name and a number.");
		}
		// The app keeps the account names joined with commas.
		if (name.contains(",")) {
			throw new RdcFailure(1, "An account name may not contain a comma.");
		}
		if (user.accountNames().stream().anyMatch(name::equalsIgnoreCase)) {
			throw new RdcFailure(4, "You already have an account named " + name + ".");
		}
		if (!accountTypeIds().isEmpty() && !accountTypeIds().contains(typeId)) {
			throw new RdcFailure(1, "Unknown account type " + typeId + ".");
		}
		Account account = new Account(nextId++, name, number, typeId, user.accounts.isEmpty());
		user.accounts.add(account);
		return account;
	}

	/** The cachet_id values of the manifest's account types. */
	synchronized List<String> accountTypeIds() {
		List<String> ids = new ArrayList<>();
		JSONObject deposit = doc().optJSONObject("remote_deposit");
		JSONArray types = deposit == null ? null : deposit.optJSONArray("cachet_accounts");
		for (int i = 0; types != null && i < types.length(); i++) {
			JSONObject type = types.optJSONObject(i);
			if (type != null) {
				ids.add(type.optString("cachet_id"));
			}
		}
		return ids;
	}

	/** The stored user with this name and password, else null. */
	synchronized User authenticate(String userName, String password) {
		User user = userName == null ? null : users.get(userName.trim());
		return user != null && user.password.equals(password) ? user : null;
	}

	/** The "User" object of the /rdc/user answers, from what was stored. */
	synchronized JSONObject userJson(User user) throws JSONException {
		JSONObject p = user.profile;
		JSONObject app = doc().optJSONObject("mobile_app");
		JSONObject json = new JSONObject()
				.put("UserId", user.id)
				.put("IsActiveUser", true)
				.put("UserName", user.userName)
				// Never echoed back.
				.put("Password", JSONObject.NULL)
				.put("MobileDataAutoremoveTime", dataAutoRemoveTimeDays)
				.put("ProfileNeedsManualReview", false)
				.put("ProfilePremierUser", false)
				.put("PartnerId", defaultOrganizationId)
				.put("OrgName", app == null ? "" : app.optString("title", ""));
		for (String key : new String[] {"FirstName", "LastName", "PhoneNumber", "HomePhoneNumber", "PhoneIdentifier",
				"PhoneType", "AddressLine1", "AddressLine2", "City", "State", "Zip", "Email", "TaxIdentifier"}) {
			json.put(key, p.optString(key, ""));
		}
		JSONArray accounts = new JSONArray();
		for (Account account : user.accounts) {
			accounts.put(new JSONObject().put("Id", account.id()).put("AccountName", account.name())
					.put("AccountNumber", account.number()).put("AccountTypeId", account.typeId())
					.put("IsDefault", account.isDefault()));
		}
		return json.put("Accounts", accounts);
	}

	static String now() {
		return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
	}

	// ---- read access for tests (copies taken under the lock)

	/** Bodies of POST /mobile_user_data: first_name, last_name, email, organization_id, received_at. */
	public synchronized List<JSONObject> userDataPosts() {
		return new ArrayList<>(userData);
	}

	/** Registered devices: the DeviceResponse fields plus "device" (as received) and "registrations". */
	public synchronized List<JSONObject> deviceRegistrations() {
		return new ArrayList<>(devices.values());
	}

	/** Bodies of POST /analytics (device, sessions) plus organization_id and received_at. */
	public synchronized List<JSONObject> analyticsPosts() {
		return new ArrayList<>(analytics);
	}

	public synchronized List<FormResponse> formResponses() {
		return new ArrayList<>(formResponses);
	}

	/** /rdc/forgot_password and /rdc/forgot_username requests: type, the value sent, found user names. */
	public synchronized List<JSONObject> securityRequests() {
		return new ArrayList<>(securityRequests);
	}

	/** Query parameters of GET /locations/search (filter, latitude, longitude), as received. */
	public synchronized List<Map<String, String>> locationSearches() {
		return new ArrayList<>(locationSearches);
	}

	public synchronized List<User> users() {
		return new ArrayList<>(users.values());
	}

	public synchronized User user(String userName) {
		return users.get(userName);
	}

	/** Every stored deposit, oldest first. */
	public synchronized List<Deposit> deposits() {
		List<Deposit> all = new ArrayList<>();
		for (User user : users.values()) {
			all.addAll(user.deposits);
		}
		all.sort(Comparator.comparingLong(d -> d.id));
		return all;
	}

	synchronized Deposit deposit(long id) {
		for (Deposit deposit : deposits()) {
			if (deposit.id == id) {
				return deposit;
			}
		}
		return null;
	}

	/** Stores a deposit that a stored user made elsewhere (e.g. on another phone), with its check images. */
	public synchronized Deposit addDeposit(String userName, String accountNickName, long cents, byte[] front, byte[] rear)
			throws IOException {
		User user = users.get(userName);
		if (user == null) {
			throw new IllegalArgumentException("no user " + userName);
		}
		long id = nextId++;
		Path dir = Files.createDirectories(dataDir.resolve("deposits"));
		Deposit deposit = new Deposit(id, user.userName, accountNickName, cents, depositFeeInCents,
				Files.write(dir.resolve(id + "-front.jpg"), front), Files.write(dir.resolve(id + "-rear.jpg"), rear));
		user.deposits.add(deposit);
		return deposit;
	}

	/** Reviews a deposit as the credit union would: "Accepted" approves the entered amount. */
	public synchronized void setDepositStatus(long id, String summaryStatus, String detailedStatus) {
		Deposit deposit = deposit(id);
		if (deposit == null) {
			throw new IllegalArgumentException("no deposit " + id);
		}
		deposit.summaryStatus = summaryStatus;
		deposit.detailedStatus = detailedStatus;
		deposit.approvedAmountInCents = "Accepted".equals(summaryStatus) ? deposit.enteredAmountInCents : 0;
		deposit.modifiedDate = LocalDateTime.now().format(CACHET_DATE);
	}
}
