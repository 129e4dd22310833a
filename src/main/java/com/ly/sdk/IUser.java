/*
 * Declares what a user-account plugin must provide: login variants, logout, anti-addiction and
 * real-name queries, role data submission, customer service, OAID parameters, referrer, gift codes
 * and the exit popup.
 */
package com.ly.sdk;

public interface IUser extends IPlugin {
    /**
     * As an interface field this value 1 is implicitly public, static and final.
     */
    int PLUGIN_TYPE = 1;

    /**
     * 是否支持游戏自定义防沉迷规则
     */
    public int supportGameLimmitType();

    /**
     * 帐号选择界面
     */
    public boolean showAccountCenter();

    /**
     * 帐号登录接口
     */
    public void login();
    public void loginCustom(String custom);
    public void switchLogin();

    /**
     * 帐号注销接口
     */
    public void logout();

    /**
     * 查询防沉迷信息
     */
    public void queryAntiAddiction();

    /**
     * 实名注册
     */
    public void realNameRegister();

    /**
     * 查询实名认证状态
     */
    public void queryRealNameInfo();

    /**
     * 角色数据提交
     *
     * @param data 角色数据
     */
    public void submitExtraData(UserExtraData data);

    /**
     * 打开客服窗口
     */
    public void showServicer();

    // 获取渠道侧OAID参数
    public String getOAIDParams();
    public String getReferrer();
    public void postGiftCode(String gc);


    /**
     * 退出弹窗
     */
    public void exit();
}
