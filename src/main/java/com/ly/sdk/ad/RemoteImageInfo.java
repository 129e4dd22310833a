package com.ly.sdk.ad;

/** An image of a native ad, by URL. */
public class RemoteImageInfo {
    /**
     * Null until setUrl is called.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
