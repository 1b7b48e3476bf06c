/*
 * Keeps the signed-in user's session in public static fields and persists it through
 * LocalDataStore. parseSuccessLogin fills the statics from a login response and writes a UserData
 * record as the last login user. It can also store the name and password and report registration.
 * getUserData reads the stored record back, and exit removes it and clears the singleton's
 * mUserData. The singleton instance owns only mUserData; the session fields are static and shared
 * by all callers.
 */
package com.galmeren.jysdklib.mvp.user;

import android.content.Context;
import android.text.TextUtils;

import com.galmeren.jygeneralimp.api.StaPublic;
import com.galmeren.jypublictoolslib.bean.UserData;
import com.galmeren.jypublictoolslib.utils.LocalDataStore;
import com.galmeren.jysdklib.mvp.model.JYSdkLoginBean;

public class UserAccountManager {
    /**
     * These static values are overwritten on every successful parseSuccessLogin and start out
     * empty or zero. exit leaves them unchanged.
     */
    public static String sUserName = "";
    public static String sNick_name = "";
    public static int sUid = 0; //用户ID
    public static String sAccess_token = "";
    public static String sOauthToken = "";
    public static int is_adult = 0;
    public static int is_real_name_auth = 0;
    public static String email = "";
    public static String phone = "";
    private UserData mUserData;

    private UserAccountManager() {

    }

    /**
     * The holder class is initialized on the first call, and JVM class initialization guarantees
     * that one instance is created even under concurrent first calls.
     */
    public static UserAccountManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public UserData getmUserData() {
        return mUserData;
    }

    /**
     * Any exception is caught and printed, so earlier assignments may stick. For example, if
     * bean.getData() returns null, sUserName already holds the new name while the other statics
     * keep their previous values.
     */
    public static void parseSuccessLogin(Context context, JYSdkLoginBean bean, String userName, String password, boolean isSave) {
        try {
            UserAccountManager.sUserName = userName;
            UserAccountManager.sNick_name = bean.getData().getNick_name();
            UserAccountManager.sUid = bean.getData().getUser_id();
            UserAccountManager.sAccess_token = bean.getData().getAccess_token();
            UserAccountManager.sOauthToken = bean.getData().getOauth_token();
            UserAccountManager.is_adult = bean.getData().getIs_adult();
            UserAccountManager.is_real_name_auth = bean.getData().getIs_real_name_auth();
            UserAccountManager.email = bean.getData().getEmail();
            UserAccountManager.phone = bean.getData().getMobile_phone();
            // This local UserData is separate from the singleton's mUserData field and goes only
            // to LocalDataStore.
            UserData mUserData = new UserData();
            mUserData.setUser_name(sUserName);
            // A null nick name, email or phone is stored as an empty string, while the static
            // field itself keeps the null.
            mUserData.setNick_name(sNick_name == null ? "" : sNick_name);
            // The int values are turned into strings by concatenation; for instance, uid 1024
            // becomes "1024".
            mUserData.setUser_id("" + sUid);
            mUserData.setAccess_token(sAccess_token);
            mUserData.setOauth_token(sOauthToken);
            mUserData.setIs_adult("" + is_adult);
            mUserData.setIs_real_name_auth("" + is_real_name_auth);
            mUserData.setEmail(email == null ? "" : email);
            mUserData.setMobile_phone(phone == null ? "" : phone);

            LocalDataStore.updateLastLoginUser(mUserData);
            // The name and password are stored only when both are non-empty. A call with password
            // "" only updates the last-login record.
            if(!TextUtils.isEmpty(sUserName) && !TextUtils.isEmpty(password))
            LocalDataStore.addLocalUser(sUserName, password);
            // isSave affects only the registration report, which passes the uid as a string.
            if (isSave) {
                StaPublic.getInstance().setRegisterWithAccountID("" + sUid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads from LocalDataStore, not from mUserData or the static fields.
     */
    public static UserData getUserData() {
        return LocalDataStore.getLastLoginUser();
    }

    /**
     * Removing the stored record makes getUserData stop returning this user.
     */
    public void exit() {
        LocalDataStore.removeLastLoginUser();
        setmUserData(null);
    }

    private static class SingletonHolder {
        public static final UserAccountManager INSTANCE = new UserAccountManager();
    }

    public void setmUserData(UserData mUserData) {
        this.mUserData = mUserData;
    }
}
