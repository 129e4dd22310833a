/*
 * Relays video ad lifecycle events (show, click, reward, close, error) to page JavaScript handlers
 * with matching names. Each event is posted to the WebView's own thread before loadUrl is called,
 * since WebView methods must run on that thread and ad callbacks may arrive on another.
 */
package ralmeRel;

import com.raldatec.ssjj.vivo.Main2Activity;

public class RewardAdRet {

    public void onAdReward(){
        Main2Activity.webView.post(new Runnable() {
            @Override
            public void run() {
                Main2Activity.webView.loadUrl("javascript:onAdReward()");
            }
        });
    }

    public void onAdShow(){
        Main2Activity.webView.post(new Runnable() {
            @Override
            public void run() {
                Main2Activity.webView.loadUrl("javascript:onAdShow()");
            }
        });
    }

    public void onAdClick(){
        Main2Activity.webView.post(new Runnable() {
            @Override
            public void run() {
                Main2Activity.webView.loadUrl("javascript:onAdClick()");
            }
        });
    }

    public void onAdClose(){
        Main2Activity.webView.post(new Runnable() {
            @Override
            public void run() {
                Main2Activity.webView.loadUrl("javascript:onAdClose()");
            }
        });
    }

    /**
     * The error text is not passed on, and the page handler is called with no arguments.
     */
    public void onAdError(String error){
        Main2Activity.webView.post(new Runnable() {
            @Override
            public void run() {
                Main2Activity.webView.loadUrl("javascript:onAdError()");
            }
        });
    }
}
