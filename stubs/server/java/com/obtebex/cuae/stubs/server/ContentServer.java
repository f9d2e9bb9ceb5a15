// Stand-in (replacement) for the credit union's content server (R.string.base_url, e.g.
// http://localhost:8089/api): manifest, user data, devices, analytics, form responses, location
// search, the remote-deposit account routes /rdc/* and the placeholder images the manifest names.
// Plain HTTP.
package com.obtebex.cuae.stubs.server;

import com.obtebex.cuae.stubs.server.Http.Failure;
import com.obtebex.cuae.stubs.server.Http.Part;
import com.obtebex.cuae.stubs.server.StubServers.RdcFailure;
import com.obtebex.cuae.stubs.server.StubServers.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ContentServer implements HttpHandler {

	private record Reply(int status, String body) {
	}

	private static final Pattern IMAGE = Pattern.compile("/images/(\\d{1,4})x(\\d{1,4})-([0-9A-Fa-f]{6})\\.png");

	private final StubServers s;
	private final HttpServer server;
	private final ExecutorService executor;

	ContentServer(StubServers s, int port) throws IOException {
		this.s = s;
		server = HttpServer.create(new InetSocketAddress(port), 0);
		executor = Http.executor("content-server");
		server.setExecutor(executor);
		server.createContext(StubServers.CONTENT_PREFIX, this);
		server.createContext("/images/", this::image);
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
			byte[] body = Http.readBody(ex);
			String path = ex.getRequestURI().getPath();
			if (!path.startsWith(StubServers.CONTENT_PREFIX + "/")) {
				throw new Failure(404, message("No route for " + ex.getRequestMethod() + " " + path));
			}
			path = path.substring(StubServers.CONTENT_PREFIX.length());
			while (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			Reply reply;
			synchronized (s) {
				reply = route(ex, ex.getRequestMethod() + " " + path, path, body);
			}
			Http.sendJson(ex, reply.status(), reply.body());
		} catch (Failure f) {
			Http.sendJson(ex, f.status, f.body);
		} catch (Exception e) {
			Http.sendJson(ex, 500, message(e.toString()));
		} finally {
			ex.close();
		}
	}

	/** GET /images/<width>x<height>-<RRGGBB>.png: the placeholder images the manifest points at. */
	private void image(HttpExchange ex) throws IOException {
		try {
			Http.readBody(ex);
			Matcher name = IMAGE.matcher(ex.getRequestURI().getPath());
			if (!ex.getRequestMethod().equals("GET") || !name.matches()) {
				Http.sendJson(ex, 404, message("No image " + ex.getRequestURI().getPath()));
				return;
			}
			int width = Integer.parseInt(name.group(1));
			int height = Integer.parseInt(name.group(2));
			if (width < 1 || height < 1 || width > 2048 || height > 2048) {
				Http.sendJson(ex, 400, message("Images are 1 to 2048 pixels on each side."));
				return;
			}
			Http.send(ex, 200, "image/png", Http.png(width, height, Integer.parseInt(name.group(3), 16)));
		} finally {
			ex.close();
		}
	}

	private Reply route(HttpExchange ex, String route, String path, byte[] body) throws Exception {
		switch (route) {
			case "GET /app/version":
				return reply(200, new JSONObject().put("version", s.manifestVersion()));
			case "GET /app/content":
				return new Reply(200, s.manifestText());
			case "POST /mobile_user_data":
				return userData(ex, body);
			case "POST /devices":
				return device(ex, body);
			case "POST /analytics":
				return analytics(ex, body);
			case "POST /form_responses":
				return formResponse(ex, body);
			case "GET /locations/options":
				return locationOptions();
			case "GET /locations/search":
				return locationSearch(Http.query(ex));
			case "GET /rdc/account_types": {
				JSONObject deposit = s.doc().optJSONObject("remote_deposit");
				JSONArray types = deposit == null ? null : deposit.optJSONArray("cachet_accounts");
				return new Reply(200, types == null ? "[]" : types.toString());
			}
			case "POST /rdc/user":
				return createUser(body);
			case "PUT /rdc/user":
				return addAccount(body);
			case "POST /rdc/forgot_password":
				return forgotPassword(body);
			case "POST /rdc/forgot_username":
				return forgotUsername(body);
			case "PUT /rdc/generate_token":
				return generateToken(body);
			case "GET /rdc/notifications":
				return notifications(tokenUser(Http.query(ex)));
			case "PUT /rdc/notifications": {
				JSONObject request = json(body);
				User user = tokenUser(Map.of("rdc_username", request.optString("rdc_username", ""),
						"token", request.optString("token", "")));
				user.notificationDeviceId = request.isNull("device_id") ? null : request.getString("device_id");
				return notifications(user);
			}
			case "DELETE /rdc/notifications": {
				User user = tokenUser(Http.query(ex));
				user.notificationDeviceId = null;
				return notifications(user);
			}
			default:
				throw new Failure(404, message("No route for " + ex.getRequestMethod() + " " + StubServers.CONTENT_PREFIX + path));
		}
	}

	// ---- app data posted as received

	private Reply userData(HttpExchange ex, byte[] body) throws JSONException {
		JSONObject data = json(body).optJSONObject("mobile_user_data");
		if (data == null) {
			throw new Failure(400, message("A mobile_user_data object is required."));
		}
		JSONObject record = new JSONObject().put("id", s.nextId++);
		for (String key : new String[] {"first_name", "last_name", "email"}) {
			String value = data.optString(key, "").trim();
			if (value.isEmpty()) {
				throw new Failure(400, message(key + " is required."));
			}
			record.put(key, value);
		}
		record.put("organization_id", organizationId(ex)).put("received_at", StubServers.now());
		s.userData.add(record);
		return reply(201, record);
	}

	private Reply device(HttpExchange ex, byte[] body) throws JSONException {
		JSONObject device = json(body).optJSONObject("device");
		String apid = device == null ? "" : device.optString("apid", "").trim();
		if (apid.isEmpty()) {
			throw new Failure(400, message("A device object with its apid is required."));
		}
		JSONObject known = s.devices.get(apid);
		if (known != null) {
			// Already registered: the app reads 201 as "Device already registered".
			known.put("device", device).put("updated_at", StubServers.now())
					.put("registrations", known.getInt("registrations") + 1);
			return reply(201, known);
		}
		String now = StubServers.now();
		JSONObject record = new JSONObject().put("device_identifier", apid).put("id", s.nextId++)
				.put("organization_id", Integer.parseInt(organizationId(ex))).put("created_at", now)
				.put("updated_at", now).put("device", device).put("registrations", 1);
		s.devices.put(apid, record);
		return reply(200, record);
	}

	private Reply analytics(HttpExchange ex, byte[] body) throws JSONException {
		JSONObject post = json(body);
		JSONArray sessions = post.optJSONArray("sessions");
		if (sessions == null) {
			throw new Failure(400, message("A sessions array is required."));
		}
		int screenViews = 0;
		for (int i = 0; i < sessions.length(); i++) {
			JSONObject session = sessions.optJSONObject(i);
			JSONArray views = session == null ? null : session.optJSONArray("screen_views");
			screenViews += views == null ? 0 : views.length();
		}
		JSONObject device = post.optJSONObject("device");
		long id = s.nextId++;
		post.put("id", id).put("organization_id", organizationId(ex)).put("received_at", StubServers.now())
				.put("device_registered", device != null && s.devices.containsKey(device.optString("apid", "")));
		s.analytics.add(post);
		return reply(201, new JSONObject().put("id", id).put("sessions", sessions.length()).put("screen_views", screenViews));
	}

	private Reply formResponse(HttpExchange ex, byte[] body) throws Exception {
		List<Part> parts;
		try {
			parts = Http.multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
		} catch (IllegalArgumentException e) {
			throw new Failure(400, message(e.getMessage()));
		}
		Map<String, Part> byName = new LinkedHashMap<>();
		for (Part part : parts) {
			byName.put(part.name(), part);
		}
		Part jsonPart = byName.remove("json");
		if (jsonPart == null) {
			throw new Failure(400, message("The json part is missing."));
		}
		JSONObject response = json(jsonPart.data());
		if (!response.has("form_id") || response.optJSONArray("components") == null) {
			throw new Failure(400, message("form_id and components are required."));
		}
		int formId = response.getInt("form_id");
		JSONObject form = null;
		JSONArray forms = s.doc().optJSONArray("forms");
		for (int i = 0; forms != null && i < forms.length(); i++) {
			if (forms.getJSONObject(i).optInt("id", -1) == formId) {
				form = forms.getJSONObject(i);
			}
		}
		if (form == null) {
			throw new Failure(404, message("No form " + formId + "."));
		}
		Set<Integer> componentIds = new HashSet<>();
		JSONArray formComponents = form.optJSONArray("components");
		for (int i = 0; formComponents != null && i < formComponents.length(); i++) {
			componentIds.add(formComponents.getJSONObject(i).getInt("id"));
		}
		JSONArray components = response.getJSONArray("components");
		for (int i = 0; i < components.length(); i++) {
			JSONObject component = components.getJSONObject(i);
			if (!componentIds.contains(component.optInt("id", -1))) {
				throw new Failure(400, message("Component " + component.opt("id") + " is not part of form " + formId + "."));
			}
			if (component.has("image_name") && !byName.containsKey(component.getString("image_name"))) {
				throw new Failure(400, message("The image part " + component.getString("image_name") + " is missing."));
			}
		}
		long id = s.nextId++;
		Path dir = Files.createDirectories(s.dataDir.resolve("forms").resolve(String.valueOf(id)));
		Map<String, Path> images = new LinkedHashMap<>();
		for (Part part : byName.values()) {
			String file = part.filename() != null ? part.filename() : part.name();
			Path stored = dir.resolve(file.replaceAll("[^A-Za-z0-9_.-]", "_"));
			Files.write(stored, part.data());
			images.put(part.name(), stored);
		}
		s.formResponses.add(new StubServers.FormResponse(id, formId, response, images, organizationId(ex), StubServers.now()));
		return reply(201, new JSONObject().put("id", id).put("form_id", formId).put("components", components.length())
				.put("images", new JSONArray(images.keySet())));
	}

	// ---- locations: the manifest's branches and ATMs

	private List<JSONObject> locations() {
		List<JSONObject> all = new ArrayList<>();
		for (String key : new String[] {"branch_locations", "atm_locations"}) {
			JSONArray list = s.doc().optJSONArray(key);
			for (int i = 0; list != null && i < list.length(); i++) {
				all.add(list.optJSONObject(i));
			}
		}
		return all;
	}

	private Reply locationOptions() throws JSONException {
		Set<String> types = new LinkedHashSet<>();
		for (JSONObject location : locations()) {
			types.add(location.optString("type", ""));
		}
		JSONArray options = new JSONArray();
		for (String type : types) {
			String name = type.equals("BranchLocation") ? "Branches" : type.equals("AtmLocation") ? "ATMs" : type;
			options.put(new JSONObject().put("name", name).put("value", type));
		}
		return new Reply(200, options.toString());
	}

	private Reply locationSearch(Map<String, String> query) throws JSONException {
		s.locationSearches.add(new LinkedHashMap<>(query));
		double latitude;
		double longitude;
		try {
			latitude = Double.parseDouble(query.get("latitude"));
			longitude = Double.parseDouble(query.get("longitude"));
		} catch (RuntimeException e) {
			throw new Failure(400, message("latitude and longitude are required numbers."));
		}
		Set<String> filters = new HashSet<>();
		for (String value : query.getOrDefault("filter", "").split(",")) {
			if (!value.trim().isEmpty()) {
				filters.add(value.trim().toLowerCase());
			}
		}
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject location : locations()) {
			if (!filters.isEmpty() && !filters.contains(location.optString("type", "").toLowerCase())) {
				continue;
			}
			JSONObject copy = new JSONObject(location.toString());
			JSONObject address = copy.optJSONObject("address");
			if (address != null && address.has("latitude") && address.has("longitude")) {
				double miles = miles(latitude, longitude, address.getDouble("latitude"), address.getDouble("longitude"));
				copy.put("distance", Math.round(miles * 100) / 100.0);
			}
			found.add(copy);
		}
		found.sort((a, b) -> Double.compare(a.optDouble("distance", Double.MAX_VALUE), b.optDouble("distance", Double.MAX_VALUE)));
		return new Reply(200, new JSONArray(found).toString());
	}

	private static double miles(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- remote-deposit accounts (the store shared with the remote-deposit server)

	private Reply createUser(byte[] body) throws JSONException {
		JSONObject user = json(body).optJSONObject("user");
		if (user == null) {
			return reply(400, status(1, "A user object is required."));
		}
		try {
			return reply(200, status(0, "User created.").put("User", s.userJson(s.addUser(user))));
		} catch (RdcFailure f) {
			// HTTP 200 with a failure StatusCode: the app shows the Message.
			return reply(200, status(f.statusCode, f.getMessage()));
		}
	}

	private Reply addAccount(byte[] body) throws JSONException {
		JSONObject request = json(body);
		JSONObject account = request.optJSONObject("account");
		if (account == null) {
			return reply(200, status(1, "An account object is required."));
		}
		try {
			String userName = request.optString("username", "");
			s.addAccount(userName, account);
			return reply(200, status(0, "Account added.").put("User", s.userJson(s.users.get(userName.trim()))));
		} catch (RdcFailure f) {
			return reply(200, status(f.statusCode, f.getMessage()));
		}
	}

	private Reply forgotPassword(byte[] body) throws JSONException {
		String userName = json(body).optString("username", "").trim();
		if (!userName.matches("\\S+")) {
			// Empty, or with spaces inside: no username can look like that (see addUser).
			throw new Failure(400, message("A username is required, without spaces."));
		}
		User user = s.users.get(userName);
		s.securityRequests.add(new JSONObject().put("type", "forgot_password").put("username", userName)
				.put("user_names", new JSONArray(user == null ? List.of() : List.of(user.userName)))
				.put("received_at", StubServers.now()));
		if (user == null) {
			return reply(404, message("We could not find the username " + userName + "."));
		}
		if (user.email().isEmpty()) {
			return reply(200, message("No e-mail address is on file for " + user.userName + ". Please call us to reset your password."));
		}
		return reply(200, message("Password reset instructions were sent to " + maskEmail(user.email()) + "."));
	}

	private Reply forgotUsername(byte[] body) throws JSONException {
		String email = json(body).optString("email", "").trim();
		if (!email.contains("@")) {
			throw new Failure(400, message("An e-mail address is required."));
		}
		List<String> names = new ArrayList<>();
		for (User user : s.users.values()) {
			if (user.email().trim().equalsIgnoreCase(email)) {
				names.add(user.userName);
			}
		}
		s.securityRequests.add(new JSONObject().put("type", "forgot_username").put("email", email)
				.put("user_names", new JSONArray(names)).put("received_at", StubServers.now()));
		if (names.isEmpty()) {
			return reply(404, message("No user is registered with the e-mail address " + email + "."));
		}
		return reply(200, message((names.size() == 1 ? "Your username was" : "Your " + names.size() + " usernames were")
				+ " sent to " + email + "."));
	}

	private static String maskEmail(String email) {
		int at = email.indexOf('@');
		return at <= 1 ? email : email.charAt(0) + "***" + email.substring(at);
	}

	private Reply generateToken(byte[] body) throws JSONException {
		JSONObject request = json(body);
		User user = s.authenticate(request.optString("rdc_username", ""), request.optString("rdc_password", ""));
		if (user == null) {
			throw new Failure(403, message("Invalid username or password."));
		}
		String token = UUID.randomUUID().toString();
		s.tokens.put(token, user.userName);
		return reply(200, new JSONObject().put("token", token));
	}

	/** The user that a (rdc_username, token) pair from /rdc/generate_token belongs to. */
	private User tokenUser(Map<String, String> params) {
		String owner = s.tokens.get(params.getOrDefault("token", ""));
		String userName = params.getOrDefault("rdc_username", "").trim();
		User user = owner == null ? null : s.users.get(owner);
		if (user == null || !owner.equalsIgnoreCase(userName)) {
			throw new Failure(403, message("Invalid or expired token."));
		}
		return user;
	}

	private Reply notifications(User user) throws JSONException {
		return reply(200, new JSONObject().put("device_id", user.notificationDeviceId == null ? JSONObject.NULL : user.notificationDeviceId));
	}

	// ---- helpers

	private String organizationId(HttpExchange ex) {
		String id = ex.getRequestHeaders().getFirst("Organization-Identifier");
		id = id == null || id.isBlank() ? s.defaultOrganizationId : id.trim();
		if (!id.matches("\\d+")) {
			throw new Failure(400, message("Organization-Identifier must be a number."));
		}
		return id;
	}

	private static JSONObject json(byte[] body) {
		try {
			return new JSONObject(new String(body, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new Failure(400, message("The body is not a JSON object: " + e.getMessage()));
		}
	}

	private static JSONObject status(int code, String text) throws JSONException {
		return new JSONObject().put("StatusCode", code).put("Message", text);
	}

	private static String message(String text) {
		try {
			return new JSONObject().put("message", text).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Reply reply(int status, Object json) {
		return new Reply(status, json.toString());
	}
}
