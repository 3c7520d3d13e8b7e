/*
 * AdMapper subclass that carries headline, body, call to action, store, icon and an image list as
 * plain fields, each written and read through a final accessor.
 */
package com.dranelio.iphonelaunche.applethemer;

import java.util.List;

public abstract class NativeContentAdMapper extends AdMapper {
    private String body;
    private String callToAction;
    private String headline;
    private NativeAdImage icon;
    /**
     * Raw List; the setter keeps the caller's reference. Each field stays null until its setter
     * runs.
     */
    private List images;
    private String store;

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

    public final String getStore() {
        return this.store;
    }
}
