/*
 * Shows a fixed set of reader background swatches, one per drawable resource, and marks the one
 * whose index equals the current theme in BookContentPageSettings. getView reuses recycled rows
 * through a holder stored in the view tag, paints the swatch for the position and toggles the
 * marker image. The adapter never changes the settings; it only reads getTheme() while binding, so
 * a refresh is needed after the theme changes.
 */
package com.norveza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norveza.common.BookContentPageSettings;
import com.norveza.cont3.R;

public class BCGalleryAdapter extends BaseAdapter {
    // LayoutInflater
    private LayoutInflater inflater;

    // adapter的数据结构
    private int[] drawables = { R.drawable.icon_bc_background5, R.drawable.icon_bc_background, 
            R.drawable.icon_bc_background1, R.drawable.icon_bc_background2, R.drawable.icon_bc_background3, R.drawable.icon_bc_background4, 
            R.drawable.icon_bc_background6, R.drawable.icon_bc_background7, R.drawable.icon_bc_background8, R.drawable.icon_bc_background9,
            R.drawable.icon_bc_background10, R.drawable.icon_bc_background11, R.drawable.icon_bc_background12 };

    private BookContentPageSettings settings;

    public BCGalleryAdapter(Context context, BookContentPageSettings settings) {
        inflater = LayoutInflater.from(context);
        this.settings = settings;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable resource id boxed as an Integer, not a view or a Drawable.
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 如果缓存View不存在的话就inflate出来
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_bookcontent_gallery, parent, false);
            RankListHolder holder = new RankListHolder();
            holder.IV1 = (ImageView) convertView.findViewById(R.id.bookcontent_gallery_item_text1);
            holder.IV2 = (ImageView) convertView.findViewById(R.id.bookcontent_gallery_item_text2);
            convertView.setTag(holder);
        }
        // Failures while loading the background, including OutOfMemoryError, are printed and
        // swallowed, so the row is still returned, possibly showing a recycled image.
        try {
            RankListHolder holder = (RankListHolder) convertView.getTag();
            holder.IV1.setBackgroundResource(drawables[position]);
            // Visibility is set in both branches because a recycled row may still show the marker
            // from another position.
            if (position == settings.getTheme()) {
                holder.IV2.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.IV2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private static class RankListHolder {
        public ImageView IV1;
        public ImageView IV2;
    }

}
