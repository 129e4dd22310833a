/*
 * Drives a game's real-name and anti-addiction flow against the SDK's own server, using a lazily
 * created singleton. After login, getRealNameState uses the channel's limit type to choose one of
 * three paths: pass the channel's info straight to the game, show a warning dialog that leads to
 * the real-name page, or report the channel's info to the server. The real-name page's result
 * comes back through the activity callback registered at construction, and that result starts a
 * server query. Each network call runs in an AsyncTask: the background step posts signed
 * parameters, and the main-thread step parses the JSON reply and notifies the one stored
 * RealNameLisenter. The static realNameFrom is set before each query and decides whether the reply
 * is tagged as coming from the pay flow.
 */
package com.ly.sdk.rating;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.ly.sdk.LYSDK;
import com.ly.sdk.SDKTools;
import com.ly.sdk.log.Log;
import com.ly.sdk.plugin.LYUser;
import com.ly.sdk.point.Point;
import com.ly.sdk.point.entity.ClickData;
import com.ly.sdk.rating.realname.RealNameActivity;
import com.ly.sdk.rating.realname.RealNameLisenter;
import com.ly.sdk.rating.realname.WarnDialog;
import com.ly.sdk.rating.timer.ActivityCallbackForRatingSystem;
import com.ly.sdk.rating.timer.DurationStatistics;
import com.ly.sdk.utils.EncryptUtils;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.LYProxy;
import com.ly.sdk.verify.MapsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LYRatingSystem {
    /**
     * Created on the first getInstance call, so the constructor's activity-callback registration
     * happens only when the first caller asks for the instance.
     */
    private static LYRatingSystem instance = null;
    /**
     * Holds the listener most recently passed to getRealNameState. Every later success or failure
     * goes to it, including results from background tasks, and results are dropped while it is
     * null.
     */
    private RealNameLisenter mLisenter;
    /**
     * Request code the activity callback filters on. Result codes 1265 and 1266 below both start a
     * server query and differ only in the flow they tag.
     */
    public static final int REALNAME_ACTIVITY_REQUEST_CODE = 1264;
    public static final int REALNAME_ACTIVITY_RESULT_CODE = 1265;
    public static final int REALNAME_ACTIVITY_RESULT_CODE_PAY = 1266;
    public static final int FROM_NORMAL = 0;
    public static final int FROM_PAY_REALNAME_PAGE = 1000;
    /**
     * Shared between onActivityResult and realNameCallBackType. It is set to FROM_NORMAL or
     * START_REALNAME_ACTIVITY_BY_PAY just before each query and read when that query's reply is
     * parsed.
     */
    public static int realNameFrom = FROM_NORMAL;//区分登录后实名页面 ，和支付后实名 回调类型
    /**
     * Tag passed to the listener for results of reporting channel info to the server, as opposed
     * to FROM_NORMAL or FROM_PAY_REALNAME_PAGE.
     */
    public static final int FROM_CHANNEL_REALNAME_REPORT = 11;
    public static final int START_REALNAME_ACTIVITY_BY_PAY = 10;

    private LYRatingSystem() {
        init();
    }

    /**
     * Registers the callback that receives the real-name page's result. Any request code other
     * than 1264, or any result code other than 1265 and 1266, is ignored and produces no listener
     * call.
     */
    private void init() {
        LYSDK.getInstance().setActivityCallback(new ActivityCallbackForRatingSystem() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                if (requestCode == REALNAME_ACTIVITY_REQUEST_CODE) {
                    if (resultCode == REALNAME_ACTIVITY_RESULT_CODE) {
                        // realNameFrom is set before the query so that parseRealNameInfo can tag
                        // its listener call when the reply arrives. With 1266 the reply is
                        // reported as FROM_PAY_REALNAME_PAGE.
                        realNameFrom = FROM_NORMAL;
                        getrealNameInfo();
                    } else if (resultCode == REALNAME_ACTIVITY_RESULT_CODE_PAY) {
                        realNameFrom = START_REALNAME_ACTIVITY_BY_PAY;
                        getrealNameInfo();
                    }
                }
            }
        });
    }

    public static synchronized LYRatingSystem getInstance() {
        if (instance == null) {
            instance = new LYRatingSystem();
        }
        return instance;
    }

    /**
     * 登录后获取实名信息渠道
     */
    public void getRealNameState(LRealNameInfo realNameInfoFromChannel, RealNameLisenter lisenter) {
        this.mLisenter = lisenter;
        // Type 0 means the channel handles real-name itself, so its info goes to the game
        // unchanged, even when it is null.
        if (LYUser.getInstance().supportGameLimmitType() == 0) {//渠道走实名 不弹 实名弹框
            callBackSuccess(realNameInfoFromChannel, FROM_NORMAL);
        } else if (LYUser.getInstance().supportGameLimmitType() == 1) {//渠道不走实名
            // For type 1 the dialog is shown only when the config flag is not REALNAME_CLOSE and
            // the login token has no real-name info or its age type is AGE_TYPE_UN_REALNAME.
            // Otherwise the channel info is passed through.
            if (LYRatingSystemConfig.realNamePageFlag != LYRatingSystemConfig.REALNAME_CLOSE) {//实名配置开关
                if (LYSDK.getInstance().getUToken().getRealNameInfo() != null && LYSDK.getInstance().getUToken().getRealNameInfo().getRealNameAgeType() != LRealNameInfo.AGE_TYPE_UN_REALNAME) {
                    //已实名 不弹窗
                    callBackSuccess(realNameInfoFromChannel, FROM_NORMAL);
                } else {
                    showWarnDialogForRealName(realNameInfoFromChannel);
                }
            } else {
                callBackSuccess(realNameInfoFromChannel, FROM_NORMAL);
            }

        } else {
            // For any other type, channel info that is missing or not real-named becomes
            // LRealNameInfo(false, -1). A real-named one is reported and also passed to the game
            // at once, so the listener is called twice: first here with FROM_NORMAL, then with
            // FROM_CHANNEL_REALNAME_REPORT when the report reply is parsed.
            if (realNameInfoFromChannel == null || !realNameInfoFromChannel.isRealname()) {
                callBackSuccess(new LRealNameInfo(false, -1), FROM_NORMAL);
            } else {//已实名 上报服务器
                reportRealNameInfo(realNameInfoFromChannel);
                callBackSuccess(realNameInfoFromChannel, FROM_NORMAL);
            }
        }
    }

    /**
     * 手动获取实名信息 需要请求服务器 所以放在异步任务中进行
     */
    public void getrealNameInfo() {
        // From API 11 on, executeOnExecutor with the thread-pool executor lets the query run
        // alongside other AsyncTasks instead of queuing behind them on the default serial
        // executor. Older platforms only offer execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new GetRealNameInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetRealNameInfoTask().execute();
        }
    }

    /**
     * 调用渠道的接口查询实名信息
     */
    public void queryRealNameFromChannle() {

        // Delegates the query to LYUser. This method neither waits for nor forwards the channel's
        // answer.
        Log.i("LYSDK", "call queryRealNameFromChannle");
        LYUser.getInstance().queryRealNameInfo();
    }

    /**
     * 获取渠道实名信息 后上报给服务器
     */
    public void reportRealNameInfo(final LRealNameInfo realNameInfoFromChannel) {

        Log.i("LYSDK", "call reportRealNameInfo = " + realNameInfoFromChannel);

        // Reporting happens only for limit types other than 0 and 1. For types 0 and 1 nothing is
        // sent, and no listener call follows from this method.
        if (LYUser.getInstance().supportGameLimmitType() == 0 || LYUser.getInstance().supportGameLimmitType() == 1) {
            Log.i("LYSDK", "no reportRealNameInfo  supportGameLimmitType = 0  or 1");
        } else {
            // The task is created and started on the main thread, because AsyncTask runs
            // onPreExecute on the starting thread and older platforms require a main-thread start.
            // The report itself then runs on the thread pool where available.
            LYSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    //上传给服务器
                    RealNameReportTask realNameReportTask = new RealNameReportTask();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        realNameReportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, realNameInfoFromChannel);
                    } else {
                        realNameReportTask.execute(realNameInfoFromChannel);
                    }
                }
            });
        }
    }

    /**
     * 回调 传给游戏
     */
    private void callBackSuccess(LRealNameInfo realNameInfo, int from) {
        // Skipped while no listener is set, so a real-name page result that arrives before any
        // getRealNameState call reaches nobody.
        if (mLisenter != null)
            mLisenter.onRealNameDone(realNameInfo, from);
    }

    private void callBackFail(int from) {
        Log.i("LYSDK", "callBackFail  lisenter = " + mLisenter);
        if (mLisenter != null)
            mLisenter.onRealNameFail(from);

    }

    /**
     * 显示实名弹窗
     */
    private void showWarnDialogForRealName(final LRealNameInfo realNameInfoFromChannel) {
        Log.i("LYSDK", "showWarnDialog  LYRatingSystemConfig.realNamePageFlag == " + LYRatingSystemConfig.realNamePageFlag);

        // Read once, so the dialog and the real-name page it opens get the same forced flag.
        final boolean isForceRealName = LYRatingSystemConfig.getInstatnce().isForceRealName();
        WarnDialog dialog = new WarnDialog(LYSDK.getInstance().getContext(), isForceRealName, new WarnDialog.WarnCallBackInterface() {

            @Override
            public void call(WarnDialog.ActivateStatus paramActivateStatus, String paramErrInfo) {
                // SUCCESS opens the real-name page without telling the listener anything yet; an
                // answer comes only through onActivityResult if the page returns with request code
                // 1264. Any other status counts as skipping, and the game gets
                // LRealNameInfo(false, -1) with FROM_NORMAL right away.
                if (WarnDialog.ActivateStatus.SUCCESS == paramActivateStatus) {//   点击游戏实名认证
                    RealNameActivity.startRealNameActivity(LYSDK.getInstance().getContext(), isForceRealName);
                    Point.doCLICK(LYSDK.getInstance().getApplication(), new ClickData(ClickData.CLICK_LOGIN_TOREAL));
                } else {
                    //取消
                    callBackSuccess(new LRealNameInfo(false, -1), FROM_NORMAL);
                    Point.doCLICK(LYSDK.getInstance().getApplication(), new ClickData(ClickData.CLICK_CONTINUE_GOTOGAME));
                }
            }
        });
        dialog.show();
    }


    /**
     * 把实名信息上报给服务器
     */
    private String realNameReport(LRealNameInfo realNameInfo) {

        Log.d("LYSDK", "realNameReport  " + realNameInfo);

        // Stays null when the info or login token is missing, or when building or sending the
        // request throws. parserealNameReport turns null into an unverified result.
        String result = null;
        if (realNameInfo != null && LYSDK.getInstance().getUToken() != null) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", LYSDK.getInstance().getUToken().getUserID() + "");
                params.put("deviceId", GUtils.getDeviceID(LYSDK.getInstance().getContext()));
                params.put("channelId", LYSDK.getInstance().getCurrChannel() + "");

                // Optional fields are added only when present: the channel ID and birthday when
                // non-empty, and channelAge only when ageToServer returns something other than
                // "-1", which happens only for limit type 2.
                if (!TextUtils.isEmpty(realNameInfo.getRealNameId())) {
                    params.put("channelRealNameId", realNameInfo.getRealNameId());//渠道实名 ID
                }
                if (!ageToServer(realNameInfo).equals("-1")) {
                    params.put("channelAge", ageToServer(realNameInfo));//用户年龄
                }
                params.put("channelAgeType", realNameInfo.getRealNameAgeType() + "");//渠道年龄类型
                if (!TextUtils.isEmpty(realNameInfo.getBirthday())) {
                    params.put("birthday", realNameInfo.getBirthday());//渠道生日
                }

                StringBuilder sb = new StringBuilder();
                sb.append("channelAge=").append(ageToServer(realNameInfo))
                        .append("channelAgeType=").append(realNameInfo.getRealNameAgeType())
                        .append("channelId=").append(LYSDK.getInstance().getCurrChannel())
                        .append("deviceId=").append(GUtils.getDeviceID(LYSDK.getInstance().getContext()))
                        .append("userId=").append(LYSDK.getInstance().getUToken().getUserID())
                        .append(LYSDK.getInstance().getAppKey());

                String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
                Log.d("LYSDK", "sign =   " + sign);

                // The sign placed in params is the one MapsUtils.sign produces from the params map
                // and the app key.
                sign = MapsUtils.sign(params, LYSDK.getInstance().getAppKey());
                params.put("sign", sign);
                Log.d("LYSDK", "params  " + params);
                result = LYHttpUtils.httpPost(LYProxy.getLYServerUrl() + "/realName/realNameReport", params);
                Log.d("LYSDK", "The sign is " + sign + " The report result is " + result);
            } catch (Exception e) {
                Log.e("LYSDK", "lyserver auth exception.", e);
                e.printStackTrace();
            }
        } else {
            Log.d("LYSDK", "realNameInfo is null");
        }

        return result;
    }

    //仅类型 2 上报年龄
    private String ageToServer(LRealNameInfo realNameInfo) {
        // Example: type 2 with age 17 gives "17". Any other type gives "-1", which realNameReport
        // treats as "omit channelAge".
        return LYUser.getInstance().supportGameLimmitType() == 2 ? realNameInfo.getAge() + "" : "-1";
    }

    /**
     * 渠道上报信息给服务器 后  解析服务器回调realNameInfo  回调游戏
     */
    private void parserealNameReport(String content) {
        Log.i("LYSDK", "parserealNameReport content = " + content);

        // An empty reply, including null from a failed request or from an unverified info that was
        // not sent, gives the game LRealNameInfo(false, -1) tagged FROM_CHANNEL_REALNAME_REPORT.
        if (TextUtils.isEmpty(content)) {
            callBackSuccess(new LRealNameInfo(false, -1), FROM_CHANNEL_REALNAME_REPORT);
        } else {
            try {
                JSONObject json = new JSONObject(content);

                int state = json.optInt("state");
                if (state == 1) {
                    // getJSONObject throws when data or realNameInfo is absent, and the catch
                    // below turns that into the same unverified result.
                    JSONObject data = json.getJSONObject("data");

                    JSONObject realNameInfoJson = data.getJSONObject("realNameInfo");

                    JSONObject antiAddictInfo = data.optJSONObject("antiAddictInfo");
                    // A missing antiAddictInfo leaves the type at 0, which is stored on the token
                    // and triggers none of the warnings below.
                    int antiAddictType = 0;
                    if (antiAddictInfo != null) {
                        antiAddictType = antiAddictInfo.optInt("antiAddictType");
                        antiAddictInfo.optString("antiAddictDesc");
                    }


                    int realNameType = realNameInfoJson.optInt("realNameType");
                    String channelRealNameId = "";
                    int age = realNameInfoJson.optInt("age");

                    // Built with an empty channel ID. Only realNameType and age come from the
                    // reply, and optInt yields 0 for a missing field.
                    LRealNameInfo realNameInfo = new LRealNameInfo(true, channelRealNameId, realNameType, age);

                    // The type is saved on the token before the game is told, so reportLogout,
                    // which sends time only for ANTIADDICTTYPE_NORMAL, sees the new value.
                    LYSDK.getInstance().getUToken().setAntiAddictType(antiAddictType);
                    //上报实名 回调 类型为渠道上报 实名信息 给SDK,SDK实名服务器后 回调游戏
                    callBackSuccess(realNameInfo, FROM_CHANNEL_REALNAME_REPORT);
                    //按防沉迷类型停止时长统计并提示
                    if (antiAddictType == 3) {
                        // Types 1 to 4 each stop duration statistics and show one dialog: 3 shows
                        // the no-age time limit, 2 the no-age timeout, 1 the tourist timeout, and
                        // 4 the tourist time tip. The listener has already been called by this
                        // point.
                        DurationStatistics.getInstance().stopStaticscicsTask();
                        LYRatingSystemConfig.callWarnDialog(WarnDialog.EXIT_GAME_NOAGE_TIME_LIMIT);
                    } else if (antiAddictType == 2) {
                        DurationStatistics.getInstance().stopStaticscicsTask();
                        LYRatingSystemConfig.callWarnDialog(WarnDialog.EXIT_GAME_NOAGE_TIMEOUT);

                    } else if (antiAddictType == 1) {
                        DurationStatistics.getInstance().stopStaticscicsTask();
                        LYRatingSystemConfig.callWarnDialog(WarnDialog.EXIT_GAME_TOURIST_TIMEOUT);
                    } else if (antiAddictType == 4) {
                        DurationStatistics.getInstance().stopStaticscicsTask();
                        LYRatingSystemConfig.callWarnDialog(WarnDialog.EXIT_GAME_TOURIST_TIME_TIP);
                    }
                } else {
                    // Any state other than 1 is treated like an empty reply.
                    callBackSuccess(new LRealNameInfo(false, -1), FROM_CHANNEL_REALNAME_REPORT);
                }
            } catch (JSONException e) {

                e.printStackTrace();
                callBackSuccess(new LRealNameInfo(false, -1), FROM_CHANNEL_REALNAME_REPORT);
            }
        }
    }


    /**
     * 手动获取实名信息
     */
    private String getRealNameInfo() {
        // Blocking POST run from GetRealNameInfoTask.doInBackground; its name differs from the
        // public getrealNameInfo only by the capital R. Any exception, including one from a
        // missing token, is caught and yields null.
        String result = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", LYSDK.getInstance().getUToken().getUserID() + "");
            params.put("channelId", LYSDK.getInstance().getCurrChannel() + "");

            // The sign is the lowercase md5 of the keys in alphabetical order, joined without
            // separators, followed by the app key. For example, channel 5 and user 42 give md5 of
            // "channelId=5userId=42" followed by the app key.
            StringBuilder sb = new StringBuilder();
            sb.append("channelId=").
                    append(LYSDK.getInstance().getCurrChannel())
                    .append("userId=").append(LYSDK.getInstance().getUToken().getUserID()).append(LYSDK.getInstance().getAppKey());

            String sign = EncryptUtils.md5(sb.toString()).toLowerCase();

            params.put("sign", sign);
            result = LYHttpUtils.httpPost(LYProxy.getLYServerUrl() + "/realName/realNameInfo", params);
        } catch (Exception e) {
            Log.e("LYSDK", "lyserver auth exception.", e);
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Tags every listener call with realNameCallBackType, so a query started by the pay result
     * reports FROM_PAY_REALNAME_PAGE.
     */
    private void parseRealNameInfo(String content) {

        Log.i("LYSDK", "parseRealNameInfo content = " + content);
        if (TextUtils.isEmpty(content)) {
            // No reply, such as null from a failed request, is reported to the listener as
            // failure.
            callBackFail(realNameCallBackType());
        } else {
            try {
                JSONObject json = new JSONObject(content);
                int state = json.optInt("state");
                // When state is not 1, or when the JSON cannot be parsed, no listener call is made
                // at all.
                if (state == 1) {
                    JSONObject data = json.optJSONObject("data");
                    JSONObject realNameInfoJson = data.optJSONObject("realNameInfo");
                    JSONObject antiAddictInfo = data.optJSONObject("antiAddictInfo");
                    int antiAddictType = 0;
                    if (antiAddictInfo != null) {
                        antiAddictType = antiAddictInfo.optInt("antiAddictType");
                        antiAddictInfo.optString("antiAddictDesc");
                    }
                    LYSDK.getInstance().getUToken().setAntiAddictType(antiAddictType);
                    // A missing realNameInfo is reported as failure, even though the
                    // anti-addiction type has already been stored above.
                    if (realNameInfoJson != null) {
                        LRealNameInfo realNameInfo = LRealNameInfo.parseFromJson(realNameInfoJson.toString());
                        callBackSuccess(realNameInfo, realNameCallBackType());
                    } else {
                        callBackFail(realNameCallBackType());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 区分Pay 或者 Activity 回调
     */
    private int realNameCallBackType() {
        // Example: after result code 1266, realNameFrom is 10, giving 1000. After 1265 it is 0,
        // giving 0.
        return realNameFrom == START_REALNAME_ACTIVITY_BY_PAY ? FROM_PAY_REALNAME_PAGE : FROM_NORMAL;
    }

    /**
     * 上报游戏时长
     *
     * @param curDayDuration 当日游戏时长
     * @param totalDuration  游戏总时长
     */
    public void reportLogoutTimeToU8(long curDayDuration, long totalDuration) {

        // Uses plain execute, so from API 11 on this report queues on the serial executor behind
        // other tasks started the same way.
        new ReportTimeTask().execute(curDayDuration, totalDuration);
    }

    private String reportLogout(long curDayDuration, long totalDuration) {
        String resultstr = null;
        // Sends only when a token exists and its anti-addiction type is ANTIADDICTTYPE_NORMAL.
        // Otherwise it returns null without making a request.
        if (LYSDK.getInstance().getUToken() != null && LYSDK.getInstance().getUToken().getAntiAddictType() == LYRatingSystemConfig.ANTIADDICTTYPE_NORMAL) {
            //上报时间
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", LYSDK.getInstance().getUToken().getUserID() + "");
                params.put("curDayDuration", curDayDuration + "");
                params.put("totalDuration", totalDuration + "");
                StringBuilder sb = new StringBuilder();
                // Keys are in alphabetical order. For example, 1200 and 36000 for user 42 sign the
                // lowercase md5 of "curDayDuration=1200totalDuration=36000userId=42" followed by
                // the app key.
                sb.append("curDayDuration=").append(curDayDuration)
                        .append("totalDuration=").append(totalDuration)
                        .append("userId=").append(LYSDK.getInstance().getUToken().getUserID()).append(LYSDK.getInstance().getAppKey());
                String sign = EncryptUtils.md5(sb.toString()).toLowerCase();
                params.put("sign", sign);
                resultstr = LYHttpUtils.httpPost(LYProxy.getLYServerUrl() + "/realName/timeReport", params);
                Log.d("LYSDK", "reportLogout resultstr = " + resultstr);
            } catch (Exception e) {
                Log.e("LYSDK", "lyserver auth exception.", e);
                e.printStackTrace();
            }
        }
        return resultstr;
    }

    private void parseReportState(String content) {
        // Only logs the state. Whatever the reply, nothing reaches the listener and no state
        // changes.
        Log.i("LYSDK", "content = " + content);
        if (TextUtils.isEmpty(content)) {
        } else {
            try {
                JSONObject json = new JSONObject(content);
                int state = json.optInt("state");
                Log.d("LYSDK", "reportLogout state = " + state);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取实名信息
     */
    class GetRealNameInfoTask extends AsyncTask<Object, Void, String> {
        private Dialog processTip;

        @Override
        protected void onPreExecute() {

            processTip = SDKTools.showProgressTip(LYSDK.getInstance().getContext(), "正在同步信息，请稍后...", SDKTools.WattingDailogType.LOGIN_AUTH);

        }

        @Override
        protected String doInBackground(Object... params) {

            return getRealNameInfo();
        }

        @Override
        protected void onPostExecute(String result) {
            if (processTip.isShowing()) {
                SDKTools.hideProgressTip(processTip);
            }

            parseRealNameInfo(result);
        }
    }

    class RealNameReportTask extends AsyncTask<Object, Void, String> {

        private Dialog processTip;

        @Override
        protected void onPreExecute() {
            //登录后上报 不提示
        }

        @Override
        protected String doInBackground(Object... params) {
            String resultstr = null;
            // params[0] is the info passed by reportRealNameInfo. Only real-named info is stored
            // and sent; anything else yields null, which onPostExecute turns into an unverified
            // result.
            LRealNameInfo realNameInfo = (LRealNameInfo) params[0];
            if (realNameInfo != null && realNameInfo.isRealname()) {
                if (LYSDK.getInstance().getUToken() != null) {
                    // Stored on the token before the request, so it stays there even if the
                    // request fails, and getRealNameState's type 1 check then sees it as
                    // real-named.
                    LYSDK.getInstance().getUToken().setRealNameInfo(realNameInfo);
                }
                resultstr = realNameReport(realNameInfo);
            } else {
                Log.i("LYSDK", "un RealName  return  null");
            }
            return resultstr;
        }

        @Override
        protected void onPostExecute(String result) {
            parserealNameReport(result);
        }
    }

    class ReportTimeTask extends AsyncTask<Long, Void, String> {
        private Dialog processTip;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Long... params) {
            // The indexes follow reportLogoutTimeToU8's argument order: the daily duration first,
            // then the total.
            long curDayDuration = params[0];
            long totalDuration = params[1];

            return reportLogout(curDayDuration, totalDuration);
        }

        @Override
        protected void onPostExecute(String result) {
            parseReportState(result);
        }
    }
}
