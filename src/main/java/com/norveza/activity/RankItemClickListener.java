/*
 * Opens the tapped rank entry by passing its RankInfo to RankActivity.access$3000.
 */
package com.norveza.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norveza.book.data.RankInfo;

final class RankItemClickListener implements AdapterView.OnItemClickListener {

    private final RankActivity activity;

	RankItemClickListener(RankActivity rankActivity) {
        this.activity = rankActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parentAdapterView, View view, int position, long id) {
		// the position equal to the list size is the footer
		if (this.activity.rankAdapter.getRankList().size() != position) {
			
			// Reached only when the position differs from the list size. With 10 ranks, for
			// example, position 10 is the footer row and is ignored.
			RankInfo rankInfo = (RankInfo) this.activity.rankAdapter.getRankList().get(position);
			RankActivity.access$3000(this.activity, rankInfo);
			
		}
	}

}
