/*
 * Keeps the app's current user in a static cache and decides, on each start, whether that user
 * stays a guest, is accepted as is, or must be fetched or verified over the network.
 * getCurrentUser loads the login user from UserInfoDao and replaces any guest-like result with a
 * fresh guest record through switchToGuest, so the cache is non-null once it returns. Login paths
 * funnel into handleLoginSuccess, which persists the user and calls onUserChanged to reload the
 * cache and rerun reportUserInfo. The network methods take the class lock that checkLoginState
 * also holds, and Java monitors are reentrant, so checkLoginState can call them while holding it.
 */
package com.norveza.chapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.norveza.application.NorvezaApplication;
import com.norveza.callback.OnStateListener;
import com.norveza.common.CryptoUtil;
import com.norveza.common.StatParams;
import com.norveza.common.StoragePaths;
import com.norveza.common.util.Logger;
import com.norveza.account.CheckUserStateModel;
import com.norveza.account.GetOnlineUserIdModel;
import com.norveza.book.data.AccountInfo;
import com.norveza.core.data.UserInfoResult;
import com.norveza.database.bookmark.BookMarkDbHelper;
import com.norveza.database.dao.BookMarkDao;
import com.norveza.database.dao.UserInfoDao;
import com.norveza.database.model.BookMarkInfo;
import com.norveza.database.model.UserInfo;

import java.io.File;
import java.util.List;

/**
 * 书旗账户管理类
 */
public class AccountManager
{
    
    /**
     * Cached current user shared by every static method here. It is written by getCurrentUser,
     * switchToGuest, refreshLoginUser and checkLoggedIn, and unbindSinaWeibo reads it directly
     * without reloading.
     */
    static UserInfo currentUser;
    
    /**
     * 获取当前用户信息
     * 
     * @return UserInfo 用户信息
     */
    public static UserInfo getCurrentUser(Context context)
    {
        // Returns the cached user without a DAO read unless the cache is still null.
        return getCurrentUser(context, false);
    }
    
    /**
     * 获取当前用户信息
     * 
     * @param refresh 是否刷新
     * @return UserInfo 用户信息
     */
    public static UserInfo getCurrentUser(Context context, boolean refresh)
    {
        // A refresh always rereads the stored login user. A guest-like result (null, empty id or
        // the guest id 8000000) is replaced by a new guest record, so currentUser is non-null at
        // the log line below.
        if (currentUser == null || refresh)
        {
            currentUser = UserInfoDao.getInstance().getLoginUser();
            // 如果查到的user信息为空，使用游客身份
            if (isGuest(currentUser))
            {
                switchToGuest(context);
            }
        }
        Logger.debug("AccountManager", (refresh ? "刷新" : "")
                + "getInstance() 当前用户：" + currentUser.getUserId());
        return currentUser;
    }
    
    /**
     * 处理启动 检查用户状态
     * 
     * @param listener OnStateListener 成功失败回调
     * @param context 上下文
     */
    public static void checkLoginState(Context context, OnStateListener listener)
    {
        Logger.info("AccountManager", "启动软件，检查用户状态");
        synchronized (AccountManager.class)
        {
            UserInfo user = getCurrentUser(context);
            Logger.info(
                    "AccountManager",
                    "user:"
                            + (user == null ? "null" : user.getUserId()
                                    + ",loginState=" + user.getLoginState()));
            // The order of tests decides the path. An empty id gets a guest identity and then an
            // online fetch, and a guest only fetches. A bound account (email, mobile or sina key
            // set) completes at once with onStateChanged(false). Any other user is verified online
            // only when needsVerification holds, which for a non-guest means userState is not 1.
            if (user == null
                || TextUtils.isEmpty(user.getUserId()))
            {
                Logger.info("AccountManager", "无用户信息，分配游客身份");
                switchToGuest(context);
                // 用户信息为空，使用游客身份，并异步请求最新用户信息
                fetchUserInfoOnline(context, listener);
            }
            else if (isGuest(user))// 游客身份
            {
                Logger.info("AccountManager", "当前为游客身份，联网获取用户信息");
                fetchUserInfoOnline(context, listener);
            }
            else if (hasBoundAccount(user))// 会员
            {
                Logger.info("AccountManager", "会员，开启软件不需要验证用户登录");
                listener.onStateChanged(false);
            }
            else
            {
                if (needsVerification(user))// 有用户身份，未验证用户身份
                {
                    Logger.info("AccountManager", "已有用户身份，但需要验证用户身份");
                    verifyUserOnline(context, listener);
                }
                else
                {
                    Logger.info("AccountManager", "已有用户身份，已验证过用户身份");
                    listener.onStateChanged(false);
                }
            }
        }
    }
    
    /**
     * 以联网获取的用户信息登录
     * 
     * @param context the Context
     * @param result 联网获取的用户信息
     */
    static void loginWithOnlineUser(Context context, UserInfoResult result)
    {
        // A null result is ignored. Otherwise the fetched user is marked with user and login state
        // 1 and passed to handleLoginSuccess, whose boolean result is dropped here.
        if (result != null)
        {
            UserInfo userInfo = result.getUserInfo();
            userInfo.setUserState(1);
            userInfo.setLoginState(1);
            handleLoginSuccess(context, userInfo);
        }
    }
    
    /**
     * 以联网验证通过的用户信息登录
     * 
     * @param context the Context
     * @param result 联网验证返回的帐户信息
     */
    static void handleVerifyResult(Context context, AccountInfo result)
    {
        // A null verification result is ignored. A non-null result's user goes through
        // handleLoginSuccess, which itself rejects a null user, an empty id or the guest id.
        if (result != null)
        {
            handleLoginSuccess(context, result.getUser());
        }
    }
    
    /**
     * 执行登录了
     * 
     * @param context the Context
     * @param userInfo 用户信息UserInfo
     * @return 登录成功还是失败
     */
    public static boolean handleLoginSuccess(Context context, UserInfo userInfo)
    {
        Logger.info("AccountManager", "登录成功");
        // Rejects a null user, an empty id and the guest id 8000000 without touching the cache or
        // the DAO. An accepted user gets login and user state 1 before setLoginUser. onUserChanged
        // then rereads the login user from the DAO and reports it.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())
            && !"8000000".equals(userInfo.getUserId()))
        {
            // 状态成为已登录
            userInfo.setLoginState(1);
            userInfo.setUserState(1);
            // 保存登录用户信息
            UserInfoDao.getInstance().setLoginUser(userInfo);
            onUserChanged(context);
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * 是否登录
     * 
     * @param user 用户信息
     * @return {@code true} 登录用户标志; {@code false} 非登录用户
     */
    public static boolean isLoggedInUser(UserInfo user)
    {
        // Logged in means non-guest with userState 1. loginState is not consulted here.
        return (user != null && !isGuest(user) && user.getUserState() == 1);
    }
    
    /**
     * 判断是否需要验证用户状态
     * 
     * @param userInfo 用户信息
     * @return {@code true}需要验证; {@code false}不需要验证
     */
    public static boolean needsVerification(UserInfo userInfo)
    {
        // A null user yields true through isGuest, which short-circuits before getUserState is
        // called. Example: an imported user with userState 0 is non-guest but still needs
        // verification.
        return isGuest(userInfo) || userInfo.getUserState() != 1;
    }
    
    /**
     * Forces a reread of the login user through getCurrentUser(context, true), which switches to a
     * new guest on a guest-like record, then reports the resulting cached user to StatParams.
     */
    private static void onUserChanged(Context context)
    {
        getCurrentUser(context, true);
        reportUserInfo(context, currentUser);
        Logger.info("AccountManager", "onUserChagedRefreshData" + " userId="
                + currentUser.getUserId());
    }
    
    /**
     * 刷新当前用户，非游客时更新其数据库记录
     * 
     * @param context the Context
     */
    static void refreshLoginUser(Context context)
    {
        // Reloads the cache from the DAO. For a non-guest, clearUserState is then applied by id to
        // that user's stored record.
        currentUser = getCurrentUser(context, true);
        if (!isGuest(currentUser))
        {
            UserInfoDao.getInstance().clearUserState(currentUser.getUserId());
        }
    }
    
    /**
     * 用户是否为游客身份
     * 
     * @param user UserInfo
     * @return {@code true} 游客标志; {@code false} 非游客
     */
    public static boolean isGuest(UserInfo user)
    {
        // The guest id 8000000 is the same literal that switchToGuest writes and that
        // handleLoginSuccess, hasBoundAccount and hasEmailOrMobile reject.
        return (user == null || TextUtils.isEmpty(user.getUserId()) || "8000000".equals(user.getUserId()));
    }
    
    /**
     * 已有绑定账户的用户
     * 
     * @param user UserInfo
     * @return {@code true} 是; {@code false} 不是
     */
    public static boolean hasBoundAccount(UserInfo user)
    {
        // Bound means non-guest with at least one of email, mobile or sina key non-empty. For
        // example, id 123 with only a mobile number is bound, and id 123 with all three empty is
        // not.
        return user != null
                && !TextUtils.isEmpty(user.getUserId())
                && !"8000000".equals(user.getUserId())
                && (!TextUtils.isEmpty(user.getEmail())
                        || !TextUtils.isEmpty(user.getMobile()) || !TextUtils.isEmpty(user.getSinaKey()));
    }
    
    /**
     * 非游客且未绑定账户的用户
     * 
     * @param user UserInfo
     * @return {@code true} 是; {@code false} 不是
     */
    public static boolean isUnboundUser(UserInfo user)
    {
        // True only for a non-guest without any bound field. Guests and null give false.
        return !isGuest(user) && !hasBoundAccount(user);
    }
    
    /**
     * 执行切换到游客
     * 
     * @return 用户信息
     */
    public static UserInfo switchToGuest(Context context)
    {
        Logger.debug("AccountManager", "切换到游客身份");
        // 游客账号id默认为8000000
        String guestUserId = "8000000";
        // Builds a bare UserInfo carrying only the guest id and loginState 0. This drops every
        // earlier in-memory field, then the record is saved as the login user and reported.
        currentUser = new UserInfo();
        currentUser.setUserId(guestUserId);
        // 游客未登录
        currentUser.setLoginState(0);
        UserInfoDao.getInstance().setLoginUser(currentUser);
        reportUserInfo(context, currentUser);
        return currentUser;
    }
    
    /**
     * 执行联网获取用户信息
     * 
     * @param context the Context
     * @param listener OnStateListener
     */
    public static void fetchUserInfoOnline(Context context, OnStateListener listener)
    {
        Logger.debug("AccountManager", "在线获取用户信息");
        // Building and issuing the request happen under the class lock. listener is not called
        // here; it is wrapped in UserInfoCallback, which GetOnlineUserIdModel receives as its
        // callback.
        synchronized (AccountManager.class)
        {
            // 更新账户
            UserInfoCallback callback =
                new UserInfoCallback(context, listener);
            // 用戶狀態
            GetOnlineUserIdModel model =
                new GetOnlineUserIdModel(context, callback);
            // 用户信息
            model.request();
        }
    }
    
    /**
     * 统计使用
     * 
     * @param context
     * @param user
     */
    public static void reportUserInfo(Context context, UserInfo user)
    {
        // user must be non-null because its id and session are read for StatParams.init. Each
        // caller in this class passes either the freshly loaded cache or a new guest.
        String optionName = StoragePaths.rootDir;
        StatParams.init(context,
                "140623",
                "1",
                "3",
                user.getUserId(),
                user.getSession()
                    );
    }
    
    /**
     * 执行在线验证用户
     * 
     * @param context the Context
     * @param listener OnStateListener
     */
    public static void verifyUserOnline(Context context, OnStateListener listener)
    {
        Logger.debug("AccountManager", " 在线验证用户信息");
        // Same pattern as fetchUserInfoOnline, but a CheckUserStateModel is issued with a
        // LoginVerifyCallback wrapping listener.
        synchronized (AccountManager.class)
        {
            // 验证监听类
            LoginVerifyCallback verifyListener =
                new LoginVerifyCallback(context, listener);
            // 用戶狀態
            CheckUserStateModel model =
                new CheckUserStateModel(context, verifyListener);
            // 用户信息
            model.request();
        }
    }
    
    /**
     * 检查是否登录
     * 
     * @param context the Context
     * @return {@code true} 登录用户标志; {@code false} 非登录用户
     */
    public static boolean checkLoggedIn(Context context)
    {
        // Unlike getCurrentUser, this always rereads the DAO and overwrites the cache, switching
        // to guest on a guest-like record. The result equals isLoggedInUser for the reloaded user.
        currentUser = UserInfoDao.getInstance().getLoginUser();
        if (isGuest(currentUser))
        {
            switchToGuest(context);
        }
        return !isGuest(currentUser) && isLoggedInUser(currentUser);
    }
    
    /**
     * 更新用户资料
     * 
     * @param user 用户信息
     * @return true 更新成功 ;false 更新失败
     */
    public static boolean updateUserProfile(UserInfo user)
    {
        boolean updateSuccess = false;
        Logger.info("AccountManager", "更新用户资料");
        // Null and guest users are rejected before any save. Success requires a positive return
        // value from saveUserInfo.
        if (!isGuest(user))
        {
            Logger.info("AccountManager", "更新用户资料：" + "userId："
                    + user.getUserId());
            if (UserInfoDao.getInstance().saveUserInfo(user) > 0)
            {
                updateSuccess = true;
            }
        }
        else
        {
            Logger.info("AccountManager", "更新用户资料：" + "error " + "游客身份");
        }
        return updateSuccess;
    }
    
    /**
     * 
     * 解除绑定新浪微博
     * 
     * @param userId 用户ID
     * @return true 解绑成功, false 解绑失败
     */
    public static boolean unbindSinaWeibo(String userId)
    {
        Logger.info("AccountManager", "解绑新浪微博：" + userId);
        // Works from the cached user without reloading it. The cached user must be a bound account
        // whose id equals userId. updateSinaInfo is then called with empty strings, and a positive
        // return value counts as success.
        if (hasBoundAccount(currentUser) && !TextUtils.isEmpty(userId)
            && currentUser.getUserId().equals(userId))
        {
            Logger.info("AccountManager", "解绑新浪微博：" + "可以解绑账户新浪微博数据");
            if (UserInfoDao.getInstance().updateSinaInfo(userId, "", "") > 0)
            {
                return true;
            }
        }
        else
        {
            Logger.info("AccountManager", "解绑新浪微博：" + "解绑账户新浪微博数据："
                    + "失败");
        }
        return false;
    }
    
    /**
     * 是否使用邮箱或手机号码登录了
     * 
     * @return {@code true}使用邮箱或手机号码登录; {@code false} 未使用邮箱或手机号码登录
     */
    public static boolean hasEmailOrMobile(UserInfo user)
    {
        // Like hasBoundAccount but ignores the sina key, so a user bound only through it gives
        // false.
        return (user != null && !TextUtils.isEmpty(user.getUserId())
                && !"8000000".equals(user.getUserId()) && (!TextUtils.isEmpty(user.getEmail()) || !TextUtils.isEmpty(user.getMobile())));
    }
    
    /**
     * 获取绑定程度
     * 
     * @param user
     * @return 绑定程度 1 绑定两项及以上；2 绑定一项；3 游客或未绑定
     */
    public static int getBindingLevel(UserInfo user)
    {
        // Counts the filled fields among email, mobile and sina key. A count of 2 or 3 gives level
        // 1, exactly 1 gives level 2, and 0 or a guest gives 3. Example: email and sina key set
        // gives count 2 and level 1.
        int level = 3;
        if (!isGuest(user))
        {
            int levelGuest = 0;
            if (!TextUtils.isEmpty(user.getEmail()))
            {
                levelGuest += 1;
            }
            if (!TextUtils.isEmpty(user.getMobile()))
            {
                levelGuest += 1;
            }
            if (!TextUtils.isEmpty(user.getSinaKey()))
            {
                levelGuest += 1;
            }
            if (levelGuest == 1)
            {
                level = 2;
            }
            else if (levelGuest == 2 || levelGuest == 3)
            {
                level = 1;
            }
            else
            {
                level = 3;
            }
        }
        return level;
    }
    
    /**
     * 从低版本张链接过来的用户数据
     * 
     * @param context
     * @return
     */
    public static boolean importBookmarksAndAccount(Context context)
    {
        Logger.debug("AccountManager",
                "导入书签和账户数据：开始 ");
        // Start timestamp for the elapsed-time log at the end.
        long endTime = System.currentTimeMillis();
        BookMarkDbHelper.prepare();
        //导入用户信息
        SharedPreferences sp =
            NorvezaApplication.getContext().getSharedPreferences("acount", Context.MODE_PRIVATE);
        String userId = sp.getString("uid", null);
        String nickName = sp.getString("nickname", null);
        String sinaName = sp.getString("nickname_sina", null);
        String sinaKey = sp.getString("tposid_sina", null);
        String email = sp.getString("email", null);
        String session = sp.getString("session", null);
        String gender = sp.getString("gender", null);
        String mobile = sp.getString("mobile", null);
        // A user is created only from a non-empty uid. It is stored with loginState 1 and
        // userState 0, so needsVerification is true for it, and checkLoginState verifies it online
        // unless it is bound.
        if (!TextUtils.isEmpty(userId))
        {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(userId);
            userInfo.setNickName(nickName);
            userInfo.setSinaKey(sinaKey);
            userInfo.setLoginState(1);
            userInfo.setUserState(0);
            userInfo.setSession(session);
            userInfo.setGender(gender);
            userInfo.setSinaName(sinaName);
            // Email and mobile go through CryptoUtil.decryptAes. A decryption failure is only
            // printed and leaves that field unset.
            if (!TextUtils.isEmpty(email))
            {
                try
                {
                    userInfo.setEmail(CryptoUtil.decryptAes(email,
                            "AES_KEY_PLACEHOLDER"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(mobile))
            {
                try
                {
                    userInfo.setMobile(CryptoUtil.decryptAes(mobile,
                            "AES_KEY_PLACEHOLDER"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // 保存登录用户信息
            UserInfoDao.getInstance().setLoginUser(userInfo);
        }
        //导入书签
        boolean result = false;
        // 判断旧的书签数据库是否存在
        String oldDbPath =
            Environment.getDataDirectory() + "/data/com.norveza.controller/databases/norveza2.db";
        File oldDb = new File(oldDbPath);
        // Bookmarks are copied only when the old database file exists at this fixed path. All of
        // them are read through the old BookMarkDao and inserted through the new one.
        if (oldDb.exists())
        {
            com.norveza.database.bookmark.BookMarkDao oldDao =
                com.norveza.database.bookmark.BookMarkDao.getInstance();
            List<BookMarkInfo> oldBookMarks = oldDao.queryBookMarks();
            
            BookMarkDao.getInstance().insertBookMarks(oldBookMarks);
            
        }
        // Refreshes the cache from the DAO after the import and reports the resulting user.
        onUserChanged(context);
        Logger.debug("AccountManager", "导入书签和账户数据：结束 "
                + (System.currentTimeMillis() - endTime) + " ms");
        return result;
    }
    
}
