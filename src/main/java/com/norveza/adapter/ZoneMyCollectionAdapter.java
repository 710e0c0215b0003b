/*
 * Shows the user's collected books as rows with name, author, cover image and a delete button.
 * Delete calls BookMarkHelper.deleteCollection for the row's book and the current uid. On success
 * it removes the item from the held list, refreshes the view, records page-view code 302 and, once
 * the list is empty, hands it back to ZoneMyCollection.initColPage. Covers come from
 * AsyncImageLoader: a cached drawable is shown at once, otherwise a placeholder until the callback
 * finds the row by tag.
 */
package com.norveza.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.ColInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.ZoneMyCollection;
import com.norveza.database.BookMarkHelper;
import com.sq.sdk.log.Log4an;

import java.util.List;

public class ZoneMyCollectionAdapter extends BaseAdapter {

    private ZoneMyCollection context;
    /**
     * Held by reference, so list.remove in the delete handler changes the same list object that
     * was passed in or set.
     */
    private List<ColInfo> list;
    private LayoutInflater inflater;
    private AsyncImageLoader asyncImageLoader;

    public void setList(List<ColInfo> list) {
        this.list = list;
    }

    public List<ColInfo> getList() {
        return list;
    }

    public ZoneMyCollectionAdapter(ZoneMyCollection context, List<ColInfo> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        asyncImageLoader = new AsyncImageLoader();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? (list.get(position) != null ? list.get(position) : null) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = inflater.inflate(R.layout.z_item_account_mycoll, parent, false);
        }
        Holder holder = (Holder) view.getTag();

        if (holder == null) {
            holder = new Holder();
            holder.iv = (ImageView) view.findViewById(R.id.zone_item_mycllection_iv);
            holder.tv1 = (TextView) view.findViewById(R.id.zone_item_mycllection_name);
            holder.tv2 = (TextView) view.findViewById(R.id.zone_item_mycllection_author);
            holder.tv_bt = (TextView) view.findViewById(R.id.zone_item_mycllection_bt);
            view.setTag(holder);
        }

        holder.tv1.setText(list.get(position).getBookName());
        holder.tv2.setText("作者:" + list.get(position).getAuthor());
        // A new listener is attached on each bind and captures the current position, so a recycled
        // row deletes the book it now shows.
        holder.tv_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BookMarkHelper.deleteCollection(context, list.get(position).getBookId(),
                        UserInfo.getInstance(context).getUid(), false)) {
                    // Removing by index shifts later books down one place; notifyDataSetChanged
                    // rebinds the rows so their captured positions match again.
                    list.remove(position);
                    context.showMsg("删除成功");
                    notifyDataSetChanged();

                    Log4an.e("cc", "del ok... list.size()= " + list.size());
                    // When the last book is deleted, the now-empty list is passed to the
                    // controller with true so it can switch its page state.
                    if (list.size() <= 0)
                        context.initColPage(list, true);

                   //收藏删减
                    PVCount.setPV(context.getApplicationContext(),302);
                } else {
                    context.showMsg("删除失败");
                }

            }
        });
        final View viewf = view;
        // The position string tags the image view; the callback looks it up inside viewf, so if
        // the row was recycled to another position the lookup finds nothing and the stale image is
        // dropped.
        holder.iv.setTag(position + "");
        String imageUrl = list.get(position).getImgUrl();
        Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {

                ImageView imageViewByTag = (ImageView) viewf.findViewWithTag(position + "");
                if (imageViewByTag != null && imageDrawable != null) {
                    imageViewByTag.setImageDrawable(imageDrawable);
                }
            }
        }, 0, viewf.getContext().getApplicationContext());

        // A null return means no ready image, so the placeholder is shown until imageLoaded runs.
        if (cachedImage == null) {
            holder.iv.setImageResource(R.drawable.img_icon_none);
        } else {
            holder.iv.setImageDrawable(cachedImage);
        }
        return view;
    }

    private static class Holder {
        public TextView tv1, tv2;
        public ImageView iv;
        public TextView tv_bt;

    }
}
