// Stand-in for the vendor's servers (login, pay, user centre, analytics and update servers are
// not to be had here): one HTTP server on loopback, its state in memory, each answer computed
// from the request. Online config and the latest app version come from a JSON file given at
// start ("{base}" in an online value stands for the server's address; /img/RRGGBB.png is a
// picture of that colour); a plugin package is served once a command offers one. start() points the code's URL
// settings (system properties) at it. Commands (UnityHost's "server LINE") are in command().
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class VendorServer {
    private static VendorServer instance;

    private final HttpServer http;
    private final String base;
    private final JSONObject config;
    public final List<String> analysisLogs = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> stackTraces = Collections.synchronizedList(new ArrayList<String>());
    /** Every request's URL path and query, as it came. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private byte[] plugin;
    private int pluginCode;

    interface Handler {
        JSONObject handle(Map<String, String> params, byte[] body) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final LoginRoutes login;
    private final PayRoutes pay;
    private final Map<String, byte[]> files = new HashMap<>();

    /**
     * Starts the server once (later calls return it) on a free loopback port with the JSON config
     * file (null or missing: an empty config), and points the URL settings at it.
     */
    public static synchronized VendorServer start(String configFile) throws IOException {
        if (instance == null) {
            instance = new VendorServer(configFile);
            for (String property : new String[]{"ApiConstant.HOST_USER", "ApiConstant.HOST_PAY",
                    "ApiConstant.HOST_USER_CENTER", "ApiConstant.HOST_UPDATE", "AnalsiApi.HOST"}) {
                System.setProperty(property, instance.base);
            }
            say("listening on " + instance.base);
        }
        return instance;
    }

    static void say(String text) {
        System.out.println("VendorServer> " + text);
    }

    private VendorServer(String configFile) throws IOException {
        File file = configFile == null ? null : new File(configFile);
        try {
            config = file != null && file.isFile()
                    ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    : new JSONObject();
        } catch (org.json.JSONException e) {
            throw new IOException("bad server config " + configFile, e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        login = new LoginRoutes(base);
        login.register(handlers);
        login.registerUserCentre(handlers, config, files);
        pay = new PayRoutes(base, login);
        pay.register(handlers);
        routes();
        http.createContext("/", this::serve);
        http.start();
    }

    private void routes() {
        handlers.put("/analysis/onlineConfig", (params, body) -> {
            JSONObject online = config.optJSONObject("onlineConfig");
            JSONObject values = new JSONObject();
            if (online != null) {
                for (Iterator<String> keys = online.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, String.valueOf(online.get(key)).replace("{base}", base));
                }
            }
            return new JSONObject().put("states", 1).put("config", values.toString());
        });
        handlers.put("/analysis/postLog", (params, body) -> {
            try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(body))) {
                analysisLogs.add(URLDecoder.decode(new String(readAll(in), StandardCharsets.UTF_8), "UTF-8"));
            }
            say("analysis log " + analysisLogs.size());
            return new JSONObject().put("return", "success");
        });
        handlers.put("/analysis/postStackTrace", (params, body) -> {
            stackTraces.add(params.get("data"));
            say("stack trace " + stackTraces.size());
            return new JSONObject().put("states", 1);
        });
        handlers.put("/update/appVersion", (params, body) -> {
            JSONObject app = config.optJSONObject("appVersion");
            return app != null ? app : new JSONObject().put("versionCode", 0);
        });
        handlers.put("/update/pluginVersion", (params, body) -> plugin == null
                ? new JSONObject().put("pluginCode", 0)
                : new JSONObject().put("pluginCode", pluginCode).put("url", base + "update/plugin.dat"));
        handlers.put("/sdk-login/usDeviceInfoAction_userinfo", (params, body) ->
                new JSONObject().put("code", 200).put("data", new JSONObject().put("uuid", params.get("uuid"))));
    }

    private volatile long slowMillis;

    /** For a test's own call only: the person paid the order (no command or script can). */
    public void markPaid(String orderId) throws org.json.JSONException {
        pay.markPaid(orderId);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            if (slowMillis > 0) {
                Thread.sleep(slowMillis);
            }
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestURI().toString());
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.equals("/update/plugin.dat") && plugin != null) {
                send(exchange, 200, disguise(plugin));
                return;
            }
            if (path.matches("/img/[0-9a-f]{6}\\.png")) {
                send(exchange, 200, png(Integer.parseInt(path.substring(5, 11), 16)));
                return;
            }
            if (path.equals("/pay-gateway/gatewayH5Action_payMode")) {
                send(exchange, 200, pay.page(params));
                return;
            }
            if (files.containsKey(path)) {
                send(exchange, 200, files.get(path));
                return;
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                say("no answer for " + path);
                send(exchange, 404, new JSONObject().put("code", 404).put("message", "unknown " + path).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, handler.handle(params, body).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            say("error " + e);
            send(exchange, 500, ("{\"code\":500,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[8192];
        for (int len; (len = in.read(buff)) != -1; ) {
            out.write(buff, 0, len);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** A small picture of one colour (0xRRGGBB), for the pictures the online config names. */
    static byte[] png(int rgb) throws IOException {
        int width = 160, height = 90;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(data)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", data.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** The content of the first file part of a multipart/form-data body. */
    static byte[] firstFilePart(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename=")) + 4;
        int end = text.indexOf("\r\n--", start);
        return java.util.Arrays.copyOfRange(body, start, end);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The download form of a plugin package: 27 filler bytes after the first 1000. */
    private static byte[] disguise(byte[] data) {
        byte[] out = new byte[data.length + 27];
        System.arraycopy(data, 0, out, 0, 1000);
        System.arraycopy(data, 1000, out, 1027, data.length - 1000);
        return out;
    }

    /**
     * The plugin package at file with its config.properties' sdk_version set to version, its
     * other entries as they are.
     */
    private static byte[] withVersion(File file, int version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(file.toPath()));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = readAll(in);
                if (entry.getName().equals("config.properties")) {
                    data = new String(data, StandardCharsets.ISO_8859_1)
                            .replaceAll("sdk_version=\\d+", "sdk_version=" + version).getBytes(StandardCharsets.ISO_8859_1);
                }
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(data);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * A command for what no screen can do. "plugin VERSION [FILE]": offer the plugin package FILE
     * (default: the one the build made) as version VERSION. "app CODE NAME [URL]": the latest app
     * version. "uploads": the analytics logs and stack traces received. "slow MS": answer every
     * request MS later (0: at once). The login commands are in
     * LoginRoutes.command.
     */
    public synchronized String command(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "plugin":
                pluginCode = Integer.parseInt(words[1]);
                plugin = withVersion(new File(words.length > 2 ? words[2] : "target/android/assets/plugin_jw.dat"), pluginCode);
                return "plugin " + pluginCode + " offered, " + plugin.length + " bytes";
            case "app":
                try {
                    config.put("appVersion", new JSONObject().put("versionCode", Integer.parseInt(words[1]))
                            .put("versionName", words[2]).put("updateInfo", "").put("url", words.length > 3 ? words[3] : ""));
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                return "app " + words[1] + " offered";
            case "slow":
                slowMillis = Long.parseLong(words[1]);
                return "answers after " + slowMillis + " ms";
            case "uploads":
                return "analysis logs " + analysisLogs.size() + ", stack traces " + stackTraces.size();
            default:
                String answer = login.command(words);
                if (answer == null) {
                    throw new IllegalArgumentException("unknown server command " + words[0]);
                }
                return answer;
        }
    }
}
