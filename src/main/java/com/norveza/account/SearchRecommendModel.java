/*
 * Fetches search-related lists. loadData stores a keyword and a type, builds a request whose URL
 * comes from getPath, picks an XML handler by type and runs the task on the executor. Results come
 * back through setParam, which forwards them to listeners, and cancelLoad aborts the pending task.
 * The request carries no form parameters: getParams returns null and the task is constructed with
 * null.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.RankHandler;
import com.norveza.parser.book.SearchBooksHandler;
import com.norveza.parser.book.TitleListParser;
import com.norveza.common.ApiUrls;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class SearchRecommendModel extends BaseRequestModel implements
        RequestParams {
    private HttpRequestTask loader;
    private Context context;
    private String keyword;
    private String type;

    public SearchRecommendModel(Context context) {
        this.context = context;
        // Empty defaults keep the equals checks in getPath from meeting null before loadData runs.
        keyword = "";
        type = "";
    }

    @Override
    public final List<BasicNameValuePair> getParams() {
        return null;
    }

    @Override
    public final void setParam(int action, Object resource) {
        notifyListener(action, resource);
    }

    public final void loadData(Object... objArr) {
        keyword = (String) objArr[0];
        type = (String) objArr[1];
        // keyword and type are set first because getPath is evaluated when the task is built.
        loader = new HttpRequestTask(context, 3, getPath(), null, this);
        // The type selects the parser: empty for search books, "other" for a title list, and any
        // other value, used as a rank id, for rankings.
        if (type.equals("")) {
            loader.setXmlHandler(new SearchBooksHandler());
        } else if (type.equals("other")) {
            loader.setXmlHandler(new TitleListParser());
        } else {
            loader.setXmlHandler(new RankHandler());
        }
        TaskExecutor.execute(loader, true);
    }

    @Override
    public final String getPath() {
        // For type "other", the keyword goes into the capacity-word URL and no statistics query is
        // added.
        if (type.equals("other")) {
            return ApiUrls.getCapacityWordUrl(keyword);
        }
        StringBuilder builder = new StringBuilder();
        // Otherwise "hot" gives the hot-search path and "rank" gives the ranking path with type as
        // rankId. For example, keyword "rank" with type "3" gives /ppso_ranking.php?rankId=3, then
        // "&" and the statistics query.
        if (keyword.equals("hot")) {
            builder.append("/ppso_hot_search_recommend.php?");
        } else if (keyword.equals("rank")) {
            builder.append("/ppso_ranking.php?rankId=").append(type);
        }
        return builder.append("&" + StatParams.buildQuery()).toString();
    }

    public final void cancelLoad() {
        if (loader != null) {
            loader.abort();
        }
    }
}
