/*
 * Stand-in for the download host dl.appmaker.example, which can't be had here; it is not part of
 * the app. An HTTP server on 127.0.0.1 that serves the files of one folder by the URL's path, with
 * their length. The app reaches it through the JVM's http proxy setting (http.proxyHost 127.0.0.1,
 * http.proxyPort its port), so the request line carries the whole URL and the code's URLs stay as
 * they are: http://dl.appmaker.example/android/16k/a.mp3 is FOLDER/android/16k/a.mp3.
 * Start it beside the app with: java stubs/host/DownloadHost.java FOLDER PORT
 */
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class DownloadHost implements Closeable {
	private final HttpServer server;

	public DownloadHost(File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// The app opens a second connection for the body while the first is still unread.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream body = exchange.getResponseBody()) {
					Files.copy(file.toPath(), body);
				} catch (IOException closedByClient) {
					// The app reads only the length from its first connection.
				}
			}
			exchange.close();
		});
		server.start();
	}

	/** Sends this JVM's http requests to this host. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@Override
	public void close() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public static void main(String[] args) throws IOException {
		new DownloadHost(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving " + args[0] + " on 127.0.0.1:" + args[1]);
	}
}
