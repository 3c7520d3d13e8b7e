package com.dranelio.iphonelaunche.applethemer.data;

import java.util.ArrayList;

/**
 * One theme, as the store lists it or as a downloaded theme file describes it.
 */
public class ThemeInfo {
    public String themeId;
    public String name;
    public String banner;
    public String description;
    public String themeUrl;
    public String show;
    public String size;
    public String version;
    public String packageName;
    public int likeCount;
    public int downloadCount;
    /**
     * Raw list with unchecked element type; it starts empty, not null.
     */
    public ArrayList previewUrls = new ArrayList();
    /**
     * Raw list like previewUrls; it also starts empty.
     */
    public ArrayList localPreviewUris = new ArrayList();
}
