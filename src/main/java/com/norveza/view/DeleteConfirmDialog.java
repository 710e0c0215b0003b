/*
 * Shows a confirm dialog for deleting one bookmark record, with a transparent style and dismissal
 * on outside touch. onCreate inflates the layout and loadPage fills the title, shows the extra
 * checkbox only for type "4", and wires both buttons. Confirming deletes the record through
 * BookMarkHelper and refreshes the static ShelfBookMark.bookMark list when it is set. When the box
 * is checked, it also removes the local file and its download entry. It then dismisses and records
 * a page-view count chosen by type. With a null info nothing is wired, so the buttons do nothing.
 */
package com.norveza.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norveza.base.FragmentActivityBase;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.FromUCInfo;
import com.norveza.common.PVCount;
import com.norveza.cont3.R;
import com.norveza.controller.Shelf2;
import com.norveza.database.BookMarkHelper;
import com.norveza.database.FromUCBookHelper;
import com.norveza.fragment.ShelfBookMark;
import com.sq.sdk.download.FromUCDownloadUtil;

import java.io.File;

public class DeleteConfirmDialog extends Dialog {

	private BookMarkInfo info;
	/**
	 * Held as FragmentActivityBase for showMsg; the file-removal branch also casts it to Shelf2.
	 */
	private FragmentActivityBase context;

	public DeleteConfirmDialog(FragmentActivityBase context, BookMarkInfo info) {
		super(context, R.style.Transparent);
		this.info = info;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_confirm);
		setCanceledOnTouchOutside(true);
		loadPage();
	}

	private void loadPage() {
		if (info != null) {
			TextView tv_title = (TextView) findViewById(R.id.dialog_deleteConfirm_title);
			tv_title.setText(info.getMarkTitle());

			// Final so the confirm listener can read its checked state after the user toggles it.
			final CheckBox cb = (CheckBox) findViewById(R.id.dialog_deleteConfirm_check);
			if ("4".equals(info.getType())) {
				cb.setVisibility(View.VISIBLE);
			} else {
				cb.setVisibility(View.GONE);
			}

			TextView btn_ok = (TextView) findViewById(R.id.dialog_deleteConfirm_ok);
			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean delete = BookMarkHelper.deleteOneBookMark(context,
							info);
					if (delete) {
						if (ShelfBookMark.bookMark != null) {
							ShelfBookMark.bookMark.loadPage();
						}
						context.showMsg("删除成功");
						if (cb.isChecked()) {
							File file = new File(info.getFileName());
							if (file.exists()) {
								FromUCInfo bookInfo = new FromUCInfo();
								// The book name is the last path segment minus its final four
								// characters, e.g. "/sdcard/books/abc.txt" gives "abc.txt" and
								// then "abc".
								String[] split = info.getFileName().split("/");
								bookInfo.setBookName(split[split.length - 1]
										.substring(0,
												split[split.length - 1]
														.length() - 4));
								boolean b = FromUCDownloadUtil.deleteTask(bookInfo,(Shelf2) context);
								// When deleteTask reports false, the book row is removed directly
								// by its file name instead.
								if (!b) {
									FromUCBookHelper.delUCBook(context, split[split.length - 1]);
								}
								((Shelf2)context).loadShelfScanNew();
								file.delete();
							}
						}
					} else {
						context.showMsg("删除失败");
					}
					// Dismissal and the page-view count run whether or not the delete succeeded.
					dismiss();
	
					// Types "1", "3" and "4" share counter 115, "5" uses 108, and any other type
					// records nothing.
					if ("1".equals(info.getType())) {
						PVCount.setPV(
								context.getApplicationContext(),
								115);
					} else if ("3".equals(info.getType())) {
						PVCount.setPV(
								context.getApplicationContext(),
								115);
					} else if ("4".equals(info.getType())) {
						PVCount.setPV(
								context.getApplicationContext(),
								115);
					} else if ("5".equals(info.getType())) {
						PVCount.setPV(
								context.getApplicationContext(),
								108);
					}
				}
			});

			TextView btn_cancel = (TextView) findViewById(R.id.dialog_deleteConfirm_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();

				}
			});
		}
	}

}
