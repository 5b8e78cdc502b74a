/*
 * Stand-in for the vendor's servers (api, apptest, mobapps, www and docs hosts, which stubs/hosts
 * points at this machine): one HTTP server on 127.0.0.1:80. The JSON endpoints are built from a
 * data file (stubs/server/data.json, whose "translations" holds one list per locale); every other
 * path is a file under stubs/server/files (logo, PDFs, the HomeScreen, distributor and
 * termcondition pages). A data file that cannot be read gives an HTML error page.
 */
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

public class VendorServer {
	public static final Path DATA = Paths.get("stubs/server/data.json");
	static final Path FILES = Paths.get("stubs/server/files").toAbsolutePath().normalize();
	static HttpServer server;
	static volatile Path dataFile;

	/** Serves the given data file from now on, starting the server when it is not running. */
	public static synchronized void start(Path data) throws IOException {
		dataFile = data;
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			server.createContext("/", VendorServer::handle);
			server.start();
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		try {
			if (path.startsWith("/AppData/") && !name.contains(".")) {
				JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
				JSONObject reply = answer(name, data, ex.getRequestURI().getQuery());
				if (reply == null) {
					send(ex, 404, "text/html", page("Not found: " + path));
				} else {
					send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			Path file = FILES.resolve(path.substring(1)).normalize();
			if (file.startsWith(FILES) && Files.isRegularFile(file)) {
				String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png" : "text/html";
				send(ex, 200, type, Files.readAllBytes(file));
			} else {
				send(ex, 404, "text/html", page("Not found: " + path));
			}
		} catch (Exception e) {
			send(ex, 500, "text/html", page("Server error: " + e));
		}
	}

	static JSONObject answer(String endpoint, JSONObject data, String query) throws Exception {
		JSONObject translations = data.getJSONObject("translations");
		switch (endpoint) {
		case "loaddata":
			data.put("translations", translations.getJSONArray("EN"));
			return data;
		case "loadgases":
			return new JSONObject().put("Gases", data.getJSONArray("Gases"));
		case "loadtranslations":
			String locale = query == null ? "" : query.replaceAll(".*locale_id=([^&]*).*", "$1");
			JSONArray list = translations.optJSONArray(locale);
			return new JSONObject().put("translations", list == null ? new JSONArray() : list);
		case "ptupdates":
			JSONArray times = new JSONArray();
			JSONArray urls = new JSONArray();
			JSONArray pdfs = data.getJSONArray("PDF_URL");
			for (int i = 0; i < pdfs.length(); i++) {
				JSONObject pdf = pdfs.getJSONObject(i);
				times.put(new JSONObject().put("langcode", pdf.get("langcode")).put("updatetime", pdf.get("updatetime")));
				urls.put(new JSONObject().put("langcode", pdf.get("langcode")).put("url", pdf.get("url")));
			}
			return new JSONObject().put("XL_UpdateTime", data.get("XL_UpdateTime")).put("PDF_UpdateTime", times)
					.put("PrimNavOpt", data.get("Primary_Navigation_Options")).put("PDF_URL", urls);
		default:
			return null;
		}
	}

	static byte[] page(String text) {
		return ("<html><body><h1>" + text + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
