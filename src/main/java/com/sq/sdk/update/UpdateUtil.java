/*
 * Checks for a newer build of the app, downloads its APK and opens the system installer. A lazily
 * created single instance holds the context, config URL, current version and download directory
 * set by setUpdateUtilValue, so that call must come before any check. checkUpdate runs on a worker
 * thread: it takes a given AppUpdateInfo or parses one from the config URL, compares versions in
 * isNeedUpdate, and posts dialog ids to the Handler. An update button calls updateCommon, which
 * either installs an existing file or starts downloadApp. The download thread reports start,
 * progress, success or failure back through the same Handler, which drives a status-bar
 * notification and finally launches the installer.
 */
package com.sq.sdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.XMLHelper;
import com.norveza.cont3.R;
import com.norveza.controller.Square;
import com.sq.sdk.log.Log4an;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

/**
 * 功能：更新工具类
 * */
public class UpdateUtil {
	
	/**
	 * Used by every dialog, toast, notification and intent; replaced on each setUpdateUtilValue
	 * call.
	 */
	private Context context;
	/**
	 * Update description from the latest check; the Handler reads it when building or hiding
	 * update dialogs, so it must be non-null whenever dialog 0 or 4 is shown.
	 */
	private AppUpdateInfo info;
    /**
     * Config address passed to XMLHelper.doParse when a check is given no AppUpdateInfo.
     */
    private String url;
    /**
     * Installed version, parsed as a decimal integer in isNeedUpdate.
     */
    private String version_info;
    /**
     * Dialogs are cached and rebuilt only when null or after isContextChanged is set, so they stay
     * bound to the current context.
     */
    private Dialog showNoDialog;
    private Dialog showCantDialog;
    private Dialog doUpdateDialog1;
    private Dialog doUpdateDialog2;
    private Dialog doUpdateDialog3;
    private Dialog doUpdateDialog4;
    private Dialog noSDcardDialog;
    private ProgressDialog waitingDialog;
    /**
     * Version saved with the "ishint" preference when the checkbox is toggled, so the skip applies
     * to this version only.
     */
    private String newVersion;
    private String appDownPath;
    private String appName;
    /**
     * Final .apk name, set after the rename at the end of a download and read by DOWNLOAD_OK.
     */
    private String appDownName;
    /**
     * Text shown by DOWNLOAD_ERROR; set only for socket and I/O failures.
     */
    private String err;

    
    /**
     * Shared instance returned by getInstance; created on first use.
     */
    private static UpdateUtil updateUtils = null;
    
    /**
     * Opens the installer if the file named by the URL's last path segment already exists in
     * appDownPath, else starts a download. The existence check uses the parameters, but
     * downloadApp and the Handler use the fields, so setUpdateUtilValue must have set them.
     */
    public void updateDown(Context context,String url,String appDownPath){

		if(TextUtils.isEmpty(url))
		{
			return;
		}
		
		url=url.trim();
		Log4an.i("网页更新：download url: "+url);
		File file = new File(appDownPath, url.toString().substring(url.lastIndexOf("/") + 1));
		Log4an.i("文件："+file.getName()+"  是否存在: "+file.exists());
		
		if(file.exists())
		{
			// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity; the
			// same intent is then sent again with CLEAR_TOP added.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			context.startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		else
		{	
			// Downloads need mounted external storage; otherwise the NO_SDCARD message shows an
			// alert on the Handler's thread.
			if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED))// 存储卡可读写
					{
						// isDownLoad is true while a download thread runs, so a second request
						// only shows the "downloading" toast.
						if (!isDownLoad)
						{
							downloadApp(url);
							return;
						}
						else
						{
							Toast.makeText(context, downloadTips, Toast.LENGTH_SHORT).show();
							return;
						}
					}
					else
					{
						handler.sendEmptyMessage(NO_SDCARD);
						return;
					}
		}
    	
    }
    
    /**
     * Used by the update buttons. It works like updateDown but takes the context and directory
     * from the fields, and installs an existing file only if its name ends in ".apk".
     */
    private void updateCommon(String url)
    {
    	
    	if(TextUtils.isEmpty(url))
		{
			return;
		}
		url=url.trim();
		Log4an.i("内部更新：download url: "+url);
		File file = new File(appDownPath, url.substring(url.lastIndexOf("/") + 1));
		Log4an.i("文件："+file.getName()+"  是否存在: "+file.exists());
		
		if(file.exists()&&file.getName().endsWith(".apk"))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		else
		{
			Log4an.i("isDownLoad:"+isDownLoad+"....SD卡状态："+Environment.getExternalStorageState());
			if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))// 存储卡可读写
			{
				if (!isDownLoad)
				{
					downloadApp(url);
					return;
				}
				else
				{
					Toast.makeText(context, downloadTips, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			else
			{
				handler.sendEmptyMessage(NO_SDCARD);
				return;
			}
		}

    }
	/**
	 * Private so all callers share the one instance from getInstance.
	 */
	private UpdateUtil()
	{

	}

	/**
	 * Must run before any check. isContextChanged becomes true when a different context replaces a
	 * previous one, which makes every cached dialog be rebuilt; it stays true until the next call
	 * passes the same context.
	 */
	public void setUpdateUtilValue(Context con,String url,String version_info, String appDownPath)
	{
		this.url = url;
		this.version_info = version_info;
		this.appDownPath = appDownPath;

		if (context == null)
		{
			this.context = con;
			isContextChanged = false;
			Log.e("22", "onUpdateContext  context == null");
		}
		else
		{
			isContextChanged = context != con;
			this.context = con;
			Log.e("22", "onUpdateContext  changed = " + isCheckingUpdate);
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the instance, so the
	 * first call must come from a thread with a Looper, normally the main thread, for dialogs to
	 * work.
	 */
	public static UpdateUtil getInstance()
	{
		if (updateUtils == null)
			updateUtils = new UpdateUtil();
		return updateUtils;
	}

	/**
	 * Reuses the stored info, or parses the config URL if none is stored yet, and takes the manual
	 * path (version2, update_url2) with the waiting dialog shown.
	 */
	public void checkUpdate()
	{
		Log.e("22", "1_checkUpdate()");
		checkUpdate(info);
	}

	public void checkUpdate(AppUpdateInfo info)
	{
		Log.e("22", "2_checkUpdate(AppUpdateInfo info)");
		checkUpdate(true, info, false);
	}

	/**
	 * Always parses the config URL again and takes the automatic path with version, update_url and
	 * the "ishint" skip rule.
	 */
	public void checkUpdate(boolean isHintChecking)
	{
		Log.e("22", "3_checkUpdate(boolean isHintChecking)");
		checkUpdate(isHintChecking, null, true);
	}
	
	/**
	 * Set by setUpdateUtilValue; checked by every dialog builder in the Handler.
	 */
	public boolean isContextChanged = false;
	/**
	 * 方法：检查是否更新
	 * **/
	public void checkUpdate(final boolean isHintChecking, final AppUpdateInfo info_, final boolean isAutoPush)
	{
		Log.v("22", "4_CheckingUpdate()__hint: " + isHintChecking + "info_ "
			+ (info_ == null ? "null" : "not null") + "isAutoPush" + isAutoPush);
		// Returns while another check is running; the flag is set inside the thread and cleared in
		// its finally block.
		if (isCheckingUpdate)
			return;
		
		new Thread(){
			@Override
			public void run(){
				try
				{
					isCheckingUpdate = true;
					if (isHintChecking)
						showDialog(1);
					if (info_ != null)
						info = info_;
					else
					{
						// Cleared first so a failed parse leaves info null, which leads to dialog
						// 2, the network error.
						info = null;
						MyHandler handler = new MyHandler();
						try
						{
							XMLHelper.doParse(context, handler, url);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						info = handler.getParsedData();
					}
					// The unbraced else clauses bind so that every branch up to the else before
					// the manual check belongs to isAutoPush; otherwise the manual chain uses
					// version2 and shows dialog 4, 2 or 3.
					if (isAutoPush)
					if (isNeedUpdate(info, version_info, true))
					{
						SharedPreferences sp = context.getSharedPreferences("update", Activity.MODE_PRIVATE);
							if ((!isHintChecking) && sp.getBoolean("ishint", false) && (info.getVersion().equals(sp.getString("version", null)))){
								// Returning inside try still runs the finally block, so the
								// waiting dialog is hidden and the flag cleared.
								return;
							} else if ((!isHintChecking) && sp.getBoolean("ishint", false) && (!info.getVersion().equals(sp.getString("version", null)))){
								Editor ed = sp.edit();
								ed.putBoolean("ishint", false);
								ed.commit();
							}
							newVersion = info.getVersion();
							showDialog(0);
						} 
						else if (info == null)
						{
							if (isHintChecking)
								showDialog(2);
						} 
						else
						{
							if (isHintChecking)
								showDialog(3);
						}
				else 
					if (isNeedUpdate(info, version_info, false)) 
					{
						newVersion = info.getVersion();
						showDialog(4);
					}
				else 
					if (info == null) 
					{
						if (isHintChecking)
							showDialog(2);
					} 
				else 
				{
					if (isHintChecking)
						showDialog(3);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The show and hide of dialog 1 each post a second Runnable to the same queue, so
				// the hide always runs after an earlier show.
				dismissDialog(1);
				isCheckingUpdate = false;
			}
		}
	}.start();
	}

	private boolean isCheckingUpdate = false;

	/**
	 * The automatic path needs update_url and version; the manual path needs update_url2 and
	 * version2. Both need a current version, and the remote one must be strictly greater as a
	 * decimal integer: "15" against "14" is true. A value such as "1.2" throws
	 * NumberFormatException, which is caught and yields false.
	 */
	private boolean isNeedUpdate(AppUpdateInfo info, String currentVersion,boolean isAuto)
	{
		if (null != info)
		{
			Log.e("22", "isAuto:" + isAuto + "_v:" + info.getVersion() + "_v2:" + info.getVersion2() + "__cv:"
				+ currentVersion);
			if (isAuto)
			{
				if (!(TextUtils.isEmpty(info.getUpdate_url())) && !(TextUtils.isEmpty(info.getVersion()))
					&& !(TextUtils.isEmpty(currentVersion)))
					{
						try
						{
							int version = Integer.parseInt(info.getVersion());
							int curVersion = Integer.parseInt(currentVersion);
							if (version > curVersion) 
							{
								Log.e("22", "推更新  true");
								return true;
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
			} 
			else
			{
				if (!(TextUtils.isEmpty(info.getUpdate_url2())) && !(TextUtils.isEmpty(info.getVersion2()))
					&& !(TextUtils.isEmpty(currentVersion)))
					{
						try
						{
							int version = Integer.parseInt(info.getVersion2());
							int curVersion = Integer.parseInt(currentVersion);
							if (version > curVersion)
							{
								Log.e("22", "手动更新 true");
								return true;
							}
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
			}
		}
		Log.e("22", "无更新");
		return false;
	}

	/**
	 * Dialog ids carried in arg1 of SHOWDIALOG and HIDEDIALOG; they match the numbers passed by
	 * checkUpdate.
	 */
	private static final int HAVAUPDATE1 = 0;
	private static final int SHOW_WAITING = 1;
	private static final int SHOW_ERROR = 2;
	private static final int NOUPDATE = 3;
	private static final int HAVAUPDATE2 = 4;

	/**
	 * Safe to call from the worker thread, because the dialog itself is built later on the
	 * Handler's thread.
	 */
	private void showDialog(int id)
	{
		Message msg = Message.obtain();
		msg.what = SHOWDIALOG;
		msg.arg1 = id;
		handler.sendMessage(msg);
	}

	private void dismissDialog(int id)
	{
		Message msg = Message.obtain();
		msg.what = HIDEDIALOG;
		msg.arg1 = id;
		handler.sendMessage(msg);
	}

	/**
	 * Request code for the notification PendingIntent; nothing shown changes it.
	 */
	private int downId = -1;

	/**
	 * Download percentage from 0 to 100, written by the download thread and read by the Handler to
	 * label the notification.
	 */
	private int progress = 0;

	/**
	 * Message codes in msg.what; separate from the dialog ids in arg1.
	 */
	private final int DOWNLOAD_START = 201;

	private final int DOWNLOAD_OK = 200;

	private final int DOWNLOAD_ERROR = 199;

	private final int DOWNLOAD_UPDATE = 198;

	private final int DOWNLOAD_INIT = 197;

	private final int NO_SDCARD = 176;
	private final int SHOWDIALOG = 180;
	private final int HIDEDIALOG = 181;

	/**
	 * Set by the download thread and cleared in its finally block; blocks a parallel download.
	 */
	private boolean isDownLoad = false;

	/**
	 * Built once on the first DOWNLOAD_INIT and reused by later notifications.
	 */
	private PendingIntent contentIntent = null;

	private Notification notification = null;

	private String downloadTips = "正在下载...";

	/**
	 * Runs everything that touches the UI; the worker threads only send messages here.
	 */
	private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				// Copied into a final local so the posted Runnables can use it after the message
				// is recycled.
				final int id = msg.arg1;
				switch (msg.what)
				{
				case NO_SDCARD:// 外部存储卡状态异常

					Log4an.e("NO_SDCARD,内存卡状态异常");
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示：");
					builder.setMessage("未检测到存储卡,或者存储卡状态不正常！");
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,int whichButton){
							}
						});
					noSDcardDialog = builder.create();
					noSDcardDialog.show();
					// The alert is rebuilt every time rather than cached, and the progress count
					// is reset.
					progress = 0;
					break;

				case SHOWDIALOG:

					// Dialog work is posted again as a Runnable, so it runs after messages already
					// queued; any exception while building or showing a dialog is printed and
					// dropped so the Handler keeps running.
					Runnable r = new Runnable(){
						public void run()
						{
							try
							{
								switch (id)
								{
									case HAVAUPDATE1:
										// An empty intro uses the dialog with just the checkbox; a
										// non-empty one uses doUpdateDialog2, which also shows the
										// intro text.
										if(info.getIntro()==null||"".equals(info.getIntro()))
										{
											if (doUpdateDialog1 == null||isContextChanged)
											{
												AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
												ScrollView sv1 = new ScrollView(context);
												sv1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
												LinearLayout layout1 = new LinearLayout(context);
												layout1.setLayoutParams(new ViewGroup.LayoutParams(
														android.view.ViewGroup.LayoutParams.FILL_PARENT,
														android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
												layout1.setPadding(15, 15, 15, 15);
												layout1.setOrientation(LinearLayout.VERTICAL);
												LinearLayout layout2 = new LinearLayout(context);
												layout2.setLayoutParams(new ViewGroup.LayoutParams(
														android.view.ViewGroup.LayoutParams.FILL_PARENT,
														android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
												layout2.setGravity(Gravity.RIGHT);
												CheckBox cb = new CheckBox(context);
												cb.setText("此版本不再提醒");
												// Starts from the stored "ishint" value, whatever
												// version that value was saved for.
												cb.setChecked(context.getSharedPreferences("update",
														Activity.MODE_PRIVATE).getBoolean("ishint", false));
												// Each toggle saves newVersion with the flag; a
												// later automatic check compares this version with
												// the remote one to decide whether to skip.
												cb.setOnCheckedChangeListener(new OnCheckedChangeListener(){
														@Override
														public void onCheckedChanged(CompoundButton buttonView,
															boolean isChecked)
															{
																SharedPreferences sp = context.getSharedPreferences("update",
																		Activity.MODE_PRIVATE);
																Editor ed = sp.edit();
																ed.putString("version", newVersion);
																ed.putBoolean("ishint", isChecked);
																ed.commit();
																
																PVCount.setPV(context.getApplicationContext(), 347);
															}
													});
												layout2.addView(cb);
												layout1.addView(layout2);
												sv1.addView(layout1);
												builder1.setView(sv1);
												builder1.setTitle(context.getString(R.string.u_uu_title_tip));
												builder1.setNegativeButton("更新",
													new DialogInterface.OnClickListener(){
														public void onClick(DialogInterface dialog, int whichButton)
														{
															// The automatic dialogs install from update_url; the
															// manual ones below use update_url2.
															updateCommon(info.getUpdate_url());
															
															PVCount.setPV(context.getApplicationContext(), 345);
														}
													});
												builder1.setPositiveButton("不更新",
													new DialogInterface.OnClickListener(){
														public void onClick(DialogInterface dialog, int whichButton)
														{
															
															PVCount.setPV(context.getApplicationContext(), 346);
														}
													});
												doUpdateDialog1 = builder1.create();
											}
											doUpdateDialog1.show();
										}else
										{
											if (doUpdateDialog2 == null||isContextChanged)
									{
										AlertDialog.Builder builder6 = new AlertDialog.Builder(context);
										ScrollView sv6 = new ScrollView(context);
										sv6.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
										LinearLayout layout11 = new LinearLayout(context);
										layout11.setLayoutParams(new ViewGroup.LayoutParams(
												android.view.ViewGroup.LayoutParams.FILL_PARENT,
												android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
										layout11.setPadding(15, 15, 15, 15);
										layout11.setOrientation(LinearLayout.VERTICAL);
										TextView tv6 = new TextView(context, null,
												android.R.attr.textAppearanceMedium);
										tv6.setText(info.getIntro());
										layout11.addView(tv6);
										LinearLayout layout21 = new LinearLayout(context);
										layout21.setLayoutParams(new ViewGroup.LayoutParams(
												android.view.ViewGroup.LayoutParams.FILL_PARENT,
												android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
										layout21.setGravity(Gravity.RIGHT);
										CheckBox cb1 = new CheckBox(context);
										cb1.setText("此版本不再提醒");
										cb1.setChecked(context.getSharedPreferences("update",
												Activity.MODE_PRIVATE).getBoolean("ishint", false));
										cb1.setOnCheckedChangeListener(new OnCheckedChangeListener(){
												@Override
												public void onCheckedChanged(CompoundButton buttonView,
													boolean isChecked)
													{
														SharedPreferences sp = context.getSharedPreferences("update",
																Activity.MODE_PRIVATE);
														Editor ed = sp.edit();
														ed.putString("version", newVersion);
														ed.putBoolean("ishint", isChecked);
														ed.commit();
														
														PVCount.setPV(context.getApplicationContext(), 347);
													}
											});
										layout21.addView(cb1);
										layout11.addView(layout21);
										sv6.addView(layout11);
										builder6.setView(sv6);
										builder6.setTitle("检测到新版,是否更新:");
										builder6.setNegativeButton("更新",
											new DialogInterface.OnClickListener(){
												public void onClick(DialogInterface dialog, int whichButton)
												{
													updateCommon(info.getUpdate_url());
													
													PVCount.setPV(context.getApplicationContext(), 345);
												}
											});
										builder6.setPositiveButton("不更新",
											new DialogInterface.OnClickListener(){
												public void onClick(DialogInterface dialog, int whichButton)
												{
													
													PVCount.setPV(context.getApplicationContext(), 346);
												}
											});
										doUpdateDialog2 = builder6.create();
									}
									doUpdateDialog2.show();
										
										}
										
										break;
									// Manual-path dialogs have no "do not remind" checkbox.
									case HAVAUPDATE2:
										if(info.getIntro2()==null||"".equals(info.getIntro2()))
										{
											if (doUpdateDialog3 == null||isContextChanged)
											{
												AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
												ScrollView sv2 = new ScrollView(context);
												sv2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
												LinearLayout layout3 = new LinearLayout(context);
												layout3.setLayoutParams(new ViewGroup.LayoutParams(
														android.view.ViewGroup.LayoutParams.FILL_PARENT,
														android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
												layout3.setPadding(15, 15, 15, 15);
												layout3.setOrientation(LinearLayout.VERTICAL);
												sv2.addView(layout3);
												builder2.setView(sv2);
												builder2.setTitle(context.getString(R.string.u_uu_title_tip));
												builder2.setNegativeButton("更新",
													new DialogInterface.OnClickListener(){
														public void onClick(DialogInterface dialog, int whichButton)
														{
															updateCommon(info.getUpdate_url2());
															
															PVCount.setPV(context.getApplicationContext(), 343);
														}
													});
												builder2.setPositiveButton("不更新",
													new DialogInterface.OnClickListener(){
														public void onClick(DialogInterface dialog, int whichButton)
														{
															
															PVCount.setPV(context.getApplicationContext(), 344);
														}
													});
												doUpdateDialog3 = builder2.create();
											}
											doUpdateDialog3.show();
										}else
										{
											if (doUpdateDialog4 == null||isContextChanged)
										{
											AlertDialog.Builder builder7 = new AlertDialog.Builder(context);
											ScrollView sv7 = new ScrollView(context);
											sv7.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
											LinearLayout layout12 = new LinearLayout(context);
											layout12.setLayoutParams(new ViewGroup.LayoutParams(
													android.view.ViewGroup.LayoutParams.FILL_PARENT,
													android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
											layout12.setPadding(15, 15, 15, 15);
											layout12.setOrientation(LinearLayout.VERTICAL);
											TextView tv7 = new TextView(context, null,
													android.R.attr.textAppearanceMedium);
											tv7.setText(info.getIntro2());
											layout12.addView(tv7);
											sv7.addView(layout12);
											builder7.setView(sv7);
											builder7.setTitle("检测到新版,是否更新:");
											builder7.setNegativeButton("更新",
												new DialogInterface.OnClickListener(){
													public void onClick(DialogInterface dialog, int whichButton)
													{
														updateCommon(info.getUpdate_url2());
														
														PVCount.setPV(context.getApplicationContext(), 343);
													}
												});
											builder7.setPositiveButton("不更新",
												new DialogInterface.OnClickListener(){
													public void onClick(DialogInterface dialog, int whichButton)
													{
														
														PVCount.setPV(context.getApplicationContext(), 344);
													}
												});
											doUpdateDialog4 = builder7.create();
										}
										doUpdateDialog4.show();
										
										}
										
										break;
									case SHOW_WAITING:
										
											Log4an.v("x--------->>>>>" + waitingDialog);
											Log4an.v("b--------->>>>>" + isContextChanged);
									// Rebuilt after a context change so the progress dialog
									// belongs to the current window.
									if (waitingDialog == null||isContextChanged)
										{
											waitingDialog = new ProgressDialog(context);
											waitingDialog.setMessage("正在进行检查更新...");
											waitingDialog.setTitle("请稍等");
										}
										waitingDialog.show();
										break;
									case SHOW_ERROR:
										if (showCantDialog == null||isContextChanged)
									{
										showCantDialog = new AlertDialog.Builder(context).setTitle("温馨提示")
												.setMessage(context.getString(R.string.u_uu_neterror_tip))
												.setPositiveButton("确定", null).create();
									}
									showCantDialog.show();
										break;
									case NOUPDATE:
										// The "view website" button is added only when showWeb is
										// "1" at build time; the cached dialog keeps that choice
										// until it is rebuilt.
										if (showNoDialog == null||isContextChanged)
									{
										AlertDialog.Builder builder8 = new AlertDialog.Builder(context)
												.setTitle("温馨提示")
												.setMessage(context.getString(R.string.u_uu_newnow_tip))
												.setNegativeButton("确定", null);
										if (info != null)
										if ("1".equals(info.getShowWeb()))
											builder8.setPositiveButton("查看网站更新",
												new DialogInterface.OnClickListener(){
													public void onClick(DialogInterface dialog, int whichButton)
													{
														// Opens Square with the web update address as
														// "searchurl" and fullscreen off.
														Intent intent = new Intent(context, Square.class);
														intent.putExtra("searchurl", Urls.getWebUpdateUrl());
														intent.putExtra("fullscreen", false);
														context.startActivity(intent);
														
														PVCount.setPV(context.getApplicationContext(), 342);
														// 已是最新版时，提供去网站查看更新
													}
												});
										showNoDialog = builder8.create();
									}
									showNoDialog.show();
										break;
								}
							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					};
					handler.post(r);

					break;
									case HIDEDIALOG:

										// For the update ids it checks the intro again to pick
										// which cached dialog to dismiss, so info must be
										// non-null; a NullPointerException would be caught and
										// printed.
										Runnable r2 = new Runnable(){
											public void run()
											{
												try
												{
													switch (id)
													{
														case HAVAUPDATE1:
														if(info.getIntro()==null||"".equals(info.getIntro()))
														{
															if (doUpdateDialog1 != null)
																doUpdateDialog1.dismiss();
														}else
														{
															if (doUpdateDialog2 != null)
																doUpdateDialog2.dismiss();
														}
															break;
														case HAVAUPDATE2:
														if(info.getIntro2()==null||"".equals(info.getIntro2()))
														{
															if (doUpdateDialog3 != null)
																doUpdateDialog3.dismiss();
														}else
														{
															if (doUpdateDialog4 != null)
																doUpdateDialog4.dismiss();
														}
															
															break;
														case SHOW_WAITING:
															if (waitingDialog != null)
															waitingDialog.dismiss();
															break;
														case SHOW_ERROR:
															if (showCantDialog != null)
															showCantDialog.dismiss();
															break;
														case NOUPDATE:
															if (showNoDialog != null)
															showNoDialog.dismiss();
															break;
													}
												} catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										};
										handler.post(r2);
										break;
					// Sent before the download thread starts, so the notification exists before
					// progress updates arrive.
					case DOWNLOAD_INIT:

						Log4an.i("DOWNLOAD_INIT……初始化通知");
						progress = 0;
						try
						{
							if (notification == null)
								{
									Log4an.i("DOWNLOAD_INIT……初始化通知……notification==null");
									notification = new Notification(android.R.drawable.stat_sys_download,
									null, System.currentTimeMillis());
								}
							// Set on every init, so the entry is removed when the user taps it.
							notification.flags = Notification.FLAG_AUTO_CANCEL;

							Intent pendingIntentInstall = new Intent();

							if (contentIntent == null)
							{
								Log4an.i("DOWNLOAD_INIT……初始化通知……contentIntent==null");
								// Uses an empty Intent with FLAG_UPDATE_CURRENT; created only once
								// per instance.
								contentIntent = PendingIntent.getActivity(context, downId, pendingIntentInstall,
									PendingIntent.FLAG_UPDATE_CURRENT);
							}
							notification.setLatestEventInfo(context, "新版海纳小说", "正在下载新版海纳小说客户端:" + progress
								+ "%", contentIntent);

							NotificationManager nm = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
							// The download icon's resource id doubles as the notification id, so
							// the update, error and cancel calls all target the same entry.
							nm.notify(android.R.drawable.stat_sys_download, notification);

						} catch (Exception e)
						{
							Log4an.i("DOWNLOAD_INIT……初始化通知异常……");
							e.printStackTrace();
						}
						break;
					case DOWNLOAD_UPDATE:

						// Skips the first percent and anything sent before DOWNLOAD_INIT has
						// created contentIntent.
						if (progress > 1)
						if (contentIntent != null)
						{
							notification.setLatestEventInfo(context, "新版海纳小说", "正在下载新版海纳小说客户端:" + progress + "%",
								contentIntent);
							NotificationManager nm = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
							nm.notify(android.R.drawable.stat_sys_download, notification);
						}
						break;
					// Shows err only if a socket or I/O failure set it; if relabeling the
					// notification fails, it is cancelled instead.
					case DOWNLOAD_ERROR:
						Log4an.e("DOWNLOAD_ERROR,下载失败");
						if (!TextUtils.isEmpty(err))
							Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
						if (notification != null)
						{
							try
							{
								notification.setLatestEventInfo(context, "新版海纳小说", "下载失败！", contentIntent);
								NotificationManager nm = (NotificationManager) context
										.getSystemService(Context.NOTIFICATION_SERVICE);
								nm.notify(android.R.drawable.stat_sys_download, notification);
							}
							catch(Exception e)
							{
								Log4an.e("DOWNLOAD_ERROR,下载失败_更新通知异常");
								try
								{
								NotificationManager nm = (NotificationManager) context
										.getSystemService(Context.NOTIFICATION_SERVICE);
								nm.cancel(android.R.drawable.stat_sys_download);
								
								progress = 0;
								}
								catch(Exception e2)
								{
									Log4an.e("DOWNLOAD_ERROR,下载失败_清除通知失败");
									e2.printStackTrace();
								}	
								e.printStackTrace();
							}
						}
						break;

					// Does nothing if appDownName was never set. Otherwise the installer opens
					// only when the renamed .apk exists, and the notification is cancelled either
					// way.
					case DOWNLOAD_OK:
						Log4an.e("DOWNLOAD_OK,下载成功");

						if (!TextUtils.isEmpty(appDownName))
						{
							
							File file = new File(appDownPath, appDownName);
							Log4an.i("appDownPath："+appDownPath+"__文件名："+file.getName());
							
							if(file.exists()&&file.getName().endsWith(".apk"))
							{
								Intent viewintent = new Intent(Intent.ACTION_VIEW);
								viewintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								viewintent.setDataAndType(Uri.fromFile(file),
										"application/vnd.android.package-archive");
								context.startActivity(viewintent);

							}
							NotificationManager nm = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
							nm.cancel(android.R.drawable.stat_sys_download);
							progress = 0;
						}
						break;

					// Sent once the response is 200 and the output file is open.
					case DOWNLOAD_START:

						Toast.makeText(context, downloadTips, Toast.LENGTH_LONG).show();
						break;
				}
			}
	};

	/**
	 * 线程下载
	 */
	private void downloadApp(final String appPath)
	{
		// appName is the URL's last path segment; the file is written under a different name,
		// computed in the thread.
		if (isDownLoad|| TextUtils.isEmpty(appPath))
			return;
		appName = appPath.substring(appPath.lastIndexOf("/") + 1);
		handler.sendEmptyMessage(DOWNLOAD_INIT);

		Thread ab=new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				boolean downLoadOk = true;
				// Set inside the thread, so it is only true once the thread has started running.
				isDownLoad = true;
				Log4an.i("Thread.id", Thread.currentThread().getId() + "");
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream os = null;
				try
				{
					URL url = new URL(appPath);
					conn = (HttpURLConnection) url.openConnection();
					// 30,000 ms limit for connecting; no read timeout is set here.
					conn.setConnectTimeout(30 * 1000);// 超时
					// A non-200 status fails without setting err, so only the notification shows
					// the failure.
					if (200 != conn.getResponseCode())
					{
						downLoadOk = false;
					}
					else
					{
						// getContentLength returns -1 when the length is unknown; then temp is
						// negative and no progress updates are sent. A length of 0 makes the
						// percentage divide by zero, and the ArithmeticException ends in
						// DOWNLOAD_ERROR.
						int totleLenth = conn.getContentLength();// 文件总长度

						Log4an.i("获取下载信息的长度：" + totleLenth);
						File file = new File(appDownPath);
						if (!file.exists())
						{
							// mkdir creates only the last directory level.
							file.mkdir();
						}
						Log4an.i("文件路径：" + file.getPath() + "，文件名是：" + appName);

						// 先以不带扩展名的文件名下载，完成后再改名为 .apk
						File cfile = new File(file.getPath(), appPath.substring(appPath.lastIndexOf("/")
							+ 1, appPath.lastIndexOf(".")));
						if (!cfile.exists())
						{
							cfile.createNewFile();
						}
						is = conn.getInputStream();
						os = new FileOutputStream(cfile);

						byte[] car = new byte[1024 * 2];
						int current = 0;
						int cacheLength;

						Log4an.i("开始下载：cfile.getName()" + cfile.getName());
						handler.sendEmptyMessage(DOWNLOAD_START);
						while ((cacheLength = is.read(car)) != -1)
						{
							os.write(car, 0, cacheLength);
							current += cacheLength;

							// The multiply is done in long because current*100 overflows int past
							// about 21 MB: 30,000,000 × 100 is 3,000,000,000.
							int temp = (int) (((long) (current) * 100) / (long) (totleLenth));
							// A message is sent only when the whole percentage rises, so there are
							// at most about 100 updates.
							if (progress < temp)
							{
							progress = temp;
							handler.sendEmptyMessage(DOWNLOAD_UPDATE);
							Log4an.i("进度：" + current + " / " + totleLenth);
							}
						}
						Log4an.i("完成了：cfile.getName()" + cfile.getName());
						os.flush();

						// appDownName is set to the .apk name whatever rename returns; DOWNLOAD_OK
						// checks that the file exists before installing.
						cfile.renameTo(new File(appDownPath, cfile.getName()+".apk"));
							appDownName=cfile.getName()+".apk";
					}
				}
				catch (SocketException e)
				{
					e.printStackTrace();
					downLoadOk = false;
					err = context.getResources().getString(R.string.err_ioexception);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					downLoadOk = false;
					err = context.getResources().getString(R.string.err_ioexception);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					downLoadOk = false;
				}
				finally
				{
					if (is != null)
					{
						try
						{
							is.close();
						}
						catch (IOException e)
						{
							Log4an.e("读取流关闭失败！");
							e.printStackTrace();
						}
					}

					if (os != null)
					{
						try
						{
							os.close();
						}
						catch (IOException e)
						{
							Log4an.e("写入流关闭失败！");
							e.printStackTrace();
						}
					}

					if (conn != null)
					{
						conn.disconnect();
					}
					// Cleared before the result message is sent, so a new download can start
					// before DOWNLOAD_OK or DOWNLOAD_ERROR is handled.
					isDownLoad = false;
					Log4an.i("finally^^^^^%^^^");
				}

				if (downLoadOk)
				{
					handler.sendEmptyMessage(DOWNLOAD_OK);
				}
				else
				{
					handler.sendEmptyMessage(DOWNLOAD_ERROR);
				}
			}
		});
		ab.setPriority(Thread.MAX_PRIORITY);
		try
		{
			// If the thread cannot start, the error message still updates the notification that
			// DOWNLOAD_INIT created.
			ab.start();
		}
		catch(Exception e)
		{
			Log4an.e("线程启动失败！");
			handler.sendEmptyMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
		}
	}

}
