/*
 * Shows a paged list of books for one category and one sort column inside a parent
 * MainActivityGroup, plus a pop-up grid for picking the category. showCgy records the chosen
 * category and column in a CgyData and calls loadPage. loadPage either shows rows already held,
 * shows locally stored rows for the all-categories view, or starts activityLogicForward on a
 * background thread to fetch page 1, which hands results to the UI thread where activityInitData
 * shows the list or the error view. The footer's loadNext calls addList to append further pages.
 * Category labels are fetched from the network when the timestamp in the "infos" preferences has
 * expired, stored there as JSON, and read back when the grid opens, with the built-in arrays as a
 * fallback.
 */
package com.norveza.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.norveza.adapter.CategoryAdapter;
import com.norveza.adapter.CategoryGradViewAdapter;
import com.norveza.app.CategoryApp;
import com.norveza.app.CategoryTypeApp;
import com.norveza.base.ActivityBase;
import com.norveza.beans.CategoryTypeInfo;
import com.norveza.beans.CgyData;
import com.norveza.beans.MainInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.database.MainHelper;
import com.norveza.database.OtherDatabaseHelper;
import com.norveza.exception.EmptyException;
import com.norveza.refactoring.http.MyTask;
import com.norveza.view.Groove2View;
import com.norveza.view.MyFooter;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.SAXException;

/**
 * The activity is its own click listener for the groove tabs and the title, its own touch listener
 * for the full-screen view, and its own item listener for the book list.
 */
public class Category extends ActivityBase implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener {
    /**
     * Full label names, used only when no labels were fetched this session and none are stored.
     * The loop in onClick reads STR, STR2 and STRCID with one index up to STR.length, so all three
     * must keep the same length (31 each) and the same order.
     */
    private static final String[] STR = {"架空历史", "仙侠修真", "奇幻魔法", "异世大陆", "转世重生", "东方玄幻", "耽美小说",
            "穿越小说", "现代言情", "古代言情", "都市异能", "都市情感", "官场小说", "黑道小说", "休闲生活", "中外文学",
            "玩转职场", "同人小说", "科幻小说", "综合书库", "畅销热书", "影视小说", "推理小说", "恐怖小说", "网游小说",
            "古典名著", "军事小说", "校园小说", "体育竞技", "武侠小说", "显示全部"};

    /**
     * Short names; each becomes the info's type, which the grid passes to showCgy as the category
     * name and which ends up in adapter.setList.
     */
    private static final String[] STR2 = {"架空", "仙侠", "奇幻", "异世", "转世", "玄幻", "耽美", "穿越", "现情", "古情",
            "异能", "都市", "官场", "黑道", "休闲", "中外", "职场", "同人", "科幻", "综合", "畅销", "影视", "推理", "恐怖",
            "网游", "名著", "军事", "校园", "竞技", "武侠", "全部",};

    /**
     * Category ids sent to the server as cid. The last entry "-1" stands for all categories;
     * requests send it as an empty cid.
     */
    private final static String[] STRCID = new String[]{"7", "6", "5", "4", "3", "2", "124", "22", "21", "20", "122",
            "121", "53", "52", "142", "132", "127", "63", "62", "54", "50", "46", "42", "41", "40", "38", "32", "18",
            "12", "8", "-1"};

    private MyFooter footView;
    private Groove2View groove;
    private View loading;
    private View error404;
    private ListView listView;
    private CategoryApp app;
    private CategoryAdapter adapter;
    private GridView category_gv;
    private CategoryGradViewAdapter gva;

    /**
     * Holds the current category id and name, the current column, and one DataItem of loaded rows
     * per column; created in beforeLoadPage, so every method that reads it relies on onCreate
     * having run that first.
     */
    private CgyData cgyData;

    /**
     * Labels from the network, assigned on a background thread by getCategoryType; when non-empty,
     * onClick uses them instead of the stored JSON.
     */
    private List<CategoryTypeInfo> list_add = null;
    private String title = "全部分类";
    /**
     * Set by activityLogicForward when a full load fails, then shown and reset to null by
     * activityInitData.
     */
    private String errMsg = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
        }
        // Missing extras fall back to "-1" and a generic name, so a launch without extras opens
        // the all-categories view.
        String CgyType = getIntent().getStringExtra("cgyType");
        String CgyTypeName = getIntent().getStringExtra("cgyTypeName");
        if (TextUtils.isEmpty(CgyType)) {
            CgyType = "-1";
        }
        if (TextUtils.isEmpty(CgyTypeName)) {
            CgyTypeName = "全部";
        }

        if ("-1".equals(CgyType)) {
            title = "全部分类";
        } else {
            title = getIntent().getStringExtra("cgyTitle");
        }

        ((MainActivityGroup) getParent()).getNavBottom().setCategoryTitle(title);
        // Order matters: beforeLoadPage looks views up in the layout set here, and showCgy reads
        // the cgyData that beforeLoadPage creates.
        setContentView(R.layout.layout_category);
        beforeLoadPage();
        // The first display is always column 0 and has no tab animation.
        showCgy(CgyType, CgyTypeName, 0, false);
        PVCount.setPV(getApplicationContext(), 29);
    }

    /**
     * Does nothing when the same category and column are already shown. Changing the category
     * clears allDatas, dropping the rows cached for every column of the old category; changing
     * only the column keeps them, so returning to a column already visited redraws it from memory
     * in loadPage.
     */
    public void showCgy(String cgyType, String cgyTypeName, int col, boolean isAnim) {
        if (!cgyData.curCgyType.equals(cgyType) || cgyData.curStateCol != col) { // 该类别,该模型没有加载过
            changeView(cgyType, col, isAnim);
            if (!cgyData.curCgyType.equals(cgyType)) {
                cgyData.allDatas.clear();
            }
            cgyData.curCgyType = cgyType;
            cgyData.curCgyTypeName = cgyTypeName;
            cgyData.curStateCol = col;
            loadPage(false);
        }
    }

    /**
     * 界面加载
     * 
     * @param forceDoTask 是否强制重新请求网络数据
     */
    private void loadPage(boolean forceDoTask) {
        // Gets the DataItem for the current column, creating and registering an empty one on the
        // first visit.
        CgyData.DataItem item = cgyData.getCurItem();
        if (item == null) {
            item = new CgyData.DataItem();
            cgyData.PutItemToCur(item);
        }
        // Only the all-categories view has stored rows; they are keyed by column + 1, so column 0
        // reads key 1. dataFrom 0 marks them as local, which makes the check below still force a
        // network fetch.
        if ("-1".equals(cgyData.curCgyType) && (item.infos == null || item.infos.size() <= 0)) {// 只有全部分类需要读本地数据
            item.infos = MainHelper.getMainInfo(this, cgyData.curStateCol + 1);
            item.currentPageIndex = 1;
            item.totalPage = 1;
            item.dataFrom = 0;
        }

        if (item.infos != null && item.infos.size() > 0) {
            showList(true);
        }
        // A request already running for this item keeps the progress view up and starts nothing
        // new.
        if (item.isLoading) {
            footView.setLoading(item.isLoading);
            loading.setVisibility(View.VISIBLE);
            if (item.totalPage > 1 && item.dataFrom == 1) {
                footView.setType(1);
            } else {
                footView.setType(3);
            }
        } else {
            // Rows that came from the network are shown as they are. Anything else, including
            // local rows or no rows at all, forces a fetch. Example: first open of all categories,
            // column 0, shows the stored rows and then refreshes them from page 1.
            if (item.dataFrom == 1 && item.infos != null && item.infos.size() > 0) {
                footView.setType(2);
                showList(true);
            } else {
                forceDoTask = true;
            }
        }
        if (forceDoTask) {
            loading.setVisibility(View.VISIBLE);
            MyTask.runInBackground(new Runnable() {

                @Override
                public void run() {
                    activityLogicForward();
                }
            }, true);
        }
    }

    /* 分类标签本地存储空间 超过间隔时间后重新请求网络的同一个接口 目的是可以及时更新标签 */
    private void categoryTypeData() {
        long nowTime = System.currentTimeMillis();
        SharedPreferences categoryType = getSharedPreferences("infos", MODE_PRIVATE);
        Long time = categoryType.getLong("time", 0L);
        // Compares the stored time plus 864000 ms (864 s, 14.4 minutes) with now. When no time is
        // stored, the default 0 makes the check pass, so the first run always fetches.
        if ((time + 864000L) < nowTime) {
            getCategoryType();
        }
    }

    /* 从网络获取分类标签接口 */
    private void getCategoryType() {
        // Runs off the UI thread and only fills list_add and the preferences. A failure is logged
        // and the timestamp stays unchanged, so the next start tries again.
        MyTask.runInBackground(new Runnable() {

            @Override
            public void run() {
                CategoryTypeApp category = new CategoryTypeApp();
                try {
                    list_add = category.getInfos(Category.this, Urls.getCategoryTypeURL(), category.getHandler());
                    if (list_add != null && list_add.size() != 0) {
                        saveCategoryType(list_add);
                    }
                } catch (Exception e) {
                    Log4an.e("dev1.Category", "getCategoryType———>分类标签获取异常");
                }
            }
        }, true);
    }

    /* 分类标签存储进本地 */
    private void saveCategoryType(List<CategoryTypeInfo> list) {
        // Each label is stored under the key "types" plus its index, which is how onClick reads
        // them back, from 0 up to the key count minus one.
        JSONObject pre = new JSONObject();
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject value = new JSONObject();
            try {
                value.put("name", list.get(i).getClassify());
                value.put("type", list.get(i).getType());
                value.put("id", list.get(i).getId());
                pre.put("types" + i, value);
            } catch (JSONException e) {
                Log4an.e("dev1.Category", "saveCategoryType———>分类标签存储异常");
            }
        }
        SharedPreferences.Editor editor = getSharedPreferences("infos", MODE_PRIVATE).edit();
        editor.putString("categoryType", pre.toString());
        // The timestamp is written together with the labels, so categoryTypeData waits until it
        // expires before fetching again; commit writes synchronously.
        editor.putLong("time", System.currentTimeMillis());
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MainActivityGroup) getParent()).getNavBottom().setCategoryTitle(title);
        // Redraws the list rows and the footer when the activity comes back to the front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            footView.refrash();
        }
    }

    @Override
    protected void onPause() {
        // Closes the grid so it is not left open when the activity comes back.
        if (category_gv != null && category_gv.isShown()) {
            category_gv.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes an open grid and consumes the key. Menu opens the parent's menu on the
        // first press and ignores repeats. Every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && category_gv != null && category_gv.isShown()) {
            category_gv.setVisibility(View.GONE);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0) {
            ((MainActivityGroup) getParent()).showMenu();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the title toggles the grid. Labels come from the network result of this
            // session first, then from the stored JSON, then from the built-in arrays.
            case R.id.navtop_title:
                if (category_gv.getVisibility() == View.VISIBLE) {
                    category_gv.setVisibility(View.GONE);
                } else {
                    if (list_add != null && list_add.size() != 0) {
                        setGradViewAdapter(list_add);
                    } else {
                        List<CategoryTypeInfo> list = new ArrayList<CategoryTypeInfo>();
                        SharedPreferences categoryType = getSharedPreferences("infos", MODE_PRIVATE);
                        if (!TextUtils.isEmpty(categoryType.getString("categoryType", ""))) {
                            try {
                                JSONTokener jsonParser = new JSONTokener(categoryType.getString("categoryType", "0"));
                                JSONObject person = (JSONObject) jsonParser.nextValue();
                                // person.length() is the number of stored keys, so the loop reads
                                // types0 up to typesN-1 in their saved order.
                                for (int i = 0; i < person.length(); i++) {
                                    JSONTokener jsonParser2 = new JSONTokener(person.getString("types" + i).toString());
                                    JSONObject person2 = (JSONObject) jsonParser2.nextValue();
                                    CategoryTypeInfo info = new CategoryTypeInfo();
                                    info.setClassify(person2.getString("name"));
                                    info.setId(person2.getString("id"));
                                    info.setType(person2.getString("type"));
                                    list.add(info);
                                }
                            } catch (JSONException e) {
                                // A parse failure stops reading; the grid then shows only the
                                // labels read before it, which may be none.
                                e.printStackTrace();
                            }
                        } else {
                            for (int i = 0; i < STR.length; i++) {
                                CategoryTypeInfo info = new CategoryTypeInfo();
                                info.setClassify(STR[i]);
                                info.setId(STRCID[i]);
                                info.setType(STR2[i]);
                                list.add(info);
                            }
                        }
                        setGradViewAdapter(list);
                    }
                    category_gv.setVisibility(View.VISIBLE);
                    category_gv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_in));
                }
                PVCount.setPV(getApplicationContext(), 39);
                break;
            // Tabs 1 to 5 map to columns 0 to 4 and keep the current category; each tab records
            // its own page-view id.
            case R.id.groove_tv1:
                showCgy(cgyData.curCgyType, cgyData.curCgyTypeName, 0, true);
                PVCount.setPV(getApplicationContext(), 29);
                break;
            case R.id.groove_tv2:
                showCgy(cgyData.curCgyType, cgyData.curCgyTypeName, 1, true);
                PVCount.setPV(getApplicationContext(), 31);
                break;
            case R.id.groove_tv3:
                showCgy(cgyData.curCgyType, cgyData.curCgyTypeName, 2, true);
                PVCount.setPV(getApplicationContext(), 33);
                break;
            case R.id.groove_tv4:
                showCgy(cgyData.curCgyType, cgyData.curCgyTypeName, 3, true);
                PVCount.setPV(getApplicationContext(), 35);
                break;
            case R.id.groove_tv5:
                showCgy(cgyData.curCgyType, cgyData.curCgyTypeName, 4, true);
                PVCount.setPV(getApplicationContext(), 37);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("title", title);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reuses the grid adapter after the first call. The item listener is set again each time so
     * that its closure uses the list passed in this call.
     */
    private void setGradViewAdapter(final List<CategoryTypeInfo> list) {
        if (gva == null) {
            gva = new CategoryGradViewAdapter(this, list, cgyData);
            category_gv.setAdapter(gva);
        } else {
            gva.setList(list);
            gva.notifyDataSetChanged();
        }
        category_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                category_gv.setVisibility(View.GONE);
                // The grid closes on any tap, but the choice is ignored while the full-screen
                // progress view is up, so a second load cannot start on top of the first one.
                if (loading != null && loading.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (position >= 0 && position < list.size()) { // gridview
                    error404.setVisibility(View.GONE);
                    // Choosing the entry with id "-1" restores the all-categories title.
                    if ("-1".equals(list.get(position).getId())) {
                        title = "全部分类";
                    } else {
                        title = list.get(position).getClassify();
                    }
                    ((MainActivityGroup) getParent()).getNavBottom().setCategoryTitle(title);
                    // Keeps the current column and switches only the category.
                    showCgy(list.get(position).getId(), list.get(position).getType(), cgyData.curStateCol, false);
                    // 24个
                    if (position >= 0 && position <= 23) {
                        PVCount.setPV(getApplicationContext(), 40 + position);
                        // 8个
                    } else if (position >= 24 && position <= 31) {
                        PVCount.setPV(getApplicationContext(), 266 + position);
                    }
                } else {
                    Log4an.e("dev2.Rank", "列表点击错误,list为null或者clickPos>=list.size");
                }
            }
        });
    }

    /**
     * Public entry point that always fetches page 1 from the network again, closing the grid
     * first.
     */
    public void refresh() {
        if (category_gv != null && category_gv.isShown()) {
            category_gv.setVisibility(View.GONE);
        }
        loadPage(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (category_gv.getVisibility() == View.VISIBLE) {
            category_gv.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void beforeLoadPage() {
        // Runs first, so an expired label fetch may start before the page's own list request.
        categoryTypeData();
        cgyData = new CgyData();
        adapter = new CategoryAdapter(this);
        app = new CategoryApp();
        category_gv = (GridView) findViewById(R.id.gridview_category);
        groove = (Groove2View) findViewById(R.id.groove_category_new);
        // Groove tabs are numbered from 1 to CgyData.states.length, while the columns passed to
        // showCgy count from 0.
        for (int i = 1; i <= CgyData.states.length; i++) {
            groove.setOnClickListener(i, this);
        }
        listView = (ListView) findViewById(R.id.category_list);
        listView.setOnItemClickListener(this);
        footView = new MyFooter(listView);
        footView.setMyFooterListener(new MyFooter.MyFooterListener() {

            @Override
            public void reload() {
                loadPage(true);
            }

            @Override
            public void loadNext() {
                addList();
            }

            // There are more pages while the current page index is below the total. Example: page
            // 2 of 5 gives true; page 5 of 5 gives false.
            @Override
            public boolean hasNext() {
                CgyData.DataItem item = cgyData.getCurItem();
                if (item == null) {
                    return false;
                }
                return item.currentPageIndex < item.totalPage;
            }
        });
        // The footer is added here, before showList first calls setAdapter; on older Android
        // versions ListView accepts a footer only before an adapter is set.
        listView.addFooterView(footView);
        footView.setBackground((byte) 5);
        loading = findViewById(R.id.include_loading);
        error404 = findViewById(R.id.include_error);
        error404.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadPage(true);
                PVCount.setPV(getApplicationContext(), 27);
            }
        });
        findViewById(R.id.view_full).setOnTouchListener(this);
    }


    /**
     * 界面切换显示
     * 
     * @param cgyType
     * @param col
     * @param isAnim
     */
    private void changeView(String cgyType, int col, boolean isAnim) {
        // A column of -1 moves the groove straight to the first tab. Otherwise it animates only
        // when the column changes, so a change of category alone leaves the tabs where they are.
        if (cgyData.curStateCol == -1) {
            groove.setSite(1);
        } else if (cgyData.curStateCol != col) {
            groove.moveAnim(col, isAnim);
        }
        loading.setVisibility(View.GONE);
    }

    /**
     * 显示列表
     * 
     * @param rightConn 是否连接正确
     */
    private void showList(boolean rightConn) {
        // rightConn matters only when there are no rows: false shows the error view, true leaves
        // the empty page without it. Rows always hide the error view, and the footer type follows
        // where the rows came from.
        CgyData.DataItem item = cgyData.getCurItem();
        if (item.infos != null && item.infos.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            adapter.setList(item.infos, cgyData.curCgyType, cgyData.curCgyTypeName);
            listView.setAdapter(adapter);
            if (item.dataFrom == 0) {
                footView.setType(3);
            } else if (item.dataFrom == 1) {
                footView.setType(2);
            }
            error404.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            if (rightConn) {
                error404.setVisibility(View.GONE);
            } else {
                error404.setVisibility(View.VISIBLE);
            }
            footView.setType(2);
        }
    }

    /**
     * 加载下一页
     */
    private void addList() {
        // The item, its list and a key of category and column are captured before the request, so
        // a response that arrives after the user has moved on can be recognised.
        final CgyData.DataItem item = cgyData.getCurItem();
        final String cid = "-1".equals(cgyData.curCgyType) ? "" : cgyData.curCgyType;
        final String version = cgyData.curCgyType + ":" + cgyData.curStateCol;
        final List<MainInfo> list = item.infos;

        item.isLoading = true;
        footView.setLoading(true);
        footView.setType(1);
        MyTask.runInBackground(new Runnable() {

            @Override
            public void run() {
                try {
                    // 拼接网络地址
                    String url = Urls.getRankUrl(item.currentPageIndex + 1, cgyData.getCurItemName(), cid, "30");

                    final List<MainInfo> list_add = app.getInfos(Category.this, url, app.getHandler());
                    if (list_add == null || list_add.size() <= 0) {
                        // An empty next page only ends the attempt; the finally block still resets
                        // the loading state and the footer.
                        return;
                    }

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The page is appended, and the index advanced, only if the item still
                            // holds the same list; a full reload in between replaces item.infos,
                            // and the late page is then dropped.
                            if (list != null && list == item.infos) {
                                item.currentPageIndex++;
                                list.addAll(list_add);
                            }

                            // The list is redrawn only if the user still views the same category
                            // and column and the activity is not finishing.
                            if (version.equals(cgyData.curCgyType + ":" + cgyData.curStateCol) && !isFinishing()) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                String err;
                                if (e instanceof SAXException) {
                                    err = ErrorInfo.getInstance(Category.this).getError(604, (SAXException) e);
                                } else if (e instanceof IOException) {
                                    err = getResources().getString(R.string.err_ioexception);
                                } else {
                                    err = ErrorInfo.getInstance(Category.this).getError(611, null);
                                }
                                showMsg(err);
                            }
                        }
                    });
                } finally {
                    // isLoading is cleared on the background thread, and the footer reset is
                    // posted to the UI thread. The page-view id is chosen by the column that is
                    // current when the request ends.
                    item.isLoading = false;

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            footView.setLoading(false);
                            footView.setType(2);
                        }
                    });

                    // 每个分类加载下一页的PV
                    if (CgyData.CgyState.newupdate.getItemName().equals(cgyData.getCurItemName())) {
                        PVCount.setPV(getApplicationContext(), 30);
                    } else if (CgyData.CgyState.dayclick.getItemName().equals(cgyData.getCurItemName())) {
                        PVCount.setPV(getApplicationContext(), 32);
                    } else if (CgyData.CgyState.newclick.getItemName().equals(cgyData.getCurItemName())) {
                        PVCount.setPV(getApplicationContext(), 34);
                    } else if (CgyData.CgyState.endclick.getItemName().equals(cgyData.getCurItemName())) {
                        PVCount.setPV(getApplicationContext(), 36);
                    } else if (CgyData.CgyState.size.getItemName().equals(cgyData.getCurItemName())) {
                        PVCount.setPV(getApplicationContext(), 38);
                    }
                }
            }
        }, true);
    }

    /**
     * 活动的逻辑转发
     */
    @Override
    public void activityLogicForward() {
        // Runs on a background thread started by loadPage. The key built here uses the empty cid
        // for all categories, and the UI-thread check below builds it the same way.
        final CgyData.DataItem item = cgyData.getCurItem();
        final String cid = "-1".equals(cgyData.curCgyType) ? "" : cgyData.curCgyType;
        final int curCol = cgyData.curStateCol;
        final String version = cid + ":" + curCol;

        // A full load always requests page 1; the page index is reset only when it succeeds.
        errMsg = null;
        List<MainInfo> netInfos = null;
        try {
            // HTTP获取
            String url = Urls.getRankUrl(1, cgyData.getCurItemName(), cid, "30");

            netInfos = app.getInfos(this, url, app.getHandler());
            if (netInfos == null || netInfos.size() <= 0) {
                throw new EmptyException();
            } else {
                // The total page count comes from the first returned row. A count that is not a
                // number falls into the catch without setting errMsg, so activityInitData then
                // treats the load as having no error.
                item.totalPage = Integer.parseInt(netInfos.get(0).getPageCount());
            }
        } catch (Exception e) {
            // Any failure discards the result, so the item keeps whatever rows it held before.
            netInfos = null;
            if (e instanceof SAXException) {
                errMsg = ErrorInfo.getInstance(this).getError(604, (SAXException) e);
            } else if (e instanceof IOException) {
                errMsg = getResources().getString(R.string.err_ioexception);
            } else if (e instanceof EmptyException) {
                errMsg = getResources().getString(R.string.err_empty_rank);
            }
        }

        final List<MainInfo> netInfos2 = netInfos;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only a successful load replaces the item's rows and marks them as network data;
                // the item is updated even if the user has moved to another column, and it shows
                // when they return.
                if (netInfos2 != null && netInfos2.size() > 0) {
                    item.dataFrom = 1;
                    item.currentPageIndex = 1;
                    item.infos = netInfos2;
                    item.isLoading = false;
                }

                // The view is refreshed only if the category and column are still the ones this
                // request was made for.
                if (version.equals(("-1".equals(cgyData.curCgyType) ? "" : cgyData.curCgyType) + ":"
                        + cgyData.curStateCol)
                        && !isFinishing()) {
                    activityInitData();
                }
            }
        });

        // For all categories, page 1 is also stored locally under column + 1, which loadPage reads
        // on the next open. This runs on the background thread after the UI update has been
        // posted.
        if ("".equals(cid) && netInfos != null && netInfos.size() > 0) {
            MainHelper.addMainInfo(this, netInfos, curCol + 1);
        }
    }

    /**
     * 界面逻辑树
     */
    @Override
    public void activityInitData() {
        // An empty result shows its message but no error page; other errors show the error page
        // when the item has no rows. errMsg is reset so that a later call does not repeat it.
        if (errMsg != null) {
            showMsg(errMsg);
            if (errMsg.equals(getResources().getString(R.string.err_empty_rank))) {
                showList(true);
            } else {
                showList(false);
            }
            errMsg = null;
        } else {
            showList(true);
        }

        footView.setLoading(false);
        loading.setVisibility(View.GONE);
    }

    /**
     * 获取当前分类数据
     */
    public CgyData getCgyData() {
        return cgyData;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The check uses the row id, so a tap on the footer, whose id is -1 in the list's
        // header-and-footer wrapper, is rejected.
        CgyData.DataItem item = cgyData.getCurItem();
        if (id >= 0 && item.infos != null && id < item.infos.size()) {
            Intent intent = new Intent();
            intent.setClass(this, Book.class);
            intent.putExtra("action", Book.ACT_COVER);
            intent.putExtra("bookId", item.infos.get((int) id).getId());
            intent.putExtra("bookName", item.infos.get((int) id).getName());
            if ("0".equals(item.infos.get((int) id).getCopyright())) {
                intent.putExtra("type", Book.TYPE_UNCR);
            } else if ("1".equals(item.infos.get((int) id).getCopyright())) {
                intent.putExtra("type", Book.TYPE_NET);
            }
            // Records the click in the local cache before the book screen opens.
            OtherDatabaseHelper.insertClickCache(this, item.infos.get((int) id).getId());
            startActivity(intent);
            ((MainActivityGroup) getParent()).clearOtherActs(Category.class);
            PVCount.setPV(getApplicationContext(), 26);
        } else {
            Log4an.e("dev2.Rank", "列表点击错误,infos为null或者clickPos>=infos.size");
        }
    }
}
