/*
 * Feeds a list widget with chapters. Heading entries are merged into the chapter that follows
 * them, and the selected chapter and unpaid chapters are marked with icons. The constructor runs
 * prepareChapters and then loadThemeColors. getView reads the resulting list, the selected id and
 * the theme-derived colours and icons. setSelectedChapterId and markChapterPaid only change state
 * and do not notify the adapter, so the caller has to refresh the list for the change to show.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.application.NorvezaApplication;
import com.norveza.cont3.R;
import com.norveza.database.model.BookCataLog;
import com.norveza.common.ThemeResources;
import com.norveza.common.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to display a chapter list.
 */
public final class ChapterListAdapter extends BaseAdapter {
    /**
     * Filtered list built by prepareChapters. It stays null when the constructor received null,
     * and getCount then reports 0 rows.
     */
    private List<BookCataLog> chapterList;
    /**
     * Id whose row gets the playing icon and selected colour. Null means no row is selected.
     */
    private String selectedChapterId;
    private int lockIconRes;
    private int playingIconRes;
    private int selectedTextColor;
    private int normalTextColor;
    private LayoutInflater inflater;

    public ChapterListAdapter(final Context context, final List<BookCataLog> chapterList) {
        this.inflater = LayoutInflater.from(context);
        prepareChapters(chapterList);
        loadThemeColors();
    }

    /**
     * Entries with chapter state 0 act as headings. Each one is dropped, and its name is prefixed,
     * with a space, to the next non-heading entry. Example: ["Part 1" state 0, "Chapter 1" state
     * 1] becomes one entry named "Part 1 Chapter 1". Of two headings in a row only the later name
     * is kept, and a heading at the end is lost. Names are changed on the passed objects
     * themselves.
     */
    private void prepareChapters(List<BookCataLog> chapterList) {
        if (chapterList == null)
            return;

        List<BookCataLog> updatedList = new ArrayList<BookCataLog>();
        String summary = "";

        for (BookCataLog chapter : chapterList) {
            if (chapter.getChapterState() == 0) {
                summary = chapter.getChapterName();
                continue;
            }

            if (!TextUtils.isEmpty(summary)) {
                chapter.setChapterName(summary + " " + chapter.getChapterName());
            }
            updatedList.add(chapter);
            // Clearing the pending heading means it prefixes only the first chapter after it.
            summary = "";
        }
        this.chapterList = updatedList;
    }

    /**
     * Returns the position of the first chapter with this id. It returns 0 when the id or the list
     * is null, and the list size when nothing matches, so the result must be checked against
     * getCount before it is used as an index.
     */
    public int indexOfChapter(final String chapterID) {
        if (chapterID == null || chapterList == null) {
            return 0;
        }

        int index = 0;
        for (BookCataLog chapter : chapterList) {
            if (chapter.getChapterId().equals(chapterID)) {
                return index;
            }
            index++;
        }

        return index;
    }

    public BookCataLog getChapter(final int index) {
        return chapterList != null ? chapterList.get(index) : null;
    }

    /**
     * Reads the current page theme index and picks the unselected text colour and the lock icon
     * from ThemeResources tables indexed by it. Theme 4 gets a darker opaque green and bookmark
     * drawable 0 for the selected row. Every other theme gets a brighter green and drawable 1.
     * Only getView reads these fields, so rows drawn afterwards pick up the new values.
     */
    public void loadThemeColors() {
        int theme = ThemeUtils.getPageTheme(NorvezaApplication.getContext());

        normalTextColor = ThemeResources.hintColors[theme];
        lockIconRes = ThemeResources.buyIconDrawables[theme];

        if (4 == theme) {
            selectedTextColor = 0xFF0C6B47;
            playingIconRes = ThemeResources.bookmarkDrawables[0];
        }
        else {
            selectedTextColor = 0xFF14BE7D;
            playingIconRes = ThemeResources.bookmarkDrawables[1];
        }
    }

    public void setSelectedChapterId(final String chapterId) {
        selectedChapterId = chapterId;
    }

    /**
     * Sets pay state 1 on the first chapter with this id, which makes getView hide its lock icon.
     * An empty id or no match changes nothing.
     */
    public void markChapterPaid(final String chapterId) {
        if (chapterList == null || TextUtils.isEmpty(chapterId)) {
            return;
        }

        if (chapterList == null) {
            return;
        }

        int count = chapterList.size();
        for (int i = 0; i < count; i++) {
            BookCataLog log = chapterList.get(i);

            if (!chapterId.equals(log.getChapterId())) {
                continue;
            }

            log.setPayState(1);
            break;
        }
    }

    @Override
    public int getCount() {
        return chapterList != null ? chapterList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return chapterList != null ? chapterList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bookcontent_chapter_list_item, parent, false);
        }

        // The holder is cached in the view tag, so recycled rows skip the findViewById lookups.
        ChapterViewHolder holder = (ChapterViewHolder)convertView.getTag();
        if (holder == null) {
            holder = new ChapterViewHolder();
            holder.titleView = (TextView)convertView.findViewById(R.id.textView1);
            holder.iconView = (ImageView)convertView.findViewById(R.id.imgView_itemlayout_listview3);
            convertView.setTag(holder);
        }

        holder.titleView.setText(chapterList.get(position).getChapterName());
        BookCataLog log = chapterList.get(position);
        // Rows other than the selected one show the lock icon only when pay mode is 1 or 2 and pay
        // state is still 0. Every branch sets visibility and text colour explicitly because a
        // recycled view may carry another row's settings.
        if (selectedChapterId == null || !log.getChapterId().equals(selectedChapterId)) {
            BookCataLog curLog = chapterList.get(position);
            int payMode = curLog.getPayMode();
            if (payMode == 1 || payMode == 2) {
                // 显示付费图标
                if (curLog.getPayState() == 0) {
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(lockIconRes);
                }
                else { // 已经购买，不显示付费图标
                    holder.iconView.setVisibility(View.GONE);
                }
            }
            else {
                holder.iconView.setVisibility(View.GONE);
            }
            holder.titleView.setTextColor(normalTextColor);
        }
        else { // 为当前选中的章节
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(playingIconRes);
            holder.titleView.setTextColor(selectedTextColor);
        }
        return convertView;
    }

    /**
     * Ids are positions. The list built in the constructor is never replaced, so a position keeps
     * naming the same chapter.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }
}
