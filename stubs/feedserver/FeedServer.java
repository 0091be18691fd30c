/*
 * Stand-in for the app's feed and push-registration server (the maker's server behind
 * http://gcm.example/gcm_saivahini/, which can't be had). Plain stand-in written for this
 * project on the JDK's com.sun.net.httpserver:
 *   GET  /gcm_saivahini/thoughts.php?count=N  the <item>s of thoughts.xml after the first N
 *   GET  /gcm_saivahini/stories.php?count=N   the <item>s of stories.xml after the first N
 *   POST /gcm_saivahini/register.php          regId=<id>: records the push id
 *   POST /gcm_saivahini/register.php?action=unregister  regId=<id>: removes it
 * Answers are <items>...</items>; no <item> when the caller is up to date. The data files are
 * read from the data folder on every request, so items added to them are served at once.
 * The app's URLs keep their host: runs point the JVM's http.proxyHost=127.0.0.1 and
 * http.proxyPort=<port> at this server, which dispatches on the path of the full URL.
 *
 * By hand: java -cp target/classes feedserver.FeedServer 8080 stubs/feedserver
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {

	private static final Pattern ITEM = Pattern.compile("<item>.*?</item>", Pattern.DOTALL);

	private final HttpServer server;
	private final File dataDir;
	private final List<String> registered = new ArrayList<String>();

	private FeedServer(HttpServer server, File dataDir) {
		this.server = server;
		this.dataDir = dataDir;
	}

	/** Starts serving dataDir on 127.0.0.1:port (0: any free port). */
	public static FeedServer start(int port, File dataDir) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final FeedServer feed = new FeedServer(http, dataDir);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				feed.handle(exchange);
			}
		});
		http.start();
		return feed;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The push ids registered and not unregistered, oldest first. */
	public synchronized List<String> registeredIds() {
		return new ArrayList<String>(registered);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		try {
			if (path.endsWith("/gcm_saivahini/thoughts.php")) {
				answer(exchange, 200, itemsAfter("thoughts.xml", param(query, "count")));
			} else if (path.endsWith("/gcm_saivahini/stories.php")) {
				answer(exchange, 200, itemsAfter("stories.xml", param(query, "count")));
			} else if (path.endsWith("/gcm_saivahini/register.php")
					&& "POST".equals(exchange.getRequestMethod())) {
				String regId = param(readBody(exchange), "regId");
				boolean unregister = "unregister".equals(param(query, "action"));
				synchronized (this) {
					registered.remove(regId);
					if (!unregister && regId != null && regId.length() > 0) {
						registered.add(regId);
					}
				}
				System.out.println("FeedServer: " + (unregister ? "unregistered " : "registered ") + regId);
				answer(exchange, 200, "OK");
			} else {
				answer(exchange, 404, "Not found");
			}
		} catch (RuntimeException e) {
			answer(exchange, 500, String.valueOf(e));
		}
	}

	/** The items of the data file after the first count, wrapped in <items>. */
	private String itemsAfter(String file, String count) throws IOException {
		int skip = count == null ? 0 : Integer.parseInt(count.trim());
		String data = new String(Files.readAllBytes(new File(dataDir, file).toPath()), "UTF-8");
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<items>\n");
		Matcher item = ITEM.matcher(data);
		for (int i = 0; item.find(); i++) {
			if (i >= skip) {
				out.append(item.group()).append('\n');
			}
		}
		return out.append("</items>\n").toString();
	}

	private static String param(String form, String name) throws IOException {
		if (form == null) {
			return null;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return null;
	}

	private static String readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) > 0) {
			body.write(buffer, 0, length);
		}
		return body.toString("UTF-8");
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type",
				status == 200 && text.startsWith("<?xml") ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Runs the server by hand: args port (default 8080) and data folder (default stubs/feedserver). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dir = new File(args.length > 1 ? args[1] : "stubs/feedserver");
		FeedServer feed = start(port, dir);
		System.out.println("FeedServer on 127.0.0.1:" + feed.port() + " serving " + dir.getAbsolutePath()
				+ "; run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + feed.port());
	}
}
