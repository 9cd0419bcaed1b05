/*
 * Makes an image or video address Parcelable so it can travel in Intents and Bundles, writing and
 * reading its two strings in one fixed order.
 */
package com.evvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Address of one image, or the standard-definition stream (sd) of a video.
 */
public class UrlsBean implements Parcelable {

    private String url;

    private String sd;

    public UrlsBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url, then sd, must match createFromParcel; swapping one side would exchange
        // the two values.
        dest.writeString(url);
        dest.writeString(sd);
    }

    public static final Creator<UrlsBean> CREATOR = new Creator<UrlsBean>() {
        @Override
        public UrlsBean createFromParcel(Parcel source) {
            UrlsBean bean = new UrlsBean();
            bean.url = source.readString();
            bean.sd = source.readString();
            return bean;
        }

        @Override
        public UrlsBean[] newArray(int size) {
            return new UrlsBean[size];
        }
    };
}
