/*
 * Exposes methods to page JavaScript and turns each call into a Message for the handler given at
 * construction, with a MESSAGE_TYPE value in what. Only callExitWeb acts directly: it finishes the
 * activity on that activity's UI thread when one was given, and with the handler-only constructor
 * it does nothing. RealNameWebView's handler acts on the environment and result messages.
 */
package com.ly.sdk.rating.realname;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.ly.sdk.log.Log;

public class WebJsInterface {
	
	private BaseActivity activity;
    public WebJsInterface(Handler handler) {
        super();
        this.handler = handler;
        activity = null;
    }
    
    public WebJsInterface(BaseActivity act,Handler handler) {
        super();
        this.handler = handler;
        this.activity = act;
    }
    private Handler handler;

    @JavascriptInterface
    public void callback(String account, String password,String clientOS) {
    	Log.i("JS callback", "js call back executed");
    	Message msg=handler.obtainMessage();
        msg.what = MESSAGE_TYPE.QRCODELOGIN.getValue();
        // account, password and clientOS travel in the message's Bundle rather than in obj.
        Bundle data = new Bundle();
        data.putString("account", account);
        data.putString("password", password);
        data.putString("clientOS", clientOS);
        msg.setData(data);
        handler.sendMessage(msg);
    }
    
    @JavascriptInterface
    public void callExitWeb() {
    	Log.i("JS callExitWeb", "js call back executed");
    	if(activity != null){
    		// Bridge calls arrive on a background thread, so finish is posted to the activity's UI
    		// thread.
    		activity.runOnUiThread(new Runnable(){ 
                public void run(){ 
                    activity.finish(); 
                } 
            });
    	}
      
    }
    
    @JavascriptInterface
    public void callOpenAccountMannageView() {
		Log.i("JS", "callOpenAccountMannageView js call back executed: ");
		 Log.i("JS callRealNameEnvironment", "js call back executed");
    	Message msg=handler.obtainMessage();
    	msg.what = MESSAGE_TYPE.OPENACCOUNTMANNAGEVIEW.getValue();
    	handler.sendMessage(msg);
    }
    
    @JavascriptInterface
	public void callRealNameEnvironment(){
		Log.i("JS callRealNameEnvironment", "js call back executed");
		Message msg=handler.obtainMessage();
	    msg.what = MESSAGE_TYPE.REALNAME_ENVIRONMENT.getValue();	
	    handler.sendMessage(msg);  
	}
	
	@JavascriptInterface
	public void callRealNameBack(String result){
		Log.i("JS callRealNameBack","js call back executed");
	    Message msg=handler.obtainMessage();
	    // The page's result string travels in obj; RealNameWebView dismisses its dialog only for
	    // "1".
	    msg.obj = result;
	    msg.what = MESSAGE_TYPE.REALNAME_RESULT.getValue();
	    handler.sendMessage(msg);
	}
	
    
    /**
     * Values are matched against Message.what, so each one must stay distinct.
     */
    public enum MESSAGE_TYPE {
        DEFAULT(0),
        QRCODELOGIN(1),
        REALNAME_ENVIRONMENT(2),
        REALNAME_RESULT(3),
        OPENACCOUNTMANNAGEVIEW(4),
        VERKFICATIONCODE(5),
        REALNAMEAUTHENTICATION(6);
        int value;
        MESSAGE_TYPE(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
}
