package com.tencent;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): an element with the sender's own
 * data, kept by the API stand-in as UTF-8 text.
 */
public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    JSONObject toJson() {
        return super.toJson().fluentPut("data", new String(data, StandardCharsets.UTF_8));
    }
}
