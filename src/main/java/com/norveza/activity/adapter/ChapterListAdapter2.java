/*
 * Shows a book's table of contents as a flat chapter list. Each list passed in, by the constructor
 * or setData, goes through mergeVolumeNames, which keeps only chapters and folds volume titles
 * into chapter names. getView highlights the chapter set by setCurrentChapterId with a bookmark
 * icon and colour, and marks other unpaid chapters with a buy icon; getChapterPosition gives the
 * row of a chapter id.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.cont3.R;
import com.norveza.database.model.BookCataLog;

import java.util.ArrayList;
import java.util.List;

public final class ChapterListAdapter2 extends BaseAdapter {
    private String currentChapterId;
    /**
     * Highlight text colour for the current chapter, as a packed ARGB int; other rows use black.
     */
    private int selectedColor = -15417731;
    private int normalColor = Color.BLACK;
    private LayoutInflater inflater;
    private List<BookCataLog> chapterList;

    public ChapterListAdapter2(Context context, List<BookCataLog> list) {
        this.inflater = LayoutInflater.from(context);
        this.chapterList = list;
        mergeVolumeNames();
    }

    // Drops volume entries (state 0) and prefixes their name to the following chapter.
    private void mergeVolumeNames() {
        if (this.chapterList != null) {
            // The caller's entries are renamed in place, but a new list replaces chapterList.
            List<BookCataLog> chapters = new ArrayList<>();
            String volumeName = "";
            // Example: [V1, C1, C2, V2, V3, C3, V4], with V for state 0, becomes [V1 C1, C2, V3
            // C3].
            for (BookCataLog bookCataLog : this.chapterList) {
                String chapterName;
                // A volume name waits in volumeName for the next chapter. A second volume
                // replaces it, and a trailing volume is dropped.
                if (bookCataLog.getChapterState() == 0) {
                    chapterName = bookCataLog.getChapterName();
                } else if (TextUtils.isEmpty(volumeName)) {
                    chapters.add(bookCataLog);
                    chapterName = volumeName;
                } else {
                    bookCataLog.setChapterName(new StringBuilder(String.valueOf(volumeName)).append(" ").append(bookCataLog.getChapterName()).toString());
                    chapters.add(bookCataLog);
                    chapterName = "";
                }
                volumeName = chapterName;
            }
            this.chapterList = chapters;
        }
    }

    /**
     * The position must be in range; returns null only when no list is set.
     */
    public final BookCataLog getChapter(int position) {
        return this.chapterList != null ? this.chapterList.get(position) : null;
    }

    /**
     * Takes effect on the next redraw; null means no row is highlighted.
     */
    public final void setCurrentChapterId(String chapterId) {
        this.currentChapterId = chapterId;
    }

    /**
     * Replaces and re-merges the list; a redraw must still be requested separately.
     */
    public final void setData(List<BookCataLog> list) {
        this.chapterList = list;
        mergeVolumeNames();
    }

    /**
     * Counts rows until the id matches. A null id or list gives 0, and an id not found gives the
     * list size, one past the last row; every row must have a non-null chapter id.
     */
    public final int getChapterPosition(String chapterId) {
        if (chapterId == null || this.chapterList == null) {
            return 0;
        }
        int i = 0;
        for (BookCataLog bookCataLog : this.chapterList) {
            if (bookCataLog.getChapterId().equals(chapterId)) {
                break;
            }
            i++;
        }
        return i;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.chapter_list_item, viewGroup, false);
        }
        // The holder is built whenever the view has none, covering both new views and any without
        // a tag.
        ChapterHolder chapterHolder = (ChapterHolder) view.getTag();
        if (chapterHolder == null) {
            chapterHolder = new ChapterHolder();
            chapterHolder.nameText = (TextView) view.findViewById(R.id.textView1);
            chapterHolder.markImage = (ImageView) view.findViewById(R.id.imgView_itemlayout_listview3);
            view.setTag(chapterHolder);
        }
        chapterHolder.nameText.setText(this.chapterList.get(i).getChapterName());
        // The current chapter always shows the bookmark icon in selectedColor; other rows use
        // black text and show the buy icon only when pay mode is 1 or 2 and pay state is 0.
        if (this.currentChapterId == null || !this.chapterList.get(i).getChapterId().equals(this.currentChapterId)) {
            int payMode = this.chapterList.get(i).getPayMode();
            if (payMode == 1 || payMode == 2) {
                if (this.chapterList.get(i).getPayState() == 0) {
                    chapterHolder.markImage.setVisibility(View.VISIBLE);
                    chapterHolder.markImage.setImageResource(R.drawable.icon_bookditeails_catalog_buy0);
                } else {
                    chapterHolder.markImage.setVisibility(View.GONE);
                }
            } else {
                chapterHolder.markImage.setVisibility(View.GONE);
            }
            chapterHolder.nameText.setTextColor(this.normalColor);
        } else {
            chapterHolder.markImage.setVisibility(View.VISIBLE);
            chapterHolder.markImage.setImageResource(R.drawable.icon__catalog_bookmark);
            chapterHolder.nameText.setTextColor(this.selectedColor);
        }
        return view;
    }

    @Override
    public final int getCount() {
        return this.chapterList != null ? this.chapterList.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return this.chapterList != null ? this.chapterList.get(i) : null;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }
}
