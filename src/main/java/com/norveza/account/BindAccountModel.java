/*
 * Binds an account on the server. bind stores the account fields, builds the form parameters from
 * them and starts an HTTP task. The task's parsed reply comes back through setParam to the
 * listener set on the base class. getParams reads the stored fields, so bind must set them before
 * it builds the task. cancel aborts only the most recent task.
 */
package com.norveza.account;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.domain.HttpRequestTask;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.book.LoginParser;
import com.norveza.application.PasswordProcess;
import com.norveza.common.TaskExecutor;
import com.norveza.common.StatParams;
import com.norveza.common.util.CommonParams;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class BindAccountModel extends BaseRequestModel implements RequestParams
{
    private String account;
    private String password;
    private int type;
    private String vcode;
    private String name;
    private HttpRequestTask requester;
    private Context context;

    public BindAccountModel(Context context) 
    {
		this.context = context;
	}
    
    @Override
    public List<BasicNameValuePair> getParams() 
    {
        List<BasicNameValuePair> params = CommonParams.build();
        params.add(new BasicNameValuePair("account", account));
        // The password is sent only when it is non-empty, and then in the form that
        // PasswordProcess.getLgPassword returns.
        if (!TextUtils.isEmpty(password)) 
        {
            params.add(new BasicNameValuePair("password", PasswordProcess.getLgPassword(password)));
        }
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        // The type decides the extra field: 1 adds vcode, 3 adds name, and any other type sends
        // neither.
        if (type == 1) 
        {
            params.add(new BasicNameValuePair("vcode", vcode));
        }
        else if (type == 3) 
        {
            params.add(new BasicNameValuePair("name", name));
        }
        return params;
    }

    @Override
    public void setParam(int respStatus, Object object) 
    {
    	this.notifyListener(respStatus, object);
    }

    public void bind(String account, String password, int type, String vcode, String nickName) 
    {
        this.account = account;
        this.password = password;
        this.type = type;
        this.vcode = vcode;
        this.name = nickName;
        requester = new HttpRequestTask(context, 2, getPath(), getParams(), this);
        // For type 3 the parser also receives the account and nickname.
        if (type == 3) 
        {
        	requester.setXmlHandler(new LoginParser(account, nickName));
        }
        else
        {
        	requester.setXmlHandler(new LoginParser());
        }
        TaskExecutor.execute(requester, true);
    }

    @Override
    public String getPath() {
        return "/appapi/ppuser/ppuser_app_bind.php?" + StatParams.buildQuery();
    }

	/**
	 * Does nothing if bind has never been called.
	 */
	public void cancel() {
		if (requester != null)
		{
			requester.abort();
		}
	}
}
