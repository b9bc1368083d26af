/*
 * Wraps the HTTP calls the mod makes to Imgur: a reachability check, a check that a URL serves an
 * image, a base64 PNG upload that returns the hosted link, and a download decoded through ImageIO.
 * Each of the four gets its connection from open, which sets the connect and read timeouts. Each
 * also catches IOException and RuntimeException around the whole exchange.
 */
package net.elmevan.achievcapes.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

import net.elmevan.achievcapes.AchievementCapes;

/**
 * Talks to Imgur, where cape textures live. Every method answers false or null instead of
 * throwing, and logs why.
 */
public class ImgurManager {
    private static final String HOME_URL = "https://imgur.com/";
    private static final String UPLOAD_URL = "https://api.imgur.com/3/image";
    /**
     * Imgur's upload API wants an application's client id; it is read from this system property
     * and the upload is sent without one when it is unset.
     */
    public static final String CLIENT_ID_PROPERTY = "achievcapes.imgurClientId";
    /**
     * Both are in milliseconds, as HttpURLConnection expects: 5 s to connect and 10 s for each
     * read.
     */
    private static final int CONNECT_TIMEOUT = 5000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * True when imgur.com answers at all, whatever the status.
     */
    public boolean hasConnection() {
        try {
            HttpURLConnection connection = open(new URL(HOME_URL));
            int code = connection.getResponseCode();
            connection.disconnect();
            // getResponseCode gives -1 only when the answer is not valid HTTP, so a 404 or 500
            // still counts as a connection.
            return code != -1;
        } catch (IOException | RuntimeException e) {
            AchievementCapes.logger.warn("No connection to " + HOME_URL + ": " + e);
            return false;
        }
    }

    /**
     * True when the URL answers 200 with an image.
     */
    public boolean validateURL(URL url) {
        try {
            HttpURLConnection connection = open(url);
            int code = connection.getResponseCode();
            String contentType = connection.getContentType();
            connection.disconnect();
            // A missing Content-Type header gives null, hence the null check; a 200 serving
            // text/html, for example, is rejected.
            return code == HttpURLConnection.HTTP_OK && contentType != null && contentType.startsWith("image/");
        } catch (IOException | RuntimeException e) {
            AchievementCapes.logger.warn("Unable to validate " + url + ": " + e);
            return false;
        }
    }

    /**
     * Uploads the image as PNG and returns its link, or null when the upload fails.
     */
    public URL uploadImage(BufferedImage image) {
        // A null image returns null before any network call and without a log line.
        if (image == null) return null;
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            // Base64 output can contain +, / and =, which form decoding would alter, so the text
            // is URL-encoded as well.
            String body = "image=" + URLEncoder.encode(Base64.getEncoder().encodeToString(png.toByteArray()), "UTF-8") + "&type=base64";

            HttpURLConnection connection = open(new URL(UPLOAD_URL));
            connection.setRequestMethod("POST");
            // Must be set before getOutputStream, which otherwise refuses to open a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String clientId = System.getProperty(CLIENT_ID_PROPERTY);
            if (clientId != null && !clientId.isEmpty())
                connection.setRequestProperty("Authorization", "Client-ID " + clientId);
            // Closing the stream here finishes the body before getResponseCode sends the request
            // and waits for the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }

            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                AchievementCapes.logger.error("Imgur refused the upload with status " + code);
                return null;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject answer = new JsonParser().parse(reader).getAsJsonObject();
                // A missing success field makes get return null and the call throw a
                // NullPointerException, which the outer catch also turns into null.
                if (!answer.get("success").getAsBoolean()) {
                    AchievementCapes.logger.error("Imgur refused the upload: " + answer);
                    return null;
                }
                // The link sits under data in the answer; a value that is not a valid URL throws
                // MalformedURLException, an IOException caught below.
                URL link = new URL(answer.getAsJsonObject("data").get("link").getAsString());
                AchievementCapes.logger.info("Uploaded texture to " + link);
                return link;
            }
        } catch (IOException | RuntimeException e) {
            AchievementCapes.logger.error("Unable to upload image to Imgur", e);
            return null;
        }
    }

    /**
     * Returns null when the URL does not answer 200 with a readable image.
     */
    public BufferedImage downloadImage(URL url) {
        try {
            HttpURLConnection connection = open(url);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                AchievementCapes.logger.error("Unable to download " + url + ": status " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // ImageIO.read returns null when no registered reader recognises the bytes; that
                // null is passed straight back.
                BufferedImage image = ImageIO.read(in);
                if (image == null) AchievementCapes.logger.error(url + " is not an image");
                return image;
            }
        } catch (IOException | RuntimeException e) {
            AchievementCapes.logger.error("Unable to download " + url, e);
            return null;
        }
    }

    /**
     * Non-HTTP URLs fail here with a ClassCastException, which the callers log.
     */
    private static HttpURLConnection open(URL url) throws IOException {
        // openConnection does not contact the server; the request goes out on the first
        // getResponseCode or stream call.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        return connection;
    }
}
