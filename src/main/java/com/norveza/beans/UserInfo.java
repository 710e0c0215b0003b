/*
 * Keeps one process-wide copy of the signed-in account's profile. The first getInstance loads it
 * from the "acount" SharedPreferences file, and each setter keeps it in step by updating its field
 * and then committing the same key. pwd, mobile and email pass through LoginHelper encrypt and
 * decrypt; birthday is stored as a long under "birthday_long"; the rest are plain strings.
 * setCancellation blanks every field and key except pwd, and clear drops the cached instance so
 * the next getInstance reloads from storage. isLowVIP, isRealVIP and isNotVIP read only the
 * in-memory fields.
 */
package com.norveza.beans;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norveza.common.Config;
import com.norveza.common.LoginHelper;
import com.norveza.database.BookMarkHelper;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

/**
 * 描述：用户信息库<br>
 * 功能：用户信息库
 */
public class UserInfo {
    private String mobile;
    private String email;

    /**
     * The VIP checks compare uid with the literal "8000000". An empty uid or that exact value
     * makes isNotVIP true.
     */
    private String uid;
    private String session;
    private String nickname;

    // sina
    private String nickname_sina = null;
    private String tposid_sina = null;

    // qq
    private String tposid_qq = null;
    private String nickname_qq = null;

    //renren
    private String tposid_renren = null;
    private String nickname_renren = null;

    private String pwd = null;

    private String actionState;
    private String actionDown;
    private String mylooks;
    private String imgUrl;
    private String gender;
    /**
     * The value is 0 when nothing was ever stored, because getLongFromSp defaults to 0.
     * setCancellation also resets it to 0.
     */
    private long birthday;
    private String address;
    private String bookage;
    private String point;
    /**
     * Cached instance, created lazily in getInstance and set back to null by clear.
     */
    private static UserInfo userInfo = null;

    /**
     * Each field is read once, here. Keys missing from storage give null for strings and 0 for
     * birthday. The image URL is stored under the lowercase key "imgurl", not the field name.
     */
    private UserInfo(Context context){
        pwd = getInfoFromSpEncrypt(context, "pwd");
        mobile = getInfoFromSpEncrypt(context, "mobile");
        email = getInfoFromSpEncrypt(context, "email");
        // getInfoFromSpEncrypt returns null when decrypt throws, and this guard keeps toLowerCase
        // from failing. Because of this step, email in memory can differ in case from what
        // setEmail was given before a reload.
        if(email != null){
            email = email.toLowerCase();
        }
        uid = getInfoFromSp(context, "uid");
        session = getInfoFromSp(context, "session");
        nickname = getInfoFromSp(context, "nickname");
        
        nickname_sina = getInfoFromSp(context, "nickname_sina");
        nickname_qq = getInfoFromSp(context, "nickname_qq");
        tposid_sina = getInfoFromSp(context, "tposid_sina");
        tposid_qq = getInfoFromSp(context, "tposid_qq");

        nickname_renren = getInfoFromSp(context, "nickname_renren");
        tposid_renren = getInfoFromSp(context, "tposid_renren");

        actionState = getInfoFromSp(context, "actionState");
        actionDown = getInfoFromSp(context, "actionDown");
        mylooks = getInfoFromSp(context, "mylooks");
        imgUrl = getInfoFromSp(context, "imgurl");
        gender = getInfoFromSp(context, "gender");
        birthday = getLongFromSp(context, "birthday_long");
        address = getInfoFromSp(context, "address");
        bookage = getInfoFromSp(context, "bookage");
        point = getInfoFromSp(context, "point");
    }

    /**
     * Holds the class lock, so two threads calling at once still build only one instance. The
     * Context from the first call is the only one used for loading.
     */
    public static synchronized UserInfo getInstance(Context context) {
	if (userInfo == null) {
	    userInfo = new UserInfo(context);
	}
	return userInfo;
    }

    /**
     * Works in two steps: it blanks the in-memory fields, then writes null for each stored key in
     * one editor. pwd is left untouched in both places.
     */
    public void setCancellation(Context context) {
        this.mobile = null;
        this.email = null;
        this.uid = null;
        this.session = null;
        this.nickname = null;
        this.nickname_sina = null;
        this.tposid_sina = null;
        this.tposid_qq = null;
        this.nickname_qq = null;
        this.tposid_renren = null;
        this.nickname_renren = null;
        this.actionState = null;
        this.actionDown = null;
        this.mylooks = null;
        this.imgUrl =  null;
        this.gender = null;
        this.birthday = 0;
        this.address = null;
        this.bookage = null;
        this.point = null;
        SharedPreferences sp = context.getApplicationContext()
        .getSharedPreferences("acount", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // On Android, putString with null removes the key, so a later load reads null here.
        ed.putString("mobile", null);
        ed.putString("email", null);
        ed.putString("uid", null);
        ed.putString("session", null);
        ed.putString("nickname", null);
        ed.putString("nickname_sina", null);
        ed.putString("nickname_qq", null);
        ed.putString("nickname_renren", null);
        ed.putString("tposid_renren", null);
        ed.putString("tposid_sina", null);
        ed.putString("tposid_qq", null);
        ed.putString("actionState", null);
        ed.putString("actionDown", null);
        ed.putString("mylooks", null);
        ed.putString("imgurl", null);
        ed.putString("gender", null);
        ed.putLong("birthday_long", 0);
        ed.putString("address", null);
        ed.putString("bookage", null);
        ed.putString("point", null);
        // commit writes synchronously, so the cleared keys are on disk before deleteFlag2 runs.
        ed.commit();
        
        BookMarkHelper.deleteFlag2(context);
    }

    /**
     * @return 人人关联账号
     */
    public String getTposid_renren() {
	return tposid_renren;
    }

    public void setTposid_renren(String tposid_renren, Context context) {
	this.tposid_renren = tposid_renren;
	setInfo2Sp(context, "tposid_renren", tposid_renren);
    }

    public String getNickname_renren() {
	return nickname_renren;
    }

    public void setNickname_renren(String nickname_renren, Context context) {
	this.nickname_renren = nickname_renren;
	setInfo2Sp(context, "nickname_renren", nickname_renren);
    }

    /**
     * @return true为没有关联手机、邮箱、QQ或新浪微博的用户
     */
    public boolean isLowVIP() {
	// Example: with uid "123" and mobile, email, tposid_qq and tposid_sina all null or "", this
	// returns true. A non-empty tposid_renren alone does not change the result, because renren is
	// not checked.
	return !TextUtils.isEmpty(uid) && !"8000000".equals(uid)
		&& TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email)
		&& TextUtils.isEmpty(tposid_qq) && TextUtils.isEmpty(tposid_sina);
    }

    /**
     * @return true为有关联手机、邮箱、QQ或新浪微博的用户
     */
    public boolean isRealVIP() {
	// This is the counterpart of isLowVIP for the same uid test: at least one of the four links is
	// non-empty. Together with isNotVIP, the three checks never overlap, and every state matches
	// exactly one of them.
	return !TextUtils.isEmpty(uid) && !"8000000".equals(uid)
		&& (!TextUtils.isEmpty(mobile) || !TextUtils.isEmpty(email)
		|| !TextUtils.isEmpty(tposid_qq) || !TextUtils
		.isEmpty(tposid_sina));
    }

    /**
     * @return true为毫无关联的用户
     */
    public boolean isNotVIP() {
	// Also true right after setCancellation, since uid is then null.
	return TextUtils.isEmpty(uid) || "8000000".equals(uid);
    }

    public String getPwd() {
	return pwd;
    }

    /**
     * Goes through setInfo2SpEncrypt, so null or "" is stored as the encryption of "", while the
     * field itself keeps what was passed.
     */
    public void setPwd(String pwd, Context context) {
	this.pwd = pwd;
	setInfo2SpEncrypt(context, "pwd", pwd);

    }

    public String getMobile() {
	return mobile;
    }

    public void setMobile(String mobile, Context context) {
	this.mobile = mobile;
	setInfo2SpEncrypt(context, "mobile", mobile);

    }

    public String getEmail() {
	return email;
    }

    public void setEmail(String email, Context context) {
	this.email = email;
	setInfo2SpEncrypt(context, "email", email);

    }

    public String getUid() {
	return uid;
    }

    /**
     * Also pushes uid, together with the current session, to ConfigVersion.setTelInfos. setSession
     * does the same, so whichever of the two runs last sends both current values.
     */
    public void setUid(String uid, Context context) {
	this.uid = uid;
	setInfo2Sp(context, "uid", uid);
	ConfigVersion.setTelInfos(context, Config.ROOT_PATH,
				"131112", "1", "3",
	                0L, uid, session);
    }

    public String getSession() {
	return session;
    }

    public void setSession(String session, Context context) {
        // Only whether the session is null gets logged; the value itself is masked as ***.
        Log4an.v("---lxs.debug.UserInfo---","session:"+(session == null ? "null" : "***"));
	this.session = session;
	setInfo2Sp(context, "session", session);
	ConfigVersion.setTelInfos(context, Config.ROOT_PATH,
				"131112", "1", "3",
	                0L, uid, session);
    }

    public String getNickname() {
	return nickname;
    }

    public void setNickname(String nickname, Context context) {
	this.nickname = nickname;
	setInfo2Sp(context, "nickname", nickname);
    }

    /**
     * @return 新浪微博用户昵称
     */
    public String getNickname_sina() {
	return nickname_sina;
    }

    public void setNickname_sina(String nickname_sina, Context context) {
	this.nickname_sina = nickname_sina;
	setInfo2Sp(context, "nickname_sina", nickname_sina);
    }

    /**
     * @return QQ用户昵称
     */
    public String getNickname_qq() {
	return nickname_qq;
    }

    public void setNickname_qq(String nickname_qq, Context context) {
	this.nickname_qq = nickname_qq;
	setInfo2Sp(context, "nickname_qq", nickname_qq);
    }

    /**
     * @return 新浪微博关联用户
     */
    public String getTposid_sina() {
	return tposid_sina;
    }

    public void setTposid_sina(String tposid_sina, Context context) {
	this.tposid_sina = tposid_sina;
	setInfo2Sp(context, "tposid_sina", tposid_sina);
    }

    /**
     * @return QQ关联用户
     */
    public String getTposid_qq() {
	return tposid_qq;
    }

    public void setTposid_qq(String tposid_qq, Context context) {
	this.tposid_qq = tposid_qq;
	setInfo2Sp(context, "tposid_qq", tposid_qq);
    }

    /**
     * 有为订阅，无为未订阅
     */
    public String getActionState() {
	return actionState;
    }

    public void setActionState(String actionState, Context context) {
	this.actionState = actionState;
	setInfo2Sp(context, "actionState", actionState);
    }

    /**
     * 有为同意，无为无
     */
    public String getActionDown() {
	return actionDown;
    }

    public void setActionDown(String actionDown, Context context) {
	this.actionDown = actionDown;
	setInfo2Sp(context, "actionDown", actionDown);
    }
    
    public String getMylooks() {
        return mylooks;
    }

    public void setMylooks(String mylooks, Context context) {
        this.mylooks = mylooks;
        setInfo2Sp(context, "mylooks", mylooks);
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl, Context context) {
        this.imgUrl = imgUrl;
        setInfo2Sp(context, "imgurl", imgUrl);
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender, Context context) {
        this.gender = gender;
        setInfo2Sp(context, "gender", gender);
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * Stored under "birthday_long" through setLong2Sp, the same key getLongFromSp reads in the
     * constructor.
     */
    public void setBirthday(long birthday, Context context) {
        this.birthday = birthday;
        setLong2Sp(context, "birthday_long", birthday);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address, Context context) {
        this.address = address;
        setInfo2Sp(context, "address", address);
    }

    public String getBookage() {
        return bookage;
    }

    public void setBookage(String bookage, Context context) {
        this.bookage = bookage;
        setInfo2Sp(context, "bookage", bookage);
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point, Context context) {
        this.point = point;
        setInfo2Sp(context, "point", point);
    }

    /**
     * null and "" both become "" before encryption. If encrypt throws, the trace is printed and
     * nothing is put for the key, so storage keeps its old value while the caller's field already
     * holds the new one.
     */
    private void setInfo2SpEncrypt(Context context, String key, String value){
        String temp = null;
        if(TextUtils.isEmpty(value)){
            temp = "";
        }else{
            temp = value;
        }
	SharedPreferences sp = context.getApplicationContext()
		.getSharedPreferences("acount", Context.MODE_PRIVATE);
	SharedPreferences.Editor ed = sp.edit();
	try {
	    // The same literal key string is passed to decrypt in getInfoFromSpEncrypt, and the two
	    // must match for values to read back.
	    ed.putString(key, LoginHelper.encrypt(temp, "REPLACE_ME_KEY16"));
	} catch (Exception e) {
	    e.printStackTrace();
	}
	ed.commit();
    }

    /**
     * Reads the raw string with a default of null and decrypts it. Any exception is caught and
     * null is returned.
     */
    private String getInfoFromSpEncrypt(Context context, String key) {
	SharedPreferences sp = context.getApplicationContext()
		.getSharedPreferences("acount", Context.MODE_PRIVATE);
	String temp=null;
	try {
	    temp = LoginHelper.decrypt(sp.getString(key, null),
		    "REPLACE_ME_KEY16");
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return temp;
    }

    /**
     * Maps null and "" to "". After a reload the field reads "" where before it may have been
     * null; TextUtils.isEmpty treats both alike.
     */
    private void setInfo2Sp(Context context, String key, String value){
        String temp = null;
        if(TextUtils.isEmpty(value)){
            temp = "";
        }else{
            temp = value;
        }
            SharedPreferences sp = context.getApplicationContext()
                    .getSharedPreferences("acount", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString(key, temp);
            ed.commit();
    }
    
    private void setLong2Sp(Context context, String key, long value){
        SharedPreferences sp = context.getApplicationContext()
        .getSharedPreferences("acount", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putLong(key, value);
        ed.commit();
    }

    /**
     * Returns null for a missing key. A key removed by setCancellation also reads as null.
     */
    private String getInfoFromSp(Context context, String key) {
	SharedPreferences sp = context.getApplicationContext()
		.getSharedPreferences("acount", Context.MODE_PRIVATE);
	String temp  = sp.getString(key, null);
	return temp;
    }
    
    private long getLongFromSp(Context context, String key) {
        SharedPreferences sp = context.getApplicationContext()
        .getSharedPreferences("acount", Context.MODE_PRIVATE);
        long temp  = sp.getLong(key, 0);
        return temp;
    }
    
    /**
     * Touches only the cached reference, not storage. The next getInstance call builds a fresh
     * object from whatever preferences hold by then.
     */
    public static void clear(){
        userInfo = null;
    }
}
