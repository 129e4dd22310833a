package com.ly.sdk.rating.realname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ly.sdk.log.Log;
import com.ly.sdk.rating.LYRatingSystem;
import com.ly.sdk.rating.LYRatingSystemConfig;

/**
 * <p>
 * 实名认证页面：BBSView 显示 LYRatingSystemConfig.realNamePageUrl。
 * </p>
 * When the page reports "1", BBSView finishes this activity; the result set in onCreate then goes
 * back to the starting activity with LYRatingSystem.REALNAME_ACTIVITY_REQUEST_CODE, and
 * LYRatingSystem queries the server for the new real-name record. Leaving the page by back or
 * close gives RESULT_CANCELED, which LYRatingSystem ignores.
 */
public class RealNameActivity extends BaseActivity {

    /**
     * The pay mark travels in the intent because the static flag is cleared before the page
     * starts.
     */
    private static final String EXTRA_IS_FORCE = "ly_realname_is_force";
    private static final String EXTRA_BY_PAY = "ly_realname_by_pay";

    private BBSView bbsView;
    private boolean isForce = false;

    /**
     * @param activity the activity that receives the result (it hands it to LYSDK.onActivityResult)
     * @param isForce  true: the page can't be left without finishing real-name
     */
    public static void startRealNameActivity(Activity activity, boolean isForce) {
        Intent intent = new Intent(activity, RealNameActivity.class);
        intent.putExtra(EXTRA_IS_FORCE, isForce);
        // A payment flow marks LYRatingSystem.realNameFrom with START_REALNAME_ACTIVITY_BY_PAY before
        // opening the page. The mark is taken over here and cleared, so a page opened later (after
        // login, by the time limits) is not answered as a payment one.
        intent.putExtra(EXTRA_BY_PAY, LYRatingSystem.realNameFrom == LYRatingSystem.START_REALNAME_ACTIVITY_BY_PAY);
        LYRatingSystem.realNameFrom = LYRatingSystem.FROM_NORMAL;
        activity.startActivityForResult(intent, LYRatingSystem.REALNAME_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the intent on each creation, so a recreated activity keeps its forced state.
        isForce = getIntent().getBooleanExtra(EXTRA_IS_FORCE, false);
        boolean byPay = getIntent().getBooleanExtra(EXTRA_BY_PAY, false);
        // BBSView calls finish() when the page reports "1", so the result is set beforehand
        setResult(byPay ? LYRatingSystem.REALNAME_ACTIVITY_RESULT_CODE_PAY : LYRatingSystem.REALNAME_ACTIVITY_RESULT_CODE);
        Log.i("LYSDK", "RealNameActivity url = " + LYRatingSystemConfig.realNamePageUrl + " isForce = " + isForce + " byPay = " + byPay);

        bbsView = new BBSView(this, LYRatingSystemConfig.realNamePageUrl, WebTypeEnum.REALNAME_VIEW_ID.getValue());
        setPageView(bbsView);
    }

    @Override
    public void showTitileCloseButton(boolean show) {
        // a forced page has no way out but finishing real-name
        super.showTitileCloseButton(show && !isForce);
    }

    @Override
    public void onBackPressed() {
        if (isForce) {
            // Back is refused on a forced page, and the result stays as set in onCreate.
            showToastMsg(getString(ResUtil.getStringId(this, "ly_realname_force_tip")));
            return;
        }
        // Replaces the success result set in onCreate, because leaving the page does not finish
        // real-name.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the page's file chooser
        if (bbsView != null) {
            bbsView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
