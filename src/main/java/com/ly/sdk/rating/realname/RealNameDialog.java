/*
 * Shows the real-name verification page in a dialog that cannot be cancelled, with a transparent
 * background and no title. It does this by setting a RealNameWebView that loads the bundled asset
 * page jsdemo.html as its content. The web view receives this dialog and dismisses it when the
 * page reports a result of "1". Clicks on views with the ok and cancel ids report SUCCESS or
 * CANCEL to the WarnCallBackInterface, and each click then dismisses the dialog.
 */
package com.ly.sdk.rating.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ly.sdk.log.Log;

public class RealNameDialog extends Dialog implements View.OnClickListener{
	
	private Button okBtn;
	private Button cancelBtn;
	private WarnCallBackInterface callBack;
	private Activity mActivity;
	
	/**
	 * Static, so one value holds for every instance; when it is true, onBackPressed skips the
	 * default back handling.
	 */
	private static boolean mBanBackKey = false;
	private static FinishCallBack mFinishCallBack;

	@Override
	public void onClick(View v) {
		// 触发进入实名页面之前业务点击确定
		if(v.getId() == ResUtil.getId(getContext(), "ly_warn_dialog_view_ok")){
			callBack.call(ActivateStatus.SUCCESS, null);
			dismiss();
		}else if(v.getId() == ResUtil.getId(getContext(), "ly_warn_dialog_view_cancel")){// 触发进入实名页面之前业务点击取消
			callBack.call(ActivateStatus.CANCEL, null);
			dismiss();
		}
	
	}
	
	public static void startRealNameDialog(Activity activity,boolean banBackKey,FinishCallBack finishCallBack){
	}
	
	public interface FinishCallBack{
		public void onRealNamePageFinish();
	}
	
	public interface WarnCallBackInterface{
		
		public void call(ActivateStatus status,String message);
		
	}
	
	public enum ActivateStatus{
		SUCCESS,
		CANCEL
	}
	/**
	 * The background and window feature are set before initView, because requestWindowFeature has
	 * to run before any content view is set.
	 */
	public RealNameDialog(Activity context,WarnCallBackInterface callback) {
		super(context);
		 getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	     requestWindowFeature(Window.FEATURE_NO_TITLE);   
	     this.setCancelable(false);
	     mActivity = context;
	     callBack = callback;
		initView(context);
	}
	
	private void initView(Context context) {
		// If building the web view throws, the callback gets CANCEL with a message and the dialog
		// is dismissed.
		try {
			RealNameWebView realNameView = new RealNameWebView(this,"file:///android_asset/jsdemo.html",
			WebTypeEnum.REALNAME_VIEW_ID.getValue());
			this.setContentView(realNameView);
		} catch (Exception e) {
			Log.e("LYSDK", "UI hava a problem");
			callBack.call(ActivateStatus.CANCEL, "UI hava a problem");
			dismiss();
		}
	}
	
	/**
	 * Runs when the dialog is first shown and sets a new RealNameWebView, which replaces the view
	 * set in the constructor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("LYSDK", "RealNameActivity");
	    RealNameWebView realNameView = new RealNameWebView(this,"file:///android_asset/jsdemo.html",
				WebTypeEnum.REALNAME_VIEW_ID.getValue());
	    this.setContentView(realNameView);

	}
	
	@Override
	public void onBackPressed() {
		if(!mBanBackKey){
		   super.onBackPressed();
		}
	}
	
	  

}
