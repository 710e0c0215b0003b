package org.swiftp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

import com.norveza.common.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Replacement for org.swiftp.FTPServerService (SwiFTP's FTP service): hands on to Apache FtpServer.
 * While started it serves Config.ROOT_PATH, writable, to anonymous users on Defaults.portNumber.
 */
public class FTPServerService extends Service {
	private static final String TAG = "FTPServerService";
	private FtpServer server;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (server == null) {
			File home = new File(Config.ROOT_PATH);
			home.mkdirs();
			BaseUser user = new BaseUser();
			user.setName("anonymous");
			user.setHomeDirectory(home.getAbsolutePath());
			List<Authority> authorities = new ArrayList<Authority>();
			authorities.add(new WritePermission());
			user.setAuthorities(authorities);

			FtpServerFactory factory = new FtpServerFactory();
			ListenerFactory listener = new ListenerFactory();
			listener.setPort(Defaults.portNumber);
			factory.addListener("default", listener.createListener());
			try {
				factory.getUserManager().save(user);
				server = factory.createServer();
				server.start();
			} catch (FtpException e) {
				Log.e(TAG, "FTP server not started", e);
				server = null;
				stopSelf();
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (server != null) {
			server.stop();
			server = null;
		}
		super.onDestroy();
	}

	/**
	 * The Wi-Fi address of this device, read through the context set in Globals.
	 */
	public static InetAddress getWifiIp() {
		WifiManager wifi = (WifiManager) Globals.getContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		byte[] address = { (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >>> 24) };
		try {
			return InetAddress.getByAddress(address);
		} catch (UnknownHostException e) {
			return null;
		}
	}
}
