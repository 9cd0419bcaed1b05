package com.evvenix.support.component.volley;

/**
 * A request that got no usable answer: no connection, or an HTTP error status.
 */
public class VolleyError extends Exception {

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
