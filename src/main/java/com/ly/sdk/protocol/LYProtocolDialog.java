/*
 * Asks the user to accept an agreement before the caller goes on, and remembers the answer in
 * SharedPreferences. The static showDialog decides first: it reports agreement straight away when
 * the SDK switch is off, when acceptance is already stored (unless isCheck is set), or when the
 * two agreement URLs read from an asset properties file are not both set. Otherwise it builds an
 * instance and calls doShow. doShow puts a layout, looked up by resource name, into an inner
 * AlertDialog and wires its buttons. Agreeing stores the flag and notifies the listener, refusing
 * ends the process, and two text views open the agreement pages.
 */
package com.ly.sdk.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKParams;
import com.ly.sdk.SDKTools;
import com.ly.sdk.point.Point;
import com.ly.sdk.point.entity.ClickData;
import com.ly.sdk.utils.ResourceHelper;

import java.util.Map;

/**
 * The Dialog superclass is never shown by this code; the instance only holds state and handlers,
 * while the AlertDialog in ad is what appears on screen.
 */
public class LYProtocolDialog extends Dialog {
    /**
     * When true, the dialog is view-only: agree, refuse and the tip are hidden and only the close
     * button shows. showDialog also uses it to show the dialog even after acceptance is stored.
     */
    private boolean isCheck = false;
    private Activity context;
    private AlertDialog ad;
    private IProtocolListener listener;
    private String protocolUrl;
    private String userUrl;


    /**
     * The AlertDialog is not cancelable by the back key or by outside touches, so it closes only
     * through one of its buttons.
     */
    public LYProtocolDialog(Activity activity, String url, String url2, int themeResId) {
        super(activity, themeResId);
        context = activity;
        protocolUrl = url;
        userUrl = url2;
        ad = new AlertDialog.Builder(context).create();
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    private void doShow() {
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own content when first shown and would otherwise replace this layout.
        ad.show();
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(ResourceHelper.getIdentifier(context, "R.layout.ly_protocol_confirm_layout"));
        Button btnCancel = (Button) ResourceHelper.getViewByWindow(window, "R.id.ly_protocol_cancel");
        Button btnOK = (Button) ResourceHelper.getViewByWindow(window, "R.id.ly_protocol_ok");
        Button btnClose = (Button) ResourceHelper.getViewByWindow(window, "R.id.ly_close");
        TextView tiptv = (TextView) ResourceHelper.getViewByWindow(window, "R.id.ly_tip");
        TextView regtv = (TextView) ResourceHelper.getViewByWindow(window, "R.id.ly_reg_txt");
        TextView privatetv = (TextView) ResourceHelper.getViewByWindow(window, "R.id.ly_private_agreement_protocal");

        if (isCheck) {
            btnOK.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnClose.setVisibility(View.VISIBLE);
            tiptv.setVisibility(View.GONE);
        }

        // Refusing closes the dialog, shows the exit tip, records the click event and then
        // schedules the shutdown.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ResourceHelper.showTip(context, "R.string.ly_permission_exit_tip");
                Point.doCLICK(LYSDK.getInstance().getApplication(), new ClickData(ClickData.CLICK_LOGIN_REFUSE_PRO));
                exitGame();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before the listener runs, so a later showDialog call with
                // isCheck false skips the dialog.
                dismiss();
                saveIsProtocol(true);
                if (listener != null)
                    listener.onAgreed();

                Point.doCLICK(LYSDK.getInstance().getApplication(), new ClickData(ClickData.CLICK_LOGIN_AGREE_PRO));
            }
        });


        // The registration text opens protocolUrl and the private-agreement text opens userUrl,
        // each with the query added by showDialog.
        regtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYProtocolActivity.showProtocol(context, protocolUrl);
            }
        });

        privatetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYProtocolActivity.showProtocol(context, userUrl);
            }
        });
    }


    // Closes the activity and kills the process after the exit tip has been shown
    private void exitGame() {
        // The main-looper handler runs the shutdown on the UI thread 3000 ms later. The activity
        // is finished before System.exit ends the process.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.finish();
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);

    }

    public static void showDialog(Activity context, final boolean isCheck, IProtocolListener listener) {
        // The SDK-wide switch: when it is off, agreement is assumed and nothing is shown.
        if (!LYSDK.getInstance().getIsProtocol()) {
            if (listener != null) {
                listener.onAgreed();
            }
            return;
        }

        // Stored acceptance skips the dialog unless isCheck asks for it to be shown anyway.
        if (!isCheck && getIsProtocol(context)) {
            if (listener != null) {
                listener.onAgreed();
            }
            return;
        }

        SDKParams sdkparams = doSDKParams(context);
        String url = sdkparams.getString("LY_PROTOCOL_URL");
        String url2 = sdkparams.getString("LY_USER_URL");

        // The query string is added only to a URL that is set, so a missing property stays empty
        // for the checks below.
        String query = "?channelId=" + LYSDK.getInstance().getCurrChannel() + "&packageName=" + context.getPackageName();
        // For example, a base value P with channel 5 and package com.a becomes
        // P?channelId=5&packageName=com.a.
        url = TextUtils.isEmpty(url) ? url : url + query;
        url2 = TextUtils.isEmpty(url2) ? url2 : url2 + query;
        // The dialog appears only when both URLs are non-empty. An empty url2 reports agreement at
        // once, and a null url2 or an empty url falls through to the final notification.
        if ((url != null && url.length() != 0)) {
            if ((url2 != null && url2.length() != 0)) {
                int themeId = ResourceHelper.getIdentifier(context, "R.style.ly_permission_dialog");
                LYProtocolDialog dialog = new LYProtocolDialog(context, url, url2, themeId);
                // isCheck and listener are set after construction because the constructor does not
                // take them.
                dialog.context = context;
                dialog.isCheck = isCheck;
                dialog.listener = listener;
                dialog.doShow();
                return;
            } else if (url2 != null) {
                listener.onAgreed();
                return;
            }
        }

        if (listener != null) {
            listener.onAgreed();
        }
    }

    @Override
    public void dismiss() {
        // Dismisses the inner AlertDialog, not this Dialog. Any exception is printed and ignored.
        if (ad != null) {
            try {
                ad.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * commit writes synchronously, so the flag is on disk before the agree handler notifies the
     * listener.
     */
    public void saveIsProtocol(boolean isChecked) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("lyprotocol",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        prefsEditor.putBoolean("protocolstate", isChecked);
        prefsEditor.commit();
    }

    public static boolean getIsProtocol(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("lyprotocol",
                Context.MODE_PRIVATE);
        // Defaults to false, so the dialog shows until acceptance has been saved once.
        return sharedPreferences.getBoolean("protocolstate", false);
    }

    /**
     * Reads the properties asset on every call, so showDialog always sees the packaged URL values.
     */
    public static SDKParams doSDKParams(Context context) {
        Map<String, String> map = SDKTools.getAssetPropConfig(context, "ly_protocol_config.properties");
        return new SDKParams(map);
    }

}
