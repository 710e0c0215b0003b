/*
 * Shows the chapter list of a book bag file stored on the device, and opens the reader or the
 * label screen from it. doTask decodes the bag file at Config.BOOKBAG_PATH plus fileName and reads
 * two entries from it. The first gives the author, cover image and disclaimer fields; the second
 * gives the chapter list. It also reads the user's bookmark. initPage then builds the list from
 * those fields, so it relies on doTask having run first. The fileName, bookId and bookName values
 * come from the arguments or the saved state and are written back on save. The host Book activity,
 * set in onAttach, supplies the context for every call.
 */
package com.norveza.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norveza.adapter.BookCatalogBagAdapter;
import com.norveza.app.BookCatalogLocalApp;
import com.norveza.app.BookIndexLocalApp;
import com.norveza.base.ActivityBase;
import com.norveza.base.FragmentBase;
import com.norveza.beans.BookCatalogLocalInfo;
import com.norveza.beans.BookContentDisclaimerInfo;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookIndexInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.common.BookBagUtil;
import com.norveza.common.Config;
import com.norveza.common.PVCount;
import com.norveza.common.Util;
import com.norveza.database.BookMarkHelper;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BookCatalogBag extends FragmentBase implements View.OnClickListener, AdapterView.OnItemClickListener {
    private BookCatalogBagAdapter myAdapter;
    private View layout;
    private String fileName;
    /**
     * Host activity, cast in onAttach. It is used for inflating, resources, bookmarks and
     * navigation, so it must be set before onCreateView runs.
     */
    private Book book;
    private String bookId, bookName, author, imgurl;
    /**
     * Chapter entries parsed from the bag. Row positions in the ListView match indexes here
     * because the only extra view is a footer placed after them.
     */
    private List<BookCatalogLocalInfo> list;
    /**
     * This user's bookmark for this book. Its mark content is compared with chapter names to
     * decide where a chapter opens.
     */
    private BookMarkInfo bmInfo;
    private String disclaimerMoreSource, disclaimerContent ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the view would never be attached, so nothing is inflated or loaded.
        if (container == null) {
            return null;
        }
        if(inflater==null)
            inflater = LayoutInflater.from(book);
        // Saved state wins over the arguments, so a recreated fragment keeps the same file and
        // book.
        dealBundle(savedInstanceState == null?getArguments():savedInstanceState, true);
        layout = inflater.inflate(R.layout.layout_bookcatalogbag, container, false);
        layout.findViewById(R.id.bookcatalogbag_label).setOnClickListener(this);
        // Loading starts only when both keys were found. Otherwise the list is never filled and
        // initPage is not reached from here.
        if (fileName != null && bookId != null)
            loadPage(book);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // myAdapter exists only after initPage found chapters. The bookmark is read again so that
        // returning from the reader shows the latest mark.
        if (myAdapter != null) {
            bmInfo = BookMarkHelper.getBookMarkByArgs(book, bookId, "3",UserInfo.getInstance(book).getUid());
            myAdapter.setMark(bmInfo);
            myAdapter.notifyDataSetChanged();
        }
        // The full int range is passed as the bounds, and the label button is shown only when the
        // helper reports a label for this book.
        if (BookMarkHelper.hasLabel(book, "3", bookId, null, Integer.MIN_VALUE, Integer.MAX_VALUE)) {
            layout.findViewById(R.id.bookcatalogbag_label).setVisibility(View.VISIBLE);
        } else
            layout.findViewById(R.id.bookcatalogbag_label).setVisibility(View.GONE);
    }

    /*
     * (non-Javadoc)
     * @see com.norveza.base.FragmentBase#doTask()
     */
    @Override
    public void doTask() {
            InputStream is =null;
            // Each read decodes the bag file again and extracts one named entry as a stream.
            try {
                is = BookBagUtil
                        .unzip2(
                                BookBagUtil.decode2Zip3(Config.BOOKBAG_PATH
                                                + "/" + fileName, ConfigVersion.SN)
                                , "bookcover.xml");
                if (is != null) {
                    // This local list shadows the chapter field. Only its first entry is used for
                    // the book's details.
                    List<BookIndexInfo> list = new BookIndexLocalApp(is)
                            .getInfos(null);
                    if (list == null || list.get(0) == null) {
                        Log4an.e("jsmith bookindexlocal", "info is null");
                    } else {
                        BookIndexInfo info = list.get(0);
                        author = info.getAuthor();
                        imgurl = info.getImgurl();
                        disclaimerMoreSource = info.getDisclaimeMoreSrc();
                        disclaimerContent = info.getDisclaimeContent();
                    }
                } else {
                    Log4an.e("jsmith bookindexlocal", "is is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } finally {
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

            // The chapter list comes from a second entry of the same decoded bag.
            try {
                is = BookBagUtil
                        .unzip2(
                                BookBagUtil.decode2Zip3(Config.BOOKBAG_PATH
                                                + "/" + fileName, ConfigVersion.SN)
                                , "chapterinfo.xml");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (is != null) {
                list = new BookCatalogLocalApp(is).getInfos(null);
                // The bookmark is read together with the chapters so that the adapter starts with
                // the current mark.
                bmInfo = BookMarkHelper.getBookMarkByArgs(book, bookId, "3", UserInfo.getInstance(book).getUid());
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
    }

    /*
     * (non-Javadoc)
     * @see com.norveza.base.FragmentBase#initPage()
     */
    @Override
    public void initPage() {
        // A null or empty chapter list shows a failure message instead of the list.
        if (list != null && list.size() > 0) {
            ListView listView = (ListView) layout.findViewById(R.id.listview);
            myAdapter = new BookCatalogBagAdapter(book, list, bmInfo);
            TextView noData = new TextView(book);
            noData.setText("缓存更多章节");
            noData.setHeight(Util.dip2px(book, 30));
            noData.setGravity(Gravity.CENTER);
            noData.setTextColor(0xFF5B5B5B);
            noData.setBackgroundResource(R.drawable.bg_item_common2);
            // The footer forwards its tap to a view in the host activity by clicking it
            // programmatically.
            noData.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(book != null){
                        book.findViewById(R.id.groove_tv3).performClick();
                    }
                }
            });
            // The footer is added before setAdapter, which older platform versions require.
            listView.addFooterView(noData);
            listView.setAdapter(myAdapter);
            listView.setOnItemClickListener(this);
        } else {
            book.showMsg("获取资源失败，可能文件损坏或被删除！");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer sits at index list.size(), so this check also stops a footer tap from
        // indexing past the list.
        if (list == null || (position < 0 || position >= list.size())){
            return;
        }
            Intent intent = new Intent();
            // The defaults "0" and "1" apply unless the tapped chapter's name equals the
            // bookmark's mark content. For example, with a bookmark on chapter "A", tapping "A"
            // passes the bookmark's two params, while any other chapter gets "0" and "1".
            String percent1 = "0", percent2 = "1";
            if (bmInfo != null && list.get(position).getChaptername().equals(bmInfo.getMarkContent())) {
                percent1 = bmInfo.getParam1();
                percent2 = bmInfo.getParam2();
            }
            BookContentInfo params = new BookContentInfo();
            params.setFileName(fileName);
            params.setChapterid(list.get(position).getFileName());
            params.setPercent1(percent1);
            params.setPercent2(percent2);
            params.setBookid(bookId);
            params.setBookname(bookName);
            params.setType("bag");
            Bundle bundle = new Bundle();
            
            // 添加免责声明的信息
            BookContentDisclaimerInfo disclaimerInfo;
            // If building the disclaimer fails, only that extra is skipped. The reader still
            // starts with params.
            try {
                disclaimerInfo = new BookContentDisclaimerInfo();
                disclaimerInfo.setBookName(bookName);
                disclaimerInfo.setAuthor(author);
                disclaimerInfo.setImgUrl(imgurl);
                disclaimerInfo.setChapterSourceUrl(list.get(position).getDisclaimeChapterUrl());
                disclaimerInfo.setMoreSourcesUrl(disclaimerMoreSource);
                disclaimerInfo.setDisclaimerText(disclaimerContent);
                bundle.putSerializable("disclaimer", disclaimerInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            bundle.putSerializable("params", params);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(book, BookContent.class);
            PVCount.setPV(book.getApplicationContext(), 219);
            startActivity(intent);
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookcatalogbag_label:
                // 显示标签
                Intent intent = new Intent(book, BookLabel.class);
                intent.putExtra("bookId", bookId);
                // The book name here comes from the host activity's intent, not from the bookName
                // field.
                intent.putExtra("bookName", book.getIntent().getStringExtra("bookName"));
                intent.putExtra("show", "bag");
                ActivityBase.startActivity(intent, book);
                PVCount.setPV(book.getApplicationContext(), 220);
                break;
        }
    }

    /**
     * 处理Bundle,isRead true为读取,false为存储
     */
    private void dealBundle(Bundle bundle, boolean isRead) {
        if (bundle == null){
            return;
        }
        if (isRead) {
            fileName = bundle.getString("fileName");
            bookId = bundle.getString("bookId");
            bookName = bundle.getString("bookName");
        } else {
            bundle.putString("fileName", fileName);
            bundle.putString("bookId", bookId);
            bundle.putString("bookName", bookName);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        dealBundle(outState, false);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is assigned only once. A host that is not a Book makes the cast throw.
        if (book == null)
            book = (Book) activity;
        super.onAttach(activity);
    }

}
