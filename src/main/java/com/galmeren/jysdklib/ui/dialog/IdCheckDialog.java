/*
 * Collects a name and an ID number, checks them locally, and sends them through
 * EditIdCheckPresenterImp for verification, acting as that presenter's EditIdCheckView. onCreate
 * loads the layout by name, initView resolves the views, initEven makes this dialog their click
 * handler, and initData attaches the presenter, so the presenter exists only after the dialog is
 * first shown. On success it stores the returned real-name flag in JYSDKConfig, starts or stops
 * the JYGLogicImp timer by the returned age, shows the success dialog and dismisses itself.
 * Failures appear in a tips dialog. Callers supply the token and optional close, skip and success
 * hooks through the setters.
 */
package com.galmeren.jysdklib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.general.callback.JYGCallback;
import com.galmeren.jygeneralimp.api.JYGLogicImp;
import com.galmeren.jygeneralimp.config.JYSDKConfig;
import com.galmeren.jypublictoolslib.utils.EmptyUtils;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jypublictoolslib.utils.gson.GsonUtils;
import com.galmeren.jysdklib.mvp.Imp.EditIdCheckPresenterImp;
import com.galmeren.jysdklib.mvp.model.JYSdkEditIdCheckBean;
import com.galmeren.jysdklib.mvp.view.EditIdCheckView;

public class IdCheckDialog extends Dialog implements EditIdCheckView,View.OnClickListener{
    private int iv_checkid_dialog_close_id;
    private ImageView iv_checkid_dialog_close;
    private int edt_name_dialog_id;
    private EditText edt_name_dialog;
    private int edt_idcode_dialog_id;
    private EditText edt_idcode_dialog;
    private int btn_idcheck_dialog_id;
    private TextView btn_idcheck_dialog;
    private int iv_name_dialog_clear_id;
    private ImageView iv_name_dialog_clear;
    private int iv_idcode_dialog_clear_id;
    private ImageView iv_idcode_dialog_clear;
    protected boolean nameTag;
    protected boolean codeTag;
    /**
     * A name longer than 30 characters is rejected. An ID number must be exactly 18 characters, so
     * CODE_MAX_LENGTH is compared with != rather than >.
     */
    private final int NAME_MAX_LENGTH=30;
    private final int CODE_MAX_LENGTH=18;
    private int tv_idcheck_skip_id;
    private TextView tv_idcheck_skip;
    private EditIdCheckPresenterImp editIdCheckPresenterImp;
    /**
     * This is set through setListener and is used only by the close button, which reports a
     * failure with code "1".
     */
    EditIdCheckView editIdCheckView;
    private String mToken;
    private DialogInterface.OnClickListener skipListener;
    private JYGCallback mCallback;

    public IdCheckDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    /**
     * Call this before the check button is pressed, because checkId passes mToken to the presenter
     * unchanged.
     */
    public void setUseData(String mToken) {
        this.mToken=mToken;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtil.getLayoutId(getContext(), "jy_editidcheck_dialog"));
        initView();
        initEven();
        initData();
    }

    private void initView() {
        iv_checkid_dialog_close_id=ResourcesUtil.getIdId(getContext(),"iv_checkid_dialog_close");
        iv_checkid_dialog_close=findViewById(iv_checkid_dialog_close_id);
        edt_name_dialog_id=ResourcesUtil.getIdId(getContext(),"edt_name_dialog");
        edt_name_dialog=findViewById(edt_name_dialog_id);
        edt_idcode_dialog_id=ResourcesUtil.getIdId(getContext(),"edt_idcode_dialog");
        edt_idcode_dialog=findViewById(edt_idcode_dialog_id);
        btn_idcheck_dialog_id=ResourcesUtil.getIdId(getContext(),"btn_idcheck_dialog");
        btn_idcheck_dialog=findViewById(btn_idcheck_dialog_id);
        iv_name_dialog_clear_id=ResourcesUtil.getIdId(getContext(),"iv_name_dialog_clear");
        iv_name_dialog_clear=findViewById(iv_name_dialog_clear_id);
        iv_idcode_dialog_clear_id=ResourcesUtil.getIdId(getContext(),"iv_idcode_dialog_clear");
        iv_idcode_dialog_clear=findViewById(iv_idcode_dialog_clear_id);
        tv_idcheck_skip_id=ResourcesUtil.getIdId(getContext(),"tv_idcheck_skip");
        tv_idcheck_skip=findViewById(tv_idcheck_skip_id);
    }

    private void initEven() {
        iv_checkid_dialog_close.setOnClickListener(this);
        btn_idcheck_dialog.setOnClickListener(this);
        iv_name_dialog_clear.setOnClickListener(this);
        iv_idcode_dialog_clear.setOnClickListener(this);
        tv_idcheck_skip.setOnClickListener(this);
    }

    private void initData() {
        editIdCheckPresenterImp=new EditIdCheckPresenterImp();
        editIdCheckPresenterImp.attachView(this);
    }

    /**
     * The checks run in order and stop at the first failure, each showing its own tip: both fields
     * must be non-empty after trimming, the name at most 30 characters, and the ID exactly 18
     * characters. For example, a 17-character ID passes the first two checks, stops at the length
     * test, and no request is sent.
     */
    private void checkId() {
        String nameNUm=edt_name_dialog.getText().toString().trim();
        String idcodeNum=edt_idcode_dialog.getText().toString().trim();
        // The non-short-circuit & evaluates both sides, but with plain booleans the result equals
        // &&. The tip appears when either field is empty.
        if(!(EmptyUtils.isNotEmpty(nameNUm)&EmptyUtils.isNotEmpty(idcodeNum))){
            CheckTip("姓名或身份证不能为空");
            return;
        }
        nameTag=nameNUm.length()>NAME_MAX_LENGTH;
        if(nameTag){
            CheckTip("姓名长度有误");
            return;
        }
        codeTag=idcodeNum.length()!=CODE_MAX_LENGTH;
        if(codeTag){
            CheckTip("身份证号码格式有误");
            return;
        }
        editIdCheckPresenterImp.editIdCheck(mToken,nameNUm,idcodeNum,getContext());
    }

//确定取消错误提示
    void CheckTip(String msg) {
        // The tips dialog has one confirm button that dismisses it. The negative button gets empty
        // text and a listener that does nothing. The tips dialog is made non-cancelable, so only
        // its button closes it.
        new TipsDialog.Builder(getContext()).setBody(msg).setTitle("温馨提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).show().setCancelable(false);
    }

    @Override
    public void showAppInfo(String code, String msg) {

    }
    @Override
    public void IdCheckSuccess(String code, String msg) {
        LogUtil.d("IdCheckSuccess ===================> "+msg);
        // The response text in msg is parsed as JSON into JYSdkEditIdCheckBean. getData() is used
        // directly, so the body must contain a data object.
        JYSdkEditIdCheckBean idCheckBean = GsonUtils.GsonToBean(msg, JYSdkEditIdCheckBean.class);
        JYSDKConfig.IS_REAL_NAME_AUTH=idCheckBean.getData().getReal_name_auth();
        // An age under 18, for example 17, starts the JYGLogicImp timer. An age of 18 or above
        // stops it.
        if(idCheckBean.getData().getAge()<18){
            JYGLogicImp.starTimer();
        }else {
            JYGLogicImp.stopTimer();
        }
        // The success dialog is shown first, built from this dialog's context, and this dialog is
        // dismissed after it.
        showSuccessDialog();

        this.dismiss();
    }

    private void showSuccessDialog() {
        // When its button is clicked, the success callback receives code 0 and an empty message,
        // and then the success dialog dismisses itself.
        EditidcheckSuccessDialog editidcheckSuccessDialog = new EditidcheckSuccessDialog.Builder(getContext()).setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(mCallback!=null){
                    mCallback.callback(0,"");
                }
                dialogInterface.dismiss();

            }
        }).show();
    }

    @Override
    public void IdCheckFailed(String code, String msg) {
        CheckTip(msg);
    }

    public void setListener(EditIdCheckView mView){
        editIdCheckView=mView;

    }
    public void setSkipListener(DialogInterface.OnClickListener onClickListener) {
        skipListener = onClickListener;
    }
    public void setIdCheckListener(JYGCallback callback) {
        mCallback = callback;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close button dismisses the dialog only when a listener was set through setListener.
        // Without one, the click has no effect.
        if(id==iv_checkid_dialog_close_id){
            if(editIdCheckView!=null){
               editIdCheckView.IdCheckFailed("1", "");
               this.dismiss();
            }
        }else if(id==btn_idcheck_dialog_id){
            checkId();
        }else if(id==iv_name_dialog_clear_id){
            edt_name_dialog.setText("");
        }else if(id==iv_idcode_dialog_clear_id){
            edt_idcode_dialog.setText("");
        } else if(id==tv_idcheck_skip_id){
            // The skip listener receives null instead of a dialog and 1 as the which value. This
            // dialog then dismisses whether or not a listener was set.
            if (skipListener != null) {
                skipListener.onClick(null, 1);
            }
            this.dismiss();
        }
    }

}
