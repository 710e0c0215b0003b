/*
 * Lists TxtDownload records with name, size, creation time and a circular progress state, and
 * repaints single rows while downloads run. setDownloads indexes every record by its download key,
 * getView records which key each row's holder currently shows, and updateDownload uses both maps
 * to patch the record and repaint only the matching visible holder. release empties and drops both
 * maps, after which updateDownload does nothing and rows are no longer tracked.
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveza.activity.viewport.CircleProgressBarView;
import com.norveza.application.NorvezaApplication;
import com.norveza.common.util.Logger;
import com.norveza.cont3.R;
import com.norveza.database.model.TxtDownload;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadAdapter extends BaseAdapter {
  private List<TxtDownload> downloads;
  /**
   * Both are shared by every getView call; setTime overwrites the date before each format, so no
   * new Date is made per row.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
  private Date date = new Date();

  /**
   * 缓存已绑定下载对象的ViewHolder对象以及下载对象的key值<br>
   * 在下载状态更新时通过该map可以快速的获取对应ViewHolder引用和该view显示的数据对象。
   */
  private HashMap<DownloadViewHolder, String> pendingKeys = new HashMap<DownloadViewHolder, String>();
  /**
   * 缓存对应的下载对象，key为下载对象的唯一标识KEY，更新下载状态时直接通过KEY去获取TxtDownload对象 <br>
   * 设置下载列表数据的时候同时初始化该map。
   */
  private HashMap<String, TxtDownload> downloadsByKey = new HashMap<String, TxtDownload>();

  /**
   * Call when the list is torn down; setDownloads and getView check for null, so the adapter still
   * shows rows afterward, just without live updates.
   */
  public void release() {
    if (pendingKeys != null) {
      pendingKeys.clear();
      pendingKeys = null;
    }
    if (downloadsByKey != null) {
      downloadsByKey.clear();
      downloadsByKey = null;
    }
  }

  public void updateDownload(String downKey, int downloadStatus, long downedSize, long totalSize) {
    if (pendingKeys == null)
      return;
    // Keys absent from the current list are ignored.
    if (!downloadsByKey.containsKey(downKey))
      return;

    // The record is changed in place, so the new status and sizes also appear the next time
    // getView binds that row, even if it is off screen now.
    TxtDownload download = downloadsByKey.get(downKey);
    download.setDownloadStatus(downloadStatus);
    download.setFileDownloadSize(downedSize);
    download.setFileTotalSize(totalSize);
    // A key not bound to any row has no view to refresh. containsValue scans every holder.
    if (!pendingKeys.containsValue(downKey))
      return;

    // A holder maps to the key of the row it was last bound to, so a view recycled to another book
    // no longer matches; only the first matching holder is repainted.
    for (Map.Entry<DownloadViewHolder, String> entry : pendingKeys.entrySet()) {
      if (entry.getValue().equals(downKey)) {
        bindProgressState(downloadStatus, downedSize, totalSize, entry.getKey());
        break;
      }
    }
  }

  public void setDownloads(List<TxtDownload> downloads) {
    this.downloads = downloads;
    if (downloadsByKey != null) {
      downloadsByKey.clear();
      // With duplicate keys the later record wins in the map, and only that one receives updates.
      if (this.downloads != null) {
        for (TxtDownload obj : this.downloads)
          downloadsByKey.put(obj.getDownKey(), obj);
      }
    }
    if (pendingKeys != null) {
      // Holder bindings from the old list are dropped; notifyDataSetChanged rebinds the visible
      // rows, which fills pendingKeys again.
      pendingKeys.clear();
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return downloads == null ? 0 : downloads.size();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      LayoutInflater inflater;
      inflater = (LayoutInflater) NorvezaApplication.b().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.item_book_download, null, false);
      convertView.setTag(new DownloadViewHolder(convertView));
    }
    TxtDownload download = downloads.get(position);
    DownloadViewHolder viewHolder = (DownloadViewHolder) convertView.getTag();
    String downKey = download.getDownKey();
    if (pendingKeys != null) {
      // put replaces the key this recycled holder showed before, so each holder maps to exactly
      // one key.
      pendingKeys.put(viewHolder, downKey);
    }
    viewHolder.nameText.setText(download.getBookName());
    showFileSize(download.getFileTotalSize(), viewHolder.sizeText);
    // 设置下载时间对应的时间
    long time = download.getCreateTime();
    date.setTime(time);
    viewHolder.timeText.setText(dateFormat.format(date));
    bindProgressState(download.getDownloadStatus(), download.getFileDownloadSize(),
        download.getFileTotalSize(), viewHolder);

    return convertView;
  }

  private static void showFileSize(long bytes, TextView view) {
    // Converts bytes to megabytes at 1,000,000 per MB, rounded to two decimals: 1,234,567 bytes
    // gives 1.234567, round(123.4567) is 123, shown as 1.23 M.
    float f = (float) (bytes * 1.0E-3 * 1.0E-3);
    f = Math.round(f * 100) / 100f;
    view.setText(f + " M");
  }

  private static float calculateProgress(long downSize, long totalSize) {
    // Returns the downloaded fraction, 0 when the total is zero or negative; it is not clamped, so
    // a downloaded size above the total gives more than 1. Example: 512 of 1024 gives 0.5.
    float progress = 0;
    if (totalSize > 0) {
      progress = Float.valueOf(downSize) / Float.valueOf(totalSize);
      String text = "下载进度：" + progress + ";未处理时的下载大小：" + downSize + "；总大小：" + totalSize;
      Logger.e("mine", text);
    }
    return progress;
  }

  /**
   * 绑定ViewHolder显示进度状态变更
   * 
   * @param downloadState 下载状态
   * @param currentSize 当前下载大小
   * @param totalSize 文件总大小
   * @param viewHolder ViewHolder对象
   */
  private static void bindProgressState(int downloadState, long currentSize, long totalSize,
      DownloadViewHolder viewHolder) {
    // A zero or negative total keeps the size label that getView set.
    if (totalSize > 0) {
      showFileSize(totalSize, viewHolder.sizeText);
    }

    CircleProgressBarView circleProgressBarView = viewHolder.progressView;
    circleProgressBarView.setBackgroundPaintColor(R.color.book_paint_bg);
    switch (downloadState) {
    case 1: // 等待
      // The waiting state computes a percentage only for the log; the ring itself is reset to
      // zero.
      int waitProgress = (int) (calculateProgress(currentSize, totalSize) * 100);
      Logger.e("down", "处理后的进度：" + waitProgress);
      viewHolder.stateIcon.setImageResource(R.drawable.book_down_icon);
      circleProgressBarView.setProgress(0);
      viewHolder.tapText.setText("等待");
      break;
    case 2: // 下载中
      viewHolder.stateIcon.setImageResource(R.drawable.book_down_icon);
      circleProgressBarView.setProgressPaintColor(R.color.book_paint_blue);
      int tempProgress = (int) (calculateProgress(currentSize, totalSize) * 100);
      Logger.e("down", "处理后的进度：" + tempProgress);
      // Capped at 99 so a full ring is shown only by the finished state: 1000 of 1000 bytes gives
      // 100, shown as 99%.
      if (tempProgress > 99) {
        tempProgress = 99;
      }
      circleProgressBarView.setCurrentProgress(tempProgress);
      viewHolder.tapText.setText(tempProgress + "%");
      break;
    case 3: // 暂停
      // Paused keeps the real percentage without the cap, e.g. 300 of 1000 bytes gives 30.
      int pprogress = (int) (calculateProgress(currentSize, totalSize) * 100);
      viewHolder.stateIcon.setImageResource(R.drawable.book_down_error_normal);
      circleProgressBarView.setProgressPaintColor(R.color.book_paint_red);
      circleProgressBarView.setCurrentProgress(pprogress);
      viewHolder.tapText.setText("继续");
      break;
    case 4: // 完成
      viewHolder.stateIcon.setImageResource(R.drawable.book_down_read_nomal);
      circleProgressBarView.setProgressPaintColor(R.color.book_paint_green);
      circleProgressBarView.setProgress(100);
      viewHolder.tapText.setText("打开");
      break;
    // Any other state changes only the background color and size label; icon and text keep what
    // the view last showed.
    default:
      break;
    }
  }
}
