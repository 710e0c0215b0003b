/*
 * Shows a modal card for one bookmarked book, with its cover, title, reading progress, a type
 * label and action buttons. The cover comes either from a local package file decoded in the
 * background or from an image URL. Each action button forwards to the optional OnMyClickListener
 * and then dismisses the dialog. The BookMarkInfo passed in must be set before onCreate, because
 * everything is filled from it there.
 */
package com.norveza.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.BookMarkInfo;
import com.norveza.common.AsyncImageLoader;
import com.norveza.common.BookBagUtil;
import com.norveza.common.Config;
import com.norveza.cont3.R;
import com.norveza.refactoring.http.MyTask;
import com.sq.sdk.version.ConfigVersion;

public class ShelfDialog extends Dialog{

	private BookMarkInfo info;
	private OnMyClickListener listener;
	
	public ShelfDialog(Context context,BookMarkInfo info) {
		super(context,R.style.Transparent);
		this.info = info;
	}
	
	/**
	 * Returns this so it can be chained after the constructor. With no listener set, every button
	 * only dismisses.
	 */
	public ShelfDialog setOnMyClickListener(OnMyClickListener listener){
		this.listener = listener;
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shelf);
		setCanceledOnTouchOutside(true);
		loadPage();
	}

	private void loadPage() {
		// A null info leaves the layout exactly as inflated, with no handlers attached.
		if(info == null) return;
		final ImageView iv_bookcover = (ImageView) findViewById(R.id.dialog_shelf_iv_bookcover);
		// Type "3" covers are read off the UI thread; onPostExecute falls back to the default
		// image when decoding produced nothing.
		if("3".equals(info.getType())){
			new MyTask(){
				Drawable drawable = null;
				@Override
				protected void onPreExecute() {
					
				}
				@Override
				protected void onPostExecute() {
					if(drawable == null){
						iv_bookcover.setImageResource(R.drawable.mygallery_default);
					}else{
						iv_bookcover.setImageDrawable(drawable);
					}
				}
				@Override
				protected void doInBackground() {
					try {
						// Any failure in reading or decoding is only printed, leaving drawable
						// null so the placeholder is shown.
						drawable = Drawable.createFromStream(BookBagUtil.unzip2(BookBagUtil.decode2Zip3(Config.BOOKBAG_PATH + "/" + info.getFileName(),ConfigVersion.SN),"image"), "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute();
		}else{
			String imageUrl = info.getImgurl();	
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
			// loadDrawable's return value is shown at once, with the placeholder when it is null;
			// the callback later sets whatever drawable it receives.
			Drawable coverDrawable = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							iv_bookcover.setImageDrawable(imageDrawable);
						}
					}, 0,iv_bookcover.getContext()
					.getApplicationContext());
			if (coverDrawable == null) {
				iv_bookcover.setImageResource(R.drawable.mygallery_default);
			} else {
				iv_bookcover.setImageDrawable(coverDrawable);
			}
		}
		TextView tv_bookname = (TextView) findViewById(R.id.dialog_shelf_tv_bookname);
		tv_bookname.setText(info.getMarkTitle());
		TextView tv_readed = (TextView) findViewById(R.id.dialog_shelf_tv_readed);
		// Types 3 and 5, and type 4 files ending in sqb.zip or sqd.zip, show the saved mark text.
		// All others show a percentage.
		if ("3".equals(info.getType()) || "5".equals(info.getType())
				|| ("4".equals(info.getType()) && info.getFileName().toLowerCase().endsWith("sqb.zip"))
				|| ("4".equals(info.getType()) && info.getFileName().toLowerCase().endsWith("sqd.zip"))) {
			tv_readed.setText("已读至 : "+info.getMarkContent());
		} else {
			tv_readed.setText("已读 : " + info.getPercent() + "%");
		}
		
		final TextView tv1 = (TextView) findViewById(R.id.dialog_shelf_tv1);
		final TextView tv2 = (TextView) findViewById(R.id.dialog_shelf_tv2);
		final TextView tv3 = (TextView) findViewById(R.id.dialog_shelf_tv3);
		final TextView tv4 = (TextView) findViewById(R.id.dialog_shelf_tv4);
		final TextView tv3Line = (TextView) findViewById(R.id.dialog_shelf_tv3_line);
		final TextView tv4Line = (TextView) findViewById(R.id.dialog_shelf_tv4_line);
		// Integer.valueOf throws NumberFormatException if the type is not an integer string. Type
		// 4 hides the third and fourth actions and their divider lines.
		if(4 == Integer.valueOf(info.getType()).intValue()){
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
			tv3Line.setVisibility(View.GONE);
			tv4Line.setVisibility(View.GONE);
		}
		
		// Each handler calls the listener before dismissing, so the listener runs while the dialog
		// is still showing.
		tv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onCreateShortCut();
				}
				dismiss();
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onRemove();
				}
				dismiss();
			}
		});
		tv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onComment();
				}
				dismiss();
			}
		});
		tv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onShare();
				}
				dismiss();
			}
		});
		
		findViewById(R.id.dialog_shelf_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onTop();
				}
				dismiss();
			}
		});
		
		ImageView iv_label = (ImageView) findViewById(R.id.dialog_shelf_iv_label);
		if ("1".equals(info.getType())) {
			iv_label.setImageResource(R.drawable.img_dialogshelf_online);
		} else if ("3".equals(info.getType())) {
			iv_label.setImageResource(R.drawable.img_dialogshelf_bag);
		} else if ("4".equals(info.getType())) {
			iv_label.setImageResource(R.drawable.img_dialogshelf_local);
			// This must come after setOnClickListener on the same view, which makes the view
			// clickable again.
			findViewById(R.id.dialog_shelf_top).setClickable(false);
		}
	}
	
	public interface OnMyClickListener{
		
		public void onCreateShortCut();
		
		public void onRemove();
		
		public void onComment();
		
		public void onShare();
		
		public void onTop();
		
	}

}
