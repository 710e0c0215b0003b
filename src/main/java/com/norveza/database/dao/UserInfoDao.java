/*
 * Keeps user accounts in the UserInfo table of account.db through AccountDbHelper. Saving merges
 * new fields into an existing row with the same user id; the other methods update single columns,
 * delete a user or list users. The signed-in account is the row whose login_state is 1:
 * setLoginUser clears that flag on all rows in one transaction before saving the new user, and
 * getLoginUser reads it back. Most methods return affected row counts, with -1 for an empty id or
 * a failed statement.
 */
package com.norveza.database.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.norveza.application.NorvezaApplication;
import com.norveza.database.base.BaseDao;
import com.norveza.database.model.UserInfo;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public final class UserInfoDao extends BaseDao {

    /**
     * Package-visible so LoginStateUpdater can update rows through it.
     */
    RuntimeExceptionDao<UserInfo, String> dao;
    private static UserInfoDao           instance = null;

    private UserInfoDao() {
        dao = AccountDbHelper.getInstance(NorvezaApplication.getContext())
                .getRuntimeExceptionDao(UserInfo.class);
    }

    public static synchronized UserInfoDao getInstance() {
        if (instance == null) {
            NorvezaApplication.getContext();
            instance = new UserInfoDao();
        }
        return instance;
    }

    /**
     * Returns 1 for a user with a non-empty id and -1 otherwise; storage errors are only printed.
     */
    public final int saveUserInfo(UserInfo userInfo) {
        int resultId = -1;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            try {
                // Only the first row with this user id is merged into.
                List<UserInfo> items = dao.queryForEq(
                        "user_id", userInfo.getUserId());
                UserInfo oldItem = null;
                if (items != null && items.size() > 0) {
                    oldItem = items.get(0);
                }
                if (userInfo == null) {
                    userInfo = null;
                } else if (oldItem != null) {
                    // 只用新信息中有效的字段覆盖已保存的用户信息
                    if (!TextUtils.isEmpty(userInfo.getEmail())) {
                        oldItem.setEmail(userInfo.getEmail());
                    }
                    if (!TextUtils.isEmpty(userInfo.getGender())) {
                        oldItem.setGender(userInfo.getGender());
                    }
                    if (!TextUtils.isEmpty(userInfo.getMobile())) {
                        oldItem.setMobile(userInfo.getMobile());
                    }
                    if (!TextUtils.isEmpty(userInfo.getNickName())) {
                        oldItem.setNickName(userInfo.getNickName());
                    }
                    if (!TextUtils.isEmpty(userInfo.getSession())) {
                        oldItem.setSession(userInfo.getSession());
                    }
                    if (!TextUtils.isEmpty(userInfo.getSinaKey())) {
                        oldItem.setSinaKey(userInfo.getSinaKey());
                    }
                    if (!TextUtils.isEmpty(userInfo.getSinaName())) {
                        oldItem.setSinaName(userInfo.getSinaName());
                    }
                    if (!TextUtils.isEmpty(userInfo.getBalance())) {
                        oldItem.setBalance(userInfo.getBalance());
                    }
                    // Values of -100 and below mean "not given" for the numeric fields: a
                    // loginState of 1 overwrites the stored value, while -100 keeps it.
                    if (userInfo.getUserState() > -100) {
                        oldItem.setUserState(userInfo.getUserState());
                    }
                    
                    if (userInfo.getLoginState() > -100) {
                        oldItem.setLoginState(userInfo.getLoginState());
                    }
                    
                    // Login time follows the same rule, so any real timestamp replaces the stored
                    // one.
                    if (userInfo.getLoginTime() > -100L) {
                        oldItem.setLoginTime(userInfo.getLoginTime());
                    }
                    userInfo = oldItem;
                }
                // With no stored row, the new object is written as given; otherwise the merged old
                // row is written back.
                dao.createOrUpdate(userInfo);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            resultId = 1;
        }
        return resultId;
    }

    /**
     * Sets user_state to 0 for this user and returns the number of rows changed, or -1 for an
     * empty id or a failed update.
     */
    public final int clearUserState(String userId) {
        int resultId = -1;
        if (!TextUtils.isEmpty(userId)) {
            UpdateBuilder<UserInfo, String> updateBuilder = dao.updateBuilder();
            try {
                updateBuilder.updateColumnValue("user_state", 0);
                Where<UserInfo, String> where = updateBuilder.where();
                where.eq("user_id", userId);
                resultId = updateBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return resultId;
    }

    /**
     * Writes both Sina columns as given, null included, for the one user; returns the rows changed
     * or -1.
     */
    public final int updateSinaInfo(String userId, String sinaKey, String sinaName) {
        int resultId = -1;
        if (!TextUtils.isEmpty(userId)) {
            UpdateBuilder<UserInfo, String> updateBuilder = dao.updateBuilder();
            try {
                updateBuilder.updateColumnValue("sina_key", sinaKey);
                updateBuilder.updateColumnValue("sina_name", sinaName);
                if (!TextUtils.isEmpty(null)) {
                    updateBuilder.updateColumnValue("session", null);
                }
                Where<UserInfo, String> where = updateBuilder.where();
                where.eq("user_id", userId);
                resultId = updateBuilder.update();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return resultId;
    }

    /**
     * 在users表中，删除某条用户信息
     * 
     * @param userId 用户ID
     */
    public final int deleteUser(String userId) {
        // Returns the deleted row count, or -1 for an empty id or a failed delete.
        int resultId = -1;
        if (!TextUtils.isEmpty(userId)) {
            DeleteBuilder<UserInfo, String> deleteBuilder = dao.deleteBuilder();
            try {
                Where<UserInfo, String> where = deleteBuilder.where();
                where.eq("user_id", userId);
                resultId = deleteBuilder.delete();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return resultId;
    }

    /**
     * Returns the first row with login_state 1, or null if there is none or the query fails.
     */
    public final UserInfo getLoginUser() {
        QueryBuilder<UserInfo, String> builder = dao.queryBuilder();
        try {
            // If several rows hold 1, the query order decides which one is returned.
            builder.where().eq("login_state", 1);
            List<UserInfo> items = builder.query();
            if (items != null && items.size() > 0) {
                return items.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null user or a user with no id is ignored; errors from the transaction are only printed.
     */
    public final void setLoginUser(UserInfo loginInfo) {
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getUserId())) {
            try {
                Callable<Object> callable = new LoginStateUpdater(this, loginInfo);
                // Runs the reset and the save together, so either both apply or neither does.
                openTransactionManager(AccountDbHelper.getInstance(NorvezaApplication.getContext()), callable);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }

    /**
     * Newest login first; returns null if the query fails.
     */
    public final List<UserInfo> getAllUsers() {
        QueryBuilder<UserInfo, String> builder = dao.queryBuilder();
        builder.orderBy("login_time", false);
        List<UserInfo> items = null;
        try {
            items = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }
}
