/*
 * Stand-in for the game's score server (globalhighscore1.asp), which can't be had here. It keeps
 * each player's best score in memory and answers every request with the ranking in the form that
 * LoaderThread parses: parts ended by "~~", first "<NAME> your rank is <R>" when the player has a
 * score, then one row a rank, best first, at least five rows, and last "{" with the number of
 * parts plus one. A request with a "score" parameter records it first.
 *
 * Run: java stubs/ScoreServer.java PORT
 * and reach it through the emulator JVM's proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private static final Map<String, Integer> best = new HashMap<>();

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/backend/globalhighscore1.asp", exchange -> {
			Map<String, String> query = new HashMap<>();
			String raw = exchange.getRequestURI().getRawQuery();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
			String name = query.getOrDefault("name", "");
			StringBuilder reply = new StringBuilder();
			int parts = 0;
			synchronized (best) {
				try {
					if (query.containsKey("score"))
						best.merge(name, Integer.parseInt(query.get("score")), Math::max);
				} catch (NumberFormatException e) {
					System.out.println("bad score: " + query.get("score"));
				}
				List<Map.Entry<String, Integer>> rows = new ArrayList<>(best.entrySet());
				rows.sort((a, b) -> b.getValue() - a.getValue());
				for (int i = 0; i < rows.size(); i++)
					if (rows.get(i).getKey().equals(name)) {
						reply.append(name).append(" your rank is ").append(i + 1).append("~~");
						parts++;
					}
				for (int i = 0; i < Math.max(5, rows.size()); i++, parts++)
					reply.append(i + 1).append(". ").append(i < rows.size() ? rows.get(i).getKey() + " " + rows.get(i).getValue() : "-").append("~~");
			}
			reply.append('{').append(parts + 1);
			byte[] body = reply.toString().getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("score server on port " + args[0]);
	}
}
