/*
 * Dialog with two controls: a button that starts a bookmark sync on the given ShelfBookMark, and a
 * checkbox that stores the auto-sync preference under "isautosyncbookmark" in the "setting"
 * preferences. The checkbox's label row also toggles it. Both actions record a page-view count
 * through PVCount.
 */
package com.norveza.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.norveza.beans.UserInfo;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.Settings;
import com.norveza.fragment.ShelfBookMark;

public class SyncBookMarkDialog extends Dialog{

	private Context context;
	private ShelfBookMark bookmark;
	private SharedPreferences sp;
	
	
	public SyncBookMarkDialog(ShelfBookMark bookmark,Context context) {
		super(context,R.style.Transparent);
		this.context = context;
		this.bookmark = bookmark;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_syncbookmark);
		setCanceledOnTouchOutside(true);
		// sp must be assigned before loadPage, which reads it for the checkbox's initial state.
		sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		loadPage();
	}

	private void loadPage() {
		final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_sync_bookmark_dialog);
		checkBox.setChecked(sp.getBoolean("isautosyncbookmark", Settings.defaultAutoSyncBookMark));
		
		findViewById(R.id.tv_syncbookmark_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first, then the sync runs only when a user id is present and
				// not "8000000"; otherwise a not-logged-in toast appears. The count is recorded
				// either way.
				dismiss();
				String userId = UserInfo.getInstance(context).getUid();
				if(TextUtils.isEmpty(userId) || "8000000".equals(userId)){
					Toast.makeText(context, context.getString(R.string.c_zone_unlogin), Toast.LENGTH_SHORT).show();
				} else {
					bookmark.syncBookMark();
				}
				PVCount.setPV(context.getApplicationContext(), 104);
			}
		});
		
		checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton v, boolean isChecked) {
				// commit() writes synchronously on the UI thread.
				sp.edit().putBoolean("isautosyncbookmark", isChecked).commit();
				PVCount.setPV(context.getApplicationContext(), 105);
			}
		});
		
		findViewById(R.id.tv_sync_bookmark_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flipping the checkbox fires its change listener, so tapping the label row also
				// saves the preference and records count 105.
				checkBox.setChecked(!checkBox.isChecked());		
			}
		});
		
	}
	
}
