package com.norveza.activity;

import android.widget.TextView;

/**
 * PayAlipay Adapter的ViewHolder
 */
public final class PayAlipayViewHolder{

	/**
	 * 强引用 PayAlipayActivity实例
	 */
	final PayAlipayActivity activity;

	/**
	 * 价格文本框
	 */
	public TextView priceText;

	/**
	 * 书券数量文本框
	 */
	public TextView ppDouText;

	/**
	 * 书券名称文本框
	 */
	public TextView ppNameText;

	/**
	 * 优惠文本框
	 */
	public TextView privilegeText;

	/**
	 * 强引用 PayAlipayActivity实例          ==>>外部引用
	 * 
	 * @param pActivity
	 *            PayAlipayActivity实例
	 */
	public PayAlipayViewHolder(PayAlipayActivity pActivity) {
		// Holds the row's TextViews so recycled views need no further lookups. The activity
		// reference is stored but not read here.
		activity = pActivity;
	}
	
}
