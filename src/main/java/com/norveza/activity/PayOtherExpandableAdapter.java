/*
 * Expandable list adapter over payment types: each type is a group, and its children are its
 * PayItemInfo entries. Group rows show an icon chosen by type id, an expand arrow and the card
 * name. Child rows show price, amount, name and an optional privilege text. Every view call
 * inflates a fresh row and ignores convertView. IDs are plain positions.
 */
package com.norveza.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.cont3.R;
import com.norveza.book.data.PayItemInfo;
import com.norveza.book.data.PayTypeInfo;

import java.util.List;

/**
 * PayOther 支付方式列表Adapter
 */
final class PayOtherExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * 强引用 PayOtherActivity实例
     */
    final PayOtherActivity activity;

    private List<PayTypeInfo> items;

    /**
     * 视图转换器
     */
    private LayoutInflater inflater;

    Context context;

    /**
     * 强引用 PayOtherActivity实例
     *
     * @param activity PayOtherActivity实例
     * @param pContext        Context实例
     * @param pData 支付方式列表
     */
    public PayOtherExpandableAdapter(PayOtherActivity activity, Context pContext, List pData) {
        this.activity = activity;
        context = pContext;
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, not copied, so later changes to it show up in the
        // adapter. Its elements must be PayTypeInfo or the casts throw ClassCastException.
        items = pData;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getPayItemInfos().get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
                                   boolean isLastChild, View convertView, ViewGroup parent) {
        PayItemInfo info = (PayItemInfo) items.get(groupPosition).getPayItemInfos().get(childPosition);

        // A new row is inflated on every call, so a GONE privilege view set for one child cannot
        // carry over into another.
        convertView = inflater.inflate(R.layout.item_pay, null);
        TextView priceText = (TextView) convertView.findViewById(R.id.tv_price);
        TextView privilegeText = (TextView) convertView.findViewById(R.id.tv_privilege);
        TextView ppDouText = (TextView) convertView.findViewById(R.id.tv_ppDou);
        TextView ppNameText = (TextView) convertView.findViewById(R.id.tv_ppName);

        priceText.setText(info.getPrice());
        ppDouText.setText(info.getPpDou());
        ppNameText.setText(info.getPpName());

        // An empty privilege removes the view entirely with GONE. Unlike the recharge list, no
        // prefix is added to the text.
        if (!"".equals(info.getPrivilege())) {
            privilegeText.setText(info.getPrivilege());
        } else {
            privilegeText.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).getPayItemInfos().size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return items.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
        PayTypeInfo info = items.get(groupPosition);
        convertView = inflater.inflate(R.layout.item_pay_other, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon_pay);

        // The icon defaults to icon_p_alipay for any type id outside 1 to 7, e.g. 0 or 8.
        int src = R.drawable.icon_p_alipay;

        // getTypeId must parse as an integer: "3" selects icon_p_dianxin, and non-numeric text
        // throws NumberFormatException.
        switch (Integer.valueOf(info.getTypeId())) {
            case 1:
                src = R.drawable.icon_p_yidong;
                break;
            case 2:
                src = R.drawable.icon_p_liantong;
                break;
            case 3:
                src = R.drawable.icon_p_dianxin;
                break;
            case 4:
                src = R.drawable.icon_p_junka;
                break;
            case 5:
                src = R.drawable.icon_p_shenda;
                break;
            case 6:
                src = R.drawable.icon_p_zhengtu;
                break;
            case 7:
                src = R.drawable.icon_p_wanmei;
                break;
        }

        Drawable drawable = activity.getResources().getDrawable(src);
        imageView.setImageDrawable(drawable);

        ImageView ll = (ImageView) convertView.findViewById(R.id.iv_ll);
        // The arrow starts as the expanded image and switches to the unexpanded one when the group
        // is collapsed.
        ll.setImageDrawable(activity.getResources().getDrawable(R.drawable.expanded));
        if (!isExpanded) {
            ll.setImageDrawable(activity.getResources().getDrawable(R.drawable.unexpanded));
        }

        TextView cardName = (TextView) convertView.findViewById(R.id.tv_card_name);
        cardName.setText(info.getCardName());
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        // This is false because ids are only positions, which shift when the list changes.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child clicks reach the list's click listeners.
        return true;
    }
}
