/*
 * Callback that receives a requested image as a softly referenced bitmap, with its url and code.
 */
package com.norveza.refactoring.http.listener;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * 请求图片的时候，返回的是图片的bitmap。
 */
public interface HttpDownLoadImage {
	public void onLoadImageOver(String url, int code, SoftReference<Bitmap> bitmap);
}
