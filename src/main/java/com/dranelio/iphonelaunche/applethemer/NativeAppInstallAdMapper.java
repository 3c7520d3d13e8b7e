/*
 * AdMapper subclass that carries headline, body, call to action, icon, image list, star rating,
 * store and price as plain fields; each is set and read through a final accessor with no
 * validation or copying.
 */
package com.dranelio.iphonelaunche.applethemer;

import java.util.List;

public abstract class NativeAppInstallAdMapper extends AdMapper {
    private String body;
    private String callToAction;
    private String headline;
    private NativeAdImage icon;
    /**
     * Raw List with no element type; setImages stores the caller's reference, so later changes to
     * that list show through getImages.
     */
    private List images;
    private String price;
    /**
     * This is a primitive double, so it reads 0.0 until setStarRating is called, while the object
     * fields read null.
     */
    private double starRating;
    private String store;

    public final void setStarRating(double starRating) {
        this.starRating = starRating;
    }

    public final void setIcon(NativeAdImage icon) {
        this.icon = icon;
    }

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setImages(List images) {
        this.images = images;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setStore(String store) {
        this.store = store;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final List getImages() {
        return this.images;
    }

    public final String getBody() {
        return this.body;
    }

    public final NativeAdImage getIcon() {
        return this.icon;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    public final double getStarRating() {
        return this.starRating;
    }

    public final String getStore() {
        return this.store;
    }

    public final String getPrice() {
        return this.price;
    }
}
