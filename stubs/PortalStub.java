/*
 * Stands in for the game portal's catalogue, news and purchase servers, which are not part of this
 * project. It serves the files under stubs/data/ on 127.0.0.1:
 *   GET /update          the newer catalogue (data/catalogue.xml)
 *   GET /news            the news feed (data/news.xml)
 *   GET /img/NAME        an image the catalogue or the news name (data/img/NAME)
 *   GET /purchase?QUERY  the purchase answer: always unpaid (error code -1); it is a billing
 *                        stand-in, so only test code may subclass it to answer paid (an http:// address)
 * Run: java stubs/PortalStub.java [port]   (default port 8765, from the project directory)
 * In tests: new PortalStub(port).start(); ... stop();
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PortalStub implements HttpHandler {
	/** The address the data files name; replaced by this server's own when it runs on another port. */
	private static final String DATA_BASE = "http://127.0.0.1:8765";

	private int port;
	private final File dataDir = new File("stubs/data");
	private HttpServer server;

	public PortalStub(int port) {
		this.port = port;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		new PortalStub(port).start();
		System.out.println("PortalStub serving " + new File("stubs/data").getAbsolutePath() + " on http://127.0.0.1:" + port + "/");
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		port = server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Unpaid: -1 is the first of the purchase error codes (-1..-5) the MIDlet knows. */
	protected String purchaseAnswer(String query) {
		return "-1";
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		System.out.println("PortalStub: " + ex.getRequestMethod() + " " + ex.getRequestURI());
		byte[] body = null;
		String type = "text/plain; charset=utf-8";
		if (!"GET".equals(ex.getRequestMethod())) {
			body = null;
		} else if (path.equals("/update")) {
			body = xml("catalogue.xml");
			type = "text/xml; charset=utf-8";
		} else if (path.equals("/news")) {
			body = xml("news.xml");
			type = "text/xml; charset=utf-8";
		} else if (path.equals("/purchase")) {
			body = purchaseAnswer(query).getBytes("UTF-8");
		} else if (path.startsWith("/img/") && path.indexOf("..") < 0) {
			body = read("img/" + path.substring(5));
			type = "image/png";
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private byte[] xml(String name) throws IOException {
		byte[] data = read(name);
		if (data == null || port == 8765) {
			return data;
		}
		return new String(data, "UTF-8").replace(DATA_BASE, "http://127.0.0.1:" + port).getBytes("UTF-8");
	}

	private byte[] read(String name) throws IOException {
		File f = new File(dataDir, name);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}
}
