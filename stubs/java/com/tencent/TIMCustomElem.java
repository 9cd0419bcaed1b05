package com.tencent;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): an element with the sender's own
 * data.
 */
public class TIMCustomElem extends TIMElem {

    private final String data;

    TIMCustomElem(String data) {
        super(TIMElemType.Custom);
        this.data = data;
    }

    public byte[] getData() {
        return data.getBytes(StandardCharsets.UTF_8);
    }
}
