/*
 * Passes the list straight to MainAdapter with false as its third argument; all row binding is
 * inherited.
 */
package com.norveza.adapter;

import android.content.Context;

import com.norveza.beans.MainInfo;

import java.util.List;

/**
 * 作者作品列表：书名、简介、分类。作者作品的数据里没有封面(imgUrl存的是作品总数)，所以不显示图片
 */
public class AuthorWorksAdapter extends MainAdapter {

	public AuthorWorksAdapter(Context context, List<MainInfo> list) {
		super(context, list, false);
	}
}
