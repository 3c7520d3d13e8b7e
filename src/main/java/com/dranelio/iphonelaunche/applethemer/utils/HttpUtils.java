/*
 * Three blocking calls share two helpers: open sets 10-second connect and read timeouts, and read
 * returns the body as text only for a 200 response. get and post hand back read's result, while
 * download streams the body to a file instead. Every exception is logged and turned into null, or
 * 0 for download. Each connection is disconnected in a finally block whether the call succeeds or
 * fails.
 */
package com.dranelio.iphonelaunche.applethemer.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Blocking HTTP calls; run them off the main thread. Failures give null (or 0) instead of
 * throwing.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Milliseconds, so 10 seconds to connect and 10 seconds for each read; a stalled server fails
     * the call after that instead of blocking forever.
     */
    private static final int TIMEOUT = 10000;

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        // Any other status, even another 2xx such as 204, gives null and the body is not read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }

    public static String get(String url) {
        try {
            HttpURLConnection connection = open(url);
            try {
                return read(connection);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "get " + url + " failed: " + e);
            return null;
        }
    }

    /**
     * Posts the names and values as a form; names without a value are left out.
     */
    public static String post(String url, String[] names, String[] values) {
        try {
            StringBuilder body = new StringBuilder();
            // Pairs stop at the shorter array, so three names with two values send two pairs.
            for (int i = 0; i < names.length && i < values.length; i++) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty one: names {"q","lang"} with values {"a b",
                // null} give "q=a+b&lang=".
                body.append(URLEncoder.encode(names[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
            }
            HttpURLConnection connection = open(url);
            try {
                // The method and the output flag must be set before getOutputStream, which starts
                // the connection.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                // The response code is read only after the whole body has been written.
                return read(connection);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "post " + url + " failed: " + e);
            return null;
        }
    }

    /**
     * Saves url to path: 1 when downloaded, -1 when a file of the same size is already there, 0 on
     * failure.
     */
    public static int download(String url, String path) {
        File file = new File(path);
        try {
            HttpURLConnection connection = open(url);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return 0;
                }
                // This is -1 when the server sends no length; the size check below is then skipped
                // and the file is always fetched again.
                long length = connection.getContentLengthLong();
                // A 5000-byte file with a 5000-byte response returns -1 without reading the body;
                // a file of any other size is overwritten.
                if (file.exists() && length >= 0 && file.length() == length) {
                    return -1;
                }
                File parent = file.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                InputStream in = connection.getInputStream();
                // Opening the stream truncates an existing file before the new bytes arrive.
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                return 1;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "download " + url + " failed: " + e);
            return 0;
        }
    }
}
