/*
 * Shows an FTP address and runs FTPServerService only while the screen is visible. onStart starts
 * the service only when an SD card is usable and the network type is "wifi"; otherwise it shows a
 * hint or a tip instead of the address. onStop stops the service and clears the context handed to
 * Globals.
 */
package com.norveza.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norveza.base.ActivityBase;
import com.norveza.common.Config;
import com.norveza.common.ScanLocalFolderTools;

import java.net.InetAddress;

import org.swiftp.Defaults;
import org.swiftp.FTPServerService;
import org.swiftp.Globals;

public class FTPTransfer extends ActivityBase implements View.OnClickListener {
	private TextView txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ftp_transfer);
		txt = (TextView) this.findViewById(R.id.ftp_info);
		findViewById(R.id.btn_ftp_back).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Globals gets this context before the service can be started, and onStop sets it back to
		// null.
		Globals.setContext(this);
		if (!ScanLocalFolderTools.isCanUseSdCard()) {
			findViewById(R.id.hint_nosdcard).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.hint_nosdcard).setVisibility(View.GONE);
			if (!"wifi".equals(Config.getNetType(this))) {
				txt.setText(getString(R.string.c_ftb_unwifi_tip));
			} else if (!ScanLocalFolderTools.isCanUseSdCard()) {
				txt.setText(getString(R.string.c_ftb_unsd_tip));
			} else {
				InetAddress addr = FTPServerService.getWifiIp();
				txt.setText("ftp://" + addr.getHostAddress() + ":"
						+ Defaults.portNumber + "/");
				Intent intent = new Intent(this, FTPServerService.class);
				startService(intent);
			}
		}
	}

	@Override
	protected void onStop() {
		// Stopping runs on every onStop, even if onStart never started the service, so the server
		// does not outlive the visible screen.
		Intent intent = new Intent(this, FTPServerService.class);
		stopService(intent);

		Globals.setContext(null);
		super.onStop();
	}

	@Override
	public void activityLogicForward() {

	}

	@Override
	public void activityInitData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ftp_back:
			finish();
			break;
		}

	}

}
