/*
 * Hosts the app's tab pages inside one activity group, with a bottom navigation bar, a slide-up
 * grid menu and an optional scrolling notice strip. onCreate inflates the layout, runs initPage
 * and then creates the handler that hides the menu once its close animation ends. The menu can be
 * toggled by a tap on its background, the Menu key or Back, and each item either starts another
 * activity, refreshes the current tab page or runs an update check. The notice text is fetched on
 * a worker thread into a shared field, which loadNotice and onResume both use to decide whether
 * the strip is shown. currentTab is set through setCurrentTab and decides which page class the
 * Refresh item casts the current activity to.
 */
package com.norveza.controller;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.norveza.adapter.MainMenuAdapter;
import com.norveza.app.NoticeApp;
import com.norveza.common.Config;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.refactoring.http.MyTask;
import com.norveza.view.MarqueeTextView;
import com.norveza.view.NavBottom;
import com.sq.sdk.data.DataUtil;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.offerwallswitch.OfferSwitch;
import com.sq.sdk.update.UpdateUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Main activity group.
 */
// 获取并显示公告，这是个可以左右滚动的控件，可点击来关闭
public class MainActivityGroup extends ActivityGroup {
    /**
     * Background layer behind the menu; its visibility is the menu's open state, read by
     * isMenuOpened, onKeyDown and showMenu.
     */
    private RelativeLayout view_menu_bg;
    /**
     * Looked up on the first showMenu call; while it is null the adapter and item listener have
     * not been bound yet.
     */
    private GridView view_menu;
    /**
     * Whatever message arrives, it only hides the menu background; showMenu sends what 0 with a
     * 200 ms delay so the close animation can play first.
     */
    private Handler handler;
    private NavBottom navBottom;
    /**
     * Joined notice text written by the loadNotice worker thread; null or empty keeps the marquee
     * hidden in both loadNotice and onResume.
     */
    private String notice;
    /**
     * Values 0, 1 and 2 make the Refresh menu item treat the current activity as Main, Category or
     * Search; any other value refreshes nothing.
     */
    public int currentTab = 0;
    /**
     * Cached by getUpdateUtil, which also re-applies its settings on every call.
     */
    private UpdateUtil util;

    public NavBottom getNavBottom() {
        return navBottom;
    }// 这里返回一个NAVBOTTOM

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before initPage, because every findViewById there needs the inflated layout.
        setContentView(R.layout.main_activitygroup);// 布局对应R.layout.main_activitygroup这个xml文件

        initPage();
        //  override handle message method
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (view_menu_bg != null) {
                    view_menu_bg.setVisibility(View.GONE);
                }
            }
        };
        // Reports a page view through PVCount under id 1.
        PVCount.setPV(getApplicationContext(), 1);

    }

    private void initPage() {
        // find ui element
        view_menu_bg = (RelativeLayout) findViewById(R.id.activitygroup_menu_bg);
        navBottom = (NavBottom) findViewById(R.id.main_navbottom);
        // Tapping the dimmed area around the open menu calls showMenu, which closes it because the
        // background is shown.
        view_menu_bg.setOnClickListener(new View.OnClickListener() {
            // 当这个RelativeLayout点击时,显示Menu
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        // show notice

        if (Config.isShowNotice) {
            // The strip stays in its layout state until the worker thread in loadNotice finishes
            // and sets it.
            loadNotice();
        } else {
            findViewById(R.id.layout_marquee).setVisibility(View.GONE);
        }
        // if there is action,it means we send it from other Activity
        int action = -1;
        if (getIntent() != null) {
            // 上级页面传入，打开不同页面
            action = getIntent().getIntExtra("action", -1);
        }
        // With no intent or no "action" extra the value stays -1 and is still passed on to the
        // navigation bar.
        navBottom.doNavBottom(action);// 打开action对应的页

        // check update
        if (getIntent() != null
                && getIntent().getBooleanExtra("checkupdate", false)) {
            // Only a launch that sets the "checkupdate" extra to true triggers the automatic
            // update check and the shortcut prompt.
            checkUpdate();
            // 添加桌面快捷方式
            Util.showAddShortCut(this);
        }
    }

    private void checkUpdate() {
        // Configures the cached UpdateUtil on the calling thread first, so the background runnable
        // below sees a non-null util.
        getUpdateUtil();
        // 调用UpdateUtil中的checkUpdate方法
        MyTask.runInBackground(new Runnable() {
            @Override
            public void run() {
                util.checkUpdate(false, DataUtil.getAppUpdateInfo(), true);
            }
        }, true);
    }

    @Override
        protected void onPause() {
        super.onPause();
    }

    @Override
        protected void onResume() {
        // Runs on every return to this screen so the hint on the navigation button and the notice
        // strip match the current state.
        super.onResume();
        // init plc btn red dot notice
        navBottom.initHasPlcBtnHint();
        // check notice
        try {
            View view = findViewById(R.id.layout_marquee);
            // Config.isShowNotice may have been set to false by the close button, and notice may
            // have arrived since the last check, so visibility is recomputed here.
            if (view != null && Config.isShowNotice && notice != null
                    && !notice.equals("")) {
                view.setVisibility(View.VISIBLE);
            } else if (view != null) {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNotice() {
        new Thread() {
            @Override
            public void run() {
                // Any exception from the fetch leaves list null, so notice ends up null and the
                // strip is hidden rather than the thread failing.
                NoticeApp app = new NoticeApp();
                List<String> list = null;
                try {
                    list = app.getInfos(MainActivityGroup.this,
                            Urls.getNoticeUrl(), app.getHandler());
                } catch (Exception e) {

                }
                // Reset before joining so text from an earlier load is not prepended; entries "A",
                // "B", "C" become "A★B★C", and a single entry is used as is.
                notice = null;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (notice == null) {
                            notice = list.get(i);
                        } else {
                            notice = notice + "★" + list.get(i);
                        }
                    }
                }
                // View changes must happen on the UI thread, so the result is posted back from the
                // worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (Config.isShowNotice && notice != null
                                    && !notice.equals("")) {
                                findViewById(R.id.layout_marquee).setVisibility(
                                        View.VISIBLE);
                                ((MarqueeTextView) findViewById(R.id.marquee))
                                        .setText(notice);
                            } else {
                                findViewById(R.id.layout_marquee).setVisibility(
                                        View.GONE);
                            }
                            // The close button is rebound after each load; it sets the global
                            // Config.isShowNotice to false, so onResume also keeps the strip
                            // hidden afterwards.
                            findViewById(R.id.btn_marquee_close)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Config.isShowNotice = false;
                                            findViewById(R.id.layout_marquee)
                                                    .setVisibility(View.GONE);
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            };
        }.start();// 新建线程并执行上面writern出来的代码
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Back with the menu open closes it; otherwise the current child activity gets the
            // event, and if it does not consume it the first tab is selected. With no current
            // child activity nothing happens.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (view_menu_bg != null && view_menu_bg.isShown()) {
                    showMenu();
                } else {
                    // 判断当前页面是否处理事件 ,如果不处理，
                    // 则表示当前页无法返回，那刚跳转到首页
                    if (getCurrentActivity() != null
                            && !getCurrentActivity().dispatchKeyEvent(event)) {
                        navBottom.clickNavBottom(0);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU
                    && event.getRepeatCount() == 0) {
                // 弹出菜单被点击
                showMenu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Back and Menu are reported as handled; other keys go to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU
                || super.onKeyDown(keyCode, event);
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so a hidden parent
     * also counts as closed.
     */
    public boolean isMenuOpened() {
        if (view_menu_bg != null && view_menu_bg.isShown()) {
            return true;
        } else {
            return false;
        }
    }

    public void showMenu() {
        if (view_menu == null) {
            view_menu = (GridView) findViewById(R.id.main_menu);
            // Names and icons are parallel arrays; index i of each describes grid position i,
            // which the switch in the item listener relies on.
            final String[] menu_name = new String[]{"反 馈", "登 录", "刷 新",
                    "分 享", "帮 助", "更 新", "设 置", "退 出"};
            final Integer[] menu_drawable = new Integer[]{
                    R.drawable.main_menu_fankui, R.drawable.main_menu_vip1,
                    R.drawable.main_menu_share, R.drawable.icon_menu_share,
                    R.drawable.main_menu_help, R.drawable.main_menu_update,
                    R.drawable.main_menu_setting, R.drawable.main_menu_exit};// 索引和上面一致
            // names
            List<String> lst_name = Arrays.asList(menu_name);
            // drawables
            List<Integer> lst_drawable = Arrays.asList(menu_drawable);
            final MainMenuAdapter menuAdapter = new MainMenuAdapter(this,
                    lst_name, lst_drawable);
            view_menu.setAdapter(menuAdapter);

            // When the switch check reports true, slot 3 changes from the share entry to the offer
            // wall entry; a false result leaves the share entry in place.
            MyTask.runInBackground(new Runnable() {
                @Override
                public void run() {
                    new OfferSwitch(new OfferSwitch.Listener() {
                        @Override
                        public void onCallback(boolean flag) {
                            if (flag) {
                                menu_name[3] = "精 品";
                                menu_drawable[3] = R.drawable.icon_menu_offerwall;
                                try {
                                    menuAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }).checkOWSwitch(MainActivityGroup.this,
                            DataUtil.getOWSwitchInfo());
                }
            }, true);

            // bind click event
            view_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    try {
                        // Positions follow the array order from 0 to 7; each started item also
                        // reports its own page view id.
                        switch (position) {
                            case 0:
                                // feed back
                                startActivityForResult(new Intent(
                                            MainActivityGroup.this,FeedBack.class), 0);
                                PVCount.setPV(getApplicationContext(),268);
                                break;
                            case 1:
                                // login
                                startActivityForResult(new Intent(
                                            MainActivityGroup.this, Login.class), 1);
                                PVCount.setPV(getApplicationContext(),269);
                                break;
                            // The current activity is cast according to currentTab, so currentTab
                            // must match the tab page that is actually shown.
                            case 2:
                                // refresh
                                // 获取当前页面,并刷新
                                if (currentTab == 0) {
                                    ((Main) getCurrentActivity()).refresh();
                                } else if (currentTab == 1) {
                                    ((Category) getCurrentActivity()).refresh();
                                } else if (currentTab == 2) {
                                    ((Search) getCurrentActivity()).loadPage();
                                }
                                PVCount.setPV(getApplicationContext(),270);
                                break;
                            case 3:
                                // offer wall
                                // 查看是否可以进入精品(menu_drawable[3]的值相等)
                                if (menu_drawable[3] != R.drawable.icon_menu_share) {
                                    startActivity(new Intent(
                                                MainActivityGroup.this,
                                                OfferWall.class));// 进入精品页面
                                    PVCount.setPV(getApplicationContext(),271);
                                } else {
                                    try {
                                        // share
                                        Intent intent = new Intent(
                                                Intent.ACTION_SEND);
                                        intent.setType("text/plain");
                                        intent.putExtra(Intent.EXTRA_SUBJECT,
                                                "分享");
                                        intent.putExtra(
                                                Intent.EXTRA_TEXT,
                                                "我正用海纳小说看书感觉很不错，几万本书全免费的，推荐你也试试！"
                                                        + "打开连接即可下载http://download.example/plugins/callboard/bc_callboard.php?cid=506");
                                        startActivity(Intent.createChooser(
                                                    intent, getTitle()));
                                        PVCount.setPV(getApplicationContext(),275);
                                    } catch (Exception e) {
                                    }
                                }
                                break;
                            case 4:
                                // help
                                startActivity(new Intent(MainActivityGroup.this,
                                            Help.class));
                                PVCount.setPV(getApplicationContext(),272);
                                break;
                            // Unlike the launch check, this calls UpdateUtil's checkUpdate without
                            // arguments and on the UI thread.
                            case 5:
                                // update
                                getUpdateUtil().checkUpdate();
                                PVCount.setPV(getApplicationContext(),273);
                                break;
                            case 6:
                                // Uses request code 0, the same as Feedback; onActivityResult only
                                // looks at the result code.
                                startActivityForResult(new Intent(
                                            MainActivityGroup.this, Settings.class), 0);
                                break;
                            case 7:
                                // Opens Loading with "killprogress" true and
                                // FLAG_ACTIVITY_CLEAR_TOP, and "showloading" false so no waiting
                                // dialog appears.
                                Intent intent = new Intent(MainActivityGroup.this,
                                        Loading.class);
                                intent.putExtra("showloading", false);//是否有等待框
                                intent.putExtra("killprogress", true);//是否退出
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                PVCount.setPV(getApplicationContext(),274);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After any item, including one that threw, the menu is hidden at once,
                    // without the close animation.
                    if (view_menu_bg != null
                            && view_menu_bg.getVisibility() == View.VISIBLE) {
                        view_menu_bg.setVisibility(View.GONE);
                    }
                }
            });
        }
        // hide menu after the close animation
        handler.removeMessages(0);

        // removeMessages first drops a pending hide, so a menu reopened within 200 ms of closing
        // is not hidden by the stale message.
        if (view_menu_bg.isShown()) {
            view_menu.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.menu_push_up_out));
            handler.sendEmptyMessageDelayed(0, 200);

        } else {
            // The background is made visible before the slide-in animation starts, so the
            // animation plays on a visible view.
            view_menu_bg.setVisibility(View.VISIBLE);
            view_menu.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.menu_push_up_in));
            PVCount.setPV(getApplicationContext(),267);
        }

    }

    // 清除不需要的Activity
    public void clearOtherActs(Class<?> c) {
        // Destroys the local activity registered as "subActivity" plus index for each navigation
        // class except c; if c matches no class, every sub activity is destroyed.
        for (int i = 0; i < navBottom.getClasses().length; i++) {
            // 除了要清除的activity其他全部清除 ,只有传入的这个类的布局不被清除
            if (c != navBottom.getClasses()[i]) {
                getLocalActivityManager().destroyActivity("subActivity" + i,
                        true);
            }
        }
    }

    /**
     * Callers must keep this in step with the shown tab, since the Refresh item casts by this
     * value.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    private UpdateUtil getUpdateUtil() {
        if (util == null) {
            util = UpdateUtil.getInstance();
        }
        // Context, update URL, the fixed string and download path are set again on each call, even
        // when util was already cached.
        util.setUpdateUtilValue(this, Urls.getAppUpdateUrl(),
                "131112", Config.DEFAULT_APPDOWNLOAD_PATH);
        return util;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log4an.d("---dev.debug.MainActivityGroup---", "resultCode:"
                + resultCode);
        // Any launched activity that returns result code 1 opens Zone, whatever request code it
        // was started with.
        if (resultCode == 1) {
            startActivity(new Intent(this, Zone.class));
        }
    }
}
