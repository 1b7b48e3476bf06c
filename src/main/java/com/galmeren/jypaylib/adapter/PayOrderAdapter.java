/*
 * Fills a list of payment channels from the ways list of a PayOrderBean: getCount, getItem and
 * getView all read that list, and each row shows the channel name and a logo picked from its code.
 * Row layouts and view ids are looked up by name through ResourcesUtil, and a ViewHolder kept in
 * the row's tag lets recycled rows skip those lookups. A separate image path loads a bitmap from a
 * file cache or over HTTP on a worker thread and hands it to mMainHandler, which sets it on the
 * ImageView on the main thread.
 */
package com.galmeren.jypaylib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeren.jypaylib.bean.ImageEntity;
import com.galmeren.jypaylib.bean.PayOrderBean;
import com.galmeren.jypublictoolslib.utils.LogUtil;
import com.galmeren.jypublictoolslib.utils.ResourcesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PayOrderAdapter extends BaseAdapter {


    private PayOrderBean mPayOrderBean;

    private Context mContext;

    /**
     * Message code used by both image loaders and checked by mMainHandler; messages with any other
     * code are ignored.
     */
    private static final int MSG_LOAD_IMAGE = 10086;

    /**
     * Bound to the main looper so a bitmap produced on the download thread is set on the ImageView
     * from the UI thread, as views require.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LOAD_IMAGE) {
                ImageEntity imageEntity = (ImageEntity) msg.obj;
                ImageView img = imageEntity.getImageView();
                Bitmap bitmap = imageEntity.getBitmap();
                img.setImageBitmap(bitmap);
            }

        }
    };

    public PayOrderAdapter(Context context) {
        mContext = context;
    }


    /**
     * Only swaps the reference; the list redraws once the caller calls notifyDataSetChanged.
     */
    public void setData(PayOrderBean mPayOrderBean) {
        this.mPayOrderBean = mPayOrderBean;
    }


    @Override
    public int getCount() {
        // A null bean means zero rows, so getItem and getView, which do not check for null, are
        // not reached before setData.
        if (mPayOrderBean == null)
            return 0;
        else
            return mPayOrderBean.getData().getWays().size();
    }

    @Override
    public Object getItem(int position) {
        return mPayOrderBean.getData().getWays().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not stay with a channel when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs every element of the ways list to be a WaysBean, and its code is
        // dereferenced below.
        PayOrderBean.DataBean.WaysBean waysBean = (PayOrderBean.DataBean.WaysBean) mPayOrderBean.getData().getWays().get(position);
        ImageView img;
        TextView tvName;
        // A new row is inflated only when the list offers no recycled view; its views are found
        // once and kept in a ViewHolder set as the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, ResourcesUtil.getLayoutId(mContext,"jy_pay_recharge_center_channel"), null);
            tvName = convertView.findViewById(ResourcesUtil.getIdId(mContext,"tv_recharge_center_payname"));
            img = convertView.findViewById(ResourcesUtil.getIdId(mContext,"iv_recharge_center_channel"));
            ViewHolder ViewHolder = new ViewHolder(convertView);
            ViewHolder.setImageView(img);
            ViewHolder.setTextView(tvName);
            convertView.setTag(ViewHolder);
        } else {
            // A recycled view carries the ViewHolder stored in the branch above, so its two views
            // are reused without another lookup.
            com.galmeren.jypaylib.adapter.PayOrderAdapter.ViewHolder holder = (com.galmeren.jypaylib.adapter.PayOrderAdapter.ViewHolder) convertView.getTag();
            img = holder.getImageView();
            tvName = holder.getTextView();

        }

        // Only codes containing "alipay" or "wechat" get a logo. Other codes show none, even in a
        // recycled view.
        if (waysBean.getCode().contains("alipay")) {
            img.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"jy_pay_channel_logo_alipay"));
        } else if (waysBean.getCode().contains("wechat")) {
            img.setBackgroundResource(ResourcesUtil.getDrawableId(mContext,"jy_pay_channel_logo_weixin"));
        } else {
            img.setBackgroundResource(0);
        }
        // The name is set on every call so a recycled row never keeps the previous channel's text.
        tvName.setText(waysBean.getName());
        return convertView;
    }

    /**
     * Checks the file cache first; on a hit the cached bitmap has already been posted and no
     * download starts. On a miss a new thread fetches the URL with GET.
     */
    private void getBitmap(final String bitmapURL, final ImageView imageView) {
        boolean check = checkImageFile(bitmapURL, imageView);
        if (check) {
            LogUtil.d("getBitmap", "指定的图片已存在");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(bitmapURL);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(5000);
                    int responsecode = con.getResponseCode();
                    // Only HTTP 200 is handled; any other response code ends the thread with no
                    // image and no cache file.
                    if (responsecode == HttpURLConnection.HTTP_OK) {
                        InputStream urlstream = con.getInputStream();
                        Bitmap bmp = BitmapFactory.decodeStream(urlstream);
                        Message message = Message.obtain();
                        message.what = MSG_LOAD_IMAGE;
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.setBitmap(bmp);
                        imageEntity.setImageView(imageView);
                        message.obj = imageEntity;
                        // The bitmap is posted before it is written to disk, so the view updates
                        // without waiting on the file write.
                        mMainHandler.sendMessage(message);

                        // Cache the image under the Base64-encoded URL as file name
                        File cacheDir = mContext.getCacheDir();
                        // Same directory that checkImageFile scans; it is created on first use.
                        File picDir = new File(cacheDir, "picCacheDir");
                        if (!picDir.exists())
                            picDir.mkdirs();

                        // URL-safe Base64 on one line gives a plain file name, with no '/' or line
                        // break; checkImageFile derives the name the same way, so both must stay
                        // in step.
                        String name = Base64.encodeToString(bitmapURL.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                        File imagefile = new File(picDir, name);
                        // createNewFile leaves an existing file in place and the FileOutputStream
                        // below truncates it, so a repeated download overwrites the cache entry.
                        imagefile.createNewFile();
                        String path = imagefile.getAbsolutePath();
                        // try-with-resources closes the file stream; the finally block then closes
                        // the HTTP stream and disconnects, whether or not compress throws.
                        try (FileOutputStream fos = new FileOutputStream(path)) {
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // written file.
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } finally {
                            urlstream.close();
                            con.disconnect();
                        }

                    }

                } catch (Exception err) {
                    // Any failure in fetching, decoding or writing is printed and dropped; the
                    // ImageView keeps whatever it showed before.
                    err.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Builds the cache file name the same way as the download path and compares it with each file
     * in picDir. On a match it decodes the file on the calling thread, posts the bitmap to
     * mMainHandler and returns true.
     */
    private boolean checkImageFile(String bitmapURL, ImageView imageView) {
        File cacheDir = mContext.getCacheDir();
        File picDir = new File(cacheDir, "picCacheDir");
        if (!picDir.exists())
            picDir.mkdirs();
        String name = Base64.encodeToString(bitmapURL.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        File[] imagefiles = picDir.listFiles();
        // listFiles returns null when the directory cannot be read, which counts as a cache miss.
        if (imagefiles == null)
            return false;
        for (File file : imagefiles) {
            if (name.equals(file.getName())) {
                Message message = Message.obtain();
                message.what = MSG_LOAD_IMAGE;
                Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                ImageEntity imageEntity = new ImageEntity();
                imageEntity.setBitmap(decodeFile);
                imageEntity.setImageView(imageView);
                message.obj = imageEntity;
                mMainHandler.sendMessage(message);

                return true;
            }
        }
        return false;
    }

    /**
     * Holds a row's image and text views so getView can reuse them; rootView is stored, but
     * getView reads only the other two.
     */
    private static class ViewHolder {
        private View rootView;
        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
        }

        public View getRootView() {
            return rootView;
        }

        public void setRootView(View rootView) {
            this.rootView = rootView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }
    }


}
