package com.evvenix.support.component.volley.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.evvenix.app.AppContext;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.support.component.volley.RequestHelper;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.ResponseListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.Map;

/**
 * Base of the request classes: the listener that hears about each request, and JSON parsing.
 */
public class BaseDao {

    protected ResponseListener mIRequestStatusListener;

    public void setListener(ResponseListener listener) {
        mIRequestStatusListener = listener;
    }

    /**
     * Null when the text is not JSON of that shape.
     */
    protected Object parseJsonObject(String json, Class<?> clazz) {
        try {
            return JSON.parseObject(json, clazz, Feature.SupportNonPublicField);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the fields, with the signed-in user's token, to the API and reports the answer,
     * parsed as beanClass, to the listener under requestId. With useCache an answer already
     * received for the same fields is given again.
     */
    protected void request(int requestId, Map<String, String> params, Class<? extends BaseBean> beanClass,
            boolean useCache) {
        request(requestId, params, beanClass, useCache, null);
    }

    /**
     * As request, with resultParams given to the parsed answer's setParams.
     */
    protected void request(final int requestId, Map<String, String> params, final Class<? extends BaseBean> beanClass,
            boolean useCache, final Object resultParams) {
        String token = AppContext.getInstance().getUserManager().getToken();
        if (token != null) {
            params.put("token", token);
        }
        RequestHelper.sendCachedRequest(params, ChatNewActivity.API_URL, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }

            @Override
            public void onResponse(String response) {
                BaseBean bean = TextUtils.isEmpty(response) ? null : (BaseBean) parseJsonObject(response, beanClass);
                if (bean != null && resultParams != null) {
                    bean.setParams(resultParams);
                }
                mIRequestStatusListener.onSuccess(requestId, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        }, useCache);
    }
}
