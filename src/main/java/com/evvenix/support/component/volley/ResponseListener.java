package com.evvenix.support.component.volley;

import com.evvenix.bean.BaseBean;

/**
 * What a DAO reports about a request, under the request id its caller chose.
 */
public interface ResponseListener {

    void onStart(int requestId);

    /**
     * result is the parsed answer, or null when the answer was empty or not understood.
     */
    void onSuccess(int requestId, BaseBean result);

    void onError(VolleyError error, int requestId);
}
