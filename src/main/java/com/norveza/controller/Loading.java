/*
 * Entry activity whose onCreate either exits on the killprogress extra, or passes itself to
 * HttpService.setLoading, starts that service, and on the first start of the process shows the
 * splash and begins loading configuration and the upgrade check on a new thread. The static
 * methods take the activity and hold each later step: data upgrade and account import, the
 * login-state check, marking checkupdate, then opening the target screen with the caller's extras.
 */
package com.norveza.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.chapter.AccountManager;
import com.norveza.common.Config;
import com.norveza.common.Move2ContentTools;
import com.norveza.common.StoragePaths;
import com.norveza.common.Urls;
import com.norveza.cont3.R;
import com.norveza.database.LocalDatabase;
import com.norveza.database.dao.NorvezaDatabaseHelper;
import com.norveza.database.dao.UserInfoDao;
import com.norveza.service.HttpService;
import com.sq.sdk.data.DataUtil;
import com.sq.sdk.version.ConfigVersion;

import java.util.List;

/**
 * 启动页：闪屏、启动本地服务、检查升级数据和用户状态，然后打开书城(open=0)或书架(open=1)。
 * 留在任务栈底，其他页面用 CLEAR_TOP 回到这里切换页面或退出(killprogress)。
 */
public class Loading extends Activity {

	/**
	 * Static, so after the first onCreate it stays false for the rest of the process and later
	 * creations skip the splash.
	 */
	public static boolean isFirstStart = true;

	LoadingHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new LoadingHandler(this);
		if (getIntent().getBooleanExtra("killprogress", false)) {
			// Returns before HttpService is started or given this activity.
			handler.sendEmptyMessage(-5);
			return;
		}
		// 设备信息，与 ActivityBase 相同
		if (ConfigVersion.hasNull()) {
			ConfigVersion.setTelInfos(this, Config.ROOT_PATH, "131112", "1", "3", 0,
					UserInfo.getInstance(this).getUid(), UserInfo.getInstance(this).getSession());
		}
		// Paired with removeLoading in onDestroy.
		HttpService.setLoading(this);
		startService(new Intent(this, HttpService.class));
		if (isFirstStart) {
			isFirstStart = false;
			setContentView(R.layout.layout_loading);
			// 软件配置：升级信息、积分墙开关、备用服务器列表
			DataUtil.loadData(this, Urls.getAllDataURL());
			new Thread(new UpgradeCheckTask(this)).start();
		} else {
			handler.sendEmptyMessage(-1);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从打开的页面返回到这里时不再停留在闪屏
		finish();
	}

	@Override
	protected void onDestroy() {
		HttpService.removeLoading(this);
		super.onDestroy();
	}

	/** 退出程序 */
	static void handleCodeMinus5(Loading loading) {
		Config.resetStaticVars();
		StoragePaths.resetStorageDir();
		// Statics are reset before the service stops and the activity finishes.
		loading.stopService(new Intent(loading, HttpService.class));
		loading.finish();
	}

	/** 升级数据检查完成，检查用户状态，完成后发送 -4 */
	static void handleCodeMinus3Or2(Loading loading) {
		AccountManager.checkLoginState(loading, new LoadingListener(loading));
	}

	/** 用户状态检查完成 */
	static void handleCodeMinus4(Loading loading) {
		// 启动后第一次打开书城或书架时检查更新、提示添加桌面快捷方式
		loading.getIntent().putExtra("checkupdate", true);
		loading.handler.sendEmptyMessage(-1);
	}

	/** 打开书城或书架，带上调用者的参数 */
	static void handleCodeMinus1(Loading loading) {
		Intent from = loading.getIntent();
		// 没有指定时按设置“启动时进入”打开书城或书架；从UC下载的书由书架接收
		int open = from.getIntExtra("open", loading.getSharedPreferences("setting", MODE_PRIVATE).getBoolean("isfirstshowmain", true) ? 0 : 1);
		boolean shelf = open == 1 || from.getStringExtra("downloadFromUC") != null;
		Intent intent = new Intent(loading, shelf ? Shelf2.class : MainActivityGroup.class);
		// All extras are copied, including checkupdate set by handleCodeMinus4.
		if (from.getExtras() != null) {
			intent.putExtras(from.getExtras());
		}
		loading.startActivity(intent);
		BookMarkInfo bookmark = (BookMarkInfo) from.getSerializableExtra("bookmark");
		if (bookmark != null) {
			Move2ContentTools.move2Content(loading, bookmark);
		}
	}

	/** 检查软件升级时的数据导入和清理 */
	static void checkUpgradeData(Loading loading) {
		// 打开数据库，让各自的 onUpgrade 在闪屏期间完成数据升级
		LocalDatabase.getInstance(loading).getWritableDatabase();
		NorvezaDatabaseHelper.getInstance(loading).getWritableDatabase();
		// 登录页保存的用户(acount)还不在账户库时，导入它和书签，让用户状态检查和书签更新检查看到它；每个用户只导入一次
		String uid = UserInfo.getInstance(loading).getUid();
		List<com.norveza.database.model.UserInfo> users = UserInfoDao.getInstance().getAllUsers();
		// An empty uid or a null user list leaves nothing to import; otherwise the loop stops at
		// the first user whose id equals uid, e.g. uid 42 among ids 7 and 42 matches at index 1.
		boolean imported = TextUtils.isEmpty(uid) || users == null;
		for (int i = 0; !imported && i < users.size(); i++) {
			imported = uid.equals(users.get(i).getUserId());
		}
		if (!imported) {
			AccountManager.importBookmarksAndAccount(loading);
		}
	}
}
