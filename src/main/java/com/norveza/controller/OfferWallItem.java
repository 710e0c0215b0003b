/*
 * Shows the details of one offer, identified by the itemid extra, and lets the user download,
 * update or open it. onCreate turns the "from" extra into a source code that is kept across
 * recreation and sent with every request and download link. activityLogicForward fetches the
 * details and leaves either info or err set. activityInitData reads those fields to fill the views
 * and to choose the download button's label. The button's click handler then branches on that
 * label, so its text drives what the click does.
 */
package com.norveza.controller;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norveza.app.OfferWallItemApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.OfferWallInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.common.ErrorInfo;
import com.norveza.common.Urls;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.List;

import org.xml.sax.SAXException;

public class OfferWallItem extends ActivityBase {

	private OfferWallInfo info;
	private String err;
	private String itemid;
	private String packagename;
	/**
	 * Source code sent with requests: "1" for "main", "3" for "game", and "2" for any other value,
	 * including a missing extra.
	 */
	private String from = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_offerwallitem);
		// On recreation the saved code is used as is, without mapping the extra again.
		if (savedInstanceState != null) {
			from = savedInstanceState.getString("from");
		} else {
			try {
				if ("main".equals(getIntent().getStringExtra("from"))) {
					from = "1";
				} else if ("offerwall"
						.equals(getIntent().getStringExtra("from"))) {
					from = "2";
				} else if ("app".equals(getIntent().getStringExtra("from"))) {
					from = "2";
				} else if ("game".equals(getIntent().getStringExtra("from"))) {
					from = "3";
				} else {
					from = "2";
				}
			} catch (Exception ex) {
			}
		}
		itemid = getIntent().getStringExtra("itemid");
		packagename = getIntent().getStringExtra("packagename");
		loadPage();

		findViewById(R.id.tv_offerwallitem_download).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This label is only set when the server's version code is higher than the
						// installed one, so the link is opened with update=1.
						if ("有 更 新".equals(((TextView) v).getText())) {
							if (info != null && info.getDownloadUrl() != null
									&& info.getDownloadUrl().startsWith("http")) {
								try {
									Intent web = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(info.getDownloadUrl()
													+ "&site=2&update=1&sd="
													+ from));
									startActivity(web);
								} catch (Exception ex) {
									showMsg(getString(R.string.c_ow_frame_tip));
								}

							}
						} else if ("下 载 安 装".equals(((TextView) v).getText())) {
							if (info != null && info.getDownloadUrl() != null
									&& info.getDownloadUrl().startsWith("http")) {
								try {
									Intent web = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(info.getDownloadUrl()
													+ "&site=2&update=0&sd="
													+ from));
									startActivity(web);
								} catch (Exception ex) {
									showMsg(getString(R.string.c_ow_frame_tip));
								}

							}

						} else {
							// Any other label, such as the installed label or the layout's default
							// text, tries to launch the installed package. Nothing happens if it
							// is missing or has no launcher activity.
							PackageInfo pi = null;
							try {
								pi = getPackageManager().getPackageInfo(
										packagename, 0);
							} catch (PackageManager.NameNotFoundException e) {

								e.printStackTrace();
							}
							if (pi != null) {

								Intent intent = getPackageManager()
										.getLaunchIntentForPackage(
												pi.packageName);
								if (intent == null) {
									return;
								}
								// 获得要启动的Activity的全名
								ComponentName cn = intent.getComponent();
								// 创建一个新的Intent
								Intent i = new Intent(Intent.ACTION_MAIN);

								i.setComponent(cn);
								i.addCategory(Intent.CATEGORY_LAUNCHER);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

								startActivity(i);
							}
						}

					}
				});

	}

	@Override
	public void loadPage() {
		findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
		super.loadPage();

	}

	@Override
	public void activityLogicForward() {
		// Blocking network fetch, so it must not run on the UI thread. Only the first returned
		// entry is used.
		OfferWallItemApp app = new OfferWallItemApp();
		try {
			List<OfferWallInfo> list = app.getInfos(this, Urls
					.getOfferWallItemUrl(itemid, from), app.getHandler());
			if (list != null && list.size() > 0) {
				info = list.get(0);
			} else {
				err = getResources().getString(R.string.err_empty_offerwallitem);
			}
		} catch (IOException e) {
			info = null;
			err = getResources().getString(R.string.err_ioexception);
		} catch (SAXException e) {
			info = null;
			err = ErrorInfo.getInstance(this).getError(604, e);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("from", from);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void activityInitData() {
		if (info != null) {
			loadHeaderImage(info.getIconUrl(), R.id.iv_offerwallitem);
			// With no screenshots the whole scroll area is hidden, and with one or two only the
			// missing slots are hidden.
			if (info.getImgUrls().size() > 0) {
				loadHeaderImage(info.getImgUrls().get(0),
						R.id.iv_offerwallitem_brief1);
			} else {
				findViewById(R.id.scroll_offerwallitem).setVisibility(
						View.GONE);
			}
			if (info.getImgUrls().size() > 1) {
				loadHeaderImage(info.getImgUrls().get(1),
						R.id.iv_offerwallitem_brief2);
			} else {
				findViewById(R.id.iv_offerwallitem_brief2).setVisibility(
						View.GONE);
			}
			if (info.getImgUrls().size() > 2) {
				loadHeaderImage(info.getImgUrls().get(2),
						R.id.iv_offerwallitem_brief3);
			} else {
				findViewById(R.id.iv_offerwallitem_brief3).setVisibility(
						View.GONE);
			}

			((TextView) findViewById(R.id.tv_offerwallitem_name)).setText(info
					.getName());
			((TextView) findViewById(R.id.tv_offerwallitem_versionname))
					.setText("版本 : " + info.getVersionName());
			((TextView) findViewById(R.id.tv_offerwallitem_size))
					.setText("大小 : " + info.getSize());

			float groom = 0;
			try {
				// An unparsable rating leaves the bar at 0.
				groom = Float.parseFloat(info.getGroom());

			} catch (Exception e) {
				e.printStackTrace();
			}
			((RatingBar) findViewById(R.id.rb_offerwallitem_groom))
					.setRating(groom);
			((TextView) findViewById(R.id.tv_offerwallitem_update)).setText("更新时间 : "
					+ info.getUpdateTime());
			((TextView) findViewById(R.id.tv_offerwallitem_system))
					.setText("支持系统 : " + info.getSystem());

			String brief = info.getBrief();
			if (!TextUtils.isEmpty(brief)) {
				// The server marks line breaks as "[br]", and they become newlines for the
				// TextView.
				brief = brief.replaceAll("\\[br\\]", "\n");
			}
			Log4an.d("dev.debug.OfferWall", "brief:" + brief);
			((TextView) findViewById(R.id.tv_offerwallitem_brief))
					.setText(brief);

			TextView btn = (TextView) findViewById(R.id.tv_offerwallitem_download);
			// 判断是否已经安装
			PackageInfo pi = null;
			try {
				pi = getPackageManager().getPackageInfo(packagename, 0);
			} catch (PackageManager.NameNotFoundException e) {
				Log4an
						.e("---dev.debug.OfferWallListAdapter---",
								"packageNameNotFoundException");
			}

			if (pi != null) {
				Intent intent = getPackageManager()
						.getLaunchIntentForPackage(pi.packageName);
				// A package that is installed but has no launch intent is treated as not
				// installed.
				if (intent != null) {
					// 已经安装
					try {
						// If the server version code fails to parse, the button keeps whatever
						// label it had.
						int versionCode = Integer.valueOf(info
								.getVersionCode());
						if (versionCode > pi.versionCode) {
							btn.setText("有 更 新");
						} else {
							btn.setText("已 安 装");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					btn.setText("下 载 安 装");
				}
			} else {
				btn.setText("下 载 安 装");
			}

		} else {
			// Reached when the fetch failed, so err holds the message set in activityLogicForward.
			showMsg(err);
		}
		findViewById(R.id.include_loading).setVisibility(View.GONE);
	}

	/**
	 * Skips empty URLs, or calls made before info is set.
	 */
	private void loadHeaderImage(String imgUrl, final int id) {

		if (imgUrl == null || imgUrl.equals("") || info == null)
			return;
		Log4an.d("---dev.debug.OfferWallItem---", "OfferWallInfo.IconUrl:"
				+ info.getIconUrl());
		
		final ImageView imageView = (ImageView) findViewById(id);

		Drawable cachedImage = new AsyncImageLoader().loadDrawable(imgUrl,
				new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageView != null) {
							imageView.setImageDrawable(imageDrawable);
						}
					}
				}, 0, this.getApplicationContext());
		// A cached drawable is shown at once. Otherwise a placeholder background is shown until
		// the callback sets the image.
		if (cachedImage != null) {
			imageView.setImageDrawable(cachedImage);
		} else {
			imageView.setBackgroundResource(R.drawable.offerwall_imgbg);
		}

	}
}
