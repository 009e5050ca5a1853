package com.selvezo.browser.listener;

import com.selvezo.browser.entity.AppInfoEntity;
import com.selvezo.browser.entity.UserInfoEntity;
import com.selvezo.browser.entity.XiuZanInfoEntity;

/**
 * describe: JS数据返回回调
 */
public interface SelvezoJsListener {

    /** WEB请求返回UserInfo数据 **/
    UserInfoEntity getUserInfo();

    /** WEB请求返回AppInfo信息 **/
    AppInfoEntity getAppInfo();

    /** WEB请求返回秀赞注册参数 **/
    XiuZanInfoEntity getXiuZanInfo();
}
