/*
 * Forwards callback results into the page by calling global JavaScript handlers through the shared
 * WebView.
 */
package ralmeRel;

import com.alibaba.fastjson.JSON;
import com.raldatec.ssjj.vivo.CommonCb;
import com.raldatec.ssjj.vivo.Main2Activity;

public class CommonRet implements CommonCb {
    @Override
    public void onComplete(String res, String s) {
        Main2Activity.webView.loadUrl("javascript:onCommonRetComplete("+toJsArgument(res)+",1)");
    }

    @Override
    public void onError(String s) {
        Main2Activity.webView.loadUrl("javascript:onCommonRetError("+toJsArgument(s)+")");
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
