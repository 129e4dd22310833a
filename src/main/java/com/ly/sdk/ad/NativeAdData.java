/*
 * Plain holder of a native ad's title, description, icon and images, each image given by URL
 * through RemoteImageInfo. Getters return the fields as stored, or null when unset. setImageList
 * keeps the caller's own list, so later changes to that list show through getImageList.
 */
package com.ly.sdk.ad;

import java.util.List;

/** The content of a native ad, for the game to lay out. */
public class NativeAdData {
    private String title;
    private String description;
    private RemoteImageInfo icon;
    private List<RemoteImageInfo> imageList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RemoteImageInfo getIcon() {
        return icon;
    }

    public void setIcon(RemoteImageInfo icon) {
        this.icon = icon;
    }

    public List<RemoteImageInfo> getImageList() {
        return imageList;
    }

    public void setImageList(List<RemoteImageInfo> imageList) {
        this.imageList = imageList;
    }
}
