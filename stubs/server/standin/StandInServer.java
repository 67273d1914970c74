/*
 * Stand-in for every server that the app and the push library call, on this machine (stubs/hosts
 * points their names here):
 *  - the movie API (port 80): GetCategorisedMoviesByGenre, GetCategorisedTrailersByGenre and the
 *    posters its data names;
 *  - the search API (port 8089): GetMoviesByGenreOrCategory;
 *  - the comment API (port 80): PostComment and GetComments, kept in memory;
 *  - the push coordinator (https, port 443): get_gcm_sender_id.json and device_token.json;
 *  - the MQTT broker (port 1883): Moquette.
 * Movies come from stubs/movies.json and app keys with their GCM sender ids from stubs/apps.json;
 * the system properties standin.movies and standin.apps name other files.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {

	interface Handler {
		Reply handle(Map<String, String> params) throws Exception;
	}

	static class Reply {
		final int status;
		final Object body;

		Reply(int status, Object body) {
			this.status = status;
			this.body = body;
		}
	}

	private static boolean started;
	private static List<JSONObject> movies;
	private static JSONObject apps;
	private static final Map<Integer, JSONArray> comments = new HashMap<>();

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		JSONArray data = new JSONArray(read(System.getProperty("standin.movies", "stubs/movies.json")));
		movies = new ArrayList<>();
		for (int i = 0; i < data.length(); i++) {
			movies.add(data.getJSONObject(i));
		}
		apps = new JSONObject(read(System.getProperty("standin.apps", "stubs/apps.json")));
		byte[] poster = Files.readAllBytes(Paths.get("stubs/poster.png"));

		HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		context(web, "/api/Movies/GetCategorisedMoviesByGenre", p -> new Reply(200, movies(p, false)));
		context(web, "/api/Movies/GetCategorisedTrailersByGenre", p -> new Reply(200, movies(p, false)));
		context(web, "/api/Comment/PostComment", StandInServer::postComment);
		context(web, "/api/Comment/GetComments", StandInServer::getComments);
		web.createContext("/posters/", ex -> send(ex, 200, "image/png", poster));
		start(web);

		HttpServer search = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
		context(search, "/api/Movies/GetMoviesByGenreOrCategory", p -> new Reply(200, movies(p, true)));
		start(search);

		HttpsServer coordinator = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		coordinator.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		context(coordinator, "/v1/push_notification/get_gcm_sender_id.json", StandInServer::gcmSenderId);
		context(coordinator, "/v1/push_notification/device_token.json", StandInServer::deviceToken);
		start(coordinator);

		Properties broker = new Properties();
		broker.setProperty("host", "127.0.0.1");
		broker.setProperty("port", "1883");
		broker.setProperty("allow_anonymous", "true");
		broker.setProperty("persistence_enabled", "false");
		new Server().startServer(new MemoryConfig(broker));
		started = true;
	}

	/**
	 * The category's movies, sorted by SortKey (IsAscending), paged by CurIndex (from 1; 0 also
	 * reads as the first page) and ItemCount, in one group per genre. A search keeps only names
	 * holding SearchText, of GenreID's genre unless it is empty.
	 */
	static JSONObject movies(Map<String, String> p, boolean search) throws Exception {
		String text = p.getOrDefault("SearchText", "").toLowerCase();
		String genre = p.getOrDefault("GenreID", "");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject movie : movies) {
			if (String.valueOf(movie.getInt("CategoryID")).equals(p.get("CategoryID"))
					&& (!search || (genre.isEmpty() || genre.equals(String.valueOf(movie.getInt("GenreID"))))
							&& movie.getString("MovieName").toLowerCase().contains(text))) {
				found.add(movie);
			}
		}
		String sortKey = p.get("SortKey");
		if (sortKey != null && !sortKey.isEmpty()) {
			Comparator<JSONObject> order = Comparator.comparing(m -> {
				Object value = m.opt(sortKey);
				return value instanceof Number ? String.format("%020d", ((Number) value).longValue()) : String.valueOf(value);
			});
			found.sort("false".equals(p.get("IsAscending")) ? order.reversed() : order);
		}
		int count = Integer.parseInt(p.getOrDefault("ItemCount", "100"));
		int from = (Math.max(1, Integer.parseInt(p.getOrDefault("CurIndex", "1"))) - 1) * count;
		Map<Integer, JSONArray> groups = new TreeMap<>();
		for (JSONObject movie : found.subList(Math.min(from, found.size()), Math.min(from + count, found.size()))) {
			groups.computeIfAbsent(movie.getInt("GenreID"), k -> new JSONArray()).put(movie);
		}
		JSONArray object = new JSONArray();
		for (Map.Entry<Integer, JSONArray> group : groups.entrySet()) {
			JSONObject entry = new JSONObject().put("Key", group.getKey()).put("Entities", group.getValue());
			object.put(search ? entry.put("Status", 1) : entry);
		}
		return new JSONObject().put("Object", object);
	}

	static boolean knownMovie(String id) throws Exception {
		for (JSONObject movie : movies) {
			if (String.valueOf(movie.getInt("MovieID")).equals(id)) {
				return true;
			}
		}
		return false;
	}

	static synchronized Reply postComment(Map<String, String> p) throws Exception {
		String title = p.getOrDefault("CommentTitle", ""), comment = p.getOrDefault("Comment", "");
		if (!knownMovie(p.get("MovieID")) || title.trim().isEmpty() || comment.trim().isEmpty()) {
			return new Reply(200, new JSONObject().put("Status", 0));
		}
		comments.computeIfAbsent(Integer.valueOf(p.get("MovieID")), k -> new JSONArray()).put(new JSONObject()
				.put("CommentTitle", title).put("Comment", comment).put("Rating", p.getOrDefault("Rating", "0")));
		return new Reply(200, new JSONObject().put("Status", 1));
	}

	static synchronized Reply getComments(Map<String, String> p) throws Exception {
		JSONArray list = knownMovie(p.get("MovieID")) ? comments.get(Integer.valueOf(p.get("MovieID"))) : null;
		return new Reply(200, new JSONObject().put("Status", 1).put("Object", list == null ? new JSONArray() : list));
	}

	static Reply gcmSenderId(Map<String, String> p) throws Exception {
		String key = p.getOrDefault("key", "");
		if (!apps.has(key)) {
			return new Reply(404, new JSONObject().put("error", "Unknown app key: " + key));
		}
		return new Reply(200, new JSONObject().put("response", new JSONObject().put("gcm_sender_id", apps.getString(key))));
	}

	/**
	 * The same key, package and client id always get the same token.
	 */
	static Reply deviceToken(Map<String, String> p) throws Exception {
		String key = p.getOrDefault("key", "");
		if (!apps.has(key) || !p.containsKey("package") || !p.containsKey("client_id")) {
			return new Reply(400, new JSONObject().put("message", "Unknown app key or missing package or client_id"));
		}
		byte[] hash = MessageDigest.getInstance("SHA-1").digest(
				(key + "|" + p.get("package") + "|" + p.get("client_id")).getBytes(StandardCharsets.UTF_8));
		String token = String.format("%040x", new BigInteger(1, hash)).substring(0, 20);
		return new Reply(200, new JSONObject().put("device_token", token));
	}

	private static void context(HttpServer server, String path, Handler handler) {
		server.createContext(path, ex -> {
			Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
			params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			try {
				Reply reply = handler.handle(params);
				send(ex, reply.status, "application/json", reply.body.toString().getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void start(HttpServer server) {
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "standin".toCharArray();
		KeyStore store = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.jks"))) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}
}
