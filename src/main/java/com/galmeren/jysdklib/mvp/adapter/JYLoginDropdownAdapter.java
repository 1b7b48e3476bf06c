/*
 * Feeds the drop-down of previously used login accounts. Each row shows a saved name with a delete
 * button, and typing in the linked field filters the rows by prefix. Rows are drawn from
 * filterItems, which starts as the same list as mItems and becomes a fresh list after each filter
 * pass. Deleting asks for confirmation in a dialog, tells the callback, then removes the name from
 * both lists; tapping a row hands the name to the callback.
 */
package com.galmeren.jysdklib.mvp.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.galmeren.jypublictoolslib.utils.ResourcesUtil;
import com.galmeren.jysdklib.callback.DropdownAdapterCallback;
import com.galmeren.jysdklib.ui.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史登录账号的下拉框中的Adapter
 */
public class JYLoginDropdownAdapter extends BaseAdapter implements Filterable {
    private Activity mContext;
    // 下拉列表的布局文件ID
    private int mResourceId;
    // 保存的用户名列表
    private List<String> mItems;
    // 用于过滤相关功能的列表名称
    private List<String> filterItems;
    private DropdownAdapterCallback adapterCallback;

    /**
     * 构造
     *
     * @param context
     * @param textViewResourceId
     * @param objects
     * @param adapterCallback
     */
    @SuppressWarnings("unchecked")
    public JYLoginDropdownAdapter(Activity context, int textViewResourceId, List<String> objects,
                                  DropdownAdapterCallback adapterCallback) {
        mContext = context;
        mResourceId = textViewResourceId;
        mItems = objects;
        // Both fields point to the same list until the first filter result replaces filterItems.
        filterItems = this.mItems;
        this.adapterCallback = adapterCallback;
    }

    public int getCount() {
        return filterItems.size();
    }

    public Object getItem(int position) {
        return filterItems.get(position);
    }

    public long getItemId(int id) {
        return id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so convertView is never reused and no row state
        // carries over.
        convertView = mContext.getLayoutInflater().inflate(mResourceId, null);
        TextView userName = (TextView) convertView.findViewById(ResourcesUtil.getIdId(mContext, "localUsername"));
        Button delUsername = (Button) convertView.findViewById(ResourcesUtil.getIdId(mContext, "delLocalUsername"));
        userName.setText((CharSequence) filterItems.get(position).trim());

        delUsername.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new TipsDialog.Builder(mContext)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The name is looked up when the confirm button is pressed, using
                                // the position captured when this row was bound.
                                String selectName = filterItems.get(position);
                                // The callback runs before the local lists change, so the name is
                                // still listed when it is called.
                                adapterCallback.deleteItem(selectName);
                                filterItems.remove(selectName);
                                // Removing from mItems as well keeps a deleted name out of later
                                // filter passes, which rebuild from mItems.
                                mItems.remove(selectName);
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setTitle("登陆历史清除")
                        .setBody("确定清除历史账号登陆记录？")
                        .show();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                adapterCallback.clickItem(filterItems.get(position));
            }
        });

        return convertView;
    }

    public Filter getFilter() {
        // The filter is created on first use and then reused for every later call.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private final Object mLock = new Object();
    private ArrayFilter mFilter;

    private class ArrayFilter extends Filter {
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // An empty constraint, or one that exactly equals a saved name, yields a copy of every
            // saved name; for example, after choosing "alice" the field text matches and the full
            // list comes back.
            if (prefix == null || prefix.length() == 0 || mItems.contains(prefix.toString())) {
                synchronized (mLock) {
                    ArrayList<String> list = new ArrayList<String>(mItems);
                    results.values = list;
                    results.count = list.size();
                }

            } else { // 输入文字与列表中文字进行比对
                // Matching is a case-insensitive prefix test: with the names Alice, alan and Bob,
                // the input "AL" keeps Alice and alan.
                String prefixString = prefix.toString().toLowerCase();
                final int count = mItems.size();
                final ArrayList<String> newValues = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    String value = mItems.get(i);
                    if (value.toLowerCase().startsWith(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filtered list becomes the list the rows are drawn from; an empty result
            // invalidates the data set instead of just notifying a change.
            filterItems = (List<String>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();

            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
