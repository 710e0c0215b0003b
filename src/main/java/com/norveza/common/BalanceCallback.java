/*
 * Handles the reply to a balance request. On success it stores the returned balance on the current
 * user's profile and reports true to the waiting BalanceListener; otherwise it reports false. Both
 * paths log under the owning BalanceRefresher's tag.
 */
package com.norveza.common;

import android.content.Context;

import com.norveza.chapter.AccountManager;
import com.norveza.book.data.AuthInfo;
import com.norveza.application.NorvezaApplication;
import com.norveza.callback.OnResultListener;
import com.norveza.common.util.Logger;
import com.norveza.database.model.UserInfo;

/**
 * @Description:余额返回
 *
 */
final class BalanceCallback implements OnResultListener {
    private final BalanceListener callback;
    final BalanceRefresher owner;

    BalanceCallback(BalanceRefresher owner, BalanceListener balanceListener) {
        this.owner=owner;
    	callback = balanceListener;
    }

    @Override
    public final void onResult(int result, Object object) {
        AuthInfo authinfo = null;
        Context context = NorvezaApplication.getContext();
        UserInfo user = AccountManager.getCurrentUser(context);
        
        // Success needs all three: result -1, a non-null AuthInfo, and secret "1". The balance
        // value itself travels in the token field.
        if(result == -1 &&
        		(authinfo = (AuthInfo) object) != null &&
        		"1".equals(authinfo.getSecret())) {
        	user.setBalance(authinfo.getToken());
        	AccountManager.updateUserProfile(user);
        	if(callback != null) {
                callback.onRefreshed(true);
            }
            Logger.i(owner.tag, "refreshBalanceOnline() onFinish: ok , balance=" + authinfo.getToken());
        	return;
        }
        
        if(callback != null) {
            callback.onRefreshed(false);
        }
        Logger.i(owner.tag, "refreshBalanceOnline() onFinish: error , balance=" + user.getBalance());
    }
}
