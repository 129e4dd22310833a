/*
 * Receives login, payment and order-query results and passes each one to the JavaScript function
 * of the same name in the page, through the shared WebView.
 */
package ralmeRel;

import com.alibaba.fastjson.JSON;
import com.raldatec.ssjj.vivo.Main2Activity;
import com.raldatec.ssjj.vivo.NjsEvent;

public class LoginEvent implements NjsEvent {
    @Override
    public void onLoginResult(String res) {
        Main2Activity.webView.loadUrl("javascript:onLoginResult(" + toJsArgument(res) + ")");
    }

    @Override
    public void onRegisterRealNameResult(String s) {

    }

    @Override
    public void onShowRealNameResult(String s) {

    }

    @Override
    public void onPayResult(String str) {
        Main2Activity.webView.loadUrl("javascript:onPayResult("+toJsArgument(str)+")");
    }

    @Override
    public void onOrderQueryResult(String str) {
        Main2Activity.webView.loadUrl("javascript:onOrderQueryResult("+toJsArgument(str)+")");
    }

    private static String toJsArgument(String value) {
        Object parsed;
        try {
            parsed = value == null ? null : JSON.parse(value);
        } catch (RuntimeException e) {
            parsed = value;
        }
        return JSON.toJSONString(parsed).replace("%", "\\u0025");
    }

}
