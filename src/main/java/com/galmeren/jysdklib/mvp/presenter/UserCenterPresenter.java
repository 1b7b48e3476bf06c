/*
 * Declares the user-center entry point and an onActivityResult method that mirrors the Activity
 * callback signature. The hosting activity can therefore forward its results here.
 */
package com.galmeren.jysdklib.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.galmeren.jypaylib.base.BasePresenter;
import com.galmeren.jysdklib.mvp.view.UserCenterView;

public interface UserCenterPresenter extends BasePresenter<UserCenterView> {

  void userCenter(String sUserName,Activity activity,String cpRole);

  void onActivityResult(int requestCode, int resultCode, Intent data);
}
