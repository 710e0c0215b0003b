/*
 * Opens the topic behind a tapped recommend item, logging analytics event "218" first. A topic
 * whose description is "2" opens the offer-wall item screen, with the topic id and name passed as
 * item id and package name. Any other topic opens the project details screen with its id, name and
 * image URL. Either screen is started through ActivityNavigator using the fragment activity's
 * parent.
 */
package com.norveza.activity.Fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norveza.activity.ActivityNavigator;
import com.norveza.activity.OfferWallItemActivity;
import com.norveza.activity.ProjectDetailsActivity;
import com.norveza.book.data.TopicInfo;
import com.umeng.analytics.MobclickAgent;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final RecommendFragment fragment;

    RecommendItemClickListener(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        MobclickAgent.onEvent(this.fragment.activity, "218");
        if (this.fragment.topicList != null && this.fragment.topicList.size() > 0) {
            // The position is wrapped by the list size, so positions past the end map back onto a
            // topic: with 5 topics, position 12 gives topic 2.
            int size = i % this.fragment.topicList.size();
            TopicInfo topicInfo = (TopicInfo) this.fragment.topicList.get(size);
            Intent intent;
            if (topicInfo == null || !"2".equals(topicInfo.getDescription())) {
                intent = new Intent(this.fragment.activity, ProjectDetailsActivity.class);
                intent.putExtra("topicId", topicInfo.getTopicId());
                intent.putExtra("topicName", topicInfo.getTopicName());
                intent.putExtra("imgUrl", topicInfo.getImgUrl());
            } else {
                intent = new Intent(this.fragment.activity, OfferWallItemActivity.class);
                intent.putExtra("from", "");
                intent.putExtra("itemid", topicInfo.getTopicId());
                intent.putExtra("packagename", topicInfo.getTopicName());
            }
            ActivityNavigator.getInstance().startActivityWithAnim(intent, this.fragment.activity.getParent());
        }
    }
}
