/*
 * Shows the current account's collected books in a list fragment inside a Shelf2 activity, with a
 * count header, an empty hint and an error view. onResume decides between reading the local
 * bookmark database through loadDB, when the account changed or isMustLoadPage is set, and
 * redrawing the list the adapter already holds. A non-empty local list is drawn at once and then
 * refreshed from the network by bgUpdate. An empty local list starts loadPage instead: doTask
 * posts the local collection XML to the server, and initPage saves and draws the reply. Every
 * source is rendered through initColPage, whose infact flag says whether the list is final or only
 * local.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.ShelfCollectionAdapter;
import com.norveza.app.ShelfCollectionApp;
import com.norveza.base.FragmentBase;
import com.norveza.beans.ColInfo;
import com.norveza.beans.MyColInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.ErrorInfo;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.common.Util;
import com.norveza.cont3.R;
import com.norveza.controller.Book;
import com.norveza.controller.Shelf2;
import com.norveza.database.BookMarkHelper;
import com.norveza.refactoring.http.MyTask;
import com.sq.sdk.log.Log4an;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

public class ShelfCollection extends FragmentBase implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Root view inflated in onCreateView; every visibility change looks children up through it, so
     * it must exist before onResume or initColPage run.
     */
    private View layout;

    private TextView top;

    private ListView listview;

    /**
     * Account id the shown list belongs to. It is null until the first onResume and is compared
     * with UserInfo's current uid to detect an account switch.
     */
    private String uid;

    /**
     * Host activity, kept from onAttach and used as the Context for inflation, database, network,
     * messages and UI-thread posting.
     */
    private Shelf2 shelf2;

    /**
     * Static flag that forces onResume to reload from the database even when uid is unchanged;
     * this class reads it but never writes it.
     */
    public static boolean isMustLoadPage = false;

    private ShelfCollectionAdapter adapter;

    private ShelfCollectionApp app;

    /**
     * Result of doTask that initPage consumes, so doTask must run before initPage; it is null
     * after any failure.
     */
    private List<ColInfo> myColInfos;

    /**
     * Failure message set by doTask. initColPage reads it to show the error view instead of the
     * empty hint, and initPage clears it after rendering so a later render does not show a stale
     * error.
     */
    private String err;

    public ShelfCollection() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container the fragment supplies no view at all.
        if (container == null) {
            return null;
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(shelf2);
        }
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        layout = inflater
                .inflate(R.layout.layout_shelf_collection, container, false);
        listview = (ListView) layout.findViewById(R.id.shelf_collection_lv);
        top = (TextView) layout.findViewById(R.id.shelf_collection_top);
        // If the view is recreated while this instance still holds an adapter, a new adapter is
        // built over the old list and attached to the fresh ListView. On first creation adapter is
        // null, and initColPage creates it later.
        if (adapter != null) {
            adapter = new ShelfCollectionAdapter(shelf2, this,
                    adapter.getList());
            listview.setAdapter(adapter);
        }

        listview.setOnItemClickListener(this);
        layout.findViewById(R.id.include_error).setOnClickListener(this);
        return layout;
    }

    @Override
    public void onResume() {
        // Reload from the database when no uid is held yet, the logged-in account differs, or a
        // reload is forced. Otherwise the adapter's current list is redrawn with infact true, so
        // no background refresh starts. Example: with "A" stored and UserInfo now returning "B",
        // uid becomes "B" and loadDB runs.
        if (uid == null || !uid.equals(UserInfo.getInstance(shelf2).getUid())
                || isMustLoadPage) {
            uid = UserInfo.getInstance(shelf2).getUid();
            loadDB();
        } else {
            initColPage(adapter != null ? adapter.getList() : null, true);
        }
        super.onResume();
    }

    public void loadPage() {
        // Shows the loading overlay before handing off to the base class's loadPage; initPage
        // hides it again.
        layout.findViewById(R.id.include_loading).setVisibility(View.VISIBLE);
        loadPage(shelf2);
    }

    @Override
    public void doTask() {
        try {
            // Non-VIP users first refresh their online user info. The account's stored collection
            // is then serialised to XML and posted as the colbooks field to the collection URL,
            // and the parsed reply lands in myColInfos. Each failure leaves myColInfos null and
            // sets err according to the exception type: IOException, SAXException (through
            // ErrorInfo) or any other exception.
            UserInfo userinfo = UserInfo.getInstance(shelf2);
            if (userinfo.isNotVIP()) {
                Util.getOnlineUserInfo(shelf2, userinfo);
            }

            List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
            String colsxml = BookMarkHelper.getColsXMLByAccount(shelf2, UserInfo
                    .getInstance(shelf2).getUid());
            BasicNameValuePair pair1 = new BasicNameValuePair("colbooks", colsxml);
            Log4an.d("lxs.XMLHelper", "post colXML=" + colsxml);
            pairs.add(pair1);
            // The ShelfCollectionApp is created lazily and shared with bgUpdate.
            if (app == null) {
                app = new ShelfCollectionApp();
            }
            myColInfos = app.getInfos(shelf2, Urls.getMyColsUrl(), app.getHandler(),
                    pairs);
        } catch (IOException e) {
            myColInfos = null;
            err = shelf2.getResources().getString(R.string.err_ioexception);
        } catch (SAXException e) {
            myColInfos = null;
            err = ErrorInfo.getInstance(shelf2).getError(604, e);
        } catch (Exception e) {
            myColInfos = null;
            err = shelf2.getResources().getString(R.string.err_other);
        }
    }

    @Override
    public void initPage() {
        // Stores the fetched list for the current uid, then renders it with infact true, so an
        // empty or failed result shows the empty hint or err instead of starting another load.
        BookMarkHelper.saveMyColsToDB(shelf2, myColInfos, UserInfo.getInstance(
                shelf2).getUid());
        initColPage(myColInfos, true);
        layout.findViewById(R.id.include_loading).setVisibility(View.GONE);
        err = null;
    }

    /**
     * 第一次进入时load本地书籍
     */
    public void loadDB() {
        // infact false marks this list as local only: an empty list leads to a network load for a
        // usable uid, and a non-empty one starts bgUpdate.
        initColPage(BookMarkHelper.getColsByAccount(shelf2, uid), false);
    }

    /**
     * Guard checked and set while holding the MyColInfo class lock; because it is static, it is
     * shared by every instance.
     */
    private static boolean isUpdate = false;

    /**
     * Schedules a network refresh for a list that came from the database. The local XML is posted
     * and the reply saved, then the database is re-read so the shown list matches what is stored.
     * The result is drawn on the UI thread with infact true, so rendering does not call bgUpdate
     * again. A failed network call is only logged, and the re-read still runs, so the local data
     * is shown.
     */
    private void bgUpdate() {
        synchronized (MyColInfo.class) {
            if (!isUpdate) {
                isUpdate = true;
                // 调用多线程更新缓存资源
                MyTask.runInBackground(new Runnable() {

                    public void run() {
                        // 调用网络
                        String colsxml = BookMarkHelper.getColsXMLByAccount(
                                shelf2, UserInfo.getInstance(shelf2).getUid());
                        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
                        BasicNameValuePair pair1 = new BasicNameValuePair("colbooks",
                                colsxml);
                        pairs.add(pair1);
                        Log4an.d("lxs.XMLHelper", "post colXML=" + colsxml);
                        List<ColInfo> infos = null;
                        if (app == null) {
                            app = new ShelfCollectionApp();
                        }
                        try {
                            infos = app.getInfos(shelf2, Urls.getMyColsUrl(),
                                    app.getHandler(), pairs);
                            BookMarkHelper.saveMyColsToDB(
                                    shelf2, infos, UserInfo.getInstance(shelf2)
                                            .getUid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            infos = BookMarkHelper.getColsByAccount(shelf2, UserInfo
                                    .getInstance(shelf2).getUid());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // No UI update is made once the host activity is finishing.
                        if (shelf2.isFinishing()) {
                            return;
                        }
                        if (infos != null) {
                            final List<ColInfo> infosf = infos;
                            shelf2.runOnUiThread(new Runnable() {

                                public void run() {
                                    initColPage(infosf, true);
                                }
                            });

                        }

                    }
                }, true);
                isUpdate = false;
            }
        }
    }

    public void initColPage(List<ColInfo> list, boolean infact) {
        // 更新页面上收藏总数
        initTopView(list);
        if (list == null || list.size() == 0) {

            // With infact true an empty list is final: a non-empty err shows the error view and a
            // message, and otherwise the empty hint is shown.
            if (infact) {
                if (!TextUtils.isEmpty(err)) {
                    layout.findViewById(R.id.shelf_collection_null).setVisibility(
                            View.GONE);
                    layout.findViewById(R.id.include_error).setVisibility(View.VISIBLE);
                    shelf2.showMsg(err);
                } else {
                    layout.findViewById(R.id.shelf_collection_null).setVisibility(
                            View.VISIBLE);
                    layout.findViewById(R.id.include_error).setVisibility(View.GONE);
                }
            } else {
                // The hint text asks non-VIP users to log in and tells other users that nothing
                // has been collected yet.
                if (UserInfo.getInstance(shelf2).isNotVIP()) {
                    ((TextView) layout.findViewById(R.id.shelf_collection_nullhint))
                            .setText("暂不可收藏,请登录后再试..");
                } else {
                    ((TextView) layout.findViewById(R.id.shelf_collection_nullhint))
                            .setText("您还没有收藏过..");
                }
                layout.findViewById(R.id.include_error).setVisibility(View.GONE);
                // uid为空或为8000000时不从网络加载
                if (!TextUtils.isEmpty(uid) && !"8000000".equals(uid)) {
                    layout.findViewById(R.id.shelf_collection_null).setVisibility(
                            View.GONE);
                    loadPage();
                } else {
                    layout.findViewById(R.id.shelf_collection_null).setVisibility(
                            View.VISIBLE);
                }
            }
        } else {

            // Only local lists start a background refresh. Network and refreshed lists arrive with
            // infact true, so the refresh does not repeat.
            if (!infact) {
                bgUpdate();
            }
            layout.findViewById(R.id.shelf_collection_null).setVisibility(View.GONE);
            layout.findViewById(R.id.include_error).setVisibility(View.GONE);
            // The adapter is created on the first non-empty list and reused afterwards by swapping
            // its list and notifying the ListView.
            if (adapter == null) {
                adapter = new ShelfCollectionAdapter(shelf2, this, list);
                listview.setAdapter(adapter);
            } else {
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void initTopView(List<ColInfo> list) {
        // A null list counts as 0 books; a list of 3 shows "收藏书籍 : 3本".
        if (list == null) {
            top.setText("收藏书籍 : 0本");
        } else {
            top.setText("收藏书籍 : " + list.size() + "本");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the error view retries the network load.
            case R.id.include_error:
                loadPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        dealBundle(outState, false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Only the first attached activity is kept. The cast throws ClassCastException if the host
        // is not a Shelf2.
        if (shelf2 == null) {
            shelf2 = (Shelf2) activity;
        }
        super.onAttach(activity);
    }

    private void dealBundle(Bundle bundle, boolean flag) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (pos < adapter.getList().size()) {
            Intent intent = new Intent(shelf2, Book.class);
            intent.putExtra("bookId", adapter.getList().get(pos).getBookId());
            intent.putExtra("bookName", adapter.getList().get(pos).getBookName());
            if ("1".equals(adapter.getList().get(pos).getCopyright())) {
                intent.putExtra("type", Book.TYPE_NET);
            } else {
                intent.putExtra("type", Book.TYPE_UNCR);
            }
            intent.putExtra("action", Book.ACT_COVER);
            startActivity(intent);
            // Records a page view under its event code.
            PVCount.setPV(shelf2.getApplicationContext(), 135);
        }

    }

}
