/*
 * Stand-in server for the maker's web service (webser.php) and for the YouTube pages and Data API
 * that the app reads. Answers are computed from data.json beside this file and from the request.
 * Runs on 127.0.0.1, on the port given (0: a free one).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import ng6.android.synetor.AppData;
import ng6.android.youtubeapi.YoutubeAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	public static final String DATA_FILE = "stubs/server/stubserver/data.json";

	private final HttpServer server;
	private final JSONObject data;

	public StubServer(int port) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** Points the app's settings at this server. */
	public void pointAppSettingsHere() {
		AppData.categoriesServiceUrl = baseUrl() + "/service/webser.php?rquest=getCategories";
		AppData.channelsServiceUrl = baseUrl() + "/service/webser.php?rquest=getMediaChannels";
		YoutubeAPI.baseUrl = baseUrl() + "/youtube/v3/";
		YoutubeAPI.userPageUrl = baseUrl() + "/user/";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Requests are told apart by path and query alone, and the key parameter is never read,
	 * whereas the real YouTube Data API refuses calls without a valid key.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			if (path.equals("/service/webser.php") && "getCategories".equals(query.get("rquest"))) {
				send(exchange, 200, "application/json", new JSONObject().put("ng6", data.getJSONArray("categories")).toString());
			} else if (path.equals("/service/webser.php") && "getMediaChannels".equals(query.get("rquest"))) {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				send(exchange, 200, "application/json", channels(new JSONObject(body)).toString());
			} else if (path.matches("/user/[^/]+/videos")) {
				String channelId = data.getJSONObject("users").optString(path.split("/")[2], null);
				if (channelId == null)
					send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
				else
					send(exchange, 200, "text/html", "<html><head><meta itemprop=\"channelId\" content=\"" + channelId
							+ "\"></head><body></body></html>");
			} else if (path.equals("/youtube/v3/search")) {
				send(exchange, 200, "application/json", search(query).toString());
			} else if (path.equals("/youtube/v3/videos")) {
				send(exchange, 200, "application/json", videos(query.getOrDefault("id", "")).toString());
			} else if (path.matches("/img/[^/]+\\.png")) {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				byte[] png = image(path);
				exchange.sendResponseHeaders(200, png.length);
				exchange.getResponseBody().write(png);
				exchange.close();
			} else {
				send(exchange, 404, "text/plain", "Not found");
			}
		} catch (JSONException e) {
			send(exchange, 400, "text/plain", e.toString());
		}
	}

	private JSONObject channels(JSONObject request) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray channels = data.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			JSONObject channel = channels.getJSONObject(i);
			if (channel.getString("cat").equals(request.optString("cat")) && channel.getString("sub").equals(request.optString("sub")))
				result.put(new JSONObject().put("name", channel.getString("name"))
						.put("img", baseUrl() + "/img/" + channel.getString("img") + ".png")
						.put("videoUrl", channel.getString("user")).put("liveUrl", ""));
		}
		return new JSONObject().put("ng6", result);
	}

	/** Videos of channelId matching q, newest first, from the page that pageToken names on. */
	private JSONObject search(Map<String, String> query) throws JSONException {
		String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
		int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
		// Page tokens here are "page" followed by an offset into the matches, read back by
		// dropping those four letters; the real Data API hands out opaque tokens.
		int skip = query.getOrDefault("pageToken", "").isEmpty() ? 0 : Integer.parseInt(query.get("pageToken").substring(4));
		List<JSONObject> matched = new ArrayList<JSONObject>();
		JSONArray videos = data.getJSONArray("videos");
		for (int i = 0; i < videos.length(); i++) {
			JSONObject video = videos.getJSONObject(i);
			// Matching is a lower-cased substring test on title and description, and matches are
			// always sorted newest first, while real search ranks by relevance unless told
			// otherwise.
			String text = (video.getString("title") + " " + video.getString("description")).toLowerCase(Locale.ROOT);
			if (video.getString("channel").equals(query.get("channelId")) && text.contains(q))
				matched.add(video);
		}
		matched.sort((a, b) -> b.optString("publishedAt").compareTo(a.optString("publishedAt")));
		JSONArray items = new JSONArray();
		for (int i = skip; i < matched.size() && i < skip + max; i++)
			items.put(new JSONObject().put("id", new JSONObject().put("kind", "youtube#video").put("videoId", matched.get(i).getString("id")))
					.put("snippet", snippet(matched.get(i))));
		JSONObject result = new JSONObject().put("pageInfo", new JSONObject().put("totalResults", matched.size())).put("items", items);
		return skip + max < matched.size() ? result.put("nextPageToken", "page" + (skip + max)) : result;
	}

	private JSONObject videos(String ids) throws JSONException {
		JSONArray items = new JSONArray();
		JSONArray videos = data.getJSONArray("videos");
		for (int i = 0; i < videos.length(); i++) {
			JSONObject video = videos.getJSONObject(i);
			if (("," + ids + ",").contains("," + video.getString("id") + ","))
				items.put(new JSONObject().put("id", video.getString("id")).put("snippet", snippet(video))
						.put("contentDetails", new JSONObject().put("duration", video.getString("duration")))
						.put("statistics", new JSONObject().put("viewCount", video.getString("views")).put("likeCount", video.getString("likes"))));
		}
		return new JSONObject().put("items", items);
	}

	private JSONObject snippet(JSONObject video) throws JSONException {
		// Only the default thumbnail is listed, where the real API also gives medium and high
		// sizes.
		return new JSONObject().put("title", video.getString("title")).put("description", video.getString("description"))
				.put("publishedAt", video.getString("publishedAt")).put("channelId", video.getString("channel"))
				.put("thumbnails", new JSONObject().put("default", new JSONObject().put("url", baseUrl() + "/img/" + video.getString("id") + ".png")));
	}

	/** A small PNG, its colour taken from the image's name. */
	private static byte[] image(String path) throws IOException {
		// Every image is a 16 by 16 square of one colour, smaller than the 120 by 90 default
		// thumbnails YouTube serves.
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(path.hashCode() & 0xFFFFFF).getRGB();
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> parseQuery(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null)
			for (String pair : rawQuery.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
			}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
