package com.tencent;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): a text element.
 */
public class TIMTextElem extends TIMElem {

    private String text;

    public TIMTextElem() {
        super(TIMElemType.Text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    JSONObject toJson() {
        return super.toJson().fluentPut("text", text);
    }
}
