/*
 * Shows comment posts for the fragment layout, each row with author, time, HTML content and floor
 * number, reusing rows through a Holder in the view tag. Tapping the author area opens Zone for
 * the poster's user id and logs it, with no page-view count. The list and totalCount can be
 * replaced; floors count down from totalCount, so both should be kept in step.
 */
package com.norveza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.beans.BbsInfo;
import com.norveza.cont3.R;
import com.norveza.controller.Zone;
import com.norveza.view.SearchTextView;
import com.sq.sdk.log.Log4an;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookCmtBbsFragmentAdapter extends BaseAdapter {
    private List<BbsInfo> list;
    private Context context;
    /**
     * Formats as "MM-dd HH:mm" with the default locale and time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Floor number of the first row; row n shows totalCount - n.
     */
    private int totalCount;

    public BookCmtBbsFragmentAdapter(Context context, List<BbsInfo> list, int totalCount) {
        this.context = context;
        this.list = list;
        this.totalCount = totalCount;
    }

    public List<BbsInfo> getList() {
        return list;
    }

    public void setTotalCount(int mTotalCount) {
        this.totalCount = mTotalCount;
    }

    /**
     * Swaps the reference only; call notifyDataSetChanged afterwards to redraw.
     */
    public void setList(List<BbsInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions at or beyond the size instead of throwing.
        return list != null && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 如果缓存View不存在的话就inflate出来并创建Holder
        View v;
        Holder holder;
        if (convertView != null) {
            v = convertView;
            holder = (Holder) v.getTag();
        } else {
            // Inflated without a parent, so the layout root's XML layout params are ignored.
            v = View.inflate(context, R.layout.item_bookcmt_fragment_row, null);
            // A new view has no tag yet, so the holder is always created here.
            holder = (Holder) v.getTag();
            if (holder == null) {
                holder = new Holder();
                holder.tv1 = (TextView) v.findViewById(R.id.bbs_author);
                holder.tv2 = (TextView) v.findViewById(R.id.bbs_time);
                holder.tv3 = (SearchTextView) v.findViewById(R.id.bbs_content);
                holder.tv4 = (TextView) v.findViewById(R.id.bbs_floor);
                holder.ll = (LinearLayout) v.findViewById(R.id.ll_bbs_author_go);
                v.setTag(holder);
            }
        }
        holder.tv1.setText(list.get(position).getUserName());
        // The listener is replaced on every bind. It looks the user up in list when clicked, so it
        // follows any list set later.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Zone.class);
                intent.putExtra("ownerId", list.get(position).getUserId());
                context.startActivity(intent);
                Log4an.i("bookFragmentComment.adapter", "to Zone uid= " + list.get(position).getUserId());
            }
        });

        // An unparsable or null time leaves 0, which is displayed as the epoch.
        long time = 0;
        try {
            time = Long.parseLong(list.get(position).getUserTime());
        } catch (Exception e) {
        }
        // Seconds are scaled to milliseconds; for example, 60 becomes 60,000 ms, one minute after
        // the epoch.
        holder.tv2.setText(format.format(new Date(time * 1000)));
        holder.tv3.setText(list.get(position).getHtmlContent());
        // With totalCount 20, position 0 shows "20 楼" and position 5 shows "15 楼".
        holder.tv4.setText(new StringBuilder().append(totalCount - position).append(" 楼").toString());

        // 返回View对象
        return v;
    }

    private static class Holder {
        public TextView tv1;
        public TextView tv2;
        public SearchTextView tv3;
        public TextView tv4;
        public LinearLayout ll;
    }
}
