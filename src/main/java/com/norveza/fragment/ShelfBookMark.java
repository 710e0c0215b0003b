/*
 * Shows the signed-in user's bookmarks as a list inside the host Shelf2 activity and handles every
 * action on them. doTask reads the bookmark rows for the current uid from BookMarkHelper into
 * bookMarkInfos, and initPage then draws one of three states: a list, an empty list, or an unknown
 * count. Taps and long taps choose an action by the bookmark's type string. The sync button leads
 * to syncBookMark, which may first fetch the online uid and then posts a signed request on a
 * background thread, returning results with runOnUiThread. The static firstStart flag is kept
 * across saved state and makes sure CheckMarksUpdateService is force-started only on the first
 * view creation.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.ShelfBookMarkAdapter;
import com.norveza.app.SynMarkBagApp;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.GetOnlineUserInfoTask;
import com.norveza.common.Move2ContentTools;
import com.norveza.common.PVCount;
import com.norveza.common.ScanLocalFolderTools;
import com.norveza.common.UcTools;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.Shelf2;
import com.norveza.database.BookMarkHelper;
import com.norveza.refactoring.http.MyTask;
import com.norveza.service.CheckMarksUpdateService;
import com.norveza.view.DeleteConfirmDialog;
import com.norveza.view.ShelfDialog;
import com.norveza.view.SyncBookMarkDialog;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShelfBookMark extends FragmentBase implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private Shelf2 shelf2;
    private View layout;
    private ListView listview;
    private ShelfBookMarkAdapter adapter;
    /**
     * Static, so it is shared by every instance for the life of the process. dealBundle can
     * overwrite it from saved state or arguments, and Bundle.getBoolean returns false when the key
     * is missing, which also stops the service from starting.
     */
    private static boolean firstStart = true;
    /**
     * Set in onResume and cleared in onPause, so it points at this fragment only while it is
     * resumed and is null otherwise.
     */
    public static ShelfBookMark bookMark = null;
    /**
     * These ids belong to this class's own showDialog and dismissDialog, not to the activity's
     * showDialog(0) used in getUserId.
     */
    private static final int DIALOG_SYNING = 1;
    private static final int DIALOG_DELALL = 3;
    /**
     * Both dialogs are built on first use and then reused for later shows.
     */
    private ProgressDialog dialogSyning;
    private AlertDialog dialogDelMarks;

    /**
     * Null means the load has not run or returned nothing, and initPage shows the count as
     * unknown; an empty list instead shows zero.
     */
    private List<BookMarkInfo> bookMarkInfos = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // With no container the fragment has no view, so none of the fields below get set.
        if (container == null) {
            // Currently in a layout without a container, so no
            // reason to create our view.
            return null;
        }
        // shelf2 is set in onAttach, which runs before onCreateView, so it can stand in as the
        // context here.
        if (inflater == null) {
            inflater = LayoutInflater.from(shelf2);
        }
        // Saved state wins over the fragment arguments. Either one sets firstStart through
        // dealBundle before the check below.
        savedInstanceState = savedInstanceState == null ? getArguments()
                : savedInstanceState;
        dealBundle(savedInstanceState, true);

        // Clearing the adapter makes initPage build a new one for the listview inflated next,
        // rather than updating an adapter tied to an earlier view.
        initParams();
        layout = inflater
                .inflate(R.layout.layout_shelf_bookmark, container, false);
        listview = (ListView) layout.findViewById(R.id.shelf_bookmark_lv);
        (layout.findViewById(R.id.shelf_bookmark_syn)).setOnClickListener(this);
        (layout.findViewById(R.id.shelf_bookmark_clear))
                .setOnClickListener(this);

        // The flag is cleared right after the start, so later view creations in the same process
        // skip the forced update unless a bundle sets it back to true.
        if (firstStart) {

            Intent i = new Intent(shelf2, CheckMarksUpdateService.class);
            i.putExtra("forceUpdate", true);
            shelf2.startService(i);
            firstStart = false;
        }

        return layout;
    }

    private void initParams() {
        adapter = null;

    }

    @Override
    public void onResume() {
        // The instance is published before loadPage so that code reaching bookMark during the load
        // sees this fragment.
        bookMark = this;
        loadPage(shelf2);
        super.onResume();

    }

    @Override
    public void onPause() {
        bookMark = null;
        super.onPause();
    }

    /**
     * 后台加载数据.
     */
    @Override
    public void doTask() {

        // The list is loaded for the current uid only, so switching users changes what the next
        // load returns.
        bookMarkInfos = BookMarkHelper.getBookMarkList(shelf2, UserInfo
                .getInstance(shelf2).getUid());
    }

    /**
     * 加载页面.
     * 一定要放到主线程执行.
     */
    @Override
    public void initPage() {
        // In the empty and unknown states the clear button is made unclickable, so the delete-all
        // dialog cannot open when there is nothing listed.
        if (bookMarkInfos != null) {
            if (bookMarkInfos.size() > 0) {

                ((TextView) layout.findViewById(R.id.shelf_bookmark_tv))
                        .setText("书签数 : " + bookMarkInfos.size());
                layout.findViewById(R.id.shelf_bookmark_clear).setClickable(
                        true);
                layout.findViewById(R.id.shelf_bookmark_lv).setVisibility(
                        View.VISIBLE);
                layout.findViewById(R.id.shelf_bookmark_layout_error)
                        .setVisibility(View.GONE);
                // After the first load the same adapter gets the new list and a change
                // notification, so the list is not re-created.
                if (adapter == null) {
                    adapter = new ShelfBookMarkAdapter(shelf2, bookMarkInfos);
                    listview.setAdapter(adapter);
                } else {
                    adapter.setList(bookMarkInfos);
                    adapter.notifyDataSetChanged();
                }
                // The listeners are set again on every successful load. Both handlers index
                // bookMarkInfos, so they depend on it matching what the adapter shows.
                listview.setOnItemClickListener(this);
                listview.setOnItemLongClickListener(this);
            } else {

                Log4an.v("lxs.ShelfBookMark",
                        "initPage:bookMarkInfos.size 0!");
                ((TextView) layout.findViewById(R.id.shelf_bookmark_tv))
                        .setText("书签数:0");
                layout.findViewById(R.id.shelf_bookmark_clear).setClickable(
                        false);
                layout.findViewById(R.id.shelf_bookmark_lv).setVisibility(
                        View.GONE);
                layout.findViewById(R.id.shelf_bookmark_layout_error)
                        .setVisibility(View.VISIBLE);
            }
        } else {

            Log4an.w("lxs.ShelfBookMark", "initPage:bookMarkInfos null!");
            ((TextView) layout.findViewById(R.id.shelf_bookmark_tv))
                    .setText("书签数:未知");
            layout.findViewById(R.id.shelf_bookmark_clear).setClickable(false);
            layout.findViewById(R.id.shelf_bookmark_lv).setVisibility(
                    View.GONE);
            layout.findViewById(R.id.shelf_bookmark_layout_error)
                    .setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the progress or confirm dialog by id, creating it with shelf2 on the first call;
     * unknown ids do nothing.
     */
    private void showDialog(int id) {
        switch (id) {
            case DIALOG_SYNING:
                if (dialogSyning == null) {
                    dialogSyning = new ProgressDialog(shelf2);
                    dialogSyning.setMessage("同步中,请稍候...");
                }
                dialogSyning.show();
                break;

            case DIALOG_DELALL:
                if (dialogDelMarks == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            shelf2);
                    builder.setMessage("是否要删除全部书签？");

                    builder.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Deletes all bookmarks for the current uid. Only on success
                                    // does it reload the list and record page-view 106; on failure
                                    // the list is left as it was.
                                    boolean flag = BookMarkHelper
                                            .deleteAll(shelf2,
                                                    UserInfo.getInstance(
                                                            shelf2)
                                                            .getUid());
                                    if (flag) {
                                        shelf2.showMsg("删除成功");
                                        loadPage(shelf2);
                                        PVCount.setPV(shelf2
                                                .getApplicationContext(),
                                                106);
                                    } else {
                                        shelf2.showMsg("删除失败");
                                    }
                                }
                            });
                    // A null listener on the negative button just closes the dialog.
                    builder.setNegativeButton("取消", null);
                    dialogDelMarks = builder.create();
                }
                dialogDelMarks.show();
                break;

            default:
                break;
        }
    }

    /**
     * Null checks let this run before the dialog has ever been created.
     */
    private void dismissDialog(int id) {
        switch (id) {
            case DIALOG_SYNING:
                if (dialogSyning != null) {
                    dialogSyning.dismiss();
                }
                break;

            case DIALOG_DELALL:
                if (dialogDelMarks != null) {
                    dialogDelMarks.dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shelf_bookmark_syn:
                // The sync dialog receives this fragment as well as the activity. PV 103 is
                // counted when the dialog opens, whatever the user then picks.
                new SyncBookMarkDialog(this, shelf2).show();
                PVCount.setPV(shelf2.getApplicationContext(),
                        103);
                break;
            case R.id.shelf_bookmark_clear:
                showDialog(DIALOG_DELALL);
                break;
        }
    }

    /**
     * Non-VIP users first refresh their online user info through getUserId and only sync if that
     * succeeds; other users sync at once.
     */
    public void syncBookMark() {
        if (UserInfo.getInstance(shelf2).isNotVIP()) {
            getUserId();
        } else {
            synBookMark();
        }
    }

    private void getUserId() {

        // Activity dialog 0 stays up while the user-info task runs. OnFinish dismisses it and
        // ignores any error from that, so a dialog that is already gone does not stop the
        // follow-up.
        shelf2.showDialog(0);
        new GetOnlineUserInfoTask(shelf2,
                new GetOnlineUserInfoTask.OnGetOnlineUserInfoListener() {
                    @Override
                    public void OnFinish(boolean isSuccess) {
                        try {
                            shelf2.dismissDialog(0);
                        } catch (Exception e) {
                        }
                        // On failure the user sees the IO error string and no sync request is
                        // sent.
                        if (isSuccess) {
                            synBookMark();
                        } else {
                            shelf2.showMsg(shelf2.getResources().getString(
                                            R.string.err_ioexception)
                            );
                        }
                    }
                }
        ).execute();
    }

    /**
     * Shows the progress dialog on the calling thread, then does the network work in a background
     * Runnable. Each outcome posts exactly one UI runnable that dismisses the dialog.
     */
    private void synBookMark() {
        Log4an.d("synbookmark", "finish get userid ;start syn");
        try {
            showDialog(DIALOG_SYNING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyTask.runInBackground(new Runnable() {

            @Override
            public void run() {
                SynMarkBagApp synMarkBag = new SynMarkBagApp(shelf2);
                List<BasicNameValuePair> pValuePairs = new ArrayList<BasicNameValuePair>();
                // Seconds, not milliseconds: 12345678 ms becomes 12345, sent as the string
                // "12345".
                long timestamp = System.currentTimeMillis() / 1000;
                String user_id = UserInfo.getInstance(shelf2).getUid();
                String strTimestamp = timestamp + "";
                String key = "YOUR_BOOKMARK_SYNC_KEY";
                // The signature is an MD5 over uid, key, SN, the literal "1" and the timestamp,
                // joined in that order. The "1" matches the appid parameter and the timestamp
                // matches the one sent, so changing any of them or their order changes the
                // signature.
                String md5_key = Util.MD5(user_id + key + ConfigVersion.SN + "1"
                        + strTimestamp);
                pValuePairs.add(new BasicNameValuePair("act", "get"));
                pValuePairs.add(new BasicNameValuePair("sn", ConfigVersion.SN));
                pValuePairs.add(new BasicNameValuePair("user_id", user_id));
                pValuePairs.add(new BasicNameValuePair("timestamp", strTimestamp));
                pValuePairs.add(new BasicNameValuePair("md5_key", md5_key));
                pValuePairs.add(new BasicNameValuePair("appid", "1"));
                // Any exception from the sync call counts as failure. The return after posting the
                // failure runnable keeps the success runnable from also running.
                try {
                    // 同步书签接口
                    synMarkBag.synBookMark(pValuePairs, user_id);
                } catch (Exception e) {
                    shelf2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dismissDialog(DIALOG_SYNING);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            shelf2.showMsg("同步失败");
                        }
                    });
                    return;
                }

                // On success the list is reloaded and the update service is force-started again,
                // so the marks just synced are checked too.
                shelf2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            dismissDialog(DIALOG_SYNING);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        shelf2.showMsg("同步成功");
                        loadPage(shelf2);
                        Intent i = new Intent(shelf2,
                                CheckMarksUpdateService.class);
                        i.putExtra("forceUpdate", true);
                        shelf2.startService(i);
                    }
                });
            }
        }, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the static firstStart into the outgoing bundle, so a recreated fragment reads
        // back the same value in onCreateView.
        dealBundle(outState, false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Only the first attached activity is kept; a later attach with shelf2 already set does
        // not replace it.
        if (shelf2 == null) {
            shelf2 = (Shelf2) activity;
        }
        super.onAttach(activity);
    }

    /**
     * One method for both directions: with read true it loads firstStart from the bundle,
     * otherwise it stores it. A null bundle leaves everything unchanged.
     */
    private void dealBundle(Bundle bundle, boolean read) {
        if (bundle != null) {
            if (read) {
                firstStart = bundle.getBoolean("firstStart");
            } else {
                bundle.putBoolean("firstStart", firstStart);
            }

        }

    }

    /**
     * The no-argument form skips the reload when the fragment has no activity yet, instead of
     * passing null to the inherited loadPage.
     */
    public void loadPage() {
        if ((shelf2) != null) {
            loadPage((shelf2));
        }
    }

    @Override
    public void onPageSelected() {
        // Only warns; the page still works, and the SD check is done again per item on tap.
        if (!ScanLocalFolderTools.isCanUseSdCard()) {
            shelf2.showMsg("SD卡不可用,请谨慎操作本地书签..");
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Positions past the end of the list are ignored. The checks below run in order, and each
        // early return skips the steps after it.
        if (position < bookMarkInfos.size()) {

            BookMarkInfo info = bookMarkInfos.get(position);
            // Type "5" stores its target activity's class name in the file name field. A help mark
            // is added first, the class is loaded by name, and a ClassNotFoundException is only
            // logged.
            if ("5".equals(info.getType())) {
                try {
                    BookMarkHelper.addHelpMark(shelf2);
                    startActivity(new Intent(shelf2, Class.forName(info
                            .getFileName())));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                PVCount.setPV(shelf2.getApplicationContext(),
                        107);
                return;
            }
            if ("7".equals(info.getType())) {
                PVCount.setPV(shelf2.getApplicationContext(), 348);
                UcTools.jumpToUc(shelf2, info.getFileName());
                return;
            }

            // Types "8" and "9" run the same steps: save the mark automatically, then open its
            // file name through UcTools without the page-view count used for "7".
            if ("8".equals(info.getType())) {
                BookMarkHelper.autoSaveMark(shelf2, info);
                UcTools.jumpToUc(shelf2, info.getFileName());
                return;
            }

            if ("9".equals(info.getType())) {
                BookMarkHelper.autoSaveMark(shelf2, info);
                UcTools.jumpToUc(shelf2, info.getFileName());
                return;
            }
            // Types "1", "3" and "4" are counted before the SD check, so a tap that is then
            // blocked below still records its view.
            if ("1".equals(info.getType()))
                PVCount.setPV(shelf2.getApplicationContext(), 109);
            if ("3".equals(info.getType()))
                PVCount.setPV(shelf2.getApplicationContext(), 111);
            if ("4".equals(info.getType()))
                PVCount.setPV(shelf2.getApplicationContext(), 113);

            // Without a usable SD card, types "3" and "4" stop here; type "1" goes on.
            if (!ScanLocalFolderTools.isCanUseSdCard()) {
                if (("3".equals(info.getType()) || "4"
                        .equals(info.getType()))) {
                    shelf2.showMsg("SD卡不可用,请谨慎操作书签..");
                    return;
                }
            }

            // A type "1" mark whose file name is "0" is opened as a web URL built from book id,
            // chapter file name and chapter id, not through move2Content.
            if ("1".equals(info.getType())
                    && "0".equals(info.getFileName())) {
                String url = Urls.getWebBookContentUrl(info.getBookId(),
                        info.getChapterFileName(), info.getChapterId());
                UcTools.jumpToUc(shelf2, url, true);
                return;
            }

            // Type "4" file names are read as local paths. A missing file shows a message instead
            // of opening the content.
            if ("4".equals(info.getType())) {
                File f = new File(bookMarkInfos.get(position).getFileName());
                if (!f.exists()) {
                    shelf2.showMsg("该文件不存在..");
                    return;
                }
            }

            Move2ContentTools.move2Content(shelf2, bookMarkInfos.get(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {

        // Returns true to consume the long tap for valid positions and false when the position is
        // out of range.
        if (position < bookMarkInfos.size()) {
            final BookMarkInfo info = bookMarkInfos.get(position);

            // Types "5", "7", "8" and "9" get only the delete confirmation; the other types get
            // the full ShelfDialog menu.
            if (("5".equals(info.getType()))
                    || ("7".equals(info.getType()))
                    || ("9".equals(info
                    .getType()))
                    || ("8".equals(info.getType()))) {
                new DeleteConfirmDialog(shelf2, info).show();
                return true;
            }

            ShelfDialog dialog = new ShelfDialog(shelf2, info);
            dialog.setOnMyClickListener(new ShelfDialog.OnMyClickListener() {

                @Override
                public void onCreateShortCut() {
                    // Calls modifyShortCut with mode 1 for this bookmark, then records PV 114.
                    Util.modifyShortCut(shelf2, info, 1);
                    PVCount.setPV(shelf2.getApplicationContext(),
                            114);
                }

                @Override
                public void onRemove() {
                    DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(shelf2, info);
                    deleteConfirmDialog.show();
                }

                @Override
                public void onComment() {
                    // The type extra follows the same rules as onTop: type "1" with file name "0"
                    // gives TYPE_UNCR, other type "1" gives TYPE_NET, and type "3" gives TYPE_BAG
                    // plus the file name. Other types get no type extra.
                    Intent it = new Intent(shelf2, Book.class);

                    if ("1".equals(info.getType())
                            && "0".equals(info.getFileName())) {
                        it.putExtra("type", Book.TYPE_UNCR);

                    } else if ("1".equals(info
                            .getType())) {
                        it.putExtra("type", Book.TYPE_NET);

                    } else if ("3".equals(info
                            .getType())) {
                        it.putExtra("type", Book.TYPE_BAG);
                        it.putExtra("fileName", info.getFileName());
                    }
                    it.putExtra("action", Book.ACT_COMMENT);
                    it.putExtra("bookId", info.getBookId());
                    it.putExtra("bookName", info.getMarkTitle());

                    startActivity(it);
                    PVCount.setPV(shelf2.getApplicationContext(),
                            116);
                }

                @Override
                public void onShare() {

                    // Builds a plain-text share that includes the book id and ConfigVersion.SN and
                    // opens a chooser titled with the activity title. Any exception is only
                    // logged, while PV 117 is still recorded after the try.
                    Log4an.v("shelfBookMark", "info.getType()==" + info.getType() + "----act:3");
                    try {

                        Intent intent = new Intent(Intent.ACTION_SEND);

                        intent.setType("text/plain");

                        intent.putExtra(Intent.EXTRA_TEXT, "#书香阅读#我正在用书香阅读看一本好书，我很喜欢，与大家分享一下。http://api.bookapp.example/bc_book_cover.php?v=2&bid="
                                + info.getBookId() + "&sn=" + ConfigVersion.SN);
                        startActivity(Intent.createChooser(intent, shelf2.getTitle()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PVCount.setPV(shelf2.getApplicationContext(),
                            117);

                }

                @Override
                public void onTop() {
                    // Opens Book with ACT_COVER using the same type rules as onComment. The PV
                    // count differs by branch: 110 for network books, 112 for type "3", and none
                    // for the TYPE_UNCR case.
                    Intent it = new Intent(shelf2, Book.class);
                    if ("1".equals(info.getType())
                            && "0".equals(info.getFileName())) {
                        it.putExtra("type", Book.TYPE_UNCR);

                    } else if ("1".equals(info
                            .getType())) {
                        it.putExtra("type", Book.TYPE_NET);
                        PVCount.setPV(shelf2.getApplicationContext(), 110);

                    } else if ("3".equals(info
                            .getType())) {
                        it.putExtra("type", Book.TYPE_BAG);
                        it.putExtra("fileName", info.getFileName());
                        PVCount.setPV(shelf2.getApplicationContext(), 112);

                    }
                    it.putExtra("action", Book.ACT_COVER);
                    it.putExtra("bookId", info.getBookId());
                    it.putExtra("bookName", info.getMarkTitle());
                    startActivity(it);

                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

}
