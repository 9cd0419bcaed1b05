package com.evvenix.videoLive.request;

import com.evvenix.bean.AdvertDataBean;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.videoLive.bean.RoomsListBean;
import com.evvenix.videoLive.bean.StarsListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Live-video requests: rooms and anchors by page, and the adverts of a position. tag names the
 * calling screen; the requests do not depend on it.
 */
public class RoomsDataRequest extends BaseDao {

    private static Map<String, String> pageParams(String api, String page, String pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("api", api);
        params.put("params[page]", page);
        params.put("params[page_size]", pageSize);
        return params;
    }

    /**
     * The answer is a RoomsListBean.
     */
    public void getRoomsList(int code, String tag, String page, String pageSize, boolean useCache) {
        request(code, pageParams("live.rooms", page, pageSize), RoomsListBean.class, useCache);
    }

    /**
     * The answer is a StarsListBean.
     */
    public void getStarsList(int code, String tag, String page, String pageSize, boolean useCache) {
        request(code, pageParams("live.stars", page, pageSize), StarsListBean.class, useCache);
    }

    /**
     * Adverts of params[position]; the answer is an AdvertDataBean.
     */
    public void getAdvertList(Map<String, String> params, int code, boolean useCache) {
        params.put("api", "advert.list");
        request(code, params, AdvertDataBean.class, useCache);
    }
}
