// Stand-in for the forum's server: answers GET /modules/{id} and /modules/{id}/statistics from the
// records of a data file (stubs/forum/sample.txt shows them), read anew on each request.
// Run: java stubs/forum/ForumServer.java PORT DATAFILE
package forum;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ForumServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/modules/", exchange -> {
			String[] path = exchange.getRequestURI().getPath().split("/");
			byte[] body = answer(Files.readAllLines(Paths.get(args[1])), path[2], path.length > 3).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	static String answer(List<String> records, String module, boolean statistics) {
		long threads = 0, posts = 0, online = 0, guests = 0;
		Set<String> members = new HashSet<>(), posters = new HashSet<>();
		boolean known = false;
		for (String record : records) {
			String[] fields = record.trim().split("\\s+");
			if (!fields[0].equals(module)) {
				continue;
			}
			known = true;
			switch (fields[1]) {
			case "member":
				members.add(fields[2]);
				break;
			case "thread":
				threads++;
				break;
			case "post":
				posts++;
				posters.add(fields[3]);
				break;
			case "online":
				online++;
				guests += fields[2].equals("guest") ? 1 : 0;
			}
		}
		if (!known) {
			return "{\"success\":false,\"message\":\"Unknown module " + module + "\"}";
		}
		StringBuilder data = new StringBuilder();
		if (statistics) {
			posters.retainAll(members);
			put(data, "totalThreads", threads);
			put(data, "totalPosts", posts);
			put(data, "totalMembers", members.size());
			put(data, "activeMembers", posters.size());
			put(data, "totalOnline", online);
			put(data, "guestOnline", guests);
		}
		return "{\"success\":true,\"data\":{" + data + "}}";
	}

	// A count of zero is left out.
	private static void put(StringBuilder json, String key, long count) {
		if (count > 0) {
			json.append(json.length() > 0 ? "," : "").append('"').append(key).append("\":").append(count);
		}
	}
}
