// Stand-in for the game's own servers (licence check, rankings, CD-keys, daily sign-in, payment
// reports), which are not rebuilt. One HTTP server on 127.0.0.1:80; the code's own URLs reach it
// through the hosts file start/hosts given to the JVM. It keeps every request it gets, and the
// licence check always refuses.
package com.velsavio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

	/** A request the server got: its path, query and form parameters, and headers. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;
		public final Map<String, String> headers = new HashMap<String, String>();

		Request(String method, String path, Map<String, String> params) {
			this.method = method;
			this.path = path;
			this.params = params;
		}
	}

	private static HttpServer server;
	private static final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	// ranking name -> [name, score] entries
	private static final Map<String, List<Object[]>> scores = new HashMap<String, List<Object[]>>();
	private static final Set<String> gainedKeys = new HashSet<String>();
	// did -> days signed in; did -> the date that did sees
	private static final Map<String, TreeSet<LocalDate>> signins = new HashMap<String, TreeSet<LocalDate>>();
	private static final Map<String, LocalDate> dates = new HashMap<String, LocalDate>();

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", GameServer::handle);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Forgets every request, score, used CD-key and sign-in. */
	public static synchronized void reset() {
		requests.clear();
		scores.clear();
		gainedKeys.clear();
		signins.clear();
		dates.clear();
	}

	/** The requests received so far on that path. */
	public static List<Request> requests(String path) {
		List<Request> found = new ArrayList<Request>();
		synchronized (requests) {
			for (Request r : requests) {
				if (r.path.equals(path)) {
					found.add(r);
				}
			}
		}
		return found;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		try (InputStream in = exchange.getRequestBody()) {
			parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
		}
		String path = exchange.getRequestURI().getPath();
		Request request = new Request(exchange.getRequestMethod(), path, params);
		for (String name : exchange.getRequestHeaders().keySet()) {
			request.headers.put(name, exchange.getRequestHeaders().getFirst(name));
		}
		requests.add(request);
		System.out.println("GameServer: " + request.method + " " + exchange.getRequestHeaders().getFirst("Host") + path + " " + params);

		String answer;
		try {
			synchronized (GameServer.class) {
				answer = answer(path, params);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static String answer(String path, Map<String, String> p) throws JSONException, IOException {
		switch (path) {
		case "/vercheck/version/check":
			return error(1103).put("data", new JSONObject()
					.put("authTitle", "未授权的版本")
					.put("authDesc", "此版本未经授权，请下载正版游戏。")
					.put("authApkUrl", "http://check.example/download/game.apk")).toString();
		case "/ranking/multiitem/set":
			list(p.get("rname")).add(new Object[]{p.get("iname"), Integer.parseInt(p.get("score"))});
			return error(0).toString();
		case "/ranking/multiitem/list":
			if (p.get("rname").isEmpty()) {
				return error(1104).put("errmsg", "The ranking name is empty.").toString();
			}
			return error(0).put("data", new JSONObject().put("items", topScores(p.get("rname"), Integer.parseInt(p.get("count"))))).toString();
		case "/cdkey/cdkey/gain":
			return gainCdkey(p.get("cdkey")).toString();
		case "/usersignin/user/getinfo":
			return error(0).put("data", signinInfo(p.get("did"))).toString();
		case "/usersignin/user/signin":
			boolean signed = signedDays(p.get("did")).add(today(p.get("did")));
			return error(0).put("data", signinInfo(p.get("did")).put("signin", signed ? 1 : 0)).toString();
		case "/usersignin/user/confirm":
		case "/paystat/pay/report":
			return error(0).toString();
		case "/usersignin/debug/setdate":
			dates.put(p.get("did"), LocalDate.parse(p.get("date")));
			return error(0).put("data", new JSONObject().put("date", p.get("date"))).toString();
		case "/usersignin/debug/deldate":
			dates.remove(p.get("did"));
			return error(0).toString();
		default:
			return null;
		}
	}

	private static JSONObject error(int code) throws JSONException {
		return new JSONObject().put("error", code);
	}

	private static List<Object[]> list(String rname) {
		return scores.computeIfAbsent(rname, name -> new ArrayList<Object[]>());
	}

	// highest first, at most count
	private static JSONArray topScores(String rname, int count) throws JSONException {
		List<Object[]> sorted = new ArrayList<Object[]>(list(rname));
		sorted.sort((a, b) -> Integer.compare((Integer) b[1], (Integer) a[1]));
		JSONArray items = new JSONArray();
		for (Object[] entry : sorted.subList(0, Math.min(count, sorted.size()))) {
			items.put(new JSONObject().put("name", entry[0]).put("score", entry[1]));
		}
		return items;
	}

	private static JSONObject gainCdkey(String cdkey) throws JSONException, IOException {
		Properties keys = new Properties();
		try (InputStream in = GameServer.class.getResourceAsStream("cdkeys.properties")) {
			keys.load(in);
		}
		String diamonds = keys.getProperty(cdkey);
		if (diamonds == null) {
			return error(1201).put("errmsg", "The cdkey does not exist.");
		}
		if (!gainedKeys.add(cdkey)) {
			return error(1202).put("errmsg", "The cdkey has been gained.");
		}
		JSONArray rewards = new JSONArray().put(new JSONObject().put("id", "item_zuanshi").put("num", diamonds));
		return error(0).put("data", new JSONObject().put("gain", "1").put("rewards", rewards));
	}

	private static LocalDate today(String did) {
		return dates.getOrDefault(did, LocalDate.now());
	}

	private static TreeSet<LocalDate> signedDays(String did) {
		return signins.computeIfAbsent(did, id -> new TreeSet<LocalDate>());
	}

	// cycles of 7 days counted from the did's first sign-in
	private static JSONObject signinInfo(String did) throws JSONException {
		TreeSet<LocalDate> days = signedDays(did);
		LocalDate today = today(did);
		LocalDate first = days.isEmpty() ? today : days.first();
		long offset = ChronoUnit.DAYS.between(first, today);
		LocalDate cycleStart = first.plusDays(Math.floorDiv(offset, 7) * 7);
		JSONArray record = new JSONArray();
		for (int i = 0; i < 7; i++) {
			record.put(days.contains(cycleStart.plusDays(i)) ? 1 : 0);
		}
		return new JSONObject()
				.put("dayOfCycle", Math.floorMod(offset, 7) + 1)
				.put("totalDays", days.size())
				.put("cycleNum", Math.floorDiv(offset, 7) + 1)
				.put("signinRecord", record);
	}
}
