/*
 * Lists book-bag download tasks on the shelf, one row per BookBagInfo, showing name, bag name,
 * status icon and percent progress. Each bind builds an OnDownloadListener, registers the task
 * with a TaskHandler keyed by the row holder's hash, and attaches the listener. It then replays
 * the task's current status through that listener so the row is drawn at once. Callbacks post to
 * the UI thread via Shelf2 and touch the row only when TaskHandler.isMine matches the same key.
 * Delete passes the row index to ShelfBookBag before it shows a dialog.
 */
package com.norveza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.beans.BookBagInfo;
import com.norveza.cont3.R;
import com.norveza.controller.Shelf2;
import com.norveza.fragment.ShelfBookBag;
import com.sq.sdk.download.DownloadTaskInfo;
import com.sq.sdk.download.OnDownloadListener;
import com.sq.sdk.download.TaskHandler;
import com.sq.sdk.log.Log4an;

import java.util.List;

public class ShelfBookBagAdapter extends BaseAdapter {

    private ShelfBookBag bookbag;
    private Shelf2 shelf2;
    private LayoutInflater inflater;
    /**
     * The list is public so other code can read the same list the rows are built from; setList
     * replaces it without notifying the view.
     */
    public List<BookBagInfo> list;
    public static final String TAG = "zyc_BookBagAdapter";


    public ShelfBookBagAdapter(Shelf2 shelf2, ShelfBookBag bookbag, List<BookBagInfo> bookBagInfoList) {
        this.shelf2 = shelf2;
        this.bookbag = bookbag;
        // The inflater comes from the Shelf2 activity, which is also the thread target for every
        // callback.
        inflater = LayoutInflater.from(shelf2);
        this.list = bookBagInfoList;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null && list.get(position) != null ? list.get(position) : null;
    }

    public void setList(List<BookBagInfo> list) {
        this.list = list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View finalView;
        if (convertView != null) {
            finalView = convertView;

        } else {
            finalView = inflater.inflate(R.layout.item_shelfbookbag, parent, false);
        }
        BbsHolder holder = (BbsHolder) finalView.getTag();
        if (holder == null) {
            holder = new BbsHolder();
            holder.bookname = (TextView) finalView.findViewById(R.id.bookbag_bookname);
            holder.bookchapter = (TextView) finalView.findViewById(R.id.bookbag_chapter);
            holder.progresstxt = (TextView) finalView.findViewById(R.id.bookbag_progresstxt);
            holder.status = (ImageView) finalView.findViewById(R.id.bookbag_status);
            holder.delete = (ImageView) finalView.findViewById(R.id.bookbag_delete);
            finalView.setTag(holder);
        }
        Log4an.d(TAG, "" + list.get(position).getStatus() + ";书包状态");
        final BookBagInfo taskInfo = list.get(position);
        // The holder is copied to a final local so the anonymous listener can use it. Its hashCode
        // stays the same across recycling because the holder lives in the view tag, so the key
        // string is stable for each row view.
        final BbsHolder itemHolder = holder;

        itemHolder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // rowIndex must be set before showDialog(2), because the dialog is opened without
                // the position itself.
                bookbag.rowIndex = position;
                bookbag.showDialog(2);
            }

        });

        OnDownloadListener right = new OnDownloadListener() {

            public void onStart(final DownloadTaskInfo downloadTaskInfo) {
                shelf2.runOnUiThread(new Runnable() {
                    public void run() {
                        // Updates apply only when the task matches this holder's key.
                        if (TaskHandler.isMine(downloadTaskInfo, "" + itemHolder.hashCode())) {
                            itemHolder.bookname.setText(taskInfo.getBookName());
                            itemHolder.bookchapter.setText(taskInfo.getBagName());
                            itemHolder.progresstxt.setVisibility(View.VISIBLE);
                            // Status 0 gets the wait icon and 3 the download icon; any other
                            // status reaching here leaves the icon as it was.
                            if (taskInfo.getStatus() == 0) {
                                itemHolder.status.setImageResource(R.drawable.icon_wait);
                            } else if (taskInfo.getStatus() == 3) {
                                itemHolder.status.setImageResource(R.drawable.icon_download);
                            }
                            // The percent is truncated to an int: 512 of 2048 bytes gives 0.25 *
                            // 100 = 25, shown as "25%". A downloaded size above the total, or a
                            // total of 0 or less, shows "0%".
                            if (taskInfo.getDownloadedSize() <= taskInfo.getTotalSize() && taskInfo.getTotalSize() > 0) {
                                itemHolder.progresstxt.setText(((int) (taskInfo.getDownloadedSize() * 1.0F / taskInfo.getTotalSize() * 100.0F)) + "%");
                            } else {
                                itemHolder.progresstxt.setText("0%");
                            }
                        }
                    }
                });
            }

            public void onPause(DownloadTaskInfo downloadTaskInfo) {
            }

            public void onFailed(final DownloadTaskInfo downloadTaskInfo) {
                shelf2.runOnUiThread(new Runnable() {
                    public void run() {
                        if (TaskHandler.isMine(downloadTaskInfo, "" + itemHolder.hashCode())) {
                            itemHolder.bookname.setText(taskInfo.getBookName());
                            itemHolder.bookchapter.setText(taskInfo.getBagName());
                            // Failure and finish both hide the progress text and differ only in
                            // icon.
                            itemHolder.status.setImageResource(R.drawable.icon_fail);
                            itemHolder.progresstxt.setVisibility(View.GONE);
                        }
                    }
                });
            }

            public void onFinish(final DownloadTaskInfo downloadTaskInfo) {
                shelf2.runOnUiThread(new Runnable() {
                    public void run() {
                        if (TaskHandler.isMine(downloadTaskInfo, "" + itemHolder.hashCode())) {
                            itemHolder.bookname.setText(taskInfo.getBookName());
                            itemHolder.bookchapter.setText(taskInfo.getBagName());
                            itemHolder.status.setImageResource(R.drawable.icon_finish);
                            itemHolder.progresstxt.setVisibility(View.GONE);
                        }
                    }
                });
            }

            public void onChange(final DownloadTaskInfo downloadTaskInfo, int sumSize, int nowSize) {
                shelf2.runOnUiThread(new Runnable() {
                    public void run() {
                        if (TaskHandler.isMine(downloadTaskInfo, "" + itemHolder.hashCode())) {
                            // Progress is read from taskInfo rather than from sumSize and
                            // nowSize. This assumes the task object itself is updated as
                            // bytes arrive.
                            itemHolder.progresstxt.setText(((int) (taskInfo.getDownloadedSize() * 1.0F / taskInfo.getTotalSize() * 100.0F)) + "%");
                        }
                    }
                });
            }
        };

        // Registration, listener attachment and the initial replay run as one block under the lock
        // on OnDownloadListener.class. Other code that locks on that class never sees them half
        // done.
        synchronized (OnDownloadListener.class) {

            // This key must match the one the callbacks pass to isMine; both are built from
            // itemHolder.hashCode().
            new TaskHandler(taskInfo, "" + itemHolder.hashCode()).addSelf();
            taskInfo.setOnDownloadListener("download", right);
            // Status 1 replays as finished, 0 and 3 as started, 2 as failed, and any other value
            // as finished. getView runs on the UI thread, so runOnUiThread inside each callback
            // executes at once and the row is filled before it is returned.
            switch (taskInfo.getStatus()) {
                case 1:
                    right.onFinish(taskInfo);
                    break;
                case 0:
                    right.onStart(taskInfo);
                    break;
                case 3:
                    right.onStart(taskInfo);
                    break;
                case 2:
                    right.onFailed(taskInfo);
                    break;
                default:
                    right.onFinish(taskInfo);
                    break;
            }
        }
        return finalView;
    }

    private static class BbsHolder {
        public TextView bookname;
        public TextView bookchapter;
        public TextView progresstxt;
        public ImageView status;
        public ImageView delete;
    }


}
