// Stand-in for imgur.com, i.imgur.com and api.imgur.com (there is no network here): a small HTTP
// server on 127.0.0.1 that stores uploaded images as files, serves them, and holds a blank 22x17
// placeholder for each default texture URL in CapeLoader. install() routes https URLs of those
// hosts to it; any other host, or while it is stopped or offline, gives UnknownHostException.
package host;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import net.elmevan.achievcapes.common.capedata.loader.CapeLoader;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ImgurStandIn
{
    public static final List<String> HOSTS = Arrays.asList("imgur.com", "i.imgur.com", "api.imgur.com");
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static volatile ImgurStandIn current;
    private static volatile boolean online = true;
    private static boolean installed;

    private final HttpServer server;
    private final File storeDir;
    private final Map<String, byte[]> placeholders = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private ImgurStandIn(File storeDir) throws IOException
    {
        this.storeDir = storeDir;
        if (!storeDir.isDirectory() && !storeDir.mkdirs()) throw new IOException("cannot create " + storeDir);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(22, 17, BufferedImage.TYPE_INT_ARGB), "png", png);
        for (String url : CapeLoader.defaultCapesTextures.values())
        {
            String file = new URL(url).getPath();
            placeholders.put(file.substring(file.lastIndexOf('/') + 1), png.toByteArray());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in (stopping a running one first); images are kept as files in storeDir. */
    public static synchronized ImgurStandIn start(File storeDir) throws IOException
    {
        if (current != null) current.stop();
        current = new ImgurStandIn(storeDir);
        online = true;
        return current;
    }

    public static ImgurStandIn current() { return current; }
    /** false simulates no connection: https URLs of the three hosts give UnknownHostException. */
    public static void setOnline(boolean value) { online = value; }
    public int getPort() { return server.getAddress().getPort(); }

    public void stop()
    {
        synchronized (ImgurStandIn.class) { server.stop(0); if (current == this) current = null; }
    }

    /** Routes https URLs of the three hosts to the running stand-in; once per JVM, later calls do nothing. */
    public static synchronized void install()
    {
        if (installed) return;
        installed = true;
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler()
        {
            @Override
            protected URLConnection openConnection(URL u) throws IOException
            {
                ImgurStandIn standIn = current;
                String host = u.getHost() == null ? "" : u.getHost().toLowerCase(Locale.ROOT);
                if (standIn == null || !online || !HOSTS.contains(host)) throw new UnknownHostException(u.getHost());
                return new URL("http", "127.0.0.1", standIn.getPort(), "/" + host + u.getFile()).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy proxy) throws IOException { return openConnection(u); }
        });
    }

    private void handle(HttpExchange ex) throws IOException
    {
        try
        {
            String[] parts = ex.getRequestURI().getPath().split("/", 3);
            String host = parts.length > 1 ? parts[1] : "";
            String path = "/" + (parts.length > 2 ? parts[2] : "");
            String method = ex.getRequestMethod();
            boolean read = "GET".equals(method) || "HEAD".equals(method);
            if ("imgur.com".equals(host) && read)
                send(ex, 200, "text/html; charset=utf-8", "<html><body>Imgur stand-in</body></html>".getBytes(UTF_8));
            else if ("i.imgur.com".equals(host) && read)
            {
                byte[] image = load(path.substring(1));
                if (image == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                else send(ex, 200, "image/png", image);
            }
            else if ("api.imgur.com".equals(host) && "POST".equals(method) && "/3/image".equals(path))
                upload(ex);
            else send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        }
        finally { ex.close(); }
    }

    private byte[] load(String name) throws IOException
    {
        if (!name.matches("[A-Za-z0-9]+\\.png")) return null;
        File file = new File(storeDir, name); // stored uploads first, then the placeholders
        return file.isFile() ? Files.readAllBytes(file.toPath()) : placeholders.get(name);
    }

    private void upload(HttpExchange ex) throws IOException
    {
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream body = ex.getRequestBody()) { for (int n; (n = body.read(buf)) > 0; ) in.write(buf, 0, n); }
        String text = new String(in.toByteArray(), UTF_8).trim();
        String base64 = text;
        for (String pair : text.split("&"))
            if (pair.startsWith("image=")) base64 = URLDecoder.decode(pair.substring(6), "UTF-8").replace(' ', '+');
        BufferedImage image = null;
        byte[] bytes = null;
        try { bytes = Base64.getMimeDecoder().decode(base64); image = ImageIO.read(new ByteArrayInputStream(bytes)); }
        catch (IllegalArgumentException | IOException e) { /* not an image: answered below */ }
        JsonObject data = new JsonObject();
        if (image == null) { data.addProperty("error", "Image format not supported, or image is corrupt."); answer(ex, 400, data); return; }
        // Imgur keeps a JPEG or GIF upload in its own format, but here every stored image is
        // re-encoded as PNG. The answer always gives type image/png and a .png link.
        if (!(bytes.length > 8 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G'))
        { // not a PNG: store it as one
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            bytes = png.toByteArray();
        }
        String id = null;
        synchronized (this)
        {
            for (int tries = 0; tries < 100 && id == null; tries++)
            {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 7; i++) sb.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
                if (load(sb + ".png") == null) id = sb.toString();
            }
            if (id == null) throw new IOException("no free image id");
            Files.write(new File(storeDir, id + ".png").toPath(), bytes);
        }
        data.addProperty("id", id);
        data.addProperty("link", "https://i.imgur.com/" + id + ".png");
        data.addProperty("type", "image/png");
        answer(ex, 200, data);
    }

    private static void answer(HttpExchange ex, int status, JsonObject data) throws IOException
    {
        JsonObject json = new JsonObject();
        json.add("data", data);
        json.addProperty("success", status == 200);
        json.addProperty("status", status);
        send(ex, status, "application/json", json.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod()))
        { // no body: give the length by hand
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
        }
        else
        {
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }
}
