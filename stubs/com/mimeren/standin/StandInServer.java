/*
 * Serves the app's requests from memory on a loopback port. handle records each path, sends /app/
 * paths to page for generated HTML help pages, and parses any other body as a JSON object that
 * answer switches on by path. answer keeps users, SMS codes, uploaded measurements and per-day
 * diaries, keyed by account, phone, or userId plus day, and its read requests merge the latest
 * record of each sex with that day's diary. A path answer does not know gives 404 with no body,
 * and a request that throws while parsed or answered gives {"status":500}. The public getters hand
 * back copies, so reading state does not change it.
 */
package com.mimeren.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The project's stand-in for the servers the app talks to, which can't be had here: the app server
 * (POST /qmjk-pregnant/*.do and the help pages under /app/) and the maker's cloud (/qmjk-cloud/).
 * It listens on 127.0.0.1 and keeps everything in memory. Each request is one JSON object, whatever
 * its Content-Type; each reply is HTTP 200 with the result in "status".
 * The cloud stores the couple's registration (addUserInfo.do) but always refuses the app's own
 * registration, loginCloudApp.do: that is the licence check, and nothing behind it is served.
 * The app is pointed here with the system property qmjk.server = {@link #baseUrl()}.
 */
public class StandInServer implements HttpHandler {

	private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z]{6,20}$");
	private static final Pattern QUESTION = Pattern.compile("/app/jsp/helpquestion/question([1-8]|10)\\.html");
	/** Upload field and the name it is stored and read back under. */
	private static final String[][] MONITOR = { { "rate", "monitorRate" }, { "oxygen", "monitorOxygen" },
			{ "pi", "monitorPI" }, { "breath", "monitorBreath" }, { "preg", "monitorPreg" }, { "ovu", "monitorOvu" },
			{ "fati", "monitorFati" }, { "pres", "monitorPres" }, { "sleep", "monitorSleep" },
			{ "balance", "monitorBalance" }, { "healthidx", "monitorHealthidx" }, { "score", "monitorScore" },
			{ "ovuLevel", "monitorOvuLevel" } };
	private static final String[] RECORD_KEPT = { "sex", "createTime", "recordStartTime", "recordEndTime",
			"phoneModel", "phoneVersion", "deviceId" };

	private final HttpServer server;
	private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final List<JsonObject> records = new ArrayList<JsonObject>();
	private final Map<String, JsonObject> conditions = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> cloudUsers = new HashMap<String, JsonObject>();
	private final List<String> asked = new ArrayList<String>();
	private int nextUserId = 1001;

	private StandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts a server on the port, 0 for any free one. */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	/** "http://127.0.0.1:port", the value for qmjk.server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The code getValidCode.do was last asked to send to the phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** The app user as stored (the registration's fields, userId, plan, planCreatetime), or null. */
	public synchronized JsonObject user(String userAccount) {
		JsonObject u = users.get(userAccount);
		return u == null ? null : u.deepCopy();
	}

	/** The day's (yyyy-MM-dd) diary as addCondition.do stored it, or null. */
	public synchronized JsonObject condition(String userId, String day) {
		JsonObject c = conditions.get(userId + " " + day);
		return c == null ? null : c.deepCopy();
	}

	/** The measurements uploaded for the day (yyyy-MM-dd), oldest first. */
	public synchronized List<JsonObject> records(String userId, String day) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : records) {
			if (userId.equals(text(r, "userId")) && day.equals(day(text(r, "createTime")))) {
				list.add(r.deepCopy());
			}
		}
		return list;
	}

	/** The user the cloud's addUserInfo.do stored under this account ("<phone>female"/"male"), or null. */
	public synchronized JsonObject cloudUser(String userAccount) {
		JsonObject u = cloudUsers.get(userAccount);
		return u == null ? null : u.deepCopy();
	}

	/** The paths asked for so far, oldest first. */
	public synchronized List<String> asked() {
		return new ArrayList<String>(asked);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		synchronized (this) {
			asked.add(path);
		}
		String type = "application/json; charset=UTF-8";
		String body;
		if (path.startsWith("/app/")) {
			body = page(path);
			type = "text/html; charset=UTF-8";
		} else {
			try {
				JsonObject request = JsonParser.parseReader(
						new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
				JsonObject reply = answer(path, request);
				body = reply == null ? null : reply.toString();
			} catch (RuntimeException e) {
				body = "{\"status\":500}";
			}
		}
		byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private synchronized JsonObject answer(String path, JsonObject req) {
		JsonObject res = new JsonObject();
		JsonObject user = users.get(text(req, "userAccount"));
		switch (path) {
		case "/qmjk-pregnant/isAccountExist.do":
			res.addProperty("status", user != null ? 299 : 200);
			break;
		case "/qmjk-pregnant/getValidCode.do":
			smsCodes.put(text(req, "phone"), text(req, "code"));
			res.addProperty("status", 200);
			break;
		case "/qmjk-pregnant/addUserInfo.do":
			if (user != null) {
				res.addProperty("status", 299);
			} else if (!PASSWORD.matcher(String.valueOf(text(req, "password"))).matches()) {
				res.addProperty("status", 212);
			} else {
				user = req.deepCopy();
				user.addProperty("userId", String.valueOf(nextUserId++));
				if (req.has("lastMensesDay")) {
					user.addProperty("lastMensesDay", day(text(req, "lastMensesDay")));
				}
				user.addProperty("plan", 0);
				user.addProperty("planCreatetime", LocalDate.now().toString());
				users.put(text(req, "userAccount"), user);
				res.addProperty("status", 200);
				res.addProperty("userId", text(user, "userId"));
			}
			break;
		case "/qmjk-pregnant/login.do":
			if (user == null) {
				res.addProperty("status", 210);
			} else if (!text(user, "password").equals(text(req, "password"))) {
				res.addProperty("status", 206);
			} else {
				res.addProperty("status", 200);
				res.add("info", user.deepCopy());
			}
			break;
		case "/qmjk-pregnant/updatePWD.do":
			String password = String.valueOf(text(req, "password"));
			int status = user == null ? 210 : !PASSWORD.matcher(password).matches() ? 212
					: password.equals(text(user, "password")) ? 213 : 200;
			if (status == 200) {
				user.addProperty("password", password);
			}
			res.addProperty("status", status);
			break;
		case "/qmjk-pregnant/updateUserInfo.do":
			user = userById(text(req, "userId"));
			if (user != null) {
				for (Map.Entry<String, JsonElement> e : req.entrySet()) {
					user.add(e.getKey(), e.getValue());
				}
				if (req.has("plan")) {
					user.addProperty("planCreatetime", LocalDate.now().toString());
				}
				if (req.has("lastMensesDay")) {
					user.addProperty("lastMensesDay", day(text(req, "lastMensesDay")));
				}
			}
			res.addProperty("status", user == null ? 210 : 200);
			break;
		case "/qmjk-pregnant/uploadUserData.do":
			if (userById(text(req, "userId")) == null) {
				res.addProperty("status", 210);
				break;
			}
			JsonObject record = new JsonObject();
			record.addProperty("userId", text(req, "userId"));
			record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			for (String key : RECORD_KEPT) {
				if (req.has(key)) {
					record.add(key, req.get(key));
				}
			}
			for (String[] m : MONITOR) {
				record.addProperty(m[1], req.has(m[0]) ? req.get(m[0]).getAsNumber() : 0);
			}
			record.add("monitorOvuLever", record.get("monitorOvuLevel"));
			records.add(record);
			res.addProperty("status", 200);
			break;
		case "/qmjk-pregnant/getUserDataBySex.do": {
			String id = text(req, "userId");
			String day = day(text(req, "createTime"));
			JsonArray result = new JsonArray();
			for (int sex = 2; sex >= 1; sex--) {
				JsonObject latest = latest(id, day, sex);
				if (latest != null) {
					for (Map.Entry<String, JsonElement> e : conditionOf(id, day).entrySet()) {
						latest.add(e.getKey(), e.getValue());
					}
					result.add(latest);
				}
			}
			res.addProperty("status", 200);
			res.add("result", result);
			break;
		}
		case "/qmjk-pregnant/addCondition.do": {
			JsonObject condition = blankCondition();
			for (String key : condition.keySet()) {
				if (req.has(key)) {
					condition.add(key, req.get(key));
				}
			}
			conditions.put(text(req, "userId") + " " + day(text(req, "createTime")), condition);
			res.addProperty("status", 200);
			break;
		}
		case "/qmjk-pregnant/getWeekData.do": {
			String id = text(req, "userId");
			JsonArray female = new JsonArray();
			JsonArray male = new JsonArray();
			LocalDate end = LocalDate.parse(day(text(req, "endTime")));
			for (LocalDate d = LocalDate.parse(day(text(req, "beginTime"))); !d.isAfter(end); d = d.plusDays(1)) {
				for (int sex = 2; sex >= 1; sex--) {
					JsonObject latest = latest(id, d.toString(), sex);
					JsonObject entry = new JsonObject();
					entry.addProperty("createTime", d.toString());
					entry.addProperty("hasResult", latest != null);
					entry.add("statusA", conditionOf(id, d.toString()).get("statusA"));
					entry.addProperty("monitorScore", latest == null ? 0 : latest.get("monitorScore").getAsInt());
					(sex == 2 ? female : male).add(entry);
				}
			}
			JsonObject result = new JsonObject();
			result.add("female", female);
			result.add("male", male);
			res.addProperty("status", 200);
			res.add("result", result);
			break;
		}
		case "/qmjk-cloud/addUserInfo.do":
			cloudUsers.put(text(req, "userAccount"), req.deepCopy());
			res.addProperty("action", "addUserInfo");
			res.addProperty("status", 200);
			res.addProperty("errorMsg", "");
			break;
		case "/qmjk-cloud/loginCloudApp.do":
			res.addProperty("action", "loginCloudApp");
			res.addProperty("status", 206);
			res.addProperty("errorMsg", "APPID或者APPKEY不正确，请检查");
			break;
		default:
			return null;
		}
		return res;
	}

	private JsonObject userById(String userId) {
		for (JsonObject u : users.values()) {
			if (text(u, "userId").equals(userId)) {
				return u;
			}
		}
		return null;
	}

	/** A copy of the last record of this sex on the day, or null. */
	private JsonObject latest(String userId, String day, int sex) {
		JsonObject latest = null;
		for (JsonObject r : records) {
			if (r.has("sex") && r.get("sex").getAsInt() == sex && String.valueOf(userId).equals(text(r, "userId"))
					&& day.equals(day(text(r, "createTime")))) {
				latest = r;
			}
		}
		return latest == null ? null : latest.deepCopy();
	}

	/** The day's stored diary, or a blank one (switches off, no mood, no symptom). */
	private JsonObject conditionOf(String userId, String day) {
		JsonObject stored = conditions.get(userId + " " + day);
		return stored != null ? stored.deepCopy() : blankCondition();
	}

	private static JsonObject blankCondition() {
		JsonObject blank = new JsonObject();
		for (String key : new String[] { "statusA", "statusB", "statusC", "statusD", "statusE" }) {
			blank.addProperty(key, 0);
		}
		blank.addProperty("statusF", "");
		return blank;
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	/** "2024-3-5" or "2024-03-05 10:00:00" as "2024-03-05". */
	private static String day(String date) {
		String[] p = date.trim().split(" ")[0].split("-");
		return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).toString();
	}

	/** The help page HelpActivity opens, its questions (WebActivity), or null. */
	private static String page(String path) {
		if (path.equals("/app//jsp/help_explain.jsp") || path.equals("/app/jsp/help_explain.jsp")) {
			StringBuilder list = new StringBuilder();
			for (int n = 1; n <= 10; n++) {
				list.append("<p><a href=\"javascript:jump.goQuestionWeb(").append(n).append(")\">")
						.append(question(n)).append("</a></p>");
			}
			return html("帮助说明", list.toString());
		}
		Matcher m = QUESTION.matcher(path);
		int n = m.matches() ? Integer.parseInt(m.group(1)) : path.equals("/app/jsp/phoneadapter.html") ? 9 : 0;
		return n == 0 ? null : html(question(n), "<p>本页由替代服务器提供，原服务器的解答在此不可得。</p>");
	}

	private static String question(int n) {
		return n == 9 ? "手机适配" : "常见问题" + n;
	}

	private static String html(String title, String content) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + content + "</body></html>";
	}

	/** Starts the server on the port given (default: any free port) and prints its address. */
	public static void main(String[] args) throws IOException {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Stand-in server on " + s.baseUrl() + " (run the app with -Dqmjk.server=" + s.baseUrl() + ")");
	}
}
