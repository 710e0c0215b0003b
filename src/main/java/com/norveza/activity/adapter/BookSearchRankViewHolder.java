/*
 * Holds the cover, title, author, latest update, type and rank badge views of one ranked search
 * row, found once and kept as its tag.
 */
package com.norveza.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BookSearchRankViewHolder {
	public ImageView coverImage;			// 封面
	public TextView bookName;					// 书名
	public TextView author;						// 作者
	public TextView lastUpdate;				// 最近更新
	public TextView kind;							// 书的类型
	public TextView rankText;				// 排名
}
