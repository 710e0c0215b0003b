/*
 * Splits a local TXT book into chapters by scanning its lines on a background thread, then stores
 * the chosen catalog. A single shared instance comes from getInstance. check records the listener
 * and context, refuses a path already being scanned, raises the stop flag and queues startCheck.
 * startCheck builds three candidate catalogs in one pass: title-pattern lines, lines above a dash
 * separator, and lines after blank runs. It reports through OnCheckingListener, keeps one catalog,
 * writes it via TXTCatalogHelper and marks the path done in preferences.
 */
package com.norveza.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norveza.beans.BookContentInfo;
import com.norveza.common.util.CharsetDetector;
import com.norveza.database.TXTCatalogHelper;
import com.norveza.refactoring.http.MyTask;
import com.sq.sdk.log.Log4an;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckTxtCatalogTool {
	
	/**
	 * onUpdate fires when a new title is found (with the current percent) and whenever the percent
	 * changes; onFinish fires at the end with the chosen catalog, which may be empty.
	 */
	public interface OnCheckingListener {
		/**
		 *
		 * @param count 完成进度（百分比）
		 * @param lastChapterTitle 最新发现的章节标题
		 */
		void onUpdate(int count, String lastChapterTitle);
		void onFinish(List<BookContentInfo> catalog);
	}

	private static CheckTxtCatalogTool catalogTool;
	/**
	 * Static and replaced on every check call; startCheck uses it to save the catalog and the done
	 * flag.
	 */
	private static Context context;
	private String Tag = "TxtTool";
	private boolean isChecking = false;
	private OnCheckingListener checkingListener;
	//正在检测的文件路径
	private String filePath;

	private boolean isStop = false;

	private CheckTxtCatalogTool() {
	}

	public void stopCheck(){
		isStop = true;
	}

	public static CheckTxtCatalogTool getInstance() {
		if (catalogTool == null) {
			catalogTool = new CheckTxtCatalogTool();
		}
		return catalogTool;
	}

	/**
	 * True only for a non-empty path equal to the one the running scan owns while isChecking is
	 * set.
	 */
	public boolean isChecking(String filePath){
		return !TextUtils.isEmpty(filePath)&&filePath.equals(this.filePath)&&isChecking;
	}

	public String getCheckingFilePath(){
		return filePath;
	}

	/**
	 * 智能检测目录
	 * @param filePath 文件的本地路径
	 * @param context 上下文
	 */
	public void check(final String filePath,final Context context,
			OnCheckingListener checkingListener) {
		Log4an.e(Tag, "开启智能断章：path：" + filePath);
		this.checkingListener = checkingListener;
		CheckTxtCatalogTool.context = context;

		// An empty path, or the path already being scanned, ends here; any other path stops the
		// running scan and queues a new one.
		if (TextUtils.isEmpty(filePath)||(filePath.equals(this.filePath)&&isChecking)){
			Log4an.e(Tag, "开启检查失败：该文件正在智能断章:" + filePath);
			return;
		}

		//结束当前检测(防止当前检测和当前要检测的不是同一个文件)
		stopCheck();

		MyTask.runInBackground(new Runnable() {
			@Override
			public void run() {
				startCheck(filePath);
			}
		}, true);
	}
	
	/**
	 * Synchronized, so a queued scan waits until the stopped one returns; it then clears isStop
	 * and runs.
	 */
	private synchronized void startCheck(final String filePath){
		Log4an.e("TxtTool", "startCheck: 1.filePath = "+filePath);
		File file = new File(filePath);
		if (!file.exists() || isChecking){
			Log4an.e("TxtTool", "startCheck: 2.exists:"+file.exists()+",isChecking:"+isChecking);
			return;
		}

		// Recorded so isChecking(path) and the checks at the end can tell whether this scan is
		// still the current one.
		this.filePath = filePath;

		int percent = 0;
		String lastChapterTitle = "";
		try {
			isChecking = true;
			isStop = false;
			long fileSize = file.length();
			String encoding = new CharsetDetector().detectCharset(file.getPath());
			Log4an.e("TxtTool","3.txt 开始智能断章"+"  encoding: "+encoding);
			// Maps the detected charset to the reader's: windows-1252 is read as Unicode, and the
			// listed Asian multi-byte charsets are all read as GBK.
			if (encoding.equalsIgnoreCase("windows-1252")) {
				encoding = "Unicode";
			} else if (encoding.equalsIgnoreCase("EUC-KR")
					|| encoding.equalsIgnoreCase("EUC-JP")
					|| encoding.equalsIgnoreCase("Shift_JIS")
					|| encoding.equalsIgnoreCase("BIG5-HKSCS")
					|| encoding.equalsIgnoreCase("BIG5")
					|| encoding.equalsIgnoreCase("GBK")
					|| encoding.equalsIgnoreCase("GB18030")) {
				encoding = "GBK";
			}

			// 按章节标题正则匹配出的目录
			List<BookContentInfo> regexCatalogs = new ArrayList<>();
			// 以分隔线划分出的目录（分隔线的上一行作为章节名）
			List<BookContentInfo> dashCatalogs = new ArrayList<>();
			// 连续空行之后的行作为章节名的目录
			List<BookContentInfo> blankLineCatalogs = new ArrayList<>();
			// Matches either digits then "|" at line start, as in "12|Start", or 【 or 第 followed
			// by digits or numerals and a unit character, as in "第12章".
			String chapterRegex = "^\\s*([0-9]+\\|)|([【第]\\s*[０-９0-9零一二三四五六七八九十百千万]+\\s*[】书首集卷回章节部]+)";
			String separator = "----------";
			Pattern chapterPattern = Pattern.compile(chapterRegex);
			int emptyLineCount = 0;
			String space = " ";
			String fullWidthSpace = "\u3000";
			String chapterPrefix = "\u7b2c";
			String empty = "";
			String bracket = "\u3010";
			String pipe = "|";
			// 当前行在文件中的起始字符位置
			int charIndex = 0;
			// 每行换行符所占长度
			int lineBreakLength = 2;
			FileInputStream fis = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(fis, encoding);
			BufferedReader br = new BufferedReader(isr);
			String string = null;
			String lastLine = null;
			if ("utf8".equalsIgnoreCase(encoding) || "utf-8".equalsIgnoreCase(encoding)) {
				lineBreakLength = 1;
			}
			if(checkingListener == null){
				Log4an.e("TxtTool", "4.开始读流:无回调监听器");
			}
			while (true){
				string = br.readLine();
				if (string == null){
					break;
				}
				if(isStop){
					return;
				}
				int length = string.length() + lineBreakLength;
				Matcher matcher = chapterPattern.matcher(string);

				if ((matcher.find()) && (string.length() < 40)){
					int index = 0;
					// Cuts the title to begin after "|", at 【, or at 第, so "  第3章 雨" becomes "第3章
					// 雨".
					if (string.indexOf(pipe) >= 0){
						index = string.indexOf(pipe) + 1;
					}else if (string.indexOf(bracket) >= 0){
						index = string.indexOf(bracket);
					}else{
						index = string.indexOf(chapterPrefix);
					}
					if (index >= 0){
						string = string.substring(index);
					}
					while ((!TextUtils.isEmpty(string)) && (string.startsWith(space) || string.startsWith(fullWidthSpace))){
						string = string.substring(1);	
					}
					try{
						if (regexCatalogs.size() > 0){
							String string1 = string.replaceAll(space, "").replaceAll(fullWidthSpace, "");
							String lastChapterName = regexCatalogs.get(regexCatalogs.size() - 1).getChaptername().replaceAll(space, "").replaceAll(fullWidthSpace, "");
							// Drops a title that equals, or is a tail of, the previous one once
							// spaces are removed; after "卷一 第一章", "第一章" is skipped. charIndex
							// still advances, but lastLine and the blank count are not updated.
							if( (regexCatalogs.size() > 0) && (string1.equals(lastChapterName) || lastChapterName.endsWith(string1))){
								charIndex += length;
								continue;
							}
						}
					}catch (Exception e1){
						e1.printStackTrace();
					}
					BookContentInfo info = new BookContentInfo();
					info.setChaptername(string);
					lastChapterTitle = info.getChaptername();
					info.setStartIndex(charIndex);
					regexCatalogs.add(info);
					if(checkingListener!=null){
						checkingListener.onUpdate(percent, lastChapterTitle);
					}
				}else{
					 // A short line containing the dash separator makes the line above it the
					 // title; the start index is the separator line's own position.
					 if( string.contains(separator) && string.length() < 40 ){
						BookContentInfo info = new BookContentInfo();
						if(lastLine==null){
							lastLine="";
						}
						info.setChaptername(lastLine);
						lastChapterTitle = info.getChaptername();
						info.setStartIndex(charIndex);
						dashCatalogs.add(info);
						if(checkingListener!=null){
							checkingListener.onUpdate(percent, lastChapterTitle);
						}
						
					}else if(emptyLineCount >= 4){
						String tmpStr = string.replaceAll(space, "").replaceAll(fullWidthSpace, "");
						if(!empty.equals(tmpStr)){
							BookContentInfo info = new BookContentInfo();
							info.setChaptername(tmpStr);
							lastChapterTitle = info.getChaptername();
							info.setStartIndex(charIndex);
							blankLineCatalogs.add(info);
							if(checkingListener!=null){
								checkingListener.onUpdate(percent, lastChapterTitle);
							}
						}						
					}						
				}
				String trimmedLine = string.replaceAll(space, "").replaceAll(fullWidthSpace, "");
				if( empty.equals(trimmedLine) ){
					emptyLineCount++;
				}else{
					emptyLineCount = 0;
				}
				lastLine = string;
            	charIndex += length;

				// Assumes about two bytes per character: a 2000-byte file at charIndex 500 gives
				// 500*100/1000 = 50. Values over 100 are reported as 100.
				int tmpProgress = (int)(charIndex*100/(fileSize/2L));
				if(percent!=tmpProgress){
					percent = tmpProgress;
					if(percent>100){
						percent = 100;
					}
					if(checkingListener!=null){
						checkingListener.onUpdate(percent, lastChapterTitle);
					}
				}
			}
			br.close();
			isr.close();
			fis.close();
			List<BookContentInfo> finalList = new ArrayList<>();
			// The pattern catalog wins when it is non-empty and twice its size exceeds both
			// others: sizes 10, 15, 19 pick it. With 10 and 25 dashes, the larger of the other two
			// wins, and ties go to dashes.
			if( regexCatalogs.size() != 0 && (regexCatalogs.size()*2)>dashCatalogs.size() && (regexCatalogs.size()*2)>blankLineCatalogs.size()){
				finalList.addAll(regexCatalogs);
			}else if( dashCatalogs.size() >= blankLineCatalogs.size() ){
				finalList.addAll(dashCatalogs);
			}else{
				finalList.addAll(blankLineCatalogs);
			}
			// Saves only a non-empty catalog, and only while this scan still owns the tool.
			if (finalList.size() > 0 && filePath.equals(this.filePath)){
				TXTCatalogHelper.insert(context, finalList, filePath);
				Log4an.e(Tag, "startCheck: 6.保存 目录：size:"+finalList.size()+",path:"+filePath);
			}
			// Marks the path done even when no chapter was found.
			if(filePath.equals(this.filePath)){
				final SharedPreferences sp = context.getSharedPreferences("settings",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(filePath, true);
				editor.commit();
			}
			if(checkingListener!=null && filePath.equals(this.filePath)){
				checkingListener.onFinish(finalList);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			// Runs on every exit, including a stop or an error, so the next queued scan can start.
			isChecking = false;
			this.filePath = null;
		}
	}
}
