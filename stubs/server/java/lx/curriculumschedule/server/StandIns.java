// Stands in for every server the app talks to: a plain http proxy (teaching system, student affairs,
// library, college site, Mob cache, picture hosts) and an https tunnel proxy (poem sites).
package lx.curriculumschedule.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Runs two MockWebServer instances on loopback that the JVM reaches through its proxy properties.
 * The http one waits for latency, takes host and port from the absolute URL in the request line,
 * answers a registered picture path with a one-colour PNG, and otherwise hands the request to the
 * system for that address or gives 404. The https one answers CONNECT with a tunnel that turns
 * into TLS, then routes the requests inside by :authority or Host to the poem sites. start sets
 * dataDir before construction because every system reads its tab-separated data files there; stop
 * points the proxies at port 9.
 */
public class StandIns {
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    static final Random RANDOM = new Random();
    static String dataDir;

    /** Pictures served by address "host:port/path" (college articles, confession pictures). */
    final Map<String, Integer> pictures = new ConcurrentHashMap<>();
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    private final Teaching teaching;
    /** Milliseconds each http answer waits, as on a slow network (0 unless a test sets it). */
    public volatile long latency;

    private StandIns() throws IOException {
        teaching = new Teaching();
        final Affairs affairs = new Affairs();
        final Library library = new Library();
        final College college = new College(pictures);
        final MobCache mob = new MobCache(pictures);
        final Poems poems = new Poems();
        http.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                Thread.sleep(latency);
                HttpUrl u = HttpUrl.parse(r.getRequestLine().split(" ")[1]);
                if (u == null) return notFound();
                String host = u.host() + ":" + u.port();
                Integer picture = pictures.get(host + u.encodedPath());
                if (picture != null) return png(picture);
                switch (host) {
                    case "61.142.209.20:9090": return teaching.serve(r, u);
                    case "203.0.113.10:80": case "61.142.174.200:80": return affairs.serve(r, u);
                    case "121.9.253.233:8051": return library.serve(u);
                    case "www.gdpt.edu.cn:80": return college.serve(r, u);
                    case "apicloud.mob.com:80": return mob.serve(u);
                    default: return notFound();
                }
            }
        });
        final MockResponse tunnel = new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        https.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (r.getMethod().equals("CONNECT")) return tunnel;
                String host = r.getHeader(":authority") != null ? r.getHeader(":authority") : r.getHeader("Host");
                return poems.serve(host == null ? "" : host.replaceFirst(":443$", ""), r.getPath());
            }

            @Override
            public MockResponse peek() {
                return tunnel;
            }
        });
    }

    /** Starts both servers on 127.0.0.1 (random ports) and points the JVM's proxies at them. */
    public static StandIns start() throws Exception {
        LOG.setLevel(Level.WARNING);
        dataDir = System.getProperty("standins.data", "stubs/server/data");
        StandIns s = new StandIns();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(Paths.get(dataDir, "poem-key.p12").toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        s.https.useHttps(ssl.getSocketFactory(), true);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        s.http.start(loopback, 0);
        s.https.start(loopback, 0);
        setProxies(s.http.getPort(), s.https.getPort());
        return s;
    }

    /** Shuts both down and sets all four proxy properties back to 127.0.0.1 / 9. */
    public void stop() throws Exception {
        http.shutdown();
        https.shutdown();
        setProxies(9, 9);
    }

    /** The code the teaching system issued with its most recent checkcode.aspx image (null before any). */
    public String checkCode() {
        return teaching.lastCode;
    }

    private static void setProxies(int httpPort, int httpsPort) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + httpPort);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + httpsPort);
    }

    // ---- helpers shared by the systems ----

    /** Rows of a data file: tab-separated; lines starting with # and empty lines are skipped. */
    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(dataDir, file), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    /** Name/value pairs of a query string or of a form body. */
    static Map<String, String> params(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded == null) return map;
        for (String part : encoded.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static Map<String, String> form(RecordedRequest r) {
        return params(r.getBody().clone().readUtf8());
    }

    static String cookie(RecordedRequest r, String name) {
        String header = r.getHeader("Cookie");
        if (header != null) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    static String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return sb.toString();
    }

    static MockResponse html(String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    static MockResponse notFound() {
        return html("<html><body><h1>404 Not Found</h1></body></html>").setResponseCode(404);
    }

    /** A small PNG of one colour (0xRRGGBB). */
    static MockResponse png(int rgb) {
        BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++) for (int y = 0; y < 24; y++) img.setRGB(x, y, rgb);
        return png(img);
    }

    static MockResponse png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(out.toByteArray()));
    }
}
