/*
 * Turns a bookmark record into an Intent that opens the matching reader screen, then launches it.
 * move2ContentByFileName looks up a saved type "4" bookmark for the current user by file name, or
 * builds a fresh one whose start values depend on the file extension. It then hands the bookmark
 * to move2Content, which calls getIntent and starts the activity. getIntent branches on the
 * bookmark type ("1", "3", "4", "5") and, for type "4", on the lowercased extension, packing a
 * BookContentInfo under the "params" key. For .sqb.zip files, modifyInfo reads the book name out
 * of the package to use as the title, and a null Intent means nothing is launched.
 */
package com.norveza.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.norveza.app.BookIndexLocalApp;
import com.norveza.beans.BookContentInfo;
import com.norveza.beans.BookIndexInfo;
import com.norveza.beans.BookMarkInfo;
import com.norveza.beans.UserInfo;
import com.norveza.controller.Book;
import com.norveza.controller.BookContent;
import com.norveza.controller.Help;
import com.norveza.controller.Loading;
import com.norveza.database.BookMarkHelper;
import com.sq.sdk.log.Log4an;
import com.sq.sdk.version.ConfigVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class Move2ContentTools {
	private static final String TAG = "zyc_" + Move2ContentTools.class.getSimpleName();
	/**
	 * 根据不同的书加和书的类型将用户移动到阅读界面
	 * @param context 上下文
	 * @param bookMarkInfo 书加
	 */
	public static void move2Content(final Context context,BookMarkInfo bookMarkInfo){
		// isFromShelf is false here, so the shelf route to Loading is never taken; a null result
		// from an unknown type or extension means nothing is started.
		Intent  intent = getIntent(context, bookMarkInfo, false);
		if(intent != null){
			// From the Book activity the reader is started for a result with request code 1, so
			// Book gets a callback when it closes; any other context simply starts it.
			if(context instanceof Book){
				((Book)context).startActivityForResult(intent, 1);
			}else{
				context.startActivity(intent);
			}			
		}
	}
	/**
	 * 如果以前看过就看书架保存的书签，没有看过就新建一个书签
	 * @param context
	 */
	public static void move2ContentByFileName(final Context context,final String filename){
		// Null and empty names are rejected before the database lookup, since the extension checks
		// below call methods on the name.
		if(filename == null || filename.equals("")){
			Log4an.e(TAG, "SD local file filename is null or ''");
			return;
		}
		//这里可能会报异常
    	BookMarkInfo info = BookMarkHelper.getBookMarkByArgs(context, filename, "4", UserInfo.getInstance(context).getUid());
    	if(info != null){
    		move2Content(context, info);
    	}else{
			// No saved bookmark exists, so a new one carries only the file name, type "4" and
			// start values in param1/param2 chosen by extension.
			BookMarkInfo bookMarkInfo = new BookMarkInfo();
			bookMarkInfo.setFileName(filename);
			//注意直接调用是没有bookname这一项的，只有和书架关联以后才有
			bookMarkInfo.setType("4");
			//连接sd卡创建条目的pterm2为0不需要改变percent
			if(bookMarkInfo.getFileName().trim().toLowerCase().endsWith(".txt")){
				bookMarkInfo.setParam2("0");
			}else if(bookMarkInfo.getFileName().trim().toLowerCase().endsWith(".epub")){
				// getIntent passes param1 and param2 on as percent1 and percent2, so epub and both
				// zip kinds start from these values.
				bookMarkInfo.setParam1("0");
				bookMarkInfo.setParam2("1");
			}else if(bookMarkInfo.getFileName().trim().toLowerCase().endsWith(".umd")){
				bookMarkInfo.setParam2("0");
			}else if(bookMarkInfo.getFileName().trim().toLowerCase().endsWith(".sqb.zip")){
				// modifyInfo runs before launch so the new bookmark carries the package's book
				// name as its title, or a title cut from the file name if reading the package
				// fails.
				modifyInfo(bookMarkInfo, filename);
				bookMarkInfo.setParam1("0");
				bookMarkInfo.setParam2("1");
			}else if(bookMarkInfo.getFileName().trim().toLowerCase().endsWith(".sqd.zip")){
				bookMarkInfo.setParam1("0");
				bookMarkInfo.setParam2("1");
			}else{
				// Any other extension is logged and dropped without launching anything.
				Log4an.e(TAG, "the file type is not txt,epub,umd");
				return ;
			}
			
			move2Content(context, bookMarkInfo);
    	
    	
    }
	}
	
	/**
	 * 修改书架上该条目显示的navigation for sqb
	 * @param info
	 * @param fileName
	 */
	private static void modifyInfo(BookMarkInfo info,String fileName){
		if(fileName == null || "".equals(fileName)){
			Log4an.e(TAG, "filename is null");
			return;
		}
		InputStream is = null;
		try {
			is = BookBagUtil.unzip2(BookBagUtil.decode2Zip3(fileName,ConfigVersion.SN), "bookcover.xml");
			if(is!=null){
				// BookIndexLocalApp parses the cover XML, and only the first entry's book name
				// becomes the bookmark title.
				BookIndexLocalApp indexLocalApp = new BookIndexLocalApp(is);
				List<BookIndexInfo> infos = indexLocalApp.getInfos(null);
				if(infos != null && infos.get(0) != null) {
					BookIndexInfo bookIndexInfo = infos.get(0);
					info.setMarkTitle(infos.get(0).getBookname());
					Log4an.v(TAG, "bookname = "+info.getMarkTitle());
				}else {
					Log4an.v(TAG, "bookindexinfo is null");
				}
			}else{
				Log4an.v(TAG, "is is null");
			}
			
		} catch (Exception e) {
			Log4an.e(TAG,"\u89e3\u5305\u5931\u8d25\uff0c"+fileName+"\u7684\u4e66\u7b7e\u7684\u540d\u79f0\u8bbe\u7f6e\u4e3a\u6587\u4ef6\u540d"+e.toString());
			//解包失败时用文件名作为书签名称
			int index = fileName.indexOf(".");
			if(index > 0 ){
				info.setMarkTitle(fileName.substring(0,index));
			}
		}
		finally{
			// The stream is closed whether parsing succeeded or not; a failure while closing is
			// only printed.
			try {
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 跳转到混排页面，isFromShelf为true说明是点击继续阅读
	 * @param context 上下文
	 * @param bookMarkInfo 书签
	 * @return Intent
	 */
	public static Intent getIntent(final Context context,BookMarkInfo bookMarkInfo,boolean isFromShelf){
		// One Intent and Bundle are filled according to the case; every non-null result ends with
		// FLAG_ACTIVITY_CLEAR_TOP before it is returned.
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		BookContentInfo bookContentInfo = new BookContentInfo();
		
		//点击继续阅读
		if(isFromShelf){
			// From the shelf, the whole bookmark goes to the Loading activity, addressed by an
			// explicit component with MAIN/LAUNCHER, and the type checks below are skipped.
			bundle.putSerializable("bookmark", bookMarkInfo);
			intent.putExtras(bundle);
			String packageName = context.getPackageName();
			ComponentName cn = new ComponentName(packageName, Loading.class.getName());
			intent.setComponent(cn);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		else if ("1".equals(bookMarkInfo.getType())) {
			bookContentInfo.setBookid(bookMarkInfo.getBookId());
			bookContentInfo.setChapterid(bookMarkInfo.getChapterId());
			bookContentInfo.setPercent1(bookMarkInfo.getParam1());
			bookContentInfo.setPercent2(bookMarkInfo.getParam2());
			bookContentInfo.setBookname(bookMarkInfo.getMarkTitle());
			bookContentInfo.setType("net");
			bookContentInfo.setImageUrl(bookMarkInfo.getMarkTitle());
		
			bundle.putSerializable("disclaimer", bookMarkInfo.getDisclaimerInfo());
			bundle.putSerializable("params", bookContentInfo);
			intent.putExtras(bundle);
			SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			int turnPageMode = sp.getInt("turnpagemode", 5);
			if(turnPageMode == 6){
				intent.setClass(context, BookContent.class);
			}else{
				intent.setClass(context, BookContent.class);
			}	
		} else if ("4".equals(bookMarkInfo.getType())) {	
			//连接sd卡创建条目bookMarkInfo.getFileName()的值为null
			if(bookMarkInfo.getFileName() == null){
				Log4an.e(TAG,"type = 4 but filename is null");
				return null;
			}
			//是txt类型的文件
			if (bookMarkInfo.getFileName().trim().toLowerCase().endsWith(".txt")) {
				bookContentInfo.setFileName(bookMarkInfo.getFileName());
				bookContentInfo.setPercent2(bookMarkInfo.getParam2());
				bookContentInfo.setType("txt");
				bundle.putSerializable("params", bookContentInfo);
				intent.putExtras(bundle);
				SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
				int turnPageMode = sp.getInt("turnpagemode", 5);
				if(turnPageMode == 6){
					intent.setClass(context, BookContent.class);
				}else{
					intent.setClass(context, BookContent.class);
				}				
			}else if (bookMarkInfo.getFileName().trim().toLowerCase().endsWith(".umd")) {
				//是umd类型的文件
				bookContentInfo.setFileName(bookMarkInfo.getFileName());
				bookContentInfo.setPercent2(bookMarkInfo.getParam2());
				bookContentInfo.setType("umd");
				bundle.putSerializable("params", bookContentInfo);
				intent.putExtras(bundle);
				SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
				int turnPageMode = sp.getInt("turnpagemode", 5);
				if(turnPageMode == 6){
					intent.setClass(context, BookContent.class);
				}else{
					intent.setClass(context, BookContent.class);
				}			
			} else if (bookMarkInfo.getFileName().trim().toLowerCase().endsWith(".epub")) {
				//是epub类型的文件
				bookContentInfo.setChapterid(bookMarkInfo.getChapterId());
				bookContentInfo.setFileName(bookMarkInfo.getFileName());
				bookContentInfo.setPercent1(bookMarkInfo.getParam1());
				bookContentInfo.setPercent2(bookMarkInfo.getParam2());
				bookContentInfo.setType("epub");
				bundle.putSerializable("params", bookContentInfo);
				intent.putExtras(bundle);
				SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
				int turnPageMode = sp.getInt("turnpagemode", 5);
				if(turnPageMode == 6){
					intent.setClass(context, BookContent.class);
				}else{
					intent.setClass(context, BookContent.class);
				}		
			}else if(bookMarkInfo.getFileName().trim().toLowerCase().endsWith(".sqb.zip")){
				//是sqb类型的文件
				bookContentInfo.setFileName(bookMarkInfo.getFileName());
				// For sqb and sqd packages the chapter id is taken from the chapter file name; sqb
				// also carries the mark title that modifyInfo may have set.
				bookContentInfo.setChapterid(bookMarkInfo.getChapterFileName());
				bookContentInfo.setPercent1(bookMarkInfo.getParam1());
				bookContentInfo.setPercent2(bookMarkInfo.getParam2());
				bookContentInfo.setMark_title(bookMarkInfo.getMarkTitle());
				bookContentInfo.setType("sqb");
				bundle.putSerializable("params", bookContentInfo);
				intent.putExtras(bundle);
				SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
				int turnPageMode = sp.getInt("turnpagemode", 5);
				if(turnPageMode == 6){
					intent.setClass(context, BookContent.class);
				}else{
					intent.setClass(context, BookContent.class);
				}	
			}else if(bookMarkInfo.getFileName().trim().toLowerCase().endsWith(".sqd.zip")){
				//是.sqd.zip类型的文件
				bookContentInfo.setFileName(bookMarkInfo.getFileName());
				bookContentInfo.setChapterid(bookMarkInfo.getChapterFileName());
				bookContentInfo.setPercent1(bookMarkInfo.getParam1());
				bookContentInfo.setPercent2(bookMarkInfo.getParam2());
				bookContentInfo.setType("sqd");
				bundle.putSerializable("params", bookContentInfo);
				intent.putExtras(bundle);
				SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
				int turnPageMode = sp.getInt("turnpagemode", 5);
				if(turnPageMode == 6){
					intent.setClass(context, BookContent.class);
				}else{
					intent.setClass(context, BookContent.class);
				}				
			}else {
				// An unknown extension yields null, so move2Content starts nothing.
				Log4an.e(TAG, "\u4e0d\u8bc6\u522b\u7684\u6587\u4ef6\u8def\u5f84"+bookMarkInfo.getFileName());
				return null;
			}	
		}else if(("3").equals(bookMarkInfo.getType())){
			// Type "3" becomes type "bag", carrying the chapter count and book id along with the
			// file, chapter file name, progress and disclaimer.
			bookContentInfo.setFileName(bookMarkInfo.getFileName());
			bookContentInfo.setChapterid(bookMarkInfo.getChapterFileName());
			bookContentInfo.setPercent1(bookMarkInfo.getParam1());
			bookContentInfo.setPercent2(bookMarkInfo.getParam2());
			bookContentInfo.setNumchapter(bookMarkInfo.getNumchapter());		
			bookContentInfo.setBookid(bookMarkInfo.getBookId());
			bookContentInfo.setBookname(bookMarkInfo.getMarkTitle());
			bookContentInfo.setType("bag");
			
			bundle.putSerializable("disclaimer", bookMarkInfo.getDisclaimerInfo());
			bundle.putSerializable("params", bookContentInfo);
			intent.putExtras(bundle);
			
			SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			int turnPageMode = sp.getInt("turnpagemode", 5);
			if(turnPageMode == 6){
				intent.setClass(context, BookContent.class);
			}else{
				intent.setClass(context, BookContent.class);
			}
		}else if("5".equals(bookMarkInfo.getType())){
			// Type "5" opens Help with no extras.
			intent.setClass(context, Help.class);
		}
		else{
			// Unrecognised types, including null, return null instead of an Intent.
			Log4an.e(TAG, "type = "+bookMarkInfo.getType()+" i cannot recognise it");
			return null;
		}
		// With CLEAR_TOP, if the target activity already sits in the task, the activities above it
		// are closed rather than stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}


}
