/*
 * Shows the shelf's local-files page, listing imported local books and, in a second list,
 * downloads started from the host activity's fromUCUrl. doTask gathers data: it re-initialises the
 * download store when nothing is running, turns a pending fromUCUrl into a new task, then reads
 * the download list and the local bookmarks. initPage binds those lists to the two ListViews, so
 * it needs both the view from onCreateView and the data from doTask. Each onResume repeats this
 * through refresh, and clicks open books, resume paused downloads, or start the scan and WiFi
 * transfer screens.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.ShelfBookMarkAdapter;
import com.norveza.adapter.ShelfScanListAdapter;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.FromUCInfo;
import com.norveza.common.Config;
import com.norveza.common.Move2ContentTools;
import com.norveza.common.ScanLocalFolderTools;
import com.norveza.cont3.R;
import com.norveza.controller.FTPTransfer;
import com.norveza.controller.Shelf2;
import com.norveza.database.BookMarkHelper;
import com.norveza.download.FromUCFunc;
import com.norveza.view.DeleteConfirmDialog;
import com.sq.sdk.download.FromUCDownloadUtil;

import java.io.File;
import java.util.List;

/**
 * 书架的本地文件页：列出导入书架的本地书(txt/epub/umd)，扫描按钮打开 ShelfScan 导入新文件，
 * WiFi传书打开 FTPTransfer；本地命令(Shelf2.fromUCUrl)的下载在这里开始并列出，下载完成的点击打开
 */
public class ShelfScanNew extends FragmentBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ShelfScanListAdapter.OnItemButtonListener {

    /**
     * Set in onAttach, which casts the activity, so a host that is not a Shelf2 throws
     * ClassCastException.
     */
    private Shelf2 shelf2;

    private View layout;

    private ListView listview;

    /**
     * Filled in doTask; the row position in listview indexes straight into it.
     */
    private List<BookMarkInfo> localBooks;

    private List<FromUCInfo> downloads;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.layout_shelf_scan_new, container, false);
        listview = (ListView) layout.findViewById(R.id.shelf_scan_new_lv);
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(this);
        layout.findViewById(R.id.shelf_scan_new_scan).setOnClickListener(this);
        layout.findViewById(R.id.shelf_scan_new_ftp).setOnClickListener(this);
        return layout;
    }

    @Override
    public void onAttach(Activity activity) {
        // Set before super.onAttach so shelf2 is ready for anything the base class does on attach.
        shelf2 = (Shelf2) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so books imported by ShelfScan appear on return.
        refresh();
    }

    public void refresh() {
        if (shelf2 != null) {
            // Does nothing before onAttach, while shelf2 is still null.
            loadPage(shelf2);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void doTask() {
        // 没有正在下载的任务时从数据库重新读取下载列表
        if (FromUCDownloadUtil.getDownloadInfos() == null || FromUCDownloadUtil.checkAllFinishedOrFailed()) {
            // Rebuilds the download list from storage only when no task is still running, so
            // running tasks are not lost.
            FromUCDownloadUtil.initDownload(new FromUCFunc(shelf2.getApplicationContext()));
        }
        if (shelf2.fromUCUrl != null) {
            // Takes the text after the last '/': for an address ending in /dir/novel.txt, fileName
            // is "novel.txt".
            String fileName = shelf2.fromUCUrl.substring(shelf2.fromUCUrl.lastIndexOf('/') + 1);
            FromUCInfo info = new FromUCInfo();
            info.setUrl(shelf2.fromUCUrl);
            info.setFileName(fileName);
            // Strips only the last extension: "novel.txt" gives "novel", "a.b.txt" gives "a.b",
            // and a name without a dot is used whole.
            info.setBookName(fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName);
            info.setFilePath(Config.BOOK_UC_PATH);
            info.setTime(String.valueOf(System.currentTimeMillis()));
            // Cleared before the task starts, so a later doTask does not queue the same address
            // again.
            shelf2.fromUCUrl = null;
            FromUCDownloadUtil.startNewTask(info);
        }
        // Unchecked cast of the util's list to FromUCInfo elements.
        downloads = (List<FromUCInfo>) FromUCDownloadUtil.getDownloadInfos();
        localBooks = BookMarkHelper.getLocalBookMarks(shelf2,
                Environment.getExternalStorageDirectory().getPath(), true);
    }

    @Override
    public void initPage() {
        // Returns early when no view exists yet, since the list views would be missing.
        if (layout == null) {
            return;
        }
        ((TextView) layout.findViewById(R.id.shelf_scan_new_tv)).setText("本地书 : " + localBooks.size());
        listview.setAdapter(new ShelfBookMarkAdapter(shelf2, localBooks));
        ShelfScanListAdapter downAdapter = new ShelfScanListAdapter(shelf2, downloads);
        downAdapter.setOnItemButtonListener(this);
        ((ListView) layout.findViewById(R.id.shelf_scan_new_down_lv)).setAdapter(downAdapter);
    }

    @Override
    public void onItemButtonClick(int id, FromUCInfo info) {
        // Status 1 opens filePath/bookName.txt, for example "novel" in Config.BOOK_UC_PATH, always
        // with a .txt suffix; status 2 resumes the task, and other statuses do nothing.
        if (info.getStatus() == 1) {
            Move2ContentTools.move2ContentByFileName(shelf2, info.getFilePath() + "/" + info.getBookName() + ".txt");
        } else if (info.getStatus() == 2) {
            FromUCDownloadUtil.continueTask(info);
        }
    }

    @Override
    public void onClick(View v) {
        // The WiFi transfer button needs no SD card check; every other click opens the scanner
        // only when the SD card can be used.
        if (v.getId() == R.id.shelf_scan_new_ftp) {
            startActivity(new Intent(shelf2, FTPTransfer.class));
            return;
        }
        if (!ScanLocalFolderTools.isCanUseSdCard()) {
            shelf2.showMsg("SD卡不可用");
            return;
        }
        startActivity(new Intent(shelf2, ShelfScan.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookMarkInfo info = localBooks.get(position);
        // The bookmark can outlive its file, so the file is checked before the reader opens.
        if (!new File(info.getFileName()).exists()) {
            shelf2.showMsg("文件不存在");
            return;
        }
        Move2ContentTools.move2Content(shelf2, info);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true so the long press is consumed and no item click follows.
        new DeleteConfirmDialog(shelf2, localBooks.get(position)).show();
        return true;
    }
}
