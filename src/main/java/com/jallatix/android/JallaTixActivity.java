/*
 * Shows ad content in one of three modes, chosen by the intent's "type" extra: "baidu" shows a
 * BaiduWebView, "vad" plays a full-screen video ad with a seconds countdown, and anything else
 * shows a BrowserWebView with an image-save context menu. In video mode, seekTime and
 * dialogShowing carry the playback position and whether the cancel prompt was open through pause,
 * resume and recreation. A Timer posts updateTimeTask to the main-thread handler to refresh the
 * countdown. A completion without error pushes a tracking action, and onDestroy releases the timer
 * and views.
 */
package com.jallatix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public final class JallaTixActivity extends Activity {
	private static boolean videoFinished=false;
	private static int timeTextSize=16;
	static boolean errorOccurred=false;
	static boolean configChanged=false;
	private AdWebView webView=null;
	private AdWebChromeClient chromeClient=null;
	
	private RelativeLayout container=null;
	AdVideoView videoView=null;
	private TextView timeText=null;
	private String videoPath="";
	private int timeRemaining=0;
	private boolean playbackEnded=false;
	private int seekTime=0;// 中途暂停的时间点
	private boolean dialogShowing=false;
	private Dialog alertDialog=null;
	private Timer timer=null;
	final Handler handler=new Handler();
	
	String token;
	String customData;
	String adId;
	String adGroupId;
	String publisherId;
	
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setProgressBarIndeterminateVisibility(true);
		setProgressBarVisibility(true);
		final Intent intent=getIntent();
		String view=intent.getStringExtra("type");
		if(view.equals("baidu")) {
			webView=new BaiduWebView(this, intent);
			chromeClient=new AdWebChromeClient(this);
			webView.setWebChromeClient(chromeClient);
			setContentView(webView);
		} else if(view.equals("vad")) {
			// Restores the position and prompt flag saved by onSaveInstanceState, so a recreated
			// activity can reopen where it was.
			if(savedInstanceState!=null) {
				seekTime=savedInstanceState.getInt("seek_time");
				dialogShowing=savedInstanceState.getBoolean("dialog_showing");
			}
			container=new RelativeLayout(this);
			container.setLayoutParams(COVER_SCREEN_PARAMS);
			setContentView(container);
			videoFinished=false;
			videoPath=intent.getStringExtra("lpg");
			publisherId=intent.getStringExtra("pid");
			adId=intent.getStringExtra("adid");
			adGroupId=intent.getStringExtra("adgroupid");
			token=intent.getStringExtra("token");
			if(intent.hasExtra("customdata")) {
				customData=intent.getStringExtra("customdata");
			}
			container.removeAllViews();
			container.setBackgroundColor(Color.BLACK);
			// Both views are built together, so on a fresh instance both are null and the whole
			// block runs.
			if((videoView==null)&&(timeText==null)) {
				videoView=new AdVideoView(this);
				videoView.setOnPreparedListener(new PreparedListener());
				videoView.setMediaController(new MediaController(this));
				videoView.setOnCompletionListener(new CompletionListener());
				videoView.setOnErrorListener(new ErrorListener());
				videoView.setActivityListener(new AdVideoView.ActivityListener(this));
				videoView.setVideoPath(videoPath);
				RelativeLayout.LayoutParams videoParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				videoView.setLayoutParams(videoParams);
				timeRemaining=videoView.getDuration()/1000;
				timeText=new TextView(this);
				timeText.setTextSize(timeTextSize);
				timeText.setTypeface(Typeface.create("default", Typeface.BOLD), Typeface.BOLD);
				RelativeLayout.LayoutParams textParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				timeText.setLayoutParams(textParams);
			}
			videoView.requestFocus();
			// With the prompt open, playback only seeks and stays paused until the user answers;
			// otherwise it restarts from the beginning.
			if(dialogShowing) {
				videoView.seekTo(seekTime);
			} else {
				videoView.seekTo(0);
				videoView.start();
			}
			// Cancels any earlier timer so only one schedule drives the countdown.
			if(timer!=null) {
				timer.cancel();
			}
			timer=new Timer();
			timer.schedule(new ProgressTask(), 500, 100);
			// RelativeLayout draws children in the order they are added, so the countdown text is
			// drawn over the video.
			container.addView(videoView);
			container.addView(timeText);
		} else {
			webView=new BrowserWebView(this, intent);
			chromeClient=new AdWebChromeClient(this);
			webView.setWebChromeClient(chromeClient);
			registerForContextMenu(webView);
			setContentView(webView);
		}
	}
	
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if(v instanceof WebView) {
			WebView.HitTestResult result=((WebView)v).getHitTestResult();
			if(result!=null) {
				int type=result.getType();
				// The cases follow WebView.HitTestResult: 0 is UNKNOWN_TYPE and 9 is
				// EDIT_TEXT_TYPE, which get no menu; 5 is IMAGE_TYPE, which gets the save item.
				switch(type) {
				case 0:
				case 9:
					break;
				default:
					String extra=result.getExtra();
					switch(type) {
					case 5:// image
						menu.setHeaderTitle(extra);
						menu.add(0, 0, 0, "保存图片").setOnMenuItemClickListener(new SaveImageListener(this, extra));
						break;
					default:
						break;
					}
					super.onCreateContextMenu(menu, v, menuInfo);
				}
			}
		}
	}
	
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode==KeyEvent.KEYCODE_BACK)) {
			if((chromeClient!=null)&&chromeClient.isCustomViewShowing()) {
				chromeClient.onHideCustomView();
				return true;
			}
			// While the video is unfinished, Back pauses it, records the position and asks for
			// confirmation. After completion isPlaying is normally false, so the default handling
			// runs.
			if((videoView!=null)) {
				if(!playbackEnded) {
					seekTime=videoView.getCurrentPosition();
					videoView.pause();
					// Must be set before showDialog, because onCreateDialog only returns its
					// cached dialog while this flag is false.
					dialogShowing=true;
					showDialog(0);
					return true;
				}
				if(videoView.isPlaying()) {
					videoView.stopPlayback();
					videoView.clearFocus();
					if(timer!=null) {
						timer.cancel();
					}
					finish();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Static, so the flag is shared by every instance, and nothing here resets it.
		configChanged=true;
	}
	
	/**
	 * Runs from onDestroy. It resets the static flags so the next video instance starts clean, and
	 * swallows any exception so teardown never fails.
	 */
	protected final void onVideoViewDestroy() {
		try {
			if(timer!=null) {
				timer.cancel();
				timer=null;
			}
			if(videoView!=null) {
				videoView.destroyDrawingCache();
				videoView.setActivityListener(null);
				videoView=null;
			}
			if(timeText!=null) {
				timeText.destroyDrawingCache();
				timeText=null;
			}
			videoFinished=false;
			errorOccurred=false;
			if(container!=null) {
				container.removeAllViews();
				container=null;
			}
		} catch(Exception e) {
		}
	}
	
	/**
	 * Runs on the Timer thread and posts to the handler, so the TextView is only touched on the
	 * main thread.
	 */
	final class ProgressTask extends TimerTask {
		public final void run() {
			handler.post(updateTimeTask);
		}
	}
	
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The ids match those added in onCreateOptionsMenu: 0 back, 1 forward, 2 close.
		switch(item.getItemId()) {
		case 0:
			if(webView!=null) {
				webView.goBack();
			}
			break;
		case 1:
			if(webView!=null) {
				webView.goForward();
			}
			break;
		case 2:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	public final boolean onCreateOptionsMenu(Menu menu) {
		try {
			// If any icon fails to open, the remaining items are skipped because the IOException
			// leaves the block.
			menu.add(0, 0, 0, "后退").setIcon(Drawable.createFromStream(getAssets().open("jallatix/back.png"), null));
			menu.add(0, 1, 0, "前进").setIcon(Drawable.createFromStream(getAssets().open("jallatix/foward.png"), null));
			menu.add(0, 2, 0, "关闭").setIcon(Drawable.createFromStream(getAssets().open("jallatix/close.png"), null));
		} catch(IOException e) {}
		return super.onCreateOptionsMenu(menu);
	}
	
	protected final void onPause()
	{
		super.onPause();
		// Records the position only while playing, so onResume can seek back to it.
		if((videoView!=null)&&videoView.isPlaying()) {
			seekTime=videoView.getCurrentPosition();
			videoView.pause();
		}
	}
	
	// shows the remaining playback time in seconds
	final Runnable updateTimeTask=new Runnable() {
		public final void run() {
			if(timeText!=null) {
				int timeRemaining=0;
				if(videoView!=null) {
					// Example: a duration of 30500 ms and a position of 12000 ms give 18500 / 1000
					// = 18, shown as "18 秒". A position past the reported duration is clamped to
					// 0.
					timeRemaining=(videoView.getDuration()-videoView.getCurrentPosition())/1000;
				}
				if(timeRemaining<0) {
					timeRemaining=0;
				}
				timeText.setText(timeRemaining+" 秒");
			}
		}
	};
	
	protected final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only video mode saves state, so web modes restore defaults when recreated.
		if(videoView!=null) {
			seekTime=videoView.getCurrentPosition();
			outState.putBoolean("dialog_showing", dialogShowing);
			outState.putInt("seek_time", seekTime);
			if(videoView.isPlaying()) {
				videoView.pause();
			}
		}
	}
	
	protected final Dialog onCreateDialog(int id) {
		// When no prompt is wanted, the cached dialog (possibly null) is returned instead of
		// building a new one.
		if(!dialogShowing) {
			return alertDialog;
		}
		switch(id) {
		// "Continue" and cancel both resume from seekTime and clear the flag; the other button
		// stops playback and closes the activity.
		case 0:
			alertDialog=new AlertDialog.Builder(this).setTitle("取消播放?").setMessage("视频未播放完毕,是否要取消播放视频?").setNegativeButton(
					"继续播放", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							videoView.seekTo(seekTime);
							videoView.requestFocus();
							videoView.start();
							dialogShowing=false;
						}
					}).setPositiveButton("不再播放", new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					videoView.stopPlayback();
					videoView.clearFocus();
					finish();
				}
			}).create();
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public final void onCancel(DialogInterface dialog) {
					dialog.dismiss();
					videoView.seekTo(seekTime);
					videoView.requestFocus();
					videoView.start();
					dialogShowing=false;
				}
			});
			alertDialog.show();
			dialogShowing=true;
			break;
		default:
			alertDialog=null;
		}
		return alertDialog;
	}
	
	protected final void onDestroy()
	{
		super.onDestroy();
		onVideoViewDestroy();
	}
	
	protected final void onResume() {
		super.onResume();
		// A seekTime of 0 means no position was recorded. Playback restarts unless the prompt is
		// actually visible; for example, with dialogShowing true and alertDialog showing, it only
		// seeks.
		if((videoView!=null)&&(seekTime>0)) {
			videoView.seekTo(seekTime);
			if(!dialogShowing||(alertDialog==null)||!alertDialog.isShowing()) {
				videoView.start();
			}
		}
	}
	
	final class PreparedListener implements MediaPlayer.OnPreparedListener {
		public final void onPrepared(MediaPlayer player) {}
	}
	
	final class ErrorListener implements MediaPlayer.OnErrorListener {
		public final boolean onError(MediaPlayer player, int what, int extra) {
			// errorOccurred is static and is read by CompletionListener, which then skips
			// reporting. playbackEnded stops Back from prompting.
			errorOccurred=true;
			playbackEnded=true;
			if(timer!=null) {
				timer.cancel();
			}// returning false makes the completion listener get called
			return false;
		}
	}
	
	final class CompletionListener implements MediaPlayer.OnCompletionListener {
		public final void onCompletion(MediaPlayer player) {
			// Reports only error-free runs whose duration is at least one whole second; for
			// example, a 900 ms clip gives 0 and is not reported.
			if(!errorOccurred) {
				int duration=videoView.getDuration()/1000;
				if((duration!=0)) {
					JallaTixAction action=new JallaTixAction();
					action.params.putString("AdGroupID", adGroupId);
					action.params.putString("AdID", adId);
					action.params.putString("Token", token);
					if(customData!=null) {
						action.params.putString("CustomData", customData);
					}
					// ct and wt are the playback position and the duration in whole seconds, and
					// the action is pushed with code 2009.
					action.params.putString("ve", "2"); // 事件类型 2
					action.params.putString("ct", String.valueOf(videoView.getCurrentPosition()/1000));
					action.params.putString("wt", String.valueOf(duration));
					action.params.putString("pid", publisherId);
					JallaTixTrackModule.getInstance().pushJallaTixAction(2009, action);
					JallaTixAction action2=new JallaTixAction();
					action2.params.putString("EventType", String.valueOf(2));
					action2.params.putString("Token", token);
					action2.params.putString("AdID", adId);
					action2.params.putString("AdGroupID", adGroupId);
					action2.params.putString("Tag", "");
					if(customData!=null) {
						action2.params.putString("CustomData", customData);
					}
					action2.params.putString("PublisherID", publisherId);
				}
			}
			// Resets the error flag for the next playback and marks playback ended, so Back
			// finishes normally.
			errorOccurred=false;
			playbackEnded=true;
		}
	}
	
	final class SaveImageListener implements MenuItem.OnMenuItemClickListener {
		/**
		 * Asks JallaTixApkService to handle action 5, with the image URL under "lpg" inside the
		 * "ExtraData" bundle. Failures are only printed, and the click is always consumed.
		 */
		public final boolean onMenuItemClick(MenuItem item) {
			try {
				Intent intent=new Intent(activity, JallaTixApkService.class);
				Bundle bundle=new Bundle();
				bundle.putInt("action", 5);
				bundle.putString("lpg", imageUrl);
				intent.putExtra("ExtraData", bundle);
				activity.startService(intent);
			} catch(Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		
		private final Activity activity;
		private final String imageUrl;
		
		public SaveImageListener(Activity activity, String image) {
			super();
			this.activity=activity;
			imageUrl=image;
		}
	}
}
