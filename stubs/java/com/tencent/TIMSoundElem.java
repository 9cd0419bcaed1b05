package com.tencent;

import android.util.Base64;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): a voice element, whose bytes are
 * downloaded on request (api=im.sound).
 */
public class TIMSoundElem extends TIMElem {

    private final String uuid;

    TIMSoundElem(String uuid) {
        super(TIMElemType.Sound);
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void getSound(TIMValueCallBack<byte[]> callback) {
        TIMManager.getInstance().async(() -> Base64.decode(
                TIMManager.getInstance().call("im.sound", "params[uuid]", uuid).getString("data"), Base64.DEFAULT), callback);
    }
}
