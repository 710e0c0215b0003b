/*
 * Activity that browses external storage, lists folders and book files, and lets the user open a
 * file or check several for import. listdata backs the ShelfScanAdapter, and refresh fills it
 * through ScanLocalFolderTools.getAdapterList. Plain folder browsing (searchType 0) scans
 * synchronously into listdata; every other searchType scans on a worker thread into listdataTemp,
 * which is copied into listdata on the UI thread. A version counter in ScanLocalFolderTools is
 * bumped by each refresh and by cancelling the progress dialog, so a worker whose version is no
 * longer current drops its result. Tapping a folder changes currentpath and rescans; tapping a
 * file goes through the adapter's setChecked, which either opens the file or updates the import
 * bar.
 */
package com.norveza.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norveza.adapter.ShelfScanAdapter;
import com.norveza.base.ActivityBase;
import com.norveza.common.Move2ContentTools;
import com.norveza.common.PVCount;
import com.norveza.common.ScanLocalFolderTools;
import com.norveza.common.Util;
import com.norveza.cont3.R;
import com.sq.sdk.log.Log4an;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 扫描本地文件的类
 */

public class ShelfScan extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built in onCreate: a kept adapter is rebuilt over its own list, and otherwise a new one is
     * created over listdata after init.
     */
    private ShelfScanAdapter listAdapter;

    private final static String TAG = "zyc_ScanLocalFolder";

    private TextView currentPathView;

    /**
     * Rows shown by the list. Each map carries a "path", and onKeyDown reads "type", where "0" on
     * row 0 marks the row that goes back to the parent folder.
     */
    private List<Map<String, Object>> listdata;
    /**
     * Buffer the worker thread fills during searches. It is copied into listdata only inside the
     * Runnable posted to the UI thread, so the adapter's list is not changed from the worker.
     */
    private List<Map<String, Object>> listdataTemp;

    /**
     * Folder being browsed. init defaults it to rootpath, and directory taps change it.
     */
    private String currentpath;

    /**
     * Defaults in init to the external storage path; searches display it as the current path.
     */
    private String rootpath;

    private String needFileSuffix; // 搜索时的关键字。

    /**
     * 0 browses currentpath synchronously; any other value runs a background scan. The menu sets 7
     * for scanning the current folder and 1, 2 or 3 for the file-type searches, and the search
     * button sets 4 for the fuzzy search on needFileSuffix. A tap on row 0 or cancelling the
     * dialog resets it to 0.
     */
    private int searchType;

    private ProgressDialog scaning;

    private final int DIALOG_SCANING = 1;

    private TextView sureButton;

    private ListView listView;

    private View scanBottom;

    public ShelfScan() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shelf_scan);
        listView = (ListView) findViewById(R.id.scan_listview);
        scanBottom = findViewById(R.id.layout_scan_bottom);
        findViewById(R.id.cancle_button).setOnClickListener(this);
        sureButton = (TextView) findViewById(R.id.sure_button);
        sureButton.setOnClickListener(this);
        currentPathView = (TextView) findViewById(R.id.scan_currentpath);

        // init must run before the adapter is created, because the adapter is built over listdata.
        if (listAdapter != null) {
            listAdapter = new ShelfScanAdapter(this, listAdapter.getList());
        } else {
            init();
            listAdapter = new ShelfScanAdapter(this, listdata);
        }

        currentPathView.setText(currentpath);

        listView.setAdapter(listAdapter);

        bindListener();
        // The result is OK from the start, so that is what the caller receives unless it is
        // changed later.
        setResult(RESULT_OK);
    }

    private void init() {

        // Both lists are reused and cleared, never replaced, so the adapter keeps pointing at the
        // same listdata object.
        if (listdata == null) {
            listdata = new ArrayList<Map<String, Object>>();
        } else {
            listdata.clear();
        }
        if (listdataTemp == null) {
            listdataTemp = new ArrayList<Map<String, Object>>();
        } else {
            listdataTemp.clear();
        }

        // Paths that are already set are kept, so a re-init resumes the same folder.
        if (TextUtils.isEmpty(rootpath)) {
            rootpath = Environment.getExternalStorageDirectory().getPath();
        }
        if (TextUtils.isEmpty(currentpath)) {

            currentpath = rootpath;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isrefresh = false;

        // With no usable card the hint is shown, the menu is disabled and canusesdcard records the
        // state. When the card comes back after being unavailable, isrefresh lets an empty list be
        // re-initialised. refresh runs on every resume with a usable card, so the listing picks up
        // changes made while paused.
        if (!ScanLocalFolderTools.isCanUseSdCard()) {
            findViewById(R.id.hint_nosdcard).setVisibility(View.VISIBLE);
            findViewById(R.id.textView_scan_menu).setClickable(false);
            canusesdcard = false;
            Log4an.e(TAG, "SD卡不可用");
        } else {
            findViewById(R.id.hint_nosdcard).setVisibility(View.GONE);
            findViewById(R.id.textView_scan_menu).setClickable(true);
            if (!canusesdcard) {
                isrefresh = true;
                canusesdcard = true;
            }

            Log4an.i(TAG, "SD卡可用");

            if (listdata.size() == 0 && isrefresh) {
                init();
            }

            refresh();

        }

    }

    /**
     * 重写onPause触发输入法关闭控制
     */
    @Override
    public void onPause() {
        Util.inputMethodControl(this, false);
        super.onPause();
    }

    /**
     * 绑定ListView和按钮的点击事件
     * */
    private void bindListener() {
        findViewById(R.id.textView_scan_menu).setOnClickListener(this);
        findViewById(R.id.btn_search_files).setOnClickListener(this);
        findViewById(R.id.btn_undo_search).setOnClickListener(this);
        findViewById(R.id.btn_ftp_back).setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * button点击事件的监听
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_ftp_back:
                finish();
                break;

            case R.id.textView_scan_menu:// 菜单

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                // Choice 0 scans the current folder (type 7). Choice 1 only reveals the
                // fuzzy-search bar and scans nothing. Choices 2 to 4 set types 1 to 3, show
                // rootpath in the path bar and scan.
                dialog.setItems(new String[]{"扫描当前目录", "模糊搜索", "搜索TXT文件", "搜索UMD文件", "搜索EPUB文件"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {

                            case 0:
                                searchType = 7;
                                refresh();
                                PVCount.setPV(getApplicationContext(), 129);
                                break;
                            case 1:
                                findViewById(R.id.lay_search_files).setVisibility(View.VISIBLE);
                                findViewById(R.id.btn_undo_search).setVisibility(View.VISIBLE);
                                findViewById(R.id.textView_scan_menu).setVisibility(View.GONE);
                                PVCount.setPV(getApplicationContext(), 512);
                                break;
                            case 2:
                                searchType = 1;// 搜索TXT文件
                                currentPathView.setText(rootpath);
                                refresh();
                                PVCount.setPV(getApplicationContext(), 131);
                                break;
                            case 3:
                                searchType = 2;// 搜索UMD文件
                                currentPathView.setText(rootpath);
                                refresh();
                                PVCount.setPV(getApplicationContext(), 132);
                                break;
                            case 4:
                                searchType = 3;// 搜索EPUB文件
                                currentPathView.setText(rootpath);
                                refresh();
                                PVCount.setPV(getApplicationContext(), 133);
                                break;
                        }

                    }
                });
                AlertDialog an = dialog.create();
                an.setCanceledOnTouchOutside(true);
                an.show();
                PVCount.setPV(getApplicationContext(), 128);
                break;

            case R.id.btn_search_files:

                needFileSuffix = null;
                // The text is trimmed, so whitespace-only input counts as empty and gets the
                // toast. Otherwise type 4 is set, the scan runs and the keyboard is hidden.
                needFileSuffix = ((EditText) findViewById(R.id.edit_search_files)).getText().toString().trim();
                if (needFileSuffix == null || "".equals(needFileSuffix)) {

                    Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    searchType = 4;// 模糊搜索
                    currentPathView.setText(rootpath);
                    refresh();

                    Util.inputMethodControl(this, false);

                }

                break;

            case R.id.btn_undo_search:
                findViewById(R.id.lay_search_files).setVisibility(View.GONE);
                findViewById(R.id.btn_undo_search).setVisibility(View.GONE);
                findViewById(R.id.textView_scan_menu).setVisibility(View.VISIBLE);
                Util.inputMethodControl(this, false);
                break;
            case R.id.cancle_button:
                // Clears every check through the adapter, then hides the import bar and removes
                // the bottom padding reserved for it.
                listAdapter.cancelBooks();
                listAdapter.notifyDataSetChanged();
                scanBottom.setVisibility(View.GONE);
                listView.setPadding(0, 0, 0, 0);
                break;
            case R.id.sure_button:
                // Imports the checked books through the adapter, then hides the bar.
                listAdapter.importBooks();
                scanBottom.setVisibility(View.GONE);
                listView.setPadding(0, 0, 0, 0);
                break;

        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Back goes up one folder only when row 0 has type "0", by reusing the row-0 tap
                // path. Otherwise flag stays false and the superclass handles the key.
                if (listdata != null && listdata.size() > 0 && listdata.get(0) != null && listdata.get(0).get("type") != null && "0".equals(listdata.get(0).get("type").toString())) {// BACK键回到上一级文件夹
                    onItemClickDispose(0);
                    flag = true;
                }

                break;
            default:
                break;

        }

        return flag || super.onKeyDown(keyCode, event);
    }

    /**
     * 扫描文件夹的点击事件的处理方法
     *
     * @param position 点击第几个文件夹
     */
    private void onItemClickDispose(int position) {

        if (searchType != 0 && position == 0) { // 为了兼容第一个回到上级目录，做的处理。
            searchType = 0; // 切换到普通的读取。
        }

        // A position outside listdata is only logged. A directory becomes currentpath and is
        // rescanned. For a file, setChecked returning true opens its content; returning false
        // recomputes the checked count and shows or hides the import bar.
        if (listdata != null && listdata.size() > position) {

            File file = new File(listdata.get(position).get("path").toString());

            if (file.isDirectory()) {

                currentpath = file.getPath();
                currentPathView.setText(currentpath);
                refresh();
            } else if (file.isFile()) {

                boolean isSelect = listAdapter.setChecked(position);
                listAdapter.notifyDataSetChanged();
                if (isSelect) {
                    Move2ContentTools.move2ContentByFileName(this, file.getPath());
                } else {// 若没有书籍已选中，隐藏底部选项
                    int checkCount = listAdapter.getCheckedBooks();
                    if (checkCount == 0) {
                        scanBottom.setVisibility(View.GONE);
                        listView.setPadding(0, 0, 0, 0);
                    } else {
                        scanBottom.setVisibility(View.VISIBLE);
                        sureButton.setText("导入所选(" + checkCount + ")");
                        // Leaves 42dp at the bottom of the list for the visible bar, and scrolls
                        // to the tapped row when it is the last one.
                        listView.setPadding(0, 0, 0, Util.dip2px(this, 42));
                        if (listdata != null && position == listdata.size() - 1) {
                            listView.setSelection(position);
                        }
                    }
                }

                // Extensions are compared in lower case, so "BOOK.TXT" is counted as a txt file.
                if (file.getPath().toLowerCase().endsWith(".txt")) {
                    PVCount.setPV(getApplicationContext(), 125);
                } else if (file.getPath().toLowerCase().endsWith(".umd")) {
                    PVCount.setPV(getApplicationContext(), 126);
                } else if (file.getPath().toLowerCase().endsWith(".epub")) {
                    PVCount.setPV(getApplicationContext(), 127);
                }

            }
        } else {
            Log4an.e(TAG, "要打开的对应文件或者文件夹不存在");
        }

    }

    /**
     * Starts true, so the first resume with a usable card does not force a re-init.
     */
    private boolean canusesdcard = true;

    /**
     * 如果选中状态改变，改变选中数量
     */
    public void showBottom(int checkCount, int position) {
        if (checkCount == 0) {
            scanBottom.setVisibility(View.GONE);
            listView.setPadding(0, 0, 0, 0);
        } else {
            scanBottom.setVisibility(View.VISIBLE);
            sureButton.setText("导入所选(" + checkCount + ")");
            listView.setPadding(0, 0, 0, Util.dip2px(this, 42));
            if (listdata != null && position == listdata.size() - 1) {
                listView.setSelection(position);
            }
        }
    }

    /**
     * 刷新数据的方法
     */
    private void refresh() {


        // Does nothing until init has set rootpath and listdata and the adapter exists. The import
        // bar is hidden because a new listing replaces the rows.
        if (listAdapter != null && rootpath != null && listdata != null) {
            scanBottom.setVisibility(View.GONE);
            listView.setPadding(0, 0, 0, 0);
            if (searchType != 0) {
                showDialog();

                new Thread() {
                    @Override
                    public void run() {
                        // Runs on the UI thread: it moves the scan result into listdata, refreshes
                        // the list, scrolls to the top when rows exist and closes the progress
                        // dialog, logging any failure to close it.
                        final Runnable r = new Runnable() {
                            public void run() {
                                listdata.clear();
                                listdata.addAll(listdataTemp);
                                listdataTemp.clear();
                                listAdapter.notifyDataSetChanged();
                                if (checkHasFile()) {
                                    listView.setSelection(0);
                                }
                                try {
                                    dismissDialog();
                                } catch (Exception e) {
                                    Log4an.e(TAG, e.toString());
                                }
                            }
                        };
                        // Claims a new version before scanning. The result is posted only if no
                        // later refresh or cancel has bumped the counter since, so an outdated
                        // scan never overwrites newer rows.
                        final int version = ScanLocalFolderTools.addNewVersion();
                        synchronized (listdataTemp) {
                            ScanLocalFolderTools.getAdapterList(rootpath, currentpath, needFileSuffix, searchType, listdataTemp, ShelfScan.this);
                        }
                        if (version == ScanLocalFolderTools.getNewVersion()) {
                            runOnUiThread(r);
                        }
                    }
                }.start();
            } else {
                // Bumping the version here also makes any running background scan drop its result
                // before listdata is filled directly.
                ScanLocalFolderTools.addNewVersion();
                ScanLocalFolderTools.getAdapterList(rootpath, currentpath, needFileSuffix, searchType, listdata, this);

                listAdapter.notifyDataSetChanged();
                if (checkHasFile()) {
                    listView.setSelection(0);
                }
            }
        }

    }

    private void showDialog() {
        // The dialog is created once. It closes on back but not on outside touches, and cancelling
        // it resets searchType to 0 and bumps the version, so the running scan's result is
        // discarded.
        if (scaning == null) {
            scaning = new ProgressDialog(this);
            scaning.setMessage("扫描中，请稍候...");
            scaning.setCanceledOnTouchOutside(false);
            scaning.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    searchType = 0;// 搜索取消
                    ScanLocalFolderTools.addNewVersion();
                }
            });
        }
        scaning.show();
    }

    private void dismissDialog() {
        if (scaning != null) {
            scaning.dismiss();
        }
    }

    /**
     * 判断是否存在文件的方法
     *
     * @return true是有，false是没有
     */
    private boolean checkHasFile() {
        // An empty list shows the no-file hint and returns false, so callers skip the scroll to
        // the top.
        if (listdata.size() == 0) {
            findViewById(R.id.hint_nofile).setVisibility(View.VISIBLE);
            return false;
        } else {
            // Only hides the hint when it is not already gone.
            if (findViewById(R.id.hint_nofile).getVisibility() != View.GONE) {
                findViewById(R.id.hint_nofile).setVisibility(View.GONE);
            }
        }

        return true;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log4an.i(TAG, "点击位置" + position);
        // Every row tap goes through onItemClickDispose, the same path that back navigation uses
        // for row 0.
        onItemClickDispose(position);
    }

    @Override
    public void activityLogicForward() {

    }

    @Override
    public void activityInitData() {

    }


}
