package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/**
 * The signed-in user's IM identity and the signature that logs it in.
 */
public class IMSigBean extends BaseBean {

    private IMSigDataBean data;

    public IMSigDataBean getData() {
        return data;
    }

    public static class IMSigDataBean {
        private String im_id;
        private String sig;

        public String getIm_id() {
            return im_id;
        }

        public String getSig() {
            return sig;
        }
    }
}
