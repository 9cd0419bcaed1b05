package com.evvenix.bean;

import java.io.Serializable;

public class ViewTempletListBean {

    /**
     * Describes the screen an image pager was opened from.
     */
    public static class ViewTemplet implements Serializable {
    }
}
