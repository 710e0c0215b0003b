package com.norveza.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.norveza.chapter.AccountManager;
import com.norveza.database.dao.BookInfoDao;

/**
 * Clears the browsing history of the current user.
 */
final class BrowsingHistoryClearClickListener implements OnClickListener {
	
	/** The activity. */
	final BrowsingHistoryActivity activity;
	
	/**
	 * Instantiates a new browsing history clear click listener.
	 *
	 * @param browsingHistoryActivity the browsing history activity
	 */
	BrowsingHistoryClearClickListener(final BrowsingHistoryActivity browsingHistoryActivity) {
		this.activity = browsingHistoryActivity;
	}

	@Override
	public final void onClick(final View arg0) {
		// History is cleared only for the current user's id.
		BookInfoDao.getInstance().clearHistoryState(AccountManager
				.getCurrentUser(activity).getUserId());
		// The adapter may be absent. The toast, dialog dismiss, empty view and disabled title
		// action still follow either way.
		if (activity.historyAdapter != null) {
			activity.historyAdapter.setData(null);
			activity.historyAdapter.notifyDataSetChanged();
		}
		activity.showToast("清空成功");
		activity.clearDialog.dismiss();
		activity.emptyView.setVisibility(View.VISIBLE);		
		// With no history left, the title action is disabled.
		activity.titleView.setActionEnabled(false);
	}

}
