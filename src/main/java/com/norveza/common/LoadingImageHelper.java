/*
 * Keeps one launch image in dirPath. When the image named by imgUrl is absent, it is downloaded,
 * its name is stored in the "config" preferences under the caller's key, and the other files in
 * the directory are removed. When it is already present, only the stored name is brought up to
 * date.
 */
package com.norveza.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;

import java.io.File;

/**
 * 处理首页的启动背景图
 * 
 * 
 */
public final class LoadingImageHelper {

	/** 下载启动图片 */
	public static void downloadLoadingPic(Context context, String imgUrl,
			String loadingImgName, String dirPath) {
		Logger.d("yhw.LoadingImg", "1.downloadLoadingPic...");
		if (!TextUtils.isEmpty(imgUrl) && FileUtils.isSdCardAvailable()) {
			Logger.d("yhw.LoadingImg", "2.downloadLoadingPic...开始下载");
			// The name is the text between the last slash and the last dot, so an imgUrl ending in
			// /img/splash_01.jpg gives splash_01.
			String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1,
					imgUrl.lastIndexOf("."));
			// dirPath is joined without a separator, so it must end with one.
			File loadingPicFile = new File(dirPath + fileName);
			boolean isContextNull = (context == null);
			Logger.d("yhw.LoadingImg", "context is null=" + isContextNull);

			SharedPreferences sharedPreferences = context
					.getSharedPreferences("config", Context.MODE_PRIVATE);
			if (loadingPicFile.exists()) {
				String tempImgName = sharedPreferences.getString(
						loadingImgName, "");
				// The preference is written only when it differs, which avoids a commit on every
				// call.
				if (!tempImgName.equals(fileName)) {
					sharedPreferences.edit().putString(loadingImgName, fileName)
							.commit();
				}
				Logger.d("yhw.LoadingImg", "3.文件已存在：" + fileName);
			} else {
				Logger.d("yhw.LoadingImg", "4.开始下载");
				Drawable drawable = AsyncImageLoader.loadDrawable(imgUrl,
						context.getApplicationContext(), dirPath);
				Logger.d("yhw.LoadingImg", "5.下载完成");
				// Only a non-null drawable counts as a finished download; on null, nothing is
				// stored or deleted.
				if (drawable != null) {
					sharedPreferences.edit()
							.putString(loadingImgName, fileName).commit();
					try {
						// 删除目录中的其他文件
						File dirPic = new File(dirPath);
						if (dirPic.exists()) {
							for (File f : dirPic.listFiles(new FileOnlyFilter())) {
								// Files whose names end with the new name are kept.
								if (!f.getName().endsWith(fileName))
									f.delete();
							}
						}
					} catch (Exception e) {
						Logger.d("yhw.LoadingImg", e.toString());
					}
				}
			}

		} else {
			Logger.d("yhw.LoadingImg", "1.url is null or SDcard can't use");
		}
	}
}
