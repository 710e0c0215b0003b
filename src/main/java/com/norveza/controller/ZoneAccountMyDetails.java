/*
 * Lets the signed-in user edit nickname, gender, birthday and city, sends them to the server, and
 * stores them locally when the save succeeds. Intent extras fill the fields in activityInitData,
 * which runs from the handler after onCreate. The province and city spinners write the chosen id
 * into cityId, and the gender dialog and date picker write gender and birthday. The right nav
 * button checks the input and sends SAVEDETAILS, whose request builds its parameters from those
 * shared fields. action receives the outcome and passes it back through controlH to afterSave or
 * to the error toast, and it dismisses the pdialog shown before the request.
 */
package com.norveza.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norveza.app.ZoneAccountModifyH;
import com.norveza.base.ActivityBase;
import com.norveza.beans.UserInfo;
import com.norveza.common.CitysData;
import com.norveza.common.Config;
import com.norveza.common.PVCount;
import com.norveza.common.Urls;
import com.norveza.refactoring.ControlHandler;
import com.norveza.refactoring.http.HttpRequest;
import com.norveza.refactoring.http.MyTask;
import com.norveza.refactoring.http.listener.HttpRequestErrListener;
import com.norveza.refactoring.http.listener.HttpRequestListener;
import com.sq.sdk.log.Log4an;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改积分账户
 */
public class ZoneAccountMyDetails extends ActivityBase implements View.OnClickListener
, HttpRequestErrListener, HttpRequestListener
{
	
	/**
	 * Display labels: index 0 maps to server code "1" and index 1 to "2" in setParams, the gender
	 * dialog and activityInitData.
	 */
	private final String[] GENDERS = {"男","女"};
	//默认的,在加载资料时会是更新为真实的
	private String gender = GENDERS[0];//此字段存的是保存时向服务器传送的参数
	private ProgressDialog pdialog;
	private String cityId;//此字段存的是保存时向服务器传送的参数
	private int positon = 0;
	/**
	 * Seed date for the date picker, refreshed from birthday each time the picker opens.
	 */
	final Calendar cd = Calendar.getInstance();  
	private Calendar birthday;//此字段存的是保存时向服务器传送的参数
	/**
	 * Reference date used only to show the age, as a difference in years.
	 */
	private Calendar curYear;
	private TextView tv_gender;
	private TextView tv_birthday;
	private TextView tv_age;
	private Spinner city;
	private Spinner provice;
	private CitysAdapter adapter1;
	/**
	 * Each spinner's first selection callback comes from setup rather than from the user, so these
	 * flags skip the page-view count once.
	 */
	private boolean isFirstShowProvice = true;
	private boolean isFirstShowCity= true;
	
	/**
	 * Zero-padded, and used only when getShowBirthday receives null.
	 */
	private final SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * Set by action on success and read by afterSave, which clears it after showing it.
	 */
	private String result;
	private String err;
	
	/**
	 * Message codes for controlH, numbered 0 to 3 in order.
	 */
	private final int INIT = 0;
	private final int SAVEDETAILS = INIT+1;
	private final int INITSUCCESS = SAVEDETAILS+1;
	private final int NETERROR = INITSUCCESS+1;
	
    
    /**
     * All four codes are handled here, so setup, saving and result handling run from this handler
     * rather than directly from onCreate, onClick or the network callback.
     */
    private ControlHandler controlH =new ControlHandler(ZoneAccountMyDetails.this)
    {
		@Override
		public void handleMessage(final Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT://初始化数据
				activityInitData();
				break;
			case SAVEDETAILS://提交,保存资料
				activityLogicForward();
				break;
			case INITSUCCESS://初始化页面(成功或者失败的)
				afterSave();
				break;
			case NETERROR://网络错误
				// err is cleared after it is shown, so a repeated NETERROR with no new error shows
				// nothing.
				if(!TextUtils.isEmpty(err)){
					showMsg(err);
					err = null;
				}
				
				break;
			}
		}

    };

	/**
	 * 网络请求的回调方法
	 */
	@Override
	public void action(final int actionCode, final Object object)
	{
		switch (actionCode) 
		{
		// Code -1 carries the server message as a String; every other code, including -102, is
		// treated as the same I/O error.
		case -1:
			result = (String)object;
			controlH.sendEmptyMessage(INITSUCCESS);
			break;
		case -102:
			err = getResources().getString(R.string.err_ioexception);
			controlH.sendEmptyMessage(NETERROR);
			break;
		default:
			err = getResources().getString(R.string.err_ioexception);
			controlH.sendEmptyMessage(NETERROR);
			break;
		}
		// Any exception from dismissing the dialog is only printed, so it never stops the
		// callback.
		try {
			if (pdialog.isShowing()) {
				pdialog.dismiss();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_layout_account_mydetails);
		// Posting INIT rather than calling activityInitData directly defers setup until the
		// handler processes the message.
		Message m = new Message();
		m.what = INIT;
		controlH.sendMessage(m);
		
	}

	@Override
	public void activityInitData()
	{
		//得到传递过来的值
		final Intent intent = getIntent();
		String userId = intent.getStringExtra("userId");
		final String nikeName = intent.getStringExtra("nickName");
		
		// The extras are Unix timestamps in seconds; when one is missing, the current time in
		// seconds is used, so birthday defaults to today.
		long birthday_ = intent.getLongExtra("birthday", System.currentTimeMillis()/1000);
		long curYear_ = intent.getLongExtra("curday", System.currentTimeMillis()/1000);
		gender = intent.getStringExtra("gender");
		cityId = intent.getStringExtra("cityId");
		if(TextUtils.isEmpty(cityId))//给个默认的
			cityId = "335";
		
		//接收的是Unix时间戳
		birthday = Calendar.getInstance();
		curYear = Calendar.getInstance();
		birthday.setTimeInMillis(birthday_*1000);
		// Two days are added to the reference time, and later only its year is read.
		curYear.setTimeInMillis(curYear_*1000+2L*24*60*60*1000);
		// 初始化数据
		tv_gender = (TextView) findViewById(R.id.tv_account_mydetails_gender);
		tv_birthday = (TextView) findViewById(R.id.tv_account_mydetails_birthday);
		tv_age = (TextView) findViewById(R.id.tv_account_mydetails_age);
		
		((EditText) findViewById(R.id.edit_account_mydetails_nick)).setText(nikeName);
		((TextView) findViewById(R.id.account_mydetails_uid)).setText(userId);
		initLocation();
		//gender是必需字段的,我现在给他一个默认值
		if(gender != null && gender.equals("2"))
			tv_gender.setText(GENDERS[1]);
		else
			tv_gender.setText(GENDERS[0]);
		tv_birthday.setText(getShowBirthday(birthday));
		// Age is a plain difference in years that ignores month and day: a curYear of 2014 and a
		// birthday in 1990 give "24", and a birthday year after curYear gives "0".
		if(curYear.get(Calendar.YEAR)-birthday.get(Calendar.YEAR) < 0)
			tv_age.setText("0");
		else
			tv_age.setText(curYear.get(Calendar.YEAR)-birthday.get(Calendar.YEAR)+"");
		// Listeners are attached after the fields are filled, so a click never finds the views
		// unset.
		findView();
	
	}
	
	/**
	 * 得到显示的时间
	 * @param birthday
	 * @return
	 */
	private String getShowBirthday(final Calendar birthday){
		// Calendar months are zero-based, hence the +1; the parts are not zero-padded, so 7 March
		// 1990 gives "1990-3-7".
		return birthday==null? dateFm.format(new Date())
				:(new StringBuilder()).append(birthday.get(Calendar.YEAR))
				.append("-").append((birthday.get(Calendar.MONTH) + 1)).append("-")
				.append(birthday.get(Calendar.DATE)).toString();
	}
	
	@Override
	public String getRequestUrl()
	{
		return Urls.commitGoldAccount();
	}

	@Override
	public List<BasicNameValuePair> setParams()
	{
		// 设置参数key值
		final List<BasicNameValuePair> AssessParams =  new ArrayList<BasicNameValuePair>();

		final String key = "YOUR_SIGNING_KEY";
		final long timestamp = System.currentTimeMillis() ;
		final String strTimestamp = new StringBuilder().append(timestamp).toString() ;
		//时间戳加上密钥，然后进行MD5加密
		final StringBuilder md5_key_sb = new StringBuilder();
		// The signature is the MD5 of the key followed by the millisecond timestamp, and the same
		// timestamp string is sent alongside it as timestamp.
		final String md5_key = CitysData.MD5(
				md5_key_sb.append(key).append(timestamp).toString());
		
	
		AssessParams.add(new BasicNameValuePair("key", md5_key));
		AssessParams.add(new BasicNameValuePair("timestamp", strTimestamp));
		// userid comes from the stored UserInfo, not from the userId extra shown on screen.
		AssessParams.add(new BasicNameValuePair("userid", UserInfo.getInstance(this).getUid()));
		
		final String nickname = ((EditText) findViewById(R.id.edit_account_mydetails_nick)).getText().toString();
		AssessParams.add(new BasicNameValuePair("nickname", nickname));
		AssessParams.add(new BasicNameValuePair("cityid", cityId));
		AssessParams.add(new BasicNameValuePair("birthday", getShowBirthday(birthday)));
		final TextView tv_gender = (TextView) findViewById(R.id.tv_account_mydetails_gender);
		// Gender is read back from the label text and also written to gender, so afterSave stores
		// the code that was actually sent.
		if(tv_gender.getText().equals(GENDERS[0])){
			AssessParams.add(new BasicNameValuePair("gender", "1"));
			gender = "1";
		}
		else{
			AssessParams.add(new BasicNameValuePair("gender", "2"));
			gender = "2";
		}
		
		
		return AssessParams;
	}

	@Override
	public void activityLogicForward()
	{
		// The dialog is created once and reused for later saves.
		if(pdialog == null){
			pdialog = new ProgressDialog(this);
			pdialog.setMessage("稍等,正修改..");
		}
		pdialog.show();
		// setParams runs here, before the request is handed to MyTask, so the views are read
		// before the background work starts.
		final HttpRequest request = new HttpRequest(this, 2,
				getRequestUrl(), setParams(), this);
		request.setDataParseAdapter(new ZoneAccountModifyH());
		MyTask.runInBackground(request,true);
	}

	public void afterSave(){
		// An empty result means no message came back, so the stored err is shown instead.
		if(!TextUtils.isEmpty(result)){
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			// Only a message containing "成功" counts as saved; any other text is shown as a toast
			// and the screen stays open.
			if(result.contains("成功")){
				final UserInfo userInfo = UserInfo.getInstance(this);
				final String nickname = ((EditText) findViewById(R.id.edit_account_mydetails_nick)).getText().toString();
				userInfo.setNickname(nickname,this);
				userInfo.setGender(gender,this);
				// Stored in seconds, matching the birthday extra read in activityInitData.
				userInfo.setBirthday(birthday.getTimeInMillis()/1000,this);
				userInfo.setAddress(cityId,this);
				//修改了我的资料,则在我的中心onResume时刷新
				Config.isMyZoneOnResumeRefresh = true;
				Log4an.e("account_myDetails","-->> update to UserInfo ok");
				this.setResult(Activity.RESULT_OK);
				finish();
			}
			// Cleared so that a later INITSUCCESS with no new result falls through to the error
			// branch.
			result = null;
		}else{
			showMsg(err);
		}
	}
	
	/**
	 * 初始化界面视图
	 */
	private void findView()
	{
		findViewById(R.id.navtop_left).setOnClickListener(this);
		findViewById(R.id.navtop_right).setOnClickListener(this);
		findViewById(R.id.edit_account_mydetails_nick).setOnClickListener(this);
		findViewById(R.id.ll_account_mydetails_gender).setOnClickListener(this);
		findViewById(R.id.ll_account_mydetails_birthday).setOnClickListener(this);
	}
	//防止点的动作太快的开关
	private long lastClickTime = System.currentTimeMillis();
	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.navtop_left://退出当前UI
			this.finish();
			break;
		case R.id.navtop_right:
			//判断,昵称是否填写
			final String nicknameStr = ((EditText) findViewById(R.id.edit_account_mydetails_nick)).getText().toString().trim();
			// The text is trimmed first, so a nickname made only of spaces is rejected.
			if(nicknameStr.length()<=0){
				showMsg("昵称没填呀");
				return;
			}
			final String birthdayStr = tv_birthday.getText().toString();
			if(TextUtils.isEmpty(birthdayStr)){
				showMsg("生日没填呀");
				return;
			}
			//年龄不正确
			final int year = birthday.get(Calendar.YEAR);
			// Years 1921 to 2015 inclusive are accepted; the check reads the birthday Calendar,
			// not the shown text.
			if(year<=1920||year > 2015){
				showMsg("请选择正确的生日年份");
				return;
			}
			//提交请求
			controlH.sendEmptyMessage(SAVEDETAILS);
			break;
		case R.id.edit_account_mydetails_nick:
			//进入昵称文本框
			PVCount.setPV(getApplicationContext(),146);
			break;
		case R.id.ll_account_mydetails_gender:
			AlertDialog.Builder chooseBuilder = new AlertDialog.Builder(this);
			chooseBuilder.setTitle("性别：");
			// The checked item follows the current gender code: "1" checks the first label, and
			// anything else checks the second.
			chooseBuilder.setSingleChoiceItems(GENDERS, "1".equals(gender) ? 0 : 1, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// A tap applies the choice at once; the button below only closes the dialog.
					gender = which == 0 ? "1" : "2";
					tv_gender.setText(which == 0 ? GENDERS[0] : GENDERS[1]);
				}
			});
			chooseBuilder.setNegativeButton("确 定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
				}
			});
			chooseBuilder.show();
			break;
		case R.id.ll_account_mydetails_birthday:
			if(System.currentTimeMillis() - lastClickTime < 800)//防止点的太快
				return;
			lastClickTime = System.currentTimeMillis();
			// Seeding cd makes the picker open on the current birthday rather than on today.
			if(birthday != null)
				cd.set(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH));
			DatePickerDialog pickerDialog = new DatePickerDialog(this, 
					new DatePickerDialog.OnDateSetListener() {
						
						@Override
						public void onDateSet(final DatePicker view, final int year,
								final int monthOfYear, final int dayOfMonth) {
							// birthday is changed in place, and the age is recomputed as a
							// difference in years, the same way as at load time.
							birthday.set(year, monthOfYear,dayOfMonth);
							tv_birthday.setText(getShowBirthday(birthday));
							Log.e("11", new StringBuilder().append(curYear.get(Calendar.YEAR)).append(".")
							.append(year).toString());
							if(curYear.get(Calendar.YEAR)-year > 0)
								tv_age.setText((curYear.get(Calendar.YEAR)-year)+"");
							else
								tv_age.setText("0");
						}
					}, 
					cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH));
			pickerDialog.show();
			PVCount.setPV(getApplicationContext(),148);
			break;
		}
	}

	/**
	 * 初始化所在地
	 */
	private void initLocation()
	{
		provice = (Spinner) findViewById(R.id.account_mydetails_sp1);
		city = (Spinner) findViewById(R.id.account_mydetails_sp2); 
		
		provice.setAdapter(new ProvinceAdapter());
		if(cityId == null)
			cityId = "335";//设计上不可能为空,

		// The province position is found from column 3 of the current city's row in
		// CitysData.citys; passing false sets the selection without animation.
		provice.setSelection(CitysData.getProvincePosition(CitysData.citys[CitysData.getCityPosition(cityId)][3]),false);
		provice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(final AdapterView<?> parent,final View view
					,final int position, final long id)
			{
				// getCityList is keyed by the one-based province position as a string; for
				// example, position 0 becomes "1".
				final List<String[]> list = CitysData.getCityList((position + 1) + "");
				// adapter1 itself is replaced, not just the spinner's adapter, because the city
				// listener reads ids through adapter1.
				adapter1 = new CitysAdapter(list.toArray(new String[list.size()][4]));
				city.setAdapter(adapter1);
				if(isFirstShowProvice){
					isFirstShowProvice = false;
				}else{
					PVCount.setPV(getApplicationContext(),149);
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent)
			{
				// When no province is selected, every city row is offered, while adapter1 keeps
				// its earlier list.
				city.setAdapter(new CitysAdapter(CitysData.citys));
				if(isFirstShowProvice){
					isFirstShowProvice = false;
				}else{
					PVCount.setPV(getApplicationContext(),149);
				}
			}
		});
		final List<String[]> cityList = CitysData.getCityList(
				(CitysData.getProvincePosition(CitysData.citys[CitysData.getCityPosition(cityId)][3]) + 1) + "");
		final String[][] citysList1 = cityList.toArray(new String[cityList.size()][4]);
		// Column 0 holds the city id; the last matching row wins, and if nothing matches, positon
		// keeps its earlier value, 0 by default.
		for(int i=0;i<citysList1.length;i++){
			if(citysList1[i][0].equals(cityId))
				positon = i;
		}
		adapter1 = new CitysAdapter(citysList1);
		
		city.setAdapter(adapter1);
		city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(final AdapterView<?> parent,
					final View view, final int position, final long id)
			{
				// Column 0 of the chosen row becomes the cityId sent on save.
				final String pos = adapter1.getList()[position][0];
				cityId = pos;
				if(isFirstShowCity){
					isFirstShowCity = false;
				}else{
					PVCount.setPV(getApplicationContext(),149);
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent)
			{
				if(isFirstShowCity){
					isFirstShowCity = false;
				}else{
					PVCount.setPV(getApplicationContext(),149);
				}
			}
		});
		// Applied after the adapter and listener are set, so the first callback stores the
		// matching id into cityId.
		city.setSelection(positon);
	}

	/**
	 * Backs the city spinner with rows in which column 0 is the id and column 1 is the displayed
	 * name.
	 */
	private class CitysAdapter extends BaseAdapter
	{
		private String[][] citys;

		private CitysAdapter(final String[][] citys)
		{
			this.citys = citys;
		}

		private String[][] getList()
		{
			return citys;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent)
		{
			// A new row is built on every call and convertView is ignored. Margins are 3 dp
			// rounded to pixels: at density 2.0, 3*2+0.5 = 6.5, which truncates to 6.
			final float scale = getResources().getDisplayMetrics().density;
			final LinearLayout layout = new LinearLayout(
					ZoneAccountMyDetails.this);
			TextView textView = new TextView(ZoneAccountMyDetails.this);
			textView.setSingleLine(true);
			textView.setMaxEms(5);
			textView.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			params.bottomMargin = (int) (3 * scale + 0.5);

			params.topMargin = (int) (3 * scale + 0.5);

			params.leftMargin = (int) (3 * scale + 0.5);

			params.rightMargin = (int) (3 * scale + 0.5);
			textView.setLayoutParams(params);
			textView.setText(citys[position][1]);
			textView.setTextSize(14);
			layout.addView(textView);
			return layout;
		}

		@Override
		public long getItemId(final int position)
		{
			return position;
		}

		@Override
		public Object getItem(final int position)
		{
			return citys[position];
		}

		@Override
		public int getCount()
		{
			return citys.length;
		}
	}

	/**
	 * Uses the same row layout as CitysAdapter but reads names straight from CitysData.provinces,
	 * so the spinner position equals the province array index.
	 */
	private class ProvinceAdapter extends BaseAdapter
	{
		@Override
		public View getView(final int position, final View convertView
				, final ViewGroup vp)
		{
			final float scale = getResources().getDisplayMetrics().density;
			final LinearLayout layout = new LinearLayout(
					ZoneAccountMyDetails.this);
			TextView textView = new TextView(ZoneAccountMyDetails.this);
			textView.setSingleLine(true);
			textView.setMaxEms(5);
			textView.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			params.bottomMargin = (int) (3 * scale + 0.5);

			params.topMargin = (int) (3 * scale + 0.5);

			params.leftMargin = (int) (3 * scale + 0.5);
			params.rightMargin = (int) (3 * scale + 0.5);
			textView.setLayoutParams(params);
			textView.setText(CitysData.provinces[position]);
			textView.setTextSize(14);
			layout.addView(textView);
			return layout;
		}

		@Override
		public long getItemId(final int position)
		{
			return position;
		}

		@Override
		public Object getItem(final int position)
		{
			return CitysData.provinces[position];
		}

		@Override
		public int getCount()
		{
			return CitysData.provinces.length;
		}
	}

	/**
	 * The error-listener callbacks have empty bodies, so nothing on this screen reacts to them.
	 */
	@Override
	public void request_url()
	{
	}

	@Override
	public void request_reponse_io()
	{
	}

	@Override
	public void request_parse_io()
	{
	}

	@Override
	public void request_parse_format()
	{
	}

	@Override
	public void request_content_io()
	{
	}

	@Override
	public void request_timeout()
	{
	}

	@Override
	public void request_net_error()
	{
	}
	
}
