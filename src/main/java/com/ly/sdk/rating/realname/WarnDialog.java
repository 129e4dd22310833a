/*
 * Shows a warning dialog for tourist and under-age play limits. The dialog cannot be cancelled,
 * has a transparent background and no title, and its message and buttons depend on a type code.
 * Each constructor stores its flags and then calls initView. initView inflates the layout, binds
 * both buttons to onClick, and fills the message from a configured LYRatingText string, or from a
 * string resource when that text is empty. The message is rendered as HTML. A click on ok or
 * cancel reports SUCCESS or CANCEL to the callback and then dismisses the dialog.
 */
package com.ly.sdk.rating.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.rating.LYRatingText;

public class WarnDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * Type codes read by initView; a value outside 0 to 4 leaves the message empty and the buttons
	 * untouched by type.
	 */
	public static final int LOGIN_GAME_TOURIST = 0;
	public static final int EXIT_GAME_TOURIST_TIMEOUT = 1;
	
	public static final int EXIT_GAME_NOAGE_TIMEOUT = 2;
	public static final int EXIT_GAME_NOAGE_TIME_LIMIT = 3;
	public static final int EXIT_GAME_TOURIST_TIME_TIP = 4;
	
	private int type = 0;
	private String content = "";
	/**
	 * When true, initView hides the cancel button.
	 */
	private boolean enforce = false;
	
	private Button okBtn;
	private Button cancelBtn;
	private WarnCallBackInterface callBack;
	private Activity mActivity;

	
	@Override
	public void onClick(View v) {
		if(v.getId() == ResUtil.getId(getContext(), "ly_warn_dialog_view_ok")){
			callBack.call(ActivateStatus.SUCCESS, null);
			dismiss();
		}else if(v.getId() == ResUtil.getId(getContext(), "ly_warn_dialog_view_cancel")){
			callBack.call(ActivateStatus.CANCEL, null);
			dismiss();
		}
	}
	
	public interface WarnCallBackInterface{
		
		public void call(ActivateStatus status,String message);
		
	}
	
	public enum ActivateStatus{
		SUCCESS,
		CANCEL
	}
	
	public WarnDialog(Activity context,int type,WarnCallBackInterface callback) {
		super(context);
		 getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	     requestWindowFeature(Window.FEATURE_NO_TITLE);   
	     this.setCancelable(false);
	     mActivity = context;
	     callBack = callback;
	     // type and enforce must be set before initView, which reads both.
	     enforce = false;
	     this.type = type;
		initView(context);
	}
	/**
	 * 
	 * @param context
	 * @param enforce
	 * 		true	隐藏取消按钮
	 * @param callback
	 */
	public WarnDialog(Activity context,boolean enforce,WarnCallBackInterface callback) {
		super(context);
		 getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	     requestWindowFeature(Window.FEATURE_NO_TITLE);   
	     this.setCancelable(false);
	     mActivity = context;
	     callBack = callback;
	     this.enforce = enforce;
	     // This constructor always uses the tourist login tip, so only enforce varies.
	     type = LOGIN_GAME_TOURIST;
		initView(context);
	}
	
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			View view = inflater.inflate(ResUtil.getLayoutId(context, "ly_warning_dialog_view"), null);
			this.setContentView(view);
			 //提醒文本
			TextView contentView = (TextView) view.findViewById(ResUtil.getId(context,
					 "ly_warn_dialog_view_content"));
			 //确定
			okBtn = (Button)view.findViewById(ResUtil.getId(context, "ly_warn_dialog_view_ok"));
			okBtn.setOnClickListener(this);
			 //取消
			cancelBtn = (Button)view.findViewById(ResUtil.getId(context, "ly_warn_dialog_view_cancel"));
			cancelBtn.setOnClickListener(this);
			if(enforce){
				cancelBtn.setVisibility(View.GONE);
			}
		
			if(type == LOGIN_GAME_TOURIST){
				content = getContent(LYRatingText.touristLoginTip, ResUtil.getStringId(context,"ly_warn_content"));
			}else if(type == EXIT_GAME_TOURIST_TIMEOUT){
				/**
				 * 根据游戏的设置以及渠道的能力来显示不同的界面，如果全都不支持，则做被动提示
				 */
				if(LYUser.getInstance().supportGameLimmitType() != 1 
						&& !LYUser.getInstance().isSupport("realNameRegister")){
					// When the game limit type is not 1 and the channel lacks realNameRegister, ok
					// is hidden and the passive tip is shown; otherwise ok stays and the active
					// tip is shown.
					okBtn.setVisibility(View.GONE);
					content = getContent(LYRatingText.touristAddictLimitPassiveTip, 
							ResUtil.getStringId(context, "ly_warn_exit_game_channel"));
				}else{
					content = getContent(LYRatingText.touristAddictLimitActiveTip,
							ResUtil.getStringId(context, "ly_warn_exit_game_realname_page"));
				}
				cancelBtn.setText(ResUtil.getStringId(context, "ly_warn_btn_text_logoutgame"));
			} else if(type == EXIT_GAME_TOURIST_TIME_TIP){
				Log.i("LYSDK","EXIT_GAME_TOURIST_TIME_TIP");
				if(LYUser.getInstance().supportGameLimmitType() != 1 
						&& !LYUser.getInstance().isSupport("realNameRegister")){
					okBtn.setVisibility(View.GONE);
					content = getContent(LYRatingText.touristPreAddictPassiveTip,
							ResUtil.getStringId(context, "ly_warn_exittip_game_channel"));
				}else{
					content = getContent(LYRatingText.touristPreAddictActiveTip,
							ResUtil.getStringId(context, "ly_warn_exittip_game_realname_page"));
				}		
				// Cancel is relabeled with the continue-game string here, but a click still
				// reports CANCEL.
				cancelBtn.setText(ResUtil.getStringId(context, "ly_contiue_game"));
				
			}else if(type == EXIT_GAME_NOAGE_TIME_LIMIT){
				// Both under-age limits hide ok, so cancel, labeled for logout, is the only button
				// left.
				okBtn.setVisibility(View.GONE);
				content = getContent(LYRatingText.juvenilesClockAddictLimitTip,
						ResUtil.getStringId(context, "ly_warn_content_nonage_timelimit"));
				cancelBtn.setText(ResUtil.getStringId(context, "ly_warn_btn_text_logoutgame"));
			}else if(type == EXIT_GAME_NOAGE_TIMEOUT){
				okBtn.setVisibility(View.GONE);
				content = getContent(LYRatingText.juvenilesSecondsAddictLimitTip,
						ResUtil.getStringId(context, "ly_warn_content_nonage"));
				cancelBtn.setText(ResUtil.getStringId(context, "ly_warn_btn_text_logoutgame"));
			}
			
			contentView.setText(Html.fromHtml(content));
		} catch (Exception e) {
			// Any exception while building the view reports CANCEL with a message and dismisses
			// the dialog.
			Log.e("LYSDK", "UI hava a problem " + e.getMessage());
			callBack.call(ActivateStatus.CANCEL, "UI hava a problem");
			dismiss();
		}
	}
	
	/**
	 * Returns text unless it is null or empty; in that case the resource string is read through
	 * mActivity, so an empty touristLoginTip yields the ly_warn_content string.
	 */
	private String getContent(String text,int defaultStringId){
		if(TextUtils.isEmpty(text)){
			return mActivity.getString(defaultStringId);
		}else{
			return text;
		}
	}
}
