/*
 * Holds one result listener for a request model and passes each response status and its parsed
 * data to it.
 */
package com.norveza.account;

import com.norveza.callback.OnResultListener;

public abstract class BaseRequestModel 
{
	private OnResultListener listener;
	
	public final void setListener(OnResultListener listener) 
	{
		this.listener = listener;
	}
	
	public final void notifyListener(int respStatus, Object data) 
	{
		listener.onResult(respStatus, data);
	}
}
