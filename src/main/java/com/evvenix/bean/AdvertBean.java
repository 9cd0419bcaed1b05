package com.evvenix.bean;

/**
 * One advert of a banner: its image.
 */
public class AdvertBean {

    private String image;

    public String getImage() {
        return image;
    }
}
