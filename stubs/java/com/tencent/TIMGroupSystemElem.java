package com.tencent;

/**
 * Part of the stand-in for the Tencent IM SDK (see TIMManager): a group notice, which this
 * stand-in never delivers.
 */
public class TIMGroupSystemElem extends TIMElem {

    TIMGroupSystemElem() {
        super(null);
    }
}
