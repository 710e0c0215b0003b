/*
 * Moves the page indicator dot to follow the selected banner item, keeping the index of the lit
 * dot in the fragment's selectedIndex.
 */
package com.norveza.activity.Fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.norveza.cont3.R;

final class RecommendPageSelectListener implements AdapterView.OnItemSelectedListener {
    final RecommendFragment fragment;

    RecommendPageSelectListener(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // Indicator image views are looked up by an id equal to their page index. The position is
        // wrapped by pageCount, so with 4 pages position 9 lights dot 1. With no pages nothing
        // changes.
        if (this.fragment.pageCount > 0) {
            i %= this.fragment.pageCount;
            ((ImageView) this.fragment.indicatorLayout.findViewById(this.fragment.selectedIndex)).setImageDrawable(this.fragment.activity.getResources().getDrawable(R.drawable.ic_focus));
            ImageView imageView = (ImageView) this.fragment.indicatorLayout.findViewById(i);
            if (imageView != null) {
                imageView.setImageDrawable(this.fragment.activity.getResources().getDrawable(R.drawable.ic_focus_select));
            }
            this.fragment.selectedIndex = i;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
