/*
 * Loads either the recommended column or a notice list, chosen by the column type given to
 * execute. "recommend" selects the column path with a TopicBookParser. Any other value, including
 * null, selects the callboard path with a fixed page size and type and a MessageListParser.
 * Results reach listeners through setParam.
 */
package com.norveza.account;

import android.content.Context;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.MessageListParser;
import com.norveza.parser.book.TopicBookParser;
import com.norveza.common.StatParams;
import com.norveza.common.TaskExecutor;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ColumnModel2 extends BaseRequestModel implements RequestParams {

	private Context mContext;
	private HttpRequestTask mTask;
	private String columnType = "";
	
	public ColumnModel2(Context context) {
		this.mContext = context;
	}

	@Override
	public List<BasicNameValuePair> getParams() {
		return null;
	}

	@Override
	public void setParam(int action, Object param) {
		notifyListener(action, param);
	}
	
	public void execute(Object... values) {
		columnType = (String) values[0];
		// Calling equals on the literal keeps a null values[0] from throwing; null takes the else
		// branch.
		if("recommend".equals(columnType)){
			mTask = new HttpRequestTask(mContext,
					0,
					getPath(),
					null,
					this);
			mTask.setXmlHandler(new TopicBookParser());
		}
		else{
			mTask = new HttpRequestTask(mContext,
					0,
					getPath(),
					null,
					this);
			mTask.setXmlHandler(new MessageListParser());
		}
        TaskExecutor.execute(mTask, true);
	}

	@Override
	public String getPath() {
		// This test must match the branch in execute. For example, "news" gives
		// "/reader/bc_callboard_info.php?pagesize=10&type=25&" plus the stat query.
		if("recommend".equals(columnType))
			return "/app/bc_app_column.php?" + StatParams.buildQuery();
		else
			return new StringBuilder("/reader/bc_callboard_info.php?pagesize=10&type=25")
			.append("&")
			.append(StatParams.buildQuery()).toString();
	}
	
	public void cancel(){
		if(null != mTask){
			mTask.abort();
		}
	}
}
