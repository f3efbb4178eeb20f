// Stand-in for the app's server (the /tm portal), used by the tests and the start command.
// Reached as an HTTP proxy: routes by request path only; data from stubs/server/data.json.
package server;

import com.callerix.cloudclassroom_bjjxjy.tools.DesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

	private static final String DIR = "stubs/server/";
	private static final Pattern ZIP = Pattern.compile("/tm/course/(.+)/data\\.zip");

	private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.disableHtmlEscaping().create();
	private final Map<String, Object> data;
	private final Map<String, String> passwords = new HashMap<>();
	private final Set<String> liked = new HashSet<>();
	private final Map<String, Map<String, String>> records = new HashMap<>();
	private String version;
	private HttpServer http;

	private StubServer() throws IOException {
		data = gson.fromJson(new String(Files.readAllBytes(Paths.get(DIR + "data.json")), StandardCharsets.UTF_8),
				new TypeToken<Map<String, Object>>() {}.getType());
		version = str(data.get("version"));
		for (Map<String, Object> u : list("users"))
			passwords.put(str(u.get("id")), str(u.get("password")));
	}

	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.http.createContext("/", s::handle);
		s.http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.http.getAddress().getPort()));
		return s;
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public synchronized void setCurrentVersion(String version) {
		this.version = version;
	}

	public synchronized Map<String, Object> course(int id) {
		return find(list("courses"), "id", String.valueOf(id));
	}

	public synchronized Map<String, String> studyRecord(String userId, String courseId) {
		return records.get(userId + "/" + courseId);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = params(ex);
			Matcher m = ZIP.matcher(path);
			if (m.matches()) {
				if (find(list("courses"), "path", m.group(1)) == null) {
					notFound(ex);
					return;
				}
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
					zip.putNextEntry(new ZipEntry("course.pdf"));
					zip.write(Files.readAllBytes(Paths.get(DIR + "course.pdf")));
					zip.closeEntry();
				}
				send(ex, 200, "application/zip", bytes.toByteArray());
			} else if (path.equals("/tm/app/CloudClassRoom.apk")) {
				send(ex, 200, "application/vnd.android.package-archive",
						Files.readAllBytes(Paths.get(DIR + "CloudClassRoom.apk")));
			} else if (path.equals("/tm/device/version_check.do")) {
				String text = newer(version, p.get("version")) ? "1:" + data.get("version_message") : "0";
				send(ex, 200, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
			} else {
				Object r = api(path, p);
				if (r == null) notFound(ex);
				else send(ex, 200, "application/json;charset=UTF-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private Object api(String path, Map<String, String> p) {
		List<Object> out = new ArrayList<>();
		switch (path) {
		case "/tm/device/login.do": {
			Map<String, Object> u = find(list("users"), "username", p.get("username"));
			String pw = decrypt(p.get("password"));
			if (u == null || pw == null || !pw.equals(passwords.get(str(u.get("id"))))) return status(0);
			Map<String, Object> r = status(1);
			r.put("system_uuid", data.get("system_uuid"));
			r.put("is_class_teacher", u.get("is_class_teacher"));
			r.put("user", pick(u, "id", "uuid", "status", "realname", "avatar"));
			return r;
		}
		case "/tm/device/change_password.do": {
			String id = p.get("user_id"), old = decrypt(p.get("old_password")), nw = decrypt(p.get("new_password"));
			if (find(list("users"), "id", id) == null || old == null || nw == null || !old.equals(passwords.get(id)))
				return message(0, "原密码错误");
			passwords.put(id, nw);
			return message(1, "修改成功");
		}
		case "/tm/device/reset_password.do": {
			Map<String, Object> u = find(list("users"), "username", p.get("username"));
			if (u == null) return message(0, "用户不存在");
			String reset = str(data.get("reset_password"));
			passwords.put(str(u.get("id")), reset);
			return message(1, "密码已重置为" + reset);
		}
		case "/tm/device/recommend.do":
			for (Map<String, Object> r : list("recommends")) {
				Map<String, Object> row = pick(r, "type", "param", "url", "logo2_phone", "category");
				Map<String, Object> cat = find(list("categories"), "id", str(r.get("category")));
				row.put("category_name", cat == null ? "" : cat.get("name"));
				out.add(row);
			}
			return out;
		case "/tm/device/category.do":
			for (Map<String, Object> c : list("categories")) out.add(pick(c, "id", "name"));
			return out;
		case "/tm/device/course!list.do": {
			String type = p.get("type");
			for (Map<String, Object> c : list("courses")) {
				boolean hit = "8".equals(type) ? str(c.get("subject_id")).equals(p.get("subject_id"))
						: contains((List<?>) c.get("types"), type);
				if (!hit) continue;
				Map<String, Object> row = pick(c, "id", "course_name", "lecturer", "lecturer_introduction", "logo2",
						"create_time", "elective_count", "period", "credit", "courseware_type", "user_course_id", "path");
				row.put("test_score", score(p.get("user_id"), str(c.get("id"))));
				out.add(row);
			}
			return out;
		}
		case "/tm/device/course.do": {
			Map<String, Object> c = find(list("courses"), "id", p.get("course_id"));
			if (c == null) return new LinkedHashMap<String, Object>();
			Map<String, Object> r = pick(c, "id", "course_name", "lecturer", "lecturer_introduction",
					"courseware_type", "user_course_id", "path");
			Object name = "";
			for (Map<String, Object> a : list("assigns"))
				if (str(a.get("course_id")).equals(p.get("course_id")) && contains((List<?>) a.get("users"), p.get("user_id")))
					name = a.get("name");
			r.put("assign_name", name);
			return r;
		}
		case "/tm/device/course!assign.do":
			for (Map<String, Object> a : list("assigns"))
				if (str(a.get("course_id")).equals(p.get("course_id"))) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("assign_name", a.get("name"));
					out.add(row);
				}
			return out;
		case "/tm/device/discuss!thread.do":
			for (Map<String, Object> t : list("threads"))
				if (str(t.get("course_id")).equals(p.get("course_id")))
					out.add(pick(t, "topic", "post_time", "realname", "browse_count", "reply_count", "content"));
			return out;
		case "/tm/device/click_like.do": {
			Map<String, Object> c = find(list("courses"), "id", p.get("course_id"));
			if (c == null || !liked.add(p.get("user_id") + "/" + p.get("course_id"))) return status(0);
			Object n = c.get("click_like");
			c.put("click_like", (n == null ? 0L : ((Number) n).longValue()) + 1);
			Map<String, Object> r = status(1);
			r.put("click_like", c.get("click_like"));
			return r;
		}
		case "/tm/device/study_sync.do":
			if (find(list("users"), "id", p.get("user_id")) == null) return status(0);
			records.put(p.get("user_id") + "/" + p.get("course_id"), new HashMap<>(p));
			return status(1);
		default:
			return null;
		}
	}

	private Object score(String userId, String courseId) {
		Object byUser = ((Map<?, ?>) data.get("scores")).get(userId);
		Object s = byUser == null ? null : ((Map<?, ?>) byUser).get(courseId);
		return s == null ? -1 : s;
	}

	// true when current is a newer dotted numeric version than posted
	private static boolean newer(String current, String posted) {
		String[] a = current.split("\\."), b = (posted == null ? "0" : posted).split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
			if (x != y) return x > y;
		}
		return false;
	}

	private static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String decrypt(String s) {
		try {
			return s == null ? null : DesUtil.decrypt(s);
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) data.get(key);
	}

	private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
		for (Map<String, Object> r : rows)
			if (value != null && str(r.get(key)).equals(value)) return r;
		return null;
	}

	private static boolean contains(List<?> values, String value) {
		if (values != null) for (Object v : values) if (str(v).equals(value)) return true;
		return false;
	}

	private static Map<String, Object> pick(Map<String, Object> src, String... keys) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (String k : keys) r.put(k, src.get(k));
		return r;
	}

	private static Map<String, Object> status(int status) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("status", status);
		return r;
	}

	private static Map<String, Object> message(int status, String message) {
		Map<String, Object> r = status(status);
		r.put("message", message);
		return r;
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.contains("x-www-form-urlencoded")) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
			parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parse(String form, Map<String, String> p) throws IOException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			if (!k.isEmpty()) p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
