/*
 * Feeds a three-column bookshelf grid: a header row of three cells, one cell per bookmark padded
 * out to full rows, and an optional footer row, all sized by getCount. getCount caches the total
 * and the footer flag, getItemViewType uses them to set a view-type field, and getView reads that
 * field to choose between the shared head layout and a book cell. Each book cell's holder is
 * recorded in holderKeyMap against the bookmark key it shows, so updateDownload can later find the
 * on-screen cell for a download and redraw its progress overlay through updateDownloadState. Edit
 * mode and the selected books are read from the owning activity.
 */
package com.norveza.activity.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.activity.BookShelfActivity;
import com.norveza.application.NorvezaApplication;
import com.norveza.common.util.ImageLoader;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.database.model.BookMarkInfo;
import com.norveza.download.database.DownloadInfo;
import com.norveza.chapter.AccountManager;
import com.norveza.chapter.NorvezaBookDownloader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BookShelfAdapter extends BaseAdapter {
    public List<BookMarkInfo> bookMarkList;
    /**
     * Total cell count from the last getCount call; getItemViewType uses it to locate the footer
     * cells.
     */
    private int count;
    final LruCache<String, Bitmap> bitmapCache = new LruCache<>(20);
    /**
     * Maps each live cell holder to the bookmark key it last showed, empty for non-book cells;
     * getView overwrites a recycled holder's entry, so a holder appears at most once.
     */
    private HashMap<BookShelfHolder, String> holderKeyMap = new HashMap<>();
    /**
     * Bookmarks by unique key, rebuilt by setData; a duplicate key keeps the later bookmark.
     */
    private HashMap<String, BookMarkInfo> bookMarkMap = new HashMap<>();
    /**
     * Up to one decimal and no trailing zero: 12.34 formats as 12.3 and 5.0 as 5.
     */
    public DecimalFormat percentFormat = new DecimalFormat("#0.#");
    /**
     * Written by getItemViewType and read by getView, so getItemViewType must run for a position
     * before getView draws it.
     */
    private int viewType = 1;
    /**
     * Set by getCount when there are more than six bookmarks; read by getItemViewType.
     */
    private boolean hasFooter = false;
    /**
     * Last non-negative percent seen, truncated to a whole number; one value serves all cells and
     * is used when an update carries no usable percent.
     */
    private float lastPercent = 0.0f;
    private BookShelfActivity activity;

    public BookShelfAdapter(BookShelfActivity bookShelfActivity) {
        this.activity = bookShelfActivity;
    }

    /**
     * Redraws a cell's download overlay for a download state code and percent. The shadow is
     * marked selected first; the state groups then choose icon, progress colour and text, and
     * state 5 hides the overlay and clears the selection again.
     */
    private void updateDownloadState(int state, float percent, BookShelfHolder bookShelfHolder) {
        bookShelfHolder.progressBar.setBgPaintColor(R.color.book_paint_bg);
        setSelectedState(bookShelfHolder, true);
        // Example: 37.8 stores 37.0, so a later negative percent, or for state 0 a non-positive
        // one, falls back to 37.
        if (percent >= 0.0f) {
            this.lastPercent = (int) percent;
        }
        switch (state) {
            case -2:
            case -1:
            case 2:
            case 4:
                // 8 is View.GONE: the overlay is shown again if an earlier state hid it.
                if (bookShelfHolder.progressBar.getVisibility() == 8) {
                    setItemVisibility(bookShelfHolder, true);
                }
                bookShelfHolder.downStateIcon.setImageResource(R.drawable.bookshelf_down_error);
                bookShelfHolder.progressBar.setProgressPaintColor(R.color.book_paint_red);
                // A negative percent shows the stored value; String.valueOf on the float gives
                // text such as 37.0%.
                if (percent < 0.0f) {
                    bookShelfHolder.progressBar.setProgress((int) this.lastPercent);
                    bookShelfHolder.downText.setText(new StringBuilder(String.valueOf(this.lastPercent)).append("%").toString());
                    return;
                }
                bookShelfHolder.progressBar.setProgress((int) percent);
                // The percent is truncated for both bar and text: 37.8 shows 37%.
                bookShelfHolder.downText.setText(new StringBuilder(String.valueOf((int) percent)).append("%").toString());
                return;
            case 0:
            case 1:
            case 3:
                if (bookShelfHolder.progressBar.getVisibility() == 8) {
                    setItemVisibility(bookShelfHolder, true);
                }
                bookShelfHolder.progressBar.setProgressPaintColor(R.color.book_paint_blue);
                // Here the float is printed as is, so 37.8 shows 37.8%.
                String str = String.valueOf(percent) + "%";
                // State 0 uses the wait icon on a half-transparent background; states 1 and 3 use
                // the pause icon.
                if (state == 0) {
                    bookShelfHolder.progressBar.setBgPaintColor(R.color.book_paint_bg_half_transparency);
                    bookShelfHolder.downStateIcon.setImageResource(R.drawable.bookshelf_down_wait);
                    if (percent <= 0.0f) {
                        str = String.valueOf(this.lastPercent) + "%";
                        bookShelfHolder.progressBar.setProgress((int) this.lastPercent);
                    }
                } else {
                    bookShelfHolder.downStateIcon.setImageResource(R.drawable.bookshelf_down_pause);
                    bookShelfHolder.progressBar.setProgress((int) percent);
                }
                bookShelfHolder.downText.setText(str);
                return;
            case 5:
                setItemVisibility(bookShelfHolder, false);
                setSelectedState(bookShelfHolder, false);
                return;
            default:
                return;
        }
    }

    /**
     * Edit-mode selection is held by the activity in selectedBooks, keyed by bookmark unique key;
     * a null map means nothing is selected.
     */
    private boolean isSelected(String str) {
        return this.activity.selectedBooks != null && this.activity.selectedBooks.containsKey(str);
    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE; the overlay layout, bar, text and icon always change
     * together.
     */
    private static void setItemVisibility(BookShelfHolder bookShelfHolder, boolean visible) {
        if (visible) {
            bookShelfHolder.downStateLayout.setVisibility(0);
            bookShelfHolder.progressBar.setVisibility(0);
            bookShelfHolder.downText.setVisibility(0);
            bookShelfHolder.downStateIcon.setVisibility(0);
            return;
        }
        bookShelfHolder.downStateLayout.setVisibility(8);
        bookShelfHolder.progressBar.setVisibility(8);
        bookShelfHolder.downText.setVisibility(8);
        bookShelfHolder.downStateIcon.setVisibility(8);
    }

    /**
     * Hides the text when not visible; only a visible view gets the new text.
     */
    private static void setTextVisible(TextView textView, boolean visible, String str) {
        if (!visible) {
            textView.setVisibility(8);
            return;
        }
        textView.setVisibility(0);
        textView.setText(str);
    }

    /**
     * The checkbox shows only in edit mode, with the pressed drawable when checked and the plain
     * one otherwise.
     */
    private void setCheckBoxState(BookShelfHolder bookShelfHolder, boolean checked) {
        if (this.activity.isEditMode) {
            bookShelfHolder.deleteImage.setVisibility(0);
            bookShelfHolder.deleteImage.setImageResource(!checked ? R.drawable.bookshelf_checkbox_f : R.drawable.bookshelf_checkbox_p);
            return;
        }
        bookShelfHolder.deleteImage.setVisibility(8);
    }

    /**
     * In edit mode every cell's shadow stays selected, whatever is passed.
     */
    private void setSelectedState(BookShelfHolder bookShelfHolder, boolean selected) {
        if (!this.activity.isEditMode) {
            bookShelfHolder.shadowImage.setSelected(selected);
        } else {
            bookShelfHolder.shadowImage.setSelected(true);
        }
    }

    /**
     * Drops both maps and the list. getView later makes a new holderKeyMap, but bookMarkMap stays
     * null, so a later setData no longer rebuilds it.
     */
    public final void release() {
        if (this.bookMarkMap != null) {
            this.bookMarkMap.clear();
            this.bookMarkMap = null;
        }
        if (this.holderKeyMap != null) {
            this.holderKeyMap.clear();
            this.holderKeyMap = null;
        }
        this.bookMarkList = null;
    }

    /**
     * Finds the first cell whose recorded key equals the download-side id of the given bookmark id
     * and redraws its overlay and checkbox. A book with no cell on screen is ignored; for type 9
     * books getView reads the state from the downloader when it next binds the cell.
     */
    public final void updateDownload(String str, int state, float percent) {
        Iterator<Map.Entry<BookShelfHolder, String>> it = this.holderKeyMap.entrySet().iterator();
        String filterDownloadBookMarkId = BookMarkInfo.getDownBookMarkId(str);
        while (it.hasNext()) {
            Map.Entry<BookShelfHolder, String> next = it.next();
            if (next.getValue().equals(filterDownloadBookMarkId)) {
                updateDownloadState(state, percent, next.getKey());
                setCheckBoxState(next.getKey(), isSelected(filterDownloadBookMarkId));
                return;
            }
        }
    }

    /**
     * Replaces the list and rebuilds bookMarkMap from it. holderKeyMap is cleared so
     * updateDownload finds no stale cell until getView binds cells again, and notifyDataSetChanged
     * triggers that redraw.
     */
    public final void setData(List<BookMarkInfo> list) {
        this.bookMarkList = list;
        if (this.holderKeyMap != null) {
            this.holderKeyMap.clear();
        }
        if (this.bookMarkMap != null) {
            this.bookMarkMap.clear();
            if (this.bookMarkList != null) {
                for (BookMarkInfo bookMarkInfo : this.bookMarkList) {
                    this.bookMarkMap.put(bookMarkInfo.getUniqueKey(), bookMarkInfo);
                }
            }
        }
        notifyDataSetChanged();
    }

    // Header row, books padded to full rows of three, and a footer row when more than six books.
    @Override
    public final int getCount() {
        // extra is the footer's three cells, zeroed when there is no footer.
        int extra = 3;
        this.hasFooter = false;
        if (this.bookMarkList == null) {
            this.count = 3;
        } else {
            int size = this.bookMarkList.size();
            this.hasFooter = size > 6;
            if (size < 3) {
                size = 3;
            } else if (size >= 3) {
                // A partial last row is padded, and a full one gains a whole spare row, leaving
                // room for the placeholder cell at index == size. Examples: 0 books give 3 + 3 = 6
                // cells, 3 books give 6 + 3 = 9, and 7 books pad to 9, plus 3 header and 3 footer
                // cells for 15.
                size = size % 3 != 0 ? (3 - (size % 3)) + size : size + 3;
            }
            this.count = size + 3;
            if (!this.hasFooter) {
                extra = 0;
            }
            this.count += extra;
        }
        return this.count;
    }

    @Override
    public final int getViewTypeCount() {
        // Header, book cell and footer; the footer reuses the header layout in getView.
        return 3;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions 0 to 2 are the header (type 0) and, with a footer, the last three are type 2,
        // judged against count from the last getCount call. Example: with 15 cells, positions 12
        // to 14 are the footer.
        this.viewType = 1;
        if (position < 3) {
            this.viewType = 0;
        }
        if (this.hasFooter && position >= this.count - 3) {
            this.viewType = 2;
        }
        return this.viewType;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        BookShelfHolder bookShelfHolder;
        // Header and footer cells get bookshelf_head_view with no binding; book cells show a
        // bookmark, the placeholder or a blank, decided by index = position - 3 against the list
        // size.
        if (this.viewType == 0 || this.viewType == 2) {
            return view == null ? LayoutInflater.from(this.activity).inflate(R.layout.bookshelf_head_view, null) : view;
        }
        if (this.viewType != 1) {
            return view;
        }
        // A new cell builds its holder once and stores it as the view's tag; a recycled cell
        // reuses it.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_bookshelfadapter_gridview, null);
            bookShelfHolder = new BookShelfHolder(view);
            view.setTag(bookShelfHolder);
        } else {
            bookShelfHolder = (BookShelfHolder) view.getTag();
        }
        // The column within the row picks the shelf frame: 0 left, 2 right, 1 middle.
        if (position % 3 == 0) {
            bookShelfHolder.lineImage.setBackgroundResource(R.drawable.bookshelf_frame_left);
        } else if (position % 3 == 2) {
            bookShelfHolder.lineImage.setBackgroundResource(R.drawable.bookshelf_frame_right);
        } else {
            bookShelfHolder.lineImage.setBackgroundResource(R.drawable.bookshelf_frame_midle);
        }
        int index = position - 3;
        // inRange means the index falls within the list, and hasData means the list holds at least
        // one bookmark; together they pick a bookmark cell, the placeholder at index == size, or a
        // blank cell.
        boolean inRange = index < (this.bookMarkList == null ? 0 : this.bookMarkList.size());
        boolean hasData = this.bookMarkList != null && this.bookMarkList.size() > 0;
        bookShelfHolder.updateImage.setVisibility(8);
        String str = "";
        if (hasData) {
            if (inRange) {
                BookMarkInfo bookMarkInfo = this.bookMarkList.get(index);
                // A null entry returns early, so this cell is not recorded in holderKeyMap.
                if (bookMarkInfo == null) {
                    return view;
                }
                str = bookMarkInfo.getUniqueKey();
                bookShelfHolder.shadowBg.setVisibility(0);
                bookShelfHolder.coverLayout.setVisibility(0);
                bookShelfHolder.titleText.setVisibility(0);
                bookShelfHolder.percentText.setVisibility(0);
                bookShelfHolder.titleText.setText(bookMarkInfo.getBookName());
                // Example: percent 12.34 shows 读至12.3%, and zero or negative shows 读至0%.
                bookShelfHolder.percentText.setText(new StringBuilder(String.valueOf(bookMarkInfo.getPercent() > 0.0f ? "读至" + this.percentFormat.format(Float.valueOf(bookMarkInfo.getPercent())) : "读至0")).append("%").toString());
                // The cover's tag holds the list index of the bookmark.
                bookShelfHolder.coverImage.setTag(Integer.valueOf(index));
                BookMarkInfo bookMarkInfo2 = this.bookMarkList.get(index);
                if (bookMarkInfo2 != null) {
                    // Type 4 books get no frame and one of the local cover drawables, chosen when
                    // the stored cover value equals the string form of that drawable's id, with
                    // green when none matches.
                    if (4 == bookMarkInfo2.getBookType()) {
                        bookShelfHolder.frameImage.setVisibility(8);
                        String bookCoverImgUrl = bookMarkInfo2.getBookCoverImgUrl();
                        if (String.valueOf(R.drawable.book_shelf_local_random_blue).equals(bookCoverImgUrl)) {
                            bookShelfHolder.coverImage.setImageDrawable(NorvezaApplication.getContext().getResources().getDrawable(R.drawable.book_shelf_local_random_blue));
                        } else if (String.valueOf(R.drawable.book_shelf_local_random_brown).equals(bookCoverImgUrl)) {
                            bookShelfHolder.coverImage.setImageDrawable(NorvezaApplication.getContext().getResources().getDrawable(R.drawable.book_shelf_local_random_brown));
                        } else if (String.valueOf(R.drawable.book_shelf_local_random_brownish_red).equals(bookCoverImgUrl)) {
                            bookShelfHolder.coverImage.setImageDrawable(NorvezaApplication.getContext().getResources().getDrawable(R.drawable.book_shelf_local_random_brownish_red));
                        } else {
                            bookShelfHolder.coverImage.setImageDrawable(NorvezaApplication.getContext().getResources().getDrawable(R.drawable.book_shelf_local_random_green));
                        }
                    } else {
                        // Other types show the frame and load the cover through ImageLoader,
                        // passing the brown local cover as its fallback drawable, or use that
                        // cover directly when the URL is empty.
                        bookShelfHolder.frameImage.setVisibility(0);
                        if (TextUtils.isEmpty(bookMarkInfo2.getBookCoverImgUrl())) {
                            bookShelfHolder.coverImage.setImageDrawable(NorvezaApplication.getContext().getResources().getDrawable(R.drawable.book_shelf_local_random_brown));
                        } else {
                            ImageLoader.getInstance().displayImage(bookMarkInfo2.getBookCoverImgUrl(), bookShelfHolder.coverImage, "cover", R.drawable.book_shelf_local_random_brown);
                        }
                    }
                }
                boolean showName;
                // The name is printed over the cover when there is no cover URL, or for type 4
                // books whose cover is a local drawable.
                if (bookMarkInfo.getBookCoverImgUrl() != null && bookMarkInfo.getBookCoverImgUrl().length() != 0) {
                    showName = bookMarkInfo.getBookType() == 4;
                } else {
                    showName = true;
                }
                setTextVisible(bookShelfHolder.localNameText, showName, bookMarkInfo.getBookName());
                setCheckBoxState(bookShelfHolder, isSelected(bookMarkInfo.getUniqueKey()));
                // The overlay is hidden and the shadow unselected by default; only type 9 books
                // may turn them back on below.
                setSelectedState(bookShelfHolder, false);
                setItemVisibility(bookShelfHolder, false);
                if (bookMarkInfo.getBookType() == 9) {
                    NorvezaBookDownloader.getInstance();
                    // The download record is looked up by current user id and book id.
                    DownloadInfo downloadInfo = NorvezaBookDownloader.getDownloadInfo(AccountManager.getCurrentUser(NorvezaApplication.getContext()).getUserId(), bookMarkInfo.getBookId());
                    if (downloadInfo != null) {
                        // isNeedDown decides from the stored status whether the overlay is shown;
                        // when it is, updateDownloadState draws that status and percent.
                        boolean needDown = bookMarkInfo.isNeedDown(downloadInfo.getDownloadStatus());
                        Logger.e("xyz", "isNeedDown=" + needDown + " getDownloadStatus=" + downloadInfo.getDownloadStatus());
                        setItemVisibility(bookShelfHolder, needDown);
                        if (needDown) {
                            int downloadStatus = downloadInfo.getDownloadStatus();
                            float downloadPercent = downloadInfo.getDownloadPercent();
                            Logger.log("xyz", "1.state=" + downloadStatus + ",per=" + downloadPercent);
                            updateDownloadState(downloadStatus, downloadPercent, bookShelfHolder);
                        }
                        setSelectedState(bookShelfHolder, needDown);
                    }
                }
                // Update flag 1 shows the update badge, which was hidden earlier for every cell.
                if (bookMarkInfo.getUpdateFlag() == 1) {
                    bookShelfHolder.updateImage.setVisibility(0);
                }
            } else if (index == this.bookMarkList.size()) {
                bookShelfHolder.titleText.setVisibility(8);
                setTextVisible(bookShelfHolder.localNameText, false, null);
                bookShelfHolder.coverLayout.setVisibility(0);
                bookShelfHolder.percentText.setVisibility(8);
                bookShelfHolder.deleteImage.setVisibility(8);
                bookShelfHolder.coverImage.setImageResource(R.drawable.bookshelf_default);
                bookShelfHolder.frameImage.setVisibility(0);
                setItemVisibility(bookShelfHolder, false);
                setSelectedState(bookShelfHolder, false);
                bookShelfHolder.shadowImage.setSelected(false);
            } else {
                // Remaining padding cells are invisible (4) but keep their space in the grid.
                bookShelfHolder.coverLayout.setVisibility(4);
                bookShelfHolder.titleText.setVisibility(4);
                bookShelfHolder.shadowBg.setVisibility(8);
            }
        } else {
            // With no bookmarks, the first book cell (index 0) is the placeholder and the rest are
            // blank.
            bookShelfHolder.titleText.setVisibility(8);
            setTextVisible(bookShelfHolder.localNameText, false, null);
            if (index == 0) {
                bookShelfHolder.coverLayout.setVisibility(0);
                bookShelfHolder.percentText.setVisibility(8);
                bookShelfHolder.deleteImage.setVisibility(8);
                bookShelfHolder.frameImage.setVisibility(0);
                bookShelfHolder.coverImage.setImageResource(R.drawable.bookshelf_default);
                setItemVisibility(bookShelfHolder, false);
                setSelectedState(bookShelfHolder, false);
            } else {
                bookShelfHolder.coverLayout.setVisibility(4);
                bookShelfHolder.coverImage.setImageDrawable(null);
                bookShelfHolder.shadowBg.setVisibility(8);
            }
        }
        if (this.holderKeyMap == null) {
            this.holderKeyMap = new HashMap<>();
        }
        // Recording every bound cell, including the empty key for non-book cells, means a recycled
        // holder no longer maps to the bookmark it showed before.
        this.holderKeyMap.put(bookShelfHolder, str);
        return view;
    }
}
