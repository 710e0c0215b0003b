/*
 * Click handler for an account row's name text: when the owning adapter has a listener, it passes
 * that listener a message with code 200 carrying this row's UserInfo.
 */
package com.norveza.activity.adapter;

import android.os.Message;
import android.view.View;

import com.norveza.database.model.UserInfo;

final class AccountNameClickListener implements View.OnClickListener
{
    final LoginAccountAdapter owner;
    private final UserInfo user;

    AccountNameClickListener(LoginAccountAdapter owner, UserInfo userInfo)
    {
        this.owner = owner;
        this.user = userInfo;
    }

    public final void onClick(View v)
    {
        if (owner.listener != null)
        {
            Message msg = new Message();
            msg.what = 200;
            msg.obj = user;
            owner.listener.handleMessage(msg);
        }
    }
}
