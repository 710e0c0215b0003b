/*
 * Binds OfferWallInfo items to list rows that show an icon, name, intro and size, plus an action
 * button whose label depends on whether the item's package is installed and at which version.
 * setList stores the list and a type string that later picks the site value in download links.
 * getView looks up the package through PackageManager to label the button. The click handler then
 * reads that label back to decide between opening a download URL and launching the installed app.
 */
package com.norveza.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.OfferWallInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.cont3.R;
import com.sq.sdk.log.Log4an;

import java.util.List;

public class OfferWallListAdapter extends BaseAdapter {
    private List<OfferWallInfo> data;
    /**
     * Both labels are also compared against the button text on click, so changing either one
     * changes both the display and the click dispatch.
     */
    private String update = "更新";
    private String free = "下载";
    private AsyncImageLoader asyncImageLoader;
    private LayoutInflater inflater;
    private Context context;
    /**
     * This is only compared with "game" when building download links; any other value, including
     * null, yields site=1.
     */
    private String type;

    public OfferWallListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        asyncImageLoader = new AsyncImageLoader();
    }

    public void setList(List<OfferWallInfo> data,String type) {
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View finalView;
        if (convertView != null) {
            finalView = convertView;
        } else {
            finalView = inflater.inflate(R.layout.itemlayout_offerwall_list, parent, false);
        }

        Holder holder = (Holder) finalView.getTag();
        if (holder == null) {
            holder = new Holder();
            holder.iv = (ImageView) finalView.findViewById(R.id.itemlayout_offerwall_list_iv);
            holder.tv1 = (TextView) finalView.findViewById(R.id.itemlayout_offerwall_list_tv1);
            holder.tv2 = (TextView) finalView.findViewById(R.id.itemlayout_offerwall_list_tv2);
            holder.tv3 = (TextView) finalView.findViewById(R.id.itemlayout_offerwall_list_tv3);
            holder.tv4 = (TextView) finalView.findViewById(R.id.itemlayout_offerwall_list_tv4);
            finalView.setTag(holder);
        }

        // The position tag lets the image callback skip this row once it has been recycled for
        // another position.
        holder.iv.setTag("" + position);

        String imageUrl = data.get(position).getIconUrl();
        Drawable cacheImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                ImageView imageViewByTag = (ImageView) finalView.findViewWithTag("" + position);
                if (imageViewByTag != null) {
                    imageViewByTag.setImageDrawable(imageDrawable);
                }
            }
        },0,finalView.getContext().getApplicationContext());

        // A null result shows the placeholder until the callback supplies a drawable.
        if (cacheImage == null) {
            holder.iv.setImageResource(R.drawable.offerwall_itembg);
        } else {
            holder.iv.setImageDrawable(cacheImage);
        }

        holder.tv1.setText(data.get(position).getName());
        holder.tv2.setText(data.get(position).getIntro());
        holder.tv3.setText(data.get(position).getSize());

        //检查是否安装
        PackageInfo pi = null;
        try{
            Log4an.e("---lxs.debug.OfferWallListAdapter---",""+data.get(position).getPackageName());
            // getPackageInfo throws when the package is not installed, which leaves pi null and
            // sends the row to the download label below.
            pi = context.getPackageManager().getPackageInfo(data.get(position).getPackageName(), 0);
        }catch(PackageManager.NameNotFoundException e){
            Log4an.e("---lxs.debug.OfferWallListAdapter---","packageNameNotFoundException");
        }
        if(pi!=null){
            // An installed package without a launcher intent is treated the same as one that is
            // not installed.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pi.packageName);
            if(intent != null){
                //版本比较
                try{
                    // The update label shows only when the offered version code is strictly
                    // greater than the installed one. For example, offered 12 against installed 11
                    // shows update, while 11 against 11 shows the installed state in orange with
                    // no background. A non-numeric code throws, and the button then keeps whatever
                    // text it had from a recycled row.
                    int updateVersionCode = Integer.valueOf(data.get(position).getVersionCode());
                    if(updateVersionCode > pi.versionCode){
                        holder.tv4.setText(update);
                        holder.tv4.setBackgroundResource(R.drawable.download_item_common);
                        holder.tv4.setTextColor(Color.WHITE);
                    }else{
                        holder.tv4.setText("已装");
                        holder.tv4.setBackgroundDrawable(null);
                        holder.tv4.setTextColor(Color.parseColor("#ffa200"));
                    }
                }catch(Exception e1){
                    e1.printStackTrace();
                }
            }else{
                //未获取到启动intent，直接下载
                holder.tv4.setText(free);
                holder.tv4.setBackgroundResource(R.drawable.download_item_common);
                holder.tv4.setTextColor(Color.WHITE);
            }
        }else{
            holder.tv4.setText(free);
            holder.tv4.setBackgroundResource(R.drawable.download_item_common);
            holder.tv4.setTextColor(Color.WHITE);
        }

        // A new listener is attached on every bind, replacing the one from the row's previous
        // position.
        holder.tv4.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Dispatch goes by the label set during binding rather than by rechecking package
                // state, except in the installed branch.
                if(update.equals(((TextView)v).getText())){
                    Intent intent;
                    try{
                        // With type "game", a download URL ending in "?id=5" becomes
                        // "?id=5&site=3&update=1"; parameters are always joined with '&'. Any
                        // failure to start the activity is swallowed.
                        intent = new Intent(Intent.ACTION_VIEW,Uri.parse(data.get(position).getDownloadUrl() + "&site=" + ("game".equals(type) ? 3 : 1) + "&update=1"));
                        context.startActivity(intent);
                    }catch(Exception e){
                    }
                } else if (free.equals(((TextView) v).getText())) {
                    Intent intent;
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(position).getDownloadUrl() + "&site=" + ("game".equals(type) ? 3 : 1) + "&update=0"));
                        context.startActivity(intent);
                    } catch (Exception e) {

                    }
                }else{
                    Intent intent;
                    PackageInfo pi = null;
                    try{
                        // The package is looked up again at click time, so if it was uninstalled
                        // after binding, the click does nothing.
                        pi = context.getPackageManager().getPackageInfo(data.get(position).getPackageName(), 0);
                    }catch(PackageManager.NameNotFoundException e){
                        e.printStackTrace();
                    }

                    if(pi != null){
                        intent = context.getPackageManager().getLaunchIntentForPackage(pi.packageName);
                        if(intent == null){
                            return;
                        }
                        ComponentName cn = intent.getComponent();
                        // A fresh MAIN/LAUNCHER intent aimed at the launcher component is built,
                        // and FLAG_ACTIVITY_NEW_TASK lets it start when context is not an
                        // Activity.
                        Intent newIntent = new Intent(Intent.ACTION_MAIN);
                        newIntent.setComponent(cn);
                        newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(newIntent);
                    }
                }
            }
        });

        return finalView;
    }

    private static class Holder {
        public ImageView iv;
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
    }
}
