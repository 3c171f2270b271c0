// Stand-in for the app's remote servers (api.sample-host.example, media*.example, notifications.example),
// which cannot be reached here: a local HTTP server that the JVM uses as its HTTP proxy, and an HTTPS
// server behind a local CONNECT proxy, with a certificate made at start that this JVM trusts, answering
// the wire contract from the catalogue in stubs/test-resources/catalogue.json.
package com.cynelix.stub;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Local HTTP and HTTPS server reached through a proxy: host and path of each request URL pick the answer.
 * Settings (server.php keys plus "nowe", "polubione", "pobrane", "awaria", "liczba_sugestii",
 * "odmow") change what it serves; every request URL is recorded.
 */
public class StubServer {
    private static final Set<String> INTERNAL = Set.of("nowe", "polubione", "pobrane", "awaria", "liczba_sugestii");
    private static final String HOSTS = "api.sample-host.example,notifications.example,media.example,media2.example,media3.example";
    private static final Pattern IMAGE = Pattern.compile(".*/jpeg/(\\w+)/(\\d+)\\.jpg");
    private static StubServer shared;

    private final JsonObject catalogue;
    private final Map<Integer, JsonObject> wallpapers = new LinkedHashMap<>();
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private final Map<String, Integer> refusals = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http, https;
    private ServerSocket tunnel;

    public StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("/catalogue.json");
        try (Reader r = in != null ? new InputStreamReader(in, UTF_8)
                : new FileReader("stubs/test-resources/catalogue.json", UTF_8)) {
            catalogue = new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : catalogue.getAsJsonArray("tapety")) wallpapers.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        reset();
    }

    /** The one server of this JVM, started on first use, with http(s).proxyHost/Port pointing at it. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            shared = new StubServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(shared.start()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            // Must come after start(): startTls hands the HTTPS server the HTTP server's executor.
            System.setProperty("https.proxyPort", String.valueOf(shared.startTls()));
        }
        return shared;
    }

    /** Starts on 127.0.0.1 with an ephemeral port and returns the port. */
    public synchronized int start() {
        try {
            System.setProperty("java.awt.headless", "true");
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", this::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
            http.start();
            return http.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Starts the HTTPS side on 127.0.0.1: a key pair for HOSTS made with the JDK's keytool, its
     * certificate as this JVM's trust store, and a CONNECT proxy whose tunnels all lead to the HTTPS
     * server. Returns the proxy's port.
     */
    public synchronized int startTls() {
        try {
            Path dir = Files.createTempDirectory("stub-tls");
            String keys = dir.resolve("server.p12").toString(), trust = dir.resolve("trust.p12").toString(), pass = "stubserver";
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=stub server",
                    "-ext", "san=dns:" + HOSTS.replace(",", ",dns:"), "-storetype", "PKCS12", "-keystore", keys, "-storepass", pass)
                    .redirectErrorStream(true).start();
            String out = new String(keytool.getInputStream().readAllBytes(), UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + out);
            KeyStore serverKeys = KeyStore.getInstance("PKCS12"), trusted = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) { serverKeys.load(in, pass.toCharArray()); }
            trusted.load(null, null);
            trusted.setCertificateEntry("stub", serverKeys.getCertificate("stub"));
            try (OutputStream o = new FileOutputStream(trust)) { trusted.store(o, pass.toCharArray()); }
            System.setProperty("javax.net.ssl.trustStore", trust);
            System.setProperty("javax.net.ssl.trustStorePassword", pass);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(serverKeys, pass.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            // Sets up the JDK's TLS tables now: once Robolectric puts Conscrypt first, their first
            // use would ask it for curves that it does not have.
            tls.createSSLEngine();
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", this::handle);
            https.setExecutor(http.getExecutor());
            https.start();
            tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> { while (!tunnel.isClosed()) { Socket s = tunnel.accept(); daemon(() -> connect(s)); } });
            return tunnel.getLocalPort();
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One CONNECT: reads its head, answers 200, then relays bytes both ways to the HTTPS server. */
    private void connect(Socket client) throws IOException {
        try (client; Socket server = new Socket("127.0.0.1", https.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0; ) head.append((char) c);
            // Answers 200 whatever the head holds, even when it is not a CONNECT or the stream
            // ended before the blank line.
            client.getOutputStream().write(bytes("HTTP/1.1 200 Connection established\r\n\r\n"));
            daemon(() -> { server.getInputStream().transferTo(client.getOutputStream()); client.shutdownOutput(); });
            in.transferTo(server.getOutputStream());
        }
    }

    private interface Work { void run() throws IOException; }

    private static void daemon(Work work) {
        Thread t = new Thread(() -> { try { work.run(); } catch (IOException ignored) { } }, "stub-server-tls");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        try { if (tunnel != null) tunnel.close(); } catch (IOException ignored) { }
        http = https = null;
        tunnel = null;
    }

    /** Request URLs received so far (absolute, http(s)://host/path?query), oldest first. */
    public List<String> requests() {
        // Copied under the list's own lock, since iterating a synchronized list needs it.
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    /** Back to the catalogue's settings and lists; forgets requests and refusals. */
    public void reset() {
        requests.clear();
        refusals.clear();
        settings.clear();
        catalogue.getAsJsonObject("ustawienia").entrySet().forEach(e -> settings.put(e.getKey(), e.getValue().getAsString()));
    }

    /**
     * Changes a setting: a server.php key ("przekierowanie", "wejscie", "reklama_lista"...), a list
     * ("nowe"... as comma ids), "awaria" (true: server.php answers 500), "liczba_sugestii" (exit
     * suggestions served) or "odmow" ("<url part> [n]": the next n requests containing it get 500).
     */
    public void set(String key, String value) {
        String[] p = value.trim().split("\\s+");
        if (key.equals("odmow")) refuse(p[0], p.length > 1 ? Integer.parseInt(p[1]) : 1);
        else settings.put(key, value);
    }

    public void setRedirect(String url) { set("przekierowanie", url); }

    public void setEnter(String url) { set("wejscie", url); }

    public void setListAdsOn(boolean on) { set("reklama_lista", String.valueOf(on)); }

    public void setFailing(boolean failing) { set("awaria", String.valueOf(failing)); }

    public void setExitSuggestions(int count) { set("liczba_sugestii", String.valueOf(count)); }

    public void refuse(String urlPart, int times) { refusals.put(urlPart, times); }

    private void handle(HttpExchange ex) throws IOException {
        URI u = ex.getRequestURI();
        String host = u.getHost() != null ? u.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
        String path = u.getRawPath(), url = (ex instanceof HttpsExchange ? "https://" : "http://") + host + path + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery());
        requests.add(url);
        int status = 200;
        byte[] body;
        try {
            if (refused(url)) throw new IllegalStateException("odmowa");
            // Only the path and query choose the body; a request to another host gets the same
            // answer.
            body = answer(path, query(u.getRawQuery()));
            if (body == null) {
                status = 404;
                body = bytes("brak: " + url);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = bytes(String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", status != 200 ? "text/plain" : path.endsWith(".jpg") ? "image/jpeg"
                : path.matches(".*/(info|wejdz)\\.php") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private synchronized boolean refused(String url) {
        for (Map.Entry<String, Integer> e : refusals.entrySet())
            if (url.contains(e.getKey()) && e.getValue() > 0) {
                e.setValue(e.getValue() - 1);
                return true;
            }
        return false;
    }

    /** The body for a path, null when there is none (404); throws for a 500. */
    private byte[] answer(String path, Map<String, String> q) {
        Matcher image = IMAGE.matcher(path);
        if (image.matches()) {
            String kind = image.group(1);
            int id = Integer.parseInt(image.group(2));
            return kind.equals("wyjscie") || wallpapers.containsKey(id) ? images.computeIfAbsent(kind + id, k -> jpeg(kind, id)) : null;
        }
        switch (path.contains("search_tips") ? "search_tips" : path.substring(path.lastIndexOf('/') + 1)) {
            case "server.php":
                if (Boolean.parseBoolean(settings.get("awaria"))) throw new IllegalStateException("awaria");
                return bytes(config(q.getOrDefault("app", "1")));
            case "search.php":
                return bytes(search(q.get("q")));
            case "search_tips":
                Set<String> words = new LinkedHashSet<>();
                wallpapers.values().forEach(w -> w.getAsJsonArray("slowa").forEach(e -> words.add(e.getAsString())));
                return bytes("{\"slowa\":\"" + String.join(",", words) + "\"}");
            case "wyjdz.php":
                JsonArray a = new JsonArray(), all = catalogue.getAsJsonArray("sugestie");
                // A missing or non-numeric count throws here, which handle sends back as a 500.
                for (int i = 0; i < Math.min(all.size(), Integer.parseInt(settings.get("liczba_sugestii"))); i++) a.add(all.get(i));
                return bytes(a);
            case "info.php":
                JsonObject w = wallpapers.get(Integer.valueOf(q.get("id")));
                return bytes("<html><body><h1>Tapeta " + q.get("id") + "</h1><p>" + (w == null ? "brak" : "kadr " + w.get("kadr") + ", słowa: " + w.get("slowa")) + "</p></body></html>");
            case "wejdz.php":
                return bytes("<html><body><h1>Witaj</h1><p>Nowe tapety co tydzień.</p></body></html>");
            case "statystyki.php":
                return bytes("{\"status\":\"ok\"}");
            case "ping.php":
            case "powiadomienia_push.php":
                return bytes("ok");
            default:
                return null;
        }
    }

    /** The server.php answer: servers, lists with their frames, flags and addresses. */
    private JsonObject config(String app) {
        JsonObject o = new JsonObject();
        o.add("serwer", address("media.example", 0, 0));
        JsonArray servers = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("serwery")) {
            JsonObject s = e.getAsJsonObject();
            servers.add(address(s.get("host").getAsString(), s.get("pring<").getAsInt(), s.get("ping+").getAsInt()));
        }
        o.add("serwery", servers);
        new TreeMap<>(settings).forEach((k, v) -> { if (!INTERNAL.contains(k)) o.addProperty(k, v.replace("[APP]", app)); });
        for (String[] l : new String[][]{{"nowe", "lista_nowe", "kadry_nowe"}, {"polubione", "lista_polubione", "kadry_polubione"}, {"pobrane", "lista_pobrane", "kadry_pobrane"}}) {
            List<Integer> ids = new ArrayList<>();
            for (String id : settings.get(l[0]).split(",")) if (!id.isBlank()) ids.add(Integer.valueOf(id.trim()));
            list(o, ids, l[1], l[2]);
        }
        return o;
    }

    private static JsonObject address(String host, int pingMin, int pingPlus) {
        JsonObject o = new JsonObject();
        String[] keys = {"adres", "/android_v2/ping.php", "search_tips", "/android_v2/search_tips.php", "lista", "/jpeg/lista/",
                "img_lista", "/jpeg/lista/[ID].jpg", "img_duze", "/jpeg/duze/[ID].jpg", "img_pobierz", "/jpeg/pobierz/[ID].jpg",
                "img_info", "/android_v2/info.php?id=[ID]&jezyk=[JEZYK]", "img_share", "/jpeg/udostepnij/[ID].jpg",
                "img_ustaw_na_ekranie", "/jpeg/ustaw/[ID].jpg"};
        for (int i = 0; i < keys.length; i += 2) o.addProperty(keys[i], "https://" + host + keys[i + 1]);
        o.addProperty("pring<", pingMin);
        o.addProperty("ping+", pingPlus);
        return o;
    }

    /** Puts the parallel comma lists of ids and frames under the two keys. */
    private void list(JsonObject o, List<Integer> ids, String idsKey, String framesKey) {
        StringJoiner a = new StringJoiner(","), b = new StringJoiner(",");
        for (int id : ids) {
            a.add(String.valueOf(id));
            b.add(wallpapers.containsKey(id) ? wallpapers.get(id).get("kadr").getAsString() : "0");
        }
        o.addProperty(idsKey, a.toString());
        o.addProperty(framesKey, b.toString());
    }

    /** Wallpapers one of whose words contains the phrase or is contained in it, in catalogue order. */
    private JsonObject search(String phrase) {
        String p = phrase == null ? "" : phrase.trim().toLowerCase(Locale.ROOT);
        List<Integer> found = new ArrayList<>();
        for (JsonObject w : wallpapers.values())
            for (JsonElement word : w.getAsJsonArray("slowa"))
                if (!p.isEmpty() && (word.getAsString().contains(p) || p.contains(word.getAsString()))) {
                    found.add(w.get("id").getAsInt());
                    break;
                }
        JsonObject o = new JsonObject();
        list(o, found, "lista", "kadry");
        return o;
    }

    /** A plain JPEG: colour from the id; size from the kind, its height plus id % 100. */
    private static byte[] jpeg(String kind, int id) {
        // Example: lista id 105 gives 120x205, wyjscie id 7 gives 160x167, and any other kind with
        // id 7 gives 1200x807.
        int k = kind.equals("lista") ? 0 : kind.equals("wyjscie") ? 1 : 2, w = new int[]{120, 160, 1200}[k], h = new int[]{200, 160, 800}[k] + id % 100;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] rgb = new int[w * h];
        Arrays.fill(rgb, Color.HSBtoRGB(id * 0.618f % 1f, 0.6f, 0.9f));
        img.setRGB(0, 0, w, h, rgb, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { ImageIO.write(img, "jpg", out); } catch (IOException e) { throw new UncheckedIOException(e); }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&"))
            if (kv.indexOf('=') > 0) q.put(kv.substring(0, kv.indexOf('=')), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), UTF_8));
        return q;
    }

    private static byte[] bytes(Object o) {
        return o.toString().getBytes(UTF_8);
    }
}
