/*
 * Binds a list of OfferWallInfo items to grid cells, reusing recycled cells through a Holder kept
 * in each cell's tag. setList swaps the backing list without notifying the view. getView fills in
 * the name, toggles a horizontal divider from the item's line and top sizes, and shows an icon
 * from AsyncImageLoader, with a placeholder until a drawable is available.
 */
package com.norveza.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.OfferWallInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.cont3.R;

import java.util.List;

public class OfferWallGridAdapter extends BaseAdapter {
    private List<OfferWallInfo> data;
    private AsyncImageLoader asyncImageLoader;
    private LayoutInflater inflater;

    public OfferWallGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        asyncImageLoader = new AsyncImageLoader();
    }

    public void setList(List<OfferWallInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the hosting view does not call getView, which reads data
        // without a null check.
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
            finalView = inflater.inflate(R.layout.itemlayout_offerwall_grid, parent, false);
        }

        // The holder is created only the first time a cell is inflated; recycled cells reuse it
        // and skip the findViewById lookups.
        Holder holder = (Holder) finalView.getTag();
        if (holder == null) {
            holder = new Holder();
            holder.iv = (ImageView) finalView.findViewById(R.id.itemlayout_offerwall_grid_iv);
            holder.tv = (TextView) finalView.findViewById(R.id.itemlayout_offerwall_grid_tv);
            holder.hline = finalView.findViewById(R.id.itemlayout_offerwall_grid_hline);
            finalView.setTag(holder);
        }

        holder.tv.setText(data.get(position).getName());

        // Tagging the icon with its position lets the load callback find the icon only while this
        // cell still shows that position.
        holder.iv.setTag("" + position);

        //水平分割线控制
        int lineSize = 0;
        // If either number fails to parse, it stays 0; a parsed lineSize is kept even when topSize
        // then fails.
        int topSize = 0;
        try{
            lineSize = Integer.parseInt(data.get(position).getLineSize());
            topSize = Integer.parseInt(data.get(position).getTopSize());
        }catch(Exception e){

        }

        if(lineSize > 0) {
            // The divider shows for positions up to topSize rounded down to a multiple of
            // lineSize. With lineSize 3 and topSize 8 the cutoff is 8 - 2 = 6, so positions 0 to 6
            // show it and 7 onward hide it. When lineSize is not positive, visibility stays as the
            // recycled cell last had it.
            if (position > topSize - topSize%lineSize) {
                holder.hline.setVisibility(View.GONE);
            } else {
                holder.hline.setVisibility(View.VISIBLE);
            }
        }

        String imageUrl = data.get(position).getIconUrl();
        Drawable cacheImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                // A recycled cell now tagged with another position yields null here, so a late
                // image is not applied to the wrong item.
                ImageView imageViewByTag = (ImageView) finalView.findViewWithTag("" + position);
                if (imageViewByTag != null) {
                    imageViewByTag.setImageDrawable(imageDrawable);
                }
            }
        },0,finalView.getContext().getApplicationContext());

        // A null result shows the placeholder, which the callback later replaces.
        if (cacheImage == null) {
            holder.iv.setImageResource(R.drawable.offerwall_itembg);
        } else {
            holder.iv.setImageDrawable(cacheImage);
        }

        return finalView;
    }

    private static class Holder {
        public ImageView iv;
        public TextView tv;
        public View hline;
    }
}
