/*
 * Forwards every IPluginLogic call unchanged to a delegate that the subclass supplies through
 * getApi, returning onBackPressed's result as is. Each method fetches the delegate on first use
 * and caches it in api, so whichever call comes first triggers getApi, and later calls reuse the
 * same object. No call does any work of its own; lifecycle order and argument checks are whatever
 * the delegate does.
 */
package com.galmeren.jypluginlib.openapi.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galmeren.general.base.IPluginLogic;
import com.galmeren.general.callback.JYGCallback;
import com.galmeren.general.model.AdFlowsBean;
import com.galmeren.general.model.JYPayParam;
import com.galmeren.general.model.JYRoleParam;

public abstract class BaseSdkPlugin implements IPluginLogic {

    /**
     * Delegate cached after the first getApi result that isn't null; nothing here clears it, so
     * the same object serves the whole life of this instance.
     */
    private IPluginLogic api;
    /**
     * Called from whichever method runs first while api is null, so it may be a lifecycle call
     * such as onCreate rather than init, and is called again on the next method if it returned
     * null.
     */
    abstract protected IPluginLogic getApi();

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        // The same null check opens every method, so no ordering between init, login and lifecycle
        // calls is needed to get a delegate.
        if (api == null) {
            api = getApi();
        }
        api.onCreate(context, savedInstanceState);
    }

    @Override
    public void onStart(Context context) {
        if (api == null) {
            api = getApi();
        }
        api.onStart(context);
    }

    @Override
    public void onRestart(Context context) {
        if (api == null) {
            api = getApi();
        }
        api.onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        if (api == null) {
            api = getApi();
        }
        api.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        if (api == null) {
            api = getApi();
        }
        api.onPause(context);
    }

    @Override
    public void onStop(Context context) {
        if (api == null) {
            api = getApi();
        }
        api.onStop(context);
    }

    @Override
    public void onDestroy(Context context) {
        if (api == null) {
            api = getApi();
        }
        api.onDestroy(context);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        if (api == null) {
            api = getApi();
        }
        api.onNewIntent(context, intent);
    }

    @Override
    public void onSaveInstanceState(Context context, Bundle outState) {
        if (api == null) {
            api = getApi();
        }
        api.onSaveInstanceState(context, outState);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        if (api == null) {
            api = getApi();
        }
        api.onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (api == null) {
            api = getApi();
        }
        api.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed(Context context) {
        if (api == null) {
            api = getApi();
        }
        // The only forwarding method with a result; the delegate's answer is returned unchanged.
        return api.onBackPressed(context);
    }

    @Override
    public void init(Context context, JYGCallback callback) {
        if (api == null) {
            api = getApi();
        }
        // init is forwarded like any other call; it gets no special role in creating the delegate.
        api.init(context, callback);
    }

    @Override
    public void setLogoutCallback(JYGCallback callback) {
        if (api == null) {
            api = getApi();
        }
        api.setLogoutCallback(callback);
    }

    @Override
    public void login(Context context, JYGCallback callback) {
        if (api == null) {
            api = getApi();
        }
        // Login and its callback go straight to the delegate; nothing here touches the login
        // state.
        api.login(context, callback);
    }

    @Override
    public void logout(Context context, JYGCallback callback) {
        if (api == null) {
            api = getApi();
        }
        api.logout(context, callback);
    }

    @Override
    public void pay(Context context, JYPayParam payParam) {
        if (api == null) {
            api = getApi();
        }
        // Both pay overloads forward to the matching overload, so a delegate that extends
        // BaseSdkChannel runs its own order flow for each.
        api.pay(context, payParam);
    }

    @Override
    public void pay(Context context, JYPayParam payParam, JYGCallback callback) {
        if (api == null) {
            api = getApi();
        }
        api.pay(context, payParam, callback);
    }

    @Override
    public void createRole(Context context, JYRoleParam roleParam) {
        if (api == null) {
            api = getApi();
        }
        api.createRole(context, roleParam);
    }

    @Override
    public void enterGame(Context context, JYRoleParam roleParam) {
        if (api == null) {
            api = getApi();
        }
        // The role events createRole, enterGame and roleUpLevel pass the JYRoleParam through
        // without reading it.
        api.enterGame(context, roleParam);
    }

    @Override
    public void roleUpLevel(Context context, JYRoleParam roleParam) {
        if (api == null) {
            api = getApi();
        }
        api.roleUpLevel(context, roleParam);
    }

    @Override
    public void getGameUrl(Context context, JYGCallback callback) {
        if (api == null) {
            api = getApi();
        }
        api.getGameUrl(context, callback);
    }

    @Override
    public void onApplicationCreate(Context context) {
        if (api == null) {
            api = getApi();
        }
        // Application-level hooks go through the same lazy lookup, so the delegate can first be
        // created here, before any Activity call.
        api.onApplicationCreate(context);
    }

    @Override
    public void onApplicationTerminate(Context context) {
        if (api == null) {
            api = getApi();
        }
        api.onApplicationTerminate(context);
    }

    @Override
    public void initEnFloating(Context context) {
        if (api == null) {
            api = getApi();
        }
        api.initEnFloating(context);
    }


    @Override
    public void attachEnFloating(Context context) {
        if (api == null) {
            api = getApi();
        }
        api.attachEnFloating(context);
    }

    @Override
    public void detachEnFloating(Context context) {
        if (api == null) {
            api = getApi();
        }
        api.detachEnFloating(context);
    }

    @Override
    public void exitGame(Context context, JYGCallback callback) {
        if (api == null) {
            api = getApi();
        }
        api.exitGame(context, callback);
    }

    @Override
    public void adFlows(Context context, AdFlowsBean adFlowsBean, JYRoleParam roleParam) {
        if (api == null) {
            api = getApi();
        }
        // adFlows passes both the ad bean and the role param to the delegate untouched.
        api.adFlows(context, adFlowsBean, roleParam);
    }
}
