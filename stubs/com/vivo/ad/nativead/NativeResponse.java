// Stand-in for vivo's ad SDK, which can't be had here; not the real SDK.
package com.vivo.ad.nativead;

import java.util.List;

/** One native ad's content. */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    /** Width and height of the images, in pixels. */
    int[] getImgDimensions();
}
