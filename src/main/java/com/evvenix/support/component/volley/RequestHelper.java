/*
 * Runs each POST on a shared cached thread pool. A process-wide map keeps the last body received
 * for each URL plus encoded fields. sendCachedRequest calls onStart on the main thread before
 * anything else; a cache hit answers there too and sends nothing. Otherwise the worker posts,
 * stores the answer and hands it, or the failure, back through runOnMain. The public post(url,
 * params) skips all of this and blocks the caller.
 */
package com.evvenix.support.component.volley;

import android.os.Handler;
import android.os.Looper;

import com.evvenix.support.component.util.FileUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form fields to a URL on a background thread. The listeners are called on the main thread:
 * onStart first, then onResponse with the body or onErrorResponse.
 */
public class RequestHelper {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Entries are never removed. Each successful answer is stored, even for calls made with
     * useCache false, so a later cached call can reuse it.
     */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<String, String>();

    public static void sendRequest(Map<String, String> params, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        sendCachedRequest(params, url, listener, errorListener, false);
    }

    /**
     * With useCache, an answer already received for the same URL and fields is given again
     * without a new request.
     */
    public static void sendCachedRequest(Map<String, String> params, final String url,
            final Response.Listener<String> listener, final Response.ErrorListener errorListener, boolean useCache) {
        final String body = encode(params);
        // For url U and fields id=7, page=2, the key is U?id=7&page=2 when the map iterates in
        // that order; another order gives another key.
        final String key = url + "?" + body;
        final String cached = useCache ? CACHE.get(key) : null;
        // Called on the main thread, onStart runs at once. From another thread it is posted before
        // the worker starts, so it still comes before the worker's posted answer.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                if (cached != null) {
                    listener.onResponse(cached);
                }
            }
        });
        // A hit stops here, so no network request is made; the posted task above has already
        // delivered the cached body.
        if (cached != null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = post(url, body);
                    CACHE.put(key, response);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (final IOException e) {
                    // Connection failures, timeouts and non-2xx statuses all arrive here as
                    // IOException and reach errorListener wrapped in VolleyError.
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            errorListener.onErrorResponse(new VolleyError(e));
                        }
                    });
                }
            }
        });
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    private static String encode(Map<String, String> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // String.valueOf turns a null value into the text "null". Keys and values are
                // UTF-8 URL-encoded, so a space becomes +.
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /**
     * Posts the fields on the calling thread and returns the answer's body.
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        return post(url, encode(params));
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Connection", "close");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status outside 200–299 is an error: for 404, 404 / 100 is 4.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // readText closes the stream, and the finally block disconnects even when an exception
            // was thrown.
            return FileUtils.readText(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }
}
