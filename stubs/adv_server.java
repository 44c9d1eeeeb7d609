/*
 * Plain stand-in for the ad server whose page main_win3.browser() shows in its bottom pane
 * (adv.mailapp.example, not reachable here). It answers every request with a small page and
 * one link. Point the program at it as its HTTP proxy:
 *   java -cp target/classes adv_server 8089
 *   java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089 ... dorlezo.main_win3
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

public class adv_server {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] page = ("<html><body><b>dorlezo</b><br><a href=\"http://127.0.0.1:" + port
					+ "/\">dorlezo</a></body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
		});
		server.start();
	}
}
