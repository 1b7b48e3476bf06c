/*
 * Lists payment channel labels from a string array, one row per entry, each with an icon chosen
 * from the label text. getItem and getItemId carry no data, so callers identify a row only by its
 * position.
 */
package com.galmeren.jysdklib.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

/**
 * 充值渠道适配器
 */

public class JYSdkPayChannelAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mArr;

    public JYSdkPayChannelAdapter(Context context, String[] arr) {
        this.mContext = context;
        this.mArr = arr;
    }

    @Override
    public int getCount() {
        return mArr.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //这个函数的作用：获取并且填充item数据

        //获取布局文件
        int resId =ResourcesUtil.getLayoutId(mContext,"home_long_click_listitem");
        // Each call inflates a new row rather than reusing convertView.
        convertView = LayoutInflater.from(mContext).inflate(resId, null);

        //获取到两个控件
        int idIconId = ResourcesUtil.getIdId(mContext,"list_item_icon");
        int idInfoId = ResourcesUtil.getIdId(mContext,"list_item_info");

        ImageView imgIcon = (ImageView)convertView.findViewById(idIconId);
        TextView tvInfo = (TextView)convertView.findViewById(idInfoId);

        // A label containing 支付宝 gets the Alipay icon and one containing 微信 gets the WeChat icon;
        // the first match wins, and any other label keeps whatever image the layout sets.
        if(mArr[position].contains("支付宝")){
            imgIcon.setImageResource(ResourcesUtil.getDrawableId(mContext,"jy_icon_alipay"));
        }else if(mArr[position].contains("微信")){
            imgIcon.setImageResource(ResourcesUtil.getDrawableId(mContext,"jy_icon_wechatpay"));
        }


        //设置值到相应分控件
        tvInfo.setText(mArr[position]);

        return convertView;
    }
}
