package com.tencent;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): one element of a message. In the
 * API stand-in an element is a JSON object with its "type".
 */
public class TIMElem {

    private final TIMElemType type;

    TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }

    JSONObject toJson() {
        return new JSONObject().fluentPut("type", type.name());
    }

    static TIMElem fromJson(JSONObject json) {
        switch (TIMElemType.valueOf(json.getString("type"))) {
            case Text:
                TIMTextElem text = new TIMTextElem();
                text.setText(json.getString("text"));
                return text;
            case Custom:
                TIMCustomElem custom = new TIMCustomElem();
                custom.setData(json.getString("data").getBytes(StandardCharsets.UTF_8));
                return custom;
            case Sound:
                return new TIMSoundElem(json.getString("uuid"));
            case SNSTips:
                return new TIMSNSSystemElem(TIMSNSSystemType.valueOf(json.getString("sub_type")));
            default:
                return new TIMElem(TIMElemType.valueOf(json.getString("type")));
        }
    }
}
