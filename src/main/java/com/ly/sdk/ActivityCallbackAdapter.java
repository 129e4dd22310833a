/*
 * Adapter with empty bodies for activity lifecycle and result events. LYSDK keeps registered
 * instances in a list and forwards onActivityResult, onResume, onPause and onBackPressed to each
 * of them in turn, so a subclass overrides only the calls it needs.
 */
package com.ly.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle callback with empty bodies; subclasses override what they need and register
 * with LYSDK.setActivityCallback.
 */
public class ActivityCallbackAdapter {

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStop() {
    }

    public void onStart() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onDestroy() {
    }

    /**
     * Takes no arguments, unlike the platform's onCreate, so no saved state reaches a callback
     * here.
     */
    public void onCreate() {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
