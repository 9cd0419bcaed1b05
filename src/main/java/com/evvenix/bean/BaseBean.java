package com.evvenix.bean;

/**
 * Base of every parsed API answer: the status code ("200" on success), and a value the caller
 * attaches to the result.
 */
public class BaseBean {

    private String code;

    private Object params;

    public String getCode() {
        return code;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
