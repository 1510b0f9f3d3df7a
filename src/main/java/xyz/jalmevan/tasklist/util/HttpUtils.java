/*
 * Sends blocking requests through HttpURLConnection: get, quickGet and post share request, while
 * progressUploadFile writes its own multipart body; both use open for timeouts, disabled caching
 * and the token header, and readBody for the status check and decoding. Each connection is
 * disconnected in a finally block, and each exception is logged and turned into null.
 */
package xyz.jalmevan.tasklist.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import xyz.jalmevan.tasklist.Constants;

/**
 * Blocking HTTP calls to the backend, made on worker threads. Every request carries the session
 * token (Constants.token) in the header "token". Each call returns the response body, or null
 * when the request fails or the status is not 2xx.
 */
public class HttpUtils {

    private static final Logger logger = LoggerFactory.getLogger(HttpUtils.class);

    /**
     * Milliseconds, as HttpURLConnection expects: 10 s to connect and 30 s to read for normal
     * calls, and 3 s for both in quickGet, so an unreachable server fails in about 3 s.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;
    private static final int QUICK_TIMEOUT = 3000;

    public static String get(String url) {
        return request(url, null, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    /** A GET with short timeouts, for the maintenance poll. */
    public static String quickGet(String url) {
        return request(url, null, QUICK_TIMEOUT, QUICK_TIMEOUT);
    }

    /** POSTs json (an object or an array) as the request body. */
    public static String post(String url, String json) {
        return request(url, json, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    /** A reply read as JSON: null when there is none or it is not JSON (that error is logged). */
    public static JSONObject parseJson(String reply) {
        try {
            // Text that is not a JSON object makes fastjson throw; the exception is logged with an
            // empty message and null is returned, so callers must check for null.
            return JSON.parseObject(reply);
        } catch (Exception e) {
            logger.error("", e);
            return null;
        }
    }

    /**
     * Multipart POST of the file (field "file") and the JSON text (field "params"). Calls
     * l.onProgress(fileSize, bytesSent) while the file is being sent.
     */
    public static String progressUploadFile(String url, String filePath, String jsonParams, UploadProgressListener l) {
        File file = new File(filePath);
        String boundary = UUID.randomUUID().toString();
        // The params part comes first and the file part's headers end the head, so the raw file
        // bytes follow directly; jsonParams is written as given, encoded as UTF-8.
        byte[] head = ("--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"params\"\r\n"
                + "Content-Type: application/json; charset=UTF-8\r\n\r\n"
                + jsonParams + "\r\n"
                + "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        // Closes the file part with CRLF and ends the body with the boundary followed by two
        // dashes.
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long total = file.length();
        HttpURLConnection conn = null;
        try {
            // UPLOAD_TIMEOUT is in seconds, hence the multiplication by 1000: a 60 s read timeout
            // for uploads against 30 s for other calls.
            conn = open(url, CONNECT_TIMEOUT, Constants.UPLOAD_TIMEOUT * 1000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Sets the exact Content-Length and streams the body instead of buffering it; the
            // bytes written must match this sum exactly. Example: a 200-byte head, a 1,000-byte
            // file and a 50-byte tail give 1,250.
            conn.setFixedLengthStreamingMode(head.length + total + tail.length);
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(head);
                byte[] buf = new byte[8192];
                long sent = 0;
                int n;
                // Reads in 8 KB chunks; for a 20,000-byte file onProgress typically gets sent =
                // 8192, 16384, then 20000, each with total 20000.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (l != null) {
                        l.onProgress(total, sent);
                    }
                }
                out.write(tail);
            }
            // The body is fully written and the stream closed before the response code is read.
            return readBody(conn, url);
        } catch (Exception e) {
            logger.error("upload to " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** GET when body is null, otherwise POST of the JSON body. */
    private static String request(String url, String body, int connectTimeout, int readTimeout) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, connectTimeout, readTimeout);
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // Content-Length is the UTF-8 byte count, not the string length: "é" is one char
                // but two bytes.
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            return readBody(conn, url);
        } catch (Exception e) {
            logger.error("request to " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(false);
        String token;
        // Reads the token under Constants.class, the lock its writers hold, so the read is ordered
        // after any token update finished under that lock.
        synchronized (Constants.class) {
            token = Constants.token;
        }
        // A null or empty token sends no header at all, so requests before login carry no token.
        if (token != null && !token.isEmpty()) {
            conn.setRequestProperty("token", token);
        }
        return conn;
    }

    private static String readBody(HttpURLConnection conn, String url) throws IOException {
        int code = conn.getResponseCode();
        // Any status outside 200–299, such as 304 or 401, is logged and returned as null without
        // reading the error body.
        if (code < 200 || code >= 300) {
            logger.warn(url + " answered " + code);
            return null;
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The whole body is collected before decoding, so a UTF-8 character split across two 8
            // KB reads still decodes correctly.
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
