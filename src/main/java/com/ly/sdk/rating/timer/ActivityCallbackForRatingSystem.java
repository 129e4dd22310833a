package com.ly.sdk.rating.timer;

import com.ly.sdk.ActivityCallbackAdapter;

/**
 * Activity callback used by the rating system; it only needs the real-name page's
 * onActivityResult.
 */
public class ActivityCallbackForRatingSystem extends ActivityCallbackAdapter {
}
