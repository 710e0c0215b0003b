/*
 * Footer view for paged lists that shows one of several load states and forwards button clicks to
 * a LoadMoreListener. Callers move it between states with showLoading, showRetry, hideFooter and
 * updateEndState, which asks the listener whether more data remains. setState redraws the children
 * for the chosen state. A click reaches the listener only in the load-more or retry state, and
 * only while hasMore() is true.
 */
package com.norveza.activity.viewport;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveza.cont3.R;

/**
 * 类说明: 统一加载更多布局</p>
 * 管理加载状态</p>
 */
public final class LoadMoreFooterView extends LinearLayout implements View.OnClickListener {

    private LoadMoreListener loadMoreListener;
    private View footerLayout;
    private View loadingView;
    private View topLine;
    private TextView button;


    /**
     * Current state, one of the negative status constants below; the constructor starts it as
     * loadMoreStatus, and onClick reads it to choose a callback.
     */
    private int state;
    /**
     * 没有更多
     */
    private final int endStatus = -100;
    /**
     * 加载更多
     */
    private final int loadMoreStatus = -101;
    /**
     * 加载中
     */
    private final int loadingStatus = -102;
    /**
     * 重试
     */
    private final int retryStatus = -103;

    /**
     * 不显示
     */
    private final int hiddenStatus = -104;

    public LoadMoreFooterView(Context context, LoadMoreListener conf) {
        super(context);
        loadMoreListener = conf;
        addView(LayoutInflater.from(context).inflate(R.layout.view_common_footer, this, false));
        footerLayout = findViewById(R.id.view_common_footer_ll);
        loadingView = findViewById(R.id.view_common_footer_loading);
        topLine = findViewById(R.id.view_common_footer_topLine);
        button = (TextView) findViewById(R.id.view_common_footer_button);
        button.setOnClickListener(this);
        footerLayout.setOnClickListener(this);
        setState(loadMoreStatus);
    }


    private void setState(int state) {
        // Every call first resets the footer, button and spinner to the default visibility, so
        // each case changes only what differs from that.
        footerLayout.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        this.state = state;
        switch (state) {
            case hiddenStatus:
                button.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            case loadMoreStatus:
                button.setText("点击加载更多");
                break;
            case loadingStatus:
                button.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case retryStatus:
                button.setText("点击重新加载");
                break;
            case endStatus:
                // Only this case touches the button's enabled flag and background; the other cases
                // leave them as they are.
                button.setBackgroundColor(Resources.getSystem().getColor(android.R.color.transparent));
                button.setText("已加载全部");
                button.setEnabled(false);
                break;
            default:
                // Any value not listed hides the whole footer layout.
                footerLayout.setVisibility(View.GONE);
        }

    }

    public final void showLoading() {
        setState(loadingStatus);
    }

    /**
     * 隐藏底部
     */
    public final void hideFooter() {
        setState(hiddenStatus);
    }

    /**
     * 根据是否还有更多更新状态
     */
    public final void updateEndState() {
        // hasMore() is called on loadMoreListener directly, so it must be non-null here, unlike in
        // onClick, which checks.
        if (loadMoreListener.hasMore()) {
            setState(loadMoreStatus);
        } else {
            setState(endStatus);
        }
    }

    /**
     * 显示重试
     */
    public final void showRetry() {
        setState(retryStatus);
    }

    /**
     * 点击事件回调
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_common_footer_button:
                if (loadMoreListener != null) {
                    // While loading, a click is ignored, so no second onLoadMore is issued during
                    // a load.
                    if (state == loadingStatus) {
                        // doNothing
                        return;
                    } else if (state == loadMoreStatus) {
                        if (loadMoreListener.hasMore()) {
                            loadMoreListener.onLoadMore();
                        }
                        return;
                    } else if (state == retryStatus) {
                        // Retry goes through onRetry rather than onLoadMore, and like load-more it
                        // is skipped once hasMore() is false.
                        if (loadMoreListener.hasMore()) {
                            loadMoreListener.onRetry();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }
}
