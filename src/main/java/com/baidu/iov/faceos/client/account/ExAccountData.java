/*
 * Holds one account's state as public fields: the login ticket, whether user info is attached, the
 * display name, the portrait URL and a cancelled flag. Login status is derived from the ticket,
 * and toString renders the object as JSON.
 */
package com.baidu.iov.faceos.client.account;

import android.text.TextUtils;

import com.baidu.iov.faceos.client.GsonUtil;

public class ExAccountData {

    // 用户登录票据
    public String bduss;
    // 是否附带用户信息，获取/响应账号信息  true/false 表示附带/没有附带
    public boolean withUserInfo;
    // 用户昵称
    public String userDisplayname;
    // 用户头像url
    public String userPortrait;
    public boolean cancelled;

    public String getBduss() {
        return bduss;
    }

    public void setBduss(String bduss) {
        this.bduss = bduss;
    }

    /**
     * True only when bduss is non-null and non-empty, so both null and "" count as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(bduss);
    }

    public boolean isWithUserInfo() {
        return withUserInfo;
    }

    public void setWithUserInfo(boolean withUserInfo) {
        this.withUserInfo = withUserInfo;
    }

    public String getUserDisplayname() {
        return userDisplayname;
    }

    public void setUserDisplayname(String userDisplayname) {
        this.userDisplayname = userDisplayname;
    }

    public String getUserPortrait() {
        return userPortrait;
    }

    public void setUserPortrait(String userPortrait) {
        this.userPortrait = userPortrait;
    }

    @Override
    public String toString() {
        // Serialises the object through GsonUtil, so cancelled, which has no accessor here, can
        // appear in the output too.
        return GsonUtil.toJson(this);
    }
}
