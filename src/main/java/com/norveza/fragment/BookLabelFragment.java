/*
 * Shows the bookmarks saved for one book inside the BookContent activity and reopens the book at
 * the mark the user taps. The book id and the show value come from the fragment arguments, or from
 * saved state after recreation, and dealBundle writes them back when state is saved. onResume
 * hands off to the inherited loadPage; the overridden doTask fetches the marks through
 * BookMarkHelper and initPage binds them to the list or shows the empty hint. bookContent is
 * captured in onAttach and is used as the context for every later step.
 */
package com.norveza.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norveza.base.FragmentBase;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.common.Config;
import com.norveza.common.Move2ContentTools;
import com.norveza.common.ScanLocalFolderTools;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.database.BookMarkHelper;

import java.io.File;
import java.util.List;

public class BookLabelFragment extends FragmentBase {
	private List<BookMarkInfo> bookLabelInfos = null;
	private View layout;
	private ListView listview;
	private BookLabelFragmentAdapter adapter;
	private String bookId, show;
	private BookContent bookContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container the fragment has no place in a layout, so no view is built.
		if (container == null) {
			return null;
		}
		if (inflater == null) {
			// Falls back to the host activity captured in onAttach.
			inflater = LayoutInflater.from(bookContent);
		}
		// Saved state takes precedence over the arguments, so the book id and show value survive
		// recreation.
		dealBundle(savedInstanceState == null ? getArguments()
				: savedInstanceState, true);
		layout = inflater.inflate(R.layout.layout_booklabelfragment, container,
				false);
		listview = (ListView) layout.findViewById(R.id.booklabelfragment_lv);
		return layout;
	}

	@Override
	public void onResume() {
		loadPage(bookContent);
		super.onResume();
	}

	@Override
	public void doTask() {
		bookLabelInfos = BookMarkHelper.getLabels(bookContent, bookId, show);
	}

	@Override
	public void initPage() {
		// A null or empty list takes the else branch and shows the no-label hint instead.
		if (bookLabelInfos != null && bookLabelInfos.size() > 0
				&& layout != null) {
			if (layout != null)
				layout.findViewById(R.id.booklabelfragment_nolabel)
						.setVisibility(View.GONE);
			// The adapter gets the root layout so it can show the empty hint itself after the last
			// mark is deleted; later loads only swap its list.
			if (adapter == null) {
				adapter = new BookLabelFragmentAdapter(bookContent,
						bookLabelInfos, layout);
				listview.setAdapter(adapter);
			} else {
				adapter.setList(bookLabelInfos);
				adapter.notifyDataSetChanged();
			}

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position is checked against the current list, which the adapter shrinks in
					// place when a mark is deleted.
					if (position < bookLabelInfos.size()) {
						BookMarkInfo infos = bookLabelInfos.get(position);
						infos.setType(infos.getFlag());
						// a local book whose file is unavailable is opened as an online one
						if ("3".equals(infos.getFlag())) {
							if (!ScanLocalFolderTools.isCanUseSdCard()
									|| !new File(Config.BOOKBAG_PATH + "/"
											+ infos.getFileName()).exists()) {
								infos.setType("1");
							}
						}
						// Only the BookContentInfo stored as the "params" extra of the built
						// intent is used; the intent is not started, and the current activity
						// reloads instead.
						bookContent.reLoad((BookContentInfo) Move2ContentTools
								.getIntent(bookContent, infos, false)
								.getSerializableExtra("params"));
					}
				}

			});
		} else {
			if (layout != null)
				layout.findViewById(R.id.booklabelfragment_nolabel)
						.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		dealBundle(outState, false);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAttach(Activity activity) {
		// Only the first attach sets the host, and the cast requires it to be a BookContent.
		if (bookContent == null)
			bookContent = (BookContent) activity;
		super.onAttach(activity);
	}

	/**
	 * With read true, fields are copied from the bundle; with read false, they are written into
	 * it; a null bundle leaves both untouched.
	 */
	private void dealBundle(Bundle bundle, boolean read) {
		if (bundle != null) {
			if (read) {
				bookId = bundle.getString("bookId");
				show = bundle.getString("show");
			} else {
				bundle.putString("bookId", bookId);
				bundle.putString("show", show);
			}
		}
	}
}
