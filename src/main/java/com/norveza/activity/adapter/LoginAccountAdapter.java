/*
 * List adapter for saved login accounts, with one row per UserInfo showing the account name and a
 * delete icon. Each getView call attaches new click listeners bound to that row's UserInfo. Those
 * listeners read the package-visible listener field to report a tap on the name (code 200) or on
 * the delete icon (code 100).
 */
package com.norveza.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveza.activity.LoginHandler;
import com.norveza.application.NorvezaApplication;
import com.norveza.cont3.R;
import com.norveza.database.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public final class LoginAccountAdapter extends BaseAdapter
{
    private List<UserInfo> accounts = new ArrayList<UserInfo>();
    /**
     * Package-visible so the two click listeners can reach it; when it is null, taps on rows do
     * nothing.
     */
    LoginHandler listener;

    public LoginAccountAdapter(List<UserInfo> accounts, LoginHandler handler)
    {
        // The caller's list replaces the empty default list, so a null argument leaves the adapter
        // reporting no rows.
        this.accounts = accounts;
        this.listener = handler;
    }

    public final int getCount()
    {
        return accounts == null ? 0 : accounts.size();
    }

    public final Object getItem(int position)
    {
        return null;
    }

    public final long getItemId(int position)
    {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        if (view == null)
        {
            LayoutInflater inflater;
            inflater = (LayoutInflater) NorvezaApplication.getAppContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.login_auto_complete_item, null,
                    false);
            LoginAccountHolder holder = new LoginAccountHolder();
            holder.deleteButton = (ImageView) view
                    .findViewById(R.id.login_account_del_img);
            holder.accountText = (TextView) view
                    .findViewById(R.id.login_account_text);
            view.setTag(holder);
        }

        // Entries must be non-null, because getLoginAccount is called on each one without a check.
        UserInfo userInfo = accounts.get(position);
        LoginAccountHolder holder = (LoginAccountHolder) view.getTag();
        String accountName = userInfo.getLoginAccount();

        // Listeners are replaced on every bind, so a recycled row reports the account it now shows
        // rather than the one it held before.
        holder.accountText.setText(accountName);
        holder.deleteButton.setOnClickListener(new DeleteAccountClickListener(
                this, userInfo));
        holder.accountText.setOnClickListener(new AccountNameClickListener(
                this, userInfo));

        return view;
    }
}
