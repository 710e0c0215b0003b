/*
 * Receives the result code and parsed configuration of a software-config request.
 */
package com.norveza.account;

import com.norveza.book.data.SoftConfigInfo;

public interface GetSoftConfigCallback
{
	public abstract void onConfigResult(int resultCode, SoftConfigInfo info);
}
