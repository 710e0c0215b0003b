/*
 * Keeps up to three recently used login accounts, each an email with an optional password, as one
 * JSON string under "activateData" in the "infos" preferences, and mirrors them in a three-row
 * dropdown on the login screen. The four-argument setLoginData with a type code is the only reader
 * and writer of that store: type 1 moves an account to the front, type 2 reads the list, and type
 * 3 removes one. The UI methods call it and then show or hide the rows, separator lines, dropdown
 * panel and arrow, so the current Activity must contain all of those views. The remember-password
 * choice is stored separately as the boolean "loginDatapwd".
 */
package com.norveza.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norveza.beans.KeyWordInfo;
import com.norveza.cont3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 登录历史记录操作类
 * 
 */
public class LoginDataUtil {

	/**
	 * 登录历史记录显示、隐藏控制
	 */
	public static void loginDataControl(Activity context, int ivLoginMore,
			int position) {
		// 历史用户账号存放控件数组
		int[] textView = new int[] { R.id.tv_logindata_email1,
				R.id.tv_logindata_email2, R.id.tv_logindata_email3 }; // 账号数据
		// 分隔线数组
		int[] line = new int[] { R.id.view_logindata_line1,
				R.id.view_logindata_line2 }; // 分隔线
		// 历史记录条模块数组
		int[] item = new int[] { R.id.ll_logindata_item1,
				R.id.ll_logindata_item2, R.id.ll_logindata_item3 };

		// Stays null when the store holds no history, which sends control to the empty-store
		// branch below.
		List<KeyWordInfo> aInfos = null;

		// Any value other than 1 is a row action at index position. All rows and lines are hidden
		// first, the account shown in that row is removed with type 3, and the remaining accounts
		// are redrawn below. A value of 1 toggles the panel instead.
		if (ivLoginMore != 1) {
			// 选择登录账号后所有弹出窗口隐藏
			for (int i = 0; i < 3; i++) {
				context.findViewById(item[i]).setVisibility(View.GONE);
				if (i != 2)
					context.findViewById(line[i]).setVisibility(View.GONE);
			}
			aInfos = setLoginData(context,
					((TextView) context.findViewById(textView[position]))
							.getText().toString(), null, 3);
		} else {
			// A second tap on the arrow closes an open panel without reloading the list.
			if (context.findViewById(R.id.ll_logindata_data).getVisibility() == View.VISIBLE) {
				context.findViewById(R.id.ll_logindata_data).setVisibility(
						View.GONE);
				return;
			}
			context.findViewById(R.id.ll_logindata_data).setVisibility(
					View.VISIBLE);
			aInfos = setLoginData(context, null, null, 2);
		}

		// Rows are filled from index 0. With two stored accounts, rows 1–2 and one line become
		// visible, and row 3 keeps whatever visibility it already had.
		if (aInfos != null && aInfos.size() > 0) {

			for (int i = 0; i < aInfos.size(); i++) {
				((TextView) context.findViewById(textView[i])).setText(aInfos
						.get(i).getKeywordId());
				context.findViewById(item[i]).setVisibility(View.VISIBLE);
			}

			if (aInfos.size() > 1) {
				// Draws one separator between each adjacent pair, so n accounts get n-1 lines, at
				// most two.
				for (int i = 0; i < aInfos.size() - 1; i++) {
					context.findViewById(line[i]).setVisibility(View.VISIBLE);
				}
			}
		} else {
			// No history is left, so the arrow is hidden and the panel closed.
			setLoginDataVis(context);
			context.findViewById(R.id.ll_logindata_data).setVisibility(
					View.GONE);
		}

	}

	/**
	 * 设置email与pwd（登陆账号选中之后回调）
	 * 
	 * @param position
	 * @param iEmalId
	 * @param iPweditId
	 */
	public static void setEditData(Activity context, int position,
			int iEmalId, int iPweditId) {
		// Reloads the stored list instead of reading the row text, so position must index the
		// stored order, which is the same order loginDataControl uses to fill the rows.
		List<KeyWordInfo> aInfos = setLoginData(context, null, null, 2);
		((EditText) context.findViewById(iEmalId)).setText(aInfos.get(position)
				.getKeywordId());
		// For an account saved without a password, the password field is emptied and focused so
		// the user can type it.
		if (TextUtils.isEmpty(aInfos.get(position).getKeyword())) {
			((EditText) context.findViewById(iPweditId)).requestFocus();
			((EditText) context.findViewById(iPweditId)).setText("");
		} else
			((EditText) context.findViewById(iPweditId)).setText(aInfos.get(
					position).getKeyword());
		context.findViewById(R.id.ll_logindata_data).setVisibility(View.GONE);
	}

	/**
	 * 保存密码选项判断
	 */
	public static void setEditPWD(Activity context) {
		// The default of true checks the box on a first run, before any choice has been saved.
		if (context.getSharedPreferences("infos", Context.MODE_PRIVATE).getBoolean("loginDatapwd",
				true)) {
			((CheckBox) context.findViewById(R.id.check_logindata_data))
					.setChecked(true);
		} else {
			((CheckBox) context.findViewById(R.id.check_logindata_data))
					.setChecked(false);
		}
	}

	/**
	 * 登陆成功调用
	 */
	public static void setLoginData(Activity context, boolean isPWDSave,
			String emal, String newemal) {
		// When the password is not remembered, the account is still saved with an empty password,
		// so it stays in the history.
		if (isPWDSave) {
			setLoginData(context, emal, newemal, 1);
		} else {
			setLoginData(context, emal, "", 1);
		}
		// Runs after the save so the arrow shows as soon as any history exists.
		setLoginDataVis(context);
		// Persists the choice so setEditPWD restores the checkbox next time.
		setSavePassword(context, isPWDSave);
		if (context.findViewById(R.id.ll_logindata_data).getVisibility() == View.VISIBLE)
			context.findViewById(R.id.ll_logindata_data).setVisibility(
					View.GONE);
	}

	/**
	 * 设置是否记住密码
	 */
	public static void setSavePassword(Activity context, boolean isPWD) {
		SharedPreferences preferences = context.getSharedPreferences("infos",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("loginDatapwd", isPWD);
		editor.commit();
	}

	/**
	 * 设置登陆下拉箭头的显示
	 */
	public static void setLoginDataVis(Activity context) {
		SharedPreferences preferences = context.getSharedPreferences("infos",
				Context.MODE_PRIVATE);
		// An empty string, written when the last account is deleted, and the default "0" both mean
		// there is no history.
		if (TextUtils.isEmpty(preferences.getString("activateData", "0")
				.toString())
				|| preferences.getString("activateData", "0").toString()
						.equals("0")) {
			context.findViewById(R.id.iv_login_more).setVisibility(View.GONE);
			if (context.findViewById(R.id.ll_logindata_data).getVisibility() == View.VISIBLE)
				context.findViewById(R.id.ll_logindata_data).setVisibility(
						View.GONE);
		} else
			context.findViewById(R.id.iv_login_more).setVisibility(
					View.VISIBLE);

	}

	/**
	 * 登陆字符串操作 int type 1登陆保存,2加载json,3删除某条
	 */
	public static List<KeyWordInfo> setLoginData(Activity context, String emal,
			String newemal, int type) {

		// Saving or deleting without an email does nothing and returns null. Type 2 may pass null
		// for both strings.
		if (TextUtils.isEmpty(emal) && (type == 1 || type == 3))
			return null;

		SharedPreferences preferences = context.getSharedPreferences("infos",
				Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Collects the new store content. It is written back at the end for types 1 and 3; type 2
		// returns before that write.
		JSONObject jsonObject = new JSONObject();
		List<KeyWordInfo> aInfos = new ArrayList<KeyWordInfo>(3);
		KeyWordInfo info = null;
		try {
			// With no history, type 2 returns null, and otherwise the given account becomes the
			// only entry, under "types0".
			if (TextUtils.isEmpty(preferences.getString("activateData", "0")
					.toString())
					|| preferences.getString("activateData", "0").toString()
							.equals("0")) {
				if (type == 2) {
					return null;
				} else {
					// 什么都不存，第1个放
					setJSONObject(jsonObject, emal, newemal, 0);
				}
			} else {
				// The stored form is an outer object with keys "types0", "types1", … whose values
				// are objects holding "email" and "pwd". Each value is read back as a string and
				// parsed again.
				JSONTokener jsonParser = new JSONTokener(
						preferences.getString("activateData", "0"));

				JSONObject person = (JSONObject) jsonParser.nextValue();

				int sum = -1;

				// Walks indexes 0 to length-1, so the keys must be contiguous from "types0". Index
				// order is newest first.
				for (int i = 0; i < person.length(); i++) {
					JSONTokener jsonParser1 = new JSONTokener(person.getString(
							"types" + i).toString());

					JSONObject person1 = (JSONObject) jsonParser1.nextValue();

					info = new KeyWordInfo();

					info.setKeywordId(person1.getString("email"));
					info.setKeyword(person1.getString("pwd"));

					// sum records the index of the entry whose email matches; if several match,
					// the last one wins.
					if (type == 1 || type == 3) {
						if (emal.equals(person1.getString("email"))) {
							sum = i;
							// 永远只记录最后3个的历史账号
						}
					}

					aInfos.add(info);
				}

				// Example: stored [a, b, c] and a login as b gives types0=b with the new password,
				// then a and c. A login as d gives d, a, b, and c falls out because only two old
				// entries are copied.
				if (type == 1) { // 1登陆保存

					// 如果有相同的
					if (sum != -1) {
						aInfos.remove(sum);
					}

					if (aInfos.size() > 0) {
						setJSONObject(jsonObject, emal, newemal, 0);
						// The limit of 2 keeps the total at three, counting the new front entry.
						for (int i = 0; i < 2 && i < aInfos.size(); i++) {
							setJSONObject(jsonObject, aInfos.get(i)
									.getKeywordId(), aInfos.get(i).getKeyword(),
									i + 1);
						}
					} else {
						setJSONObject(jsonObject, emal, newemal, 0);
					}

				} else if (type == 2) { // 2返回结果给列表
					// Returns the parsed entries in stored order without writing anything.
					return aInfos;

				} else if (type == 3) { // 3删除当前项

					if (sum != -1) {
						aInfos.remove(sum);
					}

					// Renumbers the remaining entries from "types0" so the keys stay contiguous.
					if (aInfos.size() > 0) {
						for (int i = 0; i < aInfos.size(); i++) {
							setJSONObject(jsonObject, aInfos.get(i)
									.getKeywordId(), aInfos.get(i).getKeyword(),
									i);
						}
					} else {
						// Deleting the last account stores an empty string, which setLoginDataVis
						// treats as no history.
						editor.putString("activateData", "");
						editor.commit();
						return null;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		editor.putString("activateData", jsonObject.toString());
		editor.commit();

		// For type 1 this is the list of earlier entries minus the matching one, not the new
		// stored order.
		return aInfos;
	}

	/**
	 * type is the position index here. Putting under an existing key replaces that entry.
	 */
	private static void setJSONObject(JSONObject jsonObject, String emal,
			String pwd, int type) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("email", emal);
			jo.put("pwd", pwd);
			jsonObject.put("types" + type, jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
