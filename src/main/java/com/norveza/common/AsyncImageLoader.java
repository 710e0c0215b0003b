/*
 * Loads cover images by URL through two caches: an in-memory map of soft references keyed by URL,
 * and image files in a folder on external storage. The instance method answers from memory at
 * once. On a miss it returns null and starts a background thread that calls the static loader,
 * stores any result in the map and posts the callback to the main thread. The static loader reads
 * the saved file if present, otherwise downloads it to a temporary file and renames it. Without
 * usable external storage it reads the image straight from the network without saving it.
 */
package com.norveza.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.norveza.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description:异步载入图片 
 *
 */
public final class AsyncImageLoader {
	/**
	 * Guarded by synchronizing on the map itself, since it is read on the caller's thread and
	 * written on loader threads. Entries whose soft reference has been cleared count as misses.
	 */
	private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * 已载入过的图片直接返回；否则返回null，在后台线程载入后在主线程回调
	 * @param type 0 封面目录，1 书籍首页封面目录
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback, int type, final Context context) {
		synchronized (imageCache) {
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			if (softReference != null && softReference.get() != null) {
				return softReference.get();
			}
		}
		// Type 1 selects the book index cover folder; any other value selects the default cover
		// folder.
		final String folder = type == 1 ? Config.DEFAULT_BOOKINDEXCOVER_PATH : Config.DEFAULT_COVER_PATH;
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadDrawable(imageUrl, context, folder);
				// Failed loads are not cached, so a later call for the same URL retries.
				if (drawable != null) {
					synchronized (imageCache) {
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
					}
				}
				// The callback always runs on the main looper, and receives a null drawable when
				// loading failed.
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoaded(drawable, imageUrl);
					}
				});
			}
		}.start();
		return null;
	}

	/**
	 * 把图片从网络下载下来，下载的时候先用临时文件名
	 */
	public static final Drawable loadDrawable(String imageUrl, Context context, String book_picture_folder_path) {
		Drawable drawable = null;
		try {
			if (imageUrl != null && !"".equals(imageUrl)) {
				if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
					File rootFile = new File(book_picture_folder_path);
					// 判断文件夹是否存在
					if (rootFile.exists() || rootFile.mkdirs()) {
						// The file name is the text between the last "/" and the last ".", so
						// ".../img/1234.jpg" gives "1234". If the last "." comes before the last
						// "/", substring throws, and the outer catch turns that into a null
						// result.
						String file_name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.lastIndexOf("."));
						// 判断文件是否存在
						File pictureFile = new File(rootFile, file_name);
						boolean flag = false;
						if (pictureFile.exists()) {
							drawable = Drawable.createFromPath(pictureFile.getAbsolutePath());
							flag = true;
						}

						if (!flag) {// 文件不存在
							Logger.e("AsyncImageLoader", "loadImageFromUrl() 下载图片 type:2,name=" + file_name);
							// 创建一个临时文件
							File pictureFile_bak = new File(rootFile, file_name + "_bak");
							try {
								InputStream ins = null;
								URL url = new URL(imageUrl);
								HttpURLConnection conn = null;

								// For these three storage-dir values the request goes to a fixed
								// address with the original host sent in X-Online-Host; all other
								// values connect directly.
								if (StoragePaths.getStorageDir(context) != null
										&& ("uniwap".equals(StoragePaths.getStorageDir(context)) || "cmwap"
												.equals(StoragePaths.getStorageDir(context)) || "3gwap"
												.equals(StoragePaths.getStorageDir(context)))) {
									String head = url.getHost();
									String urlNew = "http://10.0.0.172:80" + url.getFile();
									URL url1 = new URL(urlNew);
									conn = (HttpURLConnection) url1.openConnection();
									conn.setRequestProperty("X-Online-Host", head);
									conn.setDoInput(true);
								} else {
									conn = (HttpURLConnection) url.openConnection();
								}

								if (conn != null) {
									conn.setRequestProperty("IP-SRC", "norveza_" + StoragePaths.getStorageDir(context));
									conn.setRequestProperty("aak", StatParams.getAak());
									conn.setRequestProperty("Accept-Encoding", "gzip");
								}

								ins = conn.getInputStream();

								FileOutputStream outStream = new FileOutputStream(pictureFile_bak);
								byte[] buffer = new byte[1024];
								int len;
								while ((len = ins.read(buffer)) != -1) {
									// 将数据写到文件
									outStream.write(buffer, 0, len);
								}
								outStream.flush();
								ins.close();
								outStream.close();

								pictureFile = new File(rootFile, file_name);
								pictureFile_bak.renameTo(pictureFile);
								drawable = Drawable.createFromPath(pictureFile.getAbsolutePath());
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (IOException e) {
								// Removes the partial temporary file so a later retry starts from
								// scratch.
								try {
									pictureFile_bak.delete();
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								e.printStackTrace();
							}
						}
					} else {// 如果SDcard文件夹不存在且无法创建
						// Fallback with no disk cache: the image is read straight from the URL,
						// and in stays null if opening fails.
						InputStream in = null;
						try {
							URL url = new URL(imageUrl);
							in = (InputStream) url.getContent();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						drawable = Drawable.createFromStream(in, "src");
					}
				} else {
					// Same direct read when external storage is not mounted.
					InputStream in = null;
					// 如果SDcard不存在
					try {
						URL url = new URL(imageUrl);
						in = (InputStream) url.getContent();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					drawable = Drawable.createFromStream(in, "src");
				}
			}
		} catch (Exception e) {
			// Any other exception, including one from substring or decoding, yields a null
			// drawable.
			e.printStackTrace();
		}
		return drawable;
	}
}
