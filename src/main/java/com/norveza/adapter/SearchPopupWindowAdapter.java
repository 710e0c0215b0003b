/*
 * Feeds a search popup list either keyword suggestions or history entries, chosen once by the
 * constructor's flag. Each row shows the matching text. A click hands that text to the hosting
 * activity, which must be a Search or a SearchInto, and records a page-view count.
 */
package com.norveza.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.beans.SearchCacheInfo;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.Search;
import com.norveza.controller.SearchInto;

import java.util.List;

public class SearchPopupWindowAdapter extends BaseAdapter {
    private List<SearchCacheInfo> list;
    private LayoutInflater inflater;
    // true :关键词 false:历史记录
    private boolean type;
    /**
     * The type flag is fixed at construction; no setter changes it.
     */
    private Activity activity;

    public SearchPopupWindowAdapter(Activity activity, List<SearchCacheInfo> data, boolean isAssociateKey) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.list = data;
        this.type = isAssociateKey;
    }

    public void setList(List<SearchCacheInfo> list) {
        this.list = list;
    }

    public List<SearchCacheInfo> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * The argument is ignored; the call only asks the list to redraw.
     */
    public void setItemOnclick(String type) {
        notifyDataSetChanged(); // 刷新view
    }

    @Override
    public Object getItem(int position) {
        // A null list or a null element both yield null, while an out-of-range position still
        // throws from list.get.
        return list != null && list.get(position) != null ? list.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = inflater.inflate(R.layout.item_search_history, parent, false);
        }

        Holder holder = (Holder) view.getTag();
        if (holder == null) {
            holder = new Holder();
            holder.ll = (LinearLayout) view.findViewById(R.id.tv_search_ll);
            holder.tv = (TextView) view.findViewById(R.id.tv_search_info);
            view.setTag(holder);
        }

        // 关键词联想
        if (type) {
            // An empty suggestion or null history text leaves the TextView untouched, so a
            // recycled row keeps the text of its previous item.
            if (!TextUtils.isEmpty(list.get(position).getAssociate())) {
                holder.tv.setText(list.get(position).getAssociate());
            }
        } else {
            // 历史记录
            if (list.get(position).getInfo() != null) {
                holder.tv.setText(list.get(position).getInfo());
            }
        }

        // The listener reads whatever element sits at the captured index when the click happens,
        // which reflects any later setList.
        holder.ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A host that is neither Search nor SearchInto gets no action and no count.
                if (activity instanceof Search) {
                    if (type) {
                        ((Search) activity).jumpSearchInto(list.get(position).getAssociate(), 0);
                        // Count 70 is recorded for suggestion clicks and 71 for history clicks, in
                        // both host branches.
                        PVCount.setPV(activity.getApplicationContext(), 70);
                    } else {
                        ((Search) activity).jumpSearchInto(list.get(position).getInfo(), 0);
                        PVCount.setPV(activity.getApplicationContext(), 71);
                    }

                } else if (activity instanceof SearchInto) {

                    // With SearchInto the text goes to reSearch with the fixed "s_book" argument,
                    // while Search receives it through jumpSearchInto with 0.
                    if (type) {
                        ((SearchInto) activity).reSearch(list.get(position).getAssociate(), "s_book");
                        PVCount.setPV(activity.getApplicationContext(), 70);
                    } else {
                        ((SearchInto) activity).reSearch(list.get(position).getInfo(), "s_book");
                        PVCount.setPV(activity.getApplicationContext(), 71);
                    }

                }
            }
        });


        return view;
    }

    private static class Holder {
        public LinearLayout ll;
        public TextView tv;
    }
}
