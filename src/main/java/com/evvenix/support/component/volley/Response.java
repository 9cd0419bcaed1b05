package com.evvenix.support.component.volley;

/**
 * Callbacks of a request, all run on the main thread.
 */
public class Response {

    public interface Listener<T> {
        /**
         * Before the request is sent.
         */
        void onStart();

        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
