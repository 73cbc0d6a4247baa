/*
 * Stand-in backend (test scope) for the app's servers, which can't be had: the HTTPS glue. One JDK
 * HttpsServer on 127.0.0.1:443 answers every host the app names (the test JVM maps those names to
 * 127.0.0.1 and trusts the PKCS12 keystore given by test.tls.keystore / test.tls.password). It
 * dispatches by path to Backend, stores and serves uploads, draws images and invite QR codes (zxing),
 * and shows the billing stand-in page. Errors of the JSON calls are answered with HTTP 200; a path that
 * a test has put out of order (Backend.outage) gets an HTTP 500 error page or a dropped connection,
 * and one it has slowed down (Backend.delay) answers late.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Server {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String HTML = "text/html; charset=utf-8", TEXT = "text/plain; charset=utf-8";
    private static HttpsServer server;

    private Server() {
    }

    static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        String keystore = System.getProperty("test.tls.keystore");
        if (keystore == null) {
            throw new IllegalStateException("system property test.tls.keystore (PKCS12) is not set");
        }
        char[] password = System.getProperty("test.tls.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        // Default providers on purpose: forcing "SunJSSE" breaks TLS under Robolectric's Conscrypt.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        Backend.reset();
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 32);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.setExecutor(Executors.newFixedThreadPool(6, r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        }));
        s.createContext("/", Server::handle);
        s.start();
        server = s;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            Thread.sleep(Backend.delayOf(path));
            Boolean outage = Backend.outageOf(path);
            if (outage != null) {
                if (outage) {
                    ex.close();
                } else {
                    send(ex, 500, HTML, "<html><body><h1>500 Internal Server Error</h1></body></html>".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Map<String, String> p = params(ex.getRequestURI().getRawQuery(), type.contains("json") ? body : new byte[0]);
            Map<String, Object> json = null;
            String pay = path.startsWith("/pay/") ? Backend.payPage(num(path.substring(5))) : null;
            if (path.startsWith("/api/") || path.equals("/user/logout")) {
                json = Backend.api(path, p, ex.getRequestHeaders().getFirst("Authorization"));
            } else if (path.startsWith("/appapi/")) {
                json = Backend.appapi(path, p);
            }
            if (json != null) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/func/File/upload")) {
                upload(ex, path, type, body);
            } else if (path.equals("/appapi/Register/inviteURL")) {
                String phone = String.valueOf(p.get("phone"));
                page(ex, Backend.hasUser(phone) ? "<h3>邀请注册</h3><p>邀请码：" + phone + "</p><img src=\"" + Backend.CDN
                        + "/qrcode/" + phone + ".png\">" : "<p>邀请人不存在</p>");
            } else if (path.startsWith("/appapi/Order/success")) {
                page(ex, "<h3>支付结果</h3><p>请返回应用查看订单状态</p>");
            } else if (pay != null) {
                send(ex, 200, HTML, pay.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/qrcode/") && path.endsWith(".png")
                    && Backend.hasUser(path.substring(8, path.length() - 4))) {
                String phone = path.substring(8, path.length() - 4);
                send(ex, 200, "image/png", qr("https://api.example/appapi/Register/inviteURL?phone=" + encode(phone)));
            } else if (path.startsWith("/files/") && Backend.file(path.substring(7)) != null) {
                Backend.Upload f = Backend.file(path.substring(7));
                send(ex, 200, f.type, f.bytes);
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", image(path));
            } else {
                send(ex, 404, TEXT, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** desc 上传：uploadID 回 CardModel（识别是外部服务，这里字段留空），upload 回纯文本 URL */
    private static void upload(HttpExchange ex, String path, String type, byte[] body) throws IOException {
        String[] part = filePart(type, body);
        boolean id = path.equals("/func/File/uploadID");
        if (part == null || part[2].isEmpty()) {
            send(ex, id ? 200 : 400, id ? "application/json; charset=utf-8" : TEXT, (id
                    ? GSON.toJson(Backend.m("result", "FAIL", "message", "未收到文件", "data", null)) : "no file")
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        String url = Backend.store(part[0], part[1], part[2].getBytes(StandardCharsets.ISO_8859_1));
        send(ex, 200, id ? "application/json; charset=utf-8" : TEXT, (id ? GSON.toJson(Backend.m("result", "SUCCESS",
                "message", "", "data", Backend.m("name", "", "idNumber", "", "address", "", "url", url))) : url)
                .getBytes(StandardCharsets.UTF_8));
    }

    /** desc multipart 中名为 file 的部分：{文件名, 类型, 内容(ISO-8859-1)} */
    private static String[] filePart(String type, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) {
            return null;
        }
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : part.substring(0, split);
            if (!head.contains("name=\"file\"")) {
                continue;
            }
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            String data = part.substring(split + 4);
            return new String[]{name.find() ? name.group(1) : "file", ct.find() ? ct.group(1) : "application/octet-stream",
                    data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data};
        }
        return null;
    }

    /** desc 查询串与 JSON 体合成一个参数表 */
    private static Map<String, String> params(String rawQuery, byte[] jsonBody) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String text = new String(jsonBody, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    p.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
        return p;
    }

    /** desc 邀请链接的二维码 PNG */
    private static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.MARGIN, 2));
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(img);
    }

    /** desc 图片替身：按路径着色的 PNG（上半与下半深浅不同） */
    private static byte[] image(String path) throws IOException {
        int rgb = path.hashCode() & 0xFFFFFF;
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                img.setRGB(x, y, y < 60 ? rgb : rgb ^ 0x404040);
            }
        }
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void page(HttpExchange ex, String content) throws IOException {
        send(ex, 200, HTML, ("<html><body>" + content + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
