/*
 * Marks one user as signed in, inside the transaction opened by UserInfoDao.setLoginUser. It first
 * sets login_state to 0 on every row, because the update has no where clause. It then sets the
 * user's login time to now and inserts or updates that row, keeping whatever login_state the
 * object holds.
 */
package com.norveza.database.dao;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.norveza.database.model.UserInfo;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class LoginStateUpdater implements Callable<Object> {

    final UserInfoDao mOwner;
    private final UserInfo      loginUser;

    LoginStateUpdater(UserInfoDao owner, UserInfo userInfo) {
        mOwner = owner;
        loginUser = userInfo;
    }

    @Override
    public final Object call() throws SQLException {
        UpdateBuilder<UserInfo,String> updateBuilder = mOwner.dao.updateBuilder();
        updateBuilder.updateColumnValue("login_state", 0);
        updateBuilder.update();
        loginUser.setLoginTime(System.currentTimeMillis());
        mOwner.dao.createOrUpdate(loginUser);
        return null;
    }
}
