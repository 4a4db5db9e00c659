// Stand-in for the maker's servers (the ops online-config server, the billing order query) and for Umeng's
// online config endpoint: one small HTTP server on 127.0.0.1. start() points the JVM's http proxy at it, so the
// code's own URLs (http://ops.example/..., http://pay.example/..., http://oc.umeng.com/...) reach it.
// The online params it serves are read from stubs/server/ops-params.json on each request.
package com.weltaria.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class StandInServer {

	/** DBTOnlineConfigAgent posts here (its URL has a double slash, which is folded first). */
	static final String OPS_PATH = "/OpsServ/query.do";
	/** The Umeng replacement posts here. */
	static final String UMENG_PATH = "/v2/check_config_update";
	/** The ops protocol's AES key and IV: the request's ENCODE_DATA and the answer are AES/CBC/PKCS5, Base64. */
	private static final String OPS_KEY = "AES_KEY_16_BYTES";
	private static final String OPS_IV = "0000000000000000";
	private static final File PARAMS_FILE = new File(System.getProperty("user.dir"), "stubs/server/ops-params.json");

	/** The code the ops server answers: 0 sends the params; a test may set -1 to make the app fall back to Umeng. */
	public static volatile int opsCode = 0;

	private static HttpServer server;

	public static synchronized int start() {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
			server.createContext("/", new OpsHandler());
			server.createContext(UMENG_PATH, new UmengHandler());
			server.createContext(BillingHandler.PATH, new BillingHandler());
			// started from a daemon thread, so the server's dispatcher thread is a daemon and never holds the JVM
			Thread starter = new Thread(new Runnable() {
				@Override
				public void run() {
					server.start();
				}
			});
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		int port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	static class OpsHandler implements HttpHandler {
		@SuppressWarnings("unchecked")
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
			if (!OPS_PATH.equals(path) || !"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 404, "not found");
				return;
			}
			String encoded = "";
			for (String pair : readBody(exchange).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && "ENCODE_DATA".equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
					encoded = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				}
			}
			JSONObject request;
			try {
				request = (JSONObject) new JSONParser().parse(aes(Cipher.DECRYPT_MODE, encoded));
			} catch (Exception e) {
				System.out.println("StandInServer: ops request not readable: " + e);
				send(exchange, 400, "bad request");
				return;
			}
			System.out.println("StandInServer: ops request " + request.toJSONString() + " -> code " + opsCode);
			try {
				JSONObject answer = new JSONObject();
				answer.put("code", opsCode);
				if (opsCode == 0) {
					answer.put("opsContents", readParams());
				}
				send(exchange, 200, aes(Cipher.ENCRYPT_MODE, answer.toJSONString()));
			} catch (Exception e) {
				send(exchange, 500, String.valueOf(e));
			}
		}
	}

	static class UmengHandler implements HttpHandler {
		@SuppressWarnings("unchecked")
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			JSONObject request;
			try {
				request = (JSONObject) new JSONParser().parse(readBody(exchange));
			} catch (Exception e) {
				send(exchange, 400, "bad request");
				return;
			}
			System.out.println("StandInServer: umeng request " + request.toJSONString());
			try {
				JSONObject answer = new JSONObject();
				if (request.get("appkey") == null) {
					answer.put("config_update", "No");
				} else {
					answer.put("config_update", "Yes");
					answer.put("online_params", readParams());
				}
				send(exchange, 200, answer.toJSONString());
			} catch (Exception e) {
				send(exchange, 500, String.valueOf(e));
			}
		}
	}

	private static JSONObject readParams() throws IOException {
		try (Reader reader = Files.newBufferedReader(PARAMS_FILE.toPath(), StandardCharsets.UTF_8)) {
			return (JSONObject) new JSONParser().parse(reader);
		} catch (org.json.simple.parser.ParseException e) {
			throw new IOException(PARAMS_FILE + ": " + e);
		}
	}

	private static String aes(int mode, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(OPS_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(OPS_IV.getBytes(StandardCharsets.UTF_8)));
		if (mode == Cipher.ENCRYPT_MODE) {
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	private static String readBody(HttpExchange exchange) throws IOException {
		InputStream is = exchange.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = is.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
