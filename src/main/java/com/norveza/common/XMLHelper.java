/*
 * Fetches XML from a local file or over HTTP and feeds it to a caller-supplied SAX handler. The
 * GET and POST doParse variants each try up to three URLs: entries of serverStrArray first, then
 * getUrlStr rewrites of the last entry (or of urlStr when the array is empty), where attempt index
 * 0, 1 or 2 chooses which standby host replaces a known host name. On each attempt the whole body
 * is downloaded (gunzipped when the response says gzip), checked with Utils.xmlFormat and then
 * parsed from the buffered bytes. A status of 300 or more, bad content or an I/O error moves on to
 * the next attempt. The GET variant first lets isEPUB parse non-http paths straight from disk, and
 * doISParse parses a stream the caller already holds.
 */
package com.norveza.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.norveza.app.BookContentNetCdnHandler;
import com.norveza.app.BookContentNetHandler;
import com.norveza.base.ActivityBase;
import com.norveza.cont3.R;
import com.norveza.controller.BookContent;
import com.norveza.exception.ErrSAXException;
import com.norveza.refactoring.http.HttpManager;
import com.norveza.refactoring.http.UrlManager;
import com.norveza.tool.Utils;
import com.sq.sdk.log.Log4an;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析xml
 * 
 */
public class XMLHelper {
	/**
	 * 解析本地epub文件，地址不是http开头时返回true
	 * 
	 * @param handler
	 * @param urlStr
	 * @throws IOException
	 * @throws SAXException
	 */
	public static boolean isEPUB(DefaultHandler handler, String urlStr)
			throws IOException, SAXException {
		// Any string not starting with "http" is opened as a file path; null skips to false, so
		// the caller goes to the network instead.
		if (urlStr != null && !urlStr.startsWith("http")) {// 如果是epub文件
			FileInputStream in = null;
			try {
				in = new FileInputStream(urlStr);
				/* 创建一个SAX解析工厂类 */
				SAXParserFactory factory = SAXParserFactory.newInstance();
				/* 再创建SAX解析器，由解析工厂生成 */
				SAXParser parser = factory.newSAXParser();
				XMLReader xr = parser.getXMLReader();
				/* handler负责处理各元素事件 */
				xr.setContentHandler(handler);
				// A missing file and parse errors propagate unchanged, while factory and
				// parser-configuration failures are rewrapped as SAXException so the method only
				// throws its two declared types.
				xr.parse(new InputSource(in));
			} catch (FileNotFoundException e) {
				throw e;
			} catch (FactoryConfigurationError e) {
				throw new SAXException(e.getMessage());
			} catch (ParserConfigurationException e) {
				throw new SAXException(e);
			} catch (SAXException e) {
				throw e;
			} finally {
				// Closing in finally releases the file even when parsing throws; an IOException
				// from close itself also leaves this method.
				if (in != null) {
					in.close();
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public static void doParse(Context context, DefaultHandler handler,
			String urlStr, String[] serverStrArray) throws IOException,
			SAXException {
		// When isEPUB returns true the handler has already received the whole local document, so
		// nothing else runs.
		if (!isEPUB(handler, urlStr)) {// 如果不是epub文件
			String xml = null;
			String urlStrTemp = null;
			for (int i = 0; i < 3; i++) {
				xml = null;
				try {
					// Worked example: with serverStrArray {A, B} the attempts are A, B, then
					// getUrlStr(B, 2). With the empty array from the three-argument overload they
					// are getUrlStr(urlStr, 0), (urlStr, 1) and (urlStr, 2).
					if (serverStrArray != null && i < serverStrArray.length) {
						urlStrTemp = serverStrArray[i];
					} else {
						if (serverStrArray != null
								&& serverStrArray.length > 0) {
							urlStrTemp = getUrlStr(
									serverStrArray[serverStrArray.length - 1],
									i, context);
						} else {
							urlStrTemp = getUrlStr(urlStr, i, context);
						}
					}
					Log4an.i("dev.XMLHelper:", "get__url:" + urlStrTemp);
					/* 创建一个SAX解析工厂类 */
					SAXParserFactory factory = SAXParserFactory.newInstance();
					/* 再创建SAX解析器，由解析工厂生成 */
					SAXParser parser = factory.newSAXParser();
					XMLReader xr = parser.getXMLReader();
					/* handler负责处理各元素事件 */
					xr.setContentHandler(handler);
					// 不解析外部实体
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					// With both external-entity features off, entity declarations inside a
					// response cannot make the parser read other URLs or files.
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					HttpGet httpGet = HttpManager.getHttpGetFromUrlStr(
							urlStrTemp, context.getApplicationContext());

					DefaultHttpClient client = new DefaultHttpClient();

					HttpResponse res = client.execute(httpGet);
					InputStream is;
					int temp = res.getStatusLine().getStatusCode();
					// Redirects count as failures too, but only 4xx and 5xx codes are recorded by
					// NetErrorHandle. The continue throws nothing, so if all three attempts end
					// here, the IOException after the loop is what the caller sees.
					if (temp >= 300) {// 如果获取失败
						// 将异常信息保存在本地文件
						if (temp >= 400 && temp < 600) {
							NetErrorHandle.saveNetErrorInfo(context,
									String.valueOf(temp), urlStrTemp.toString(),
									"");
						}
						Log4an.e("dev.XMLHelper:", "get获取数据失败，返回类型：" + temp);
						continue;
					}
					HttpEntity entity = res.getEntity();
					Header encoding = entity.getContentEncoding();
					// A substring test, so any Content-Encoding value containing "gzip" is
					// decompressed.
					if (encoding != null
							&& encoding.getValue().contains("gzip")) {// 判断请求的响应是否为gzip类型，是的则进行解压处理
						is = new GZIPInputStream(entity.getContent());
						Log4an.d("dev.XMLHelper:", "get isgzip:");
					} else {
						is = entity.getContent();
						Log4an.d("dev.XMLHelper:", "get notgzip:");
					}

					if (is == null) {// 如果有异常
						Log4an.e("dev.XMLHelper:", "get xml err 1");
						continue;
					}
					SharedPreferences shared = context.getApplicationContext()
							.getSharedPreferences("neterror",
									Context.MODE_PRIVATE);
					// The whole body is read into memory before parsing; a null result is treated
					// as a failed read and the next attempt is tried.
					byte[] bytes = Util.getBytes(is);
					if (bytes == null) {// 如果有异常
						Log4an.e("dev.XMLHelper:", "get xml err 2");
						if (handler instanceof BookContentNetHandler || handler instanceof BookContentNetCdnHandler) {
							// 保存阅读内容返回的xml及地址
							SharedPreferences.Editor edtior = shared.edit();
							edtior.putString("contentxmlerr", xml);
							edtior.putString("contenturlerr", urlStrTemp);
							edtior.commit();
						}
						try {
							is.close();
						} catch (Exception e) {
						}
						continue;
					}
					// The body is always decoded as UTF-8, whatever charset the response declares.
					xml = new String(bytes, "UTF-8");
					Log4an.v("dev.XMLHelper:", "get_xml:" + xml);
					// Content rejected by Utils.xmlFormat is thrown with code "606" and caught
					// below, where it is retried on the first two attempts and rethrown on the
					// third.
					if (!Utils.xmlFormat(xml)) {
						ErrSAXException err = new ErrSAXException();
						err.setErrUrl(urlStrTemp);
						err.setContent(xml);
						err.setCode ( "606" );
						throw err;
					}
					// The network stream is no longer needed because parsing reads from the
					// buffered bytes.
					try {
						is.close(); 
					} catch (Exception e) {
					}
					is = new ByteArrayInputStream(bytes);
					xr.parse(new InputSource(new InputStreamReader(is, "UTF-8")));
					// After a successful parse by either book-content handler, the XML and the URL
					// it came from overwrite the contentxmlerr and contenturlerr entries in the
					// "neterror" preferences.
					if (handler instanceof BookContentNetHandler || handler instanceof BookContentNetCdnHandler) {
						// 保存阅读内容返回的xml及地址
						SharedPreferences.Editor edtior = shared.edit();
						edtior.putString("contentxmlerr", xml);
						edtior.putString("contenturlerr", urlStrTemp);
						edtior.commit();
					}
					// The first successful parse ends the method and skips the remaining attempts.
					return;
				} catch (MalformedURLException e) {
					// These errors are only printed and the loop moves on; if this happens on the
					// last attempt, the IOException after the loop is thrown.
					e.printStackTrace();
				} catch (FactoryConfigurationError e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (ErrSAXException err) {
					Log4an.e("app_error_dev","非xml格式解析异常");
					if (i < 2) {
						continue;
					}
					throw err;
				} catch (SAXException e) {
					Log4an.e("app_error_dev","xml格式错误解析异常");
					if (i >= 2) {
						ErrSAXException err = new ErrSAXException();
						err.setErrUrl(urlStrTemp);
						err.setContent(xml);
						throw err;
					}
				} catch (IOException e) {
					// 将异常信息保存在本地文件
					NetErrorHandle.saveNetErrorInfo(context, e.getClass()
							.getSimpleName(), urlStrTemp.toString(),
							e.getMessage());
					e.printStackTrace();				
					Log4an.e("error", "conection fail:" + e);
					
					// Only on the third attempt, and only for an original urlStr on one of the
					// three listed hosts, does the user see err_ioexception. It is shown just when
					// a network is reported available, so an outage with no connectivity shows
					// nothing here.
					if (context != null
							&& i == 2
							&& urlStr != null
							&& (urlStr.startsWith("http://api.books.example")
									|| urlStr.startsWith("http://api2.books.example")|| urlStr.startsWith("http://account.books.example")
									)) {
						boolean net = false;
						ConnectivityManager cwjManager = (ConnectivityManager) context
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						if (cwjManager != null
								&& cwjManager.getActiveNetworkInfo() != null) {
							net = cwjManager.getActiveNetworkInfo()
									.isAvailable();
						}
						if (net && context instanceof ActivityBase) {// 如果有网络
							ActivityBase activity = (ActivityBase) context;
							activity.showMsg(context.getResources().getString(
									R.string.err_ioexception));
						}
					}
					// The third I/O failure reaches the caller as is; the earlier ones only log
					// and retry.
					if (i >= 2) {
						throw e;
					} else {
						Log4an.e("app_error_dev","io异常");
					}
				} catch (Exception e) {
					// Any other exception, for example an unchecked one from the handler, is
					// printed and the next attempt is tried.
					e.printStackTrace();
				}
			}
			// Every attempt failed without an exception of its own, e.g. an error status each time.
			throw new IOException("no answer from " + urlStrTemp);
		}
	}

	/**
	 * 下载xml文件
	 * 
	 * @param handler
	 * @param urlStr
	 * @throws IOException
	 * @throws SAXException
	 */
	public static void doParse(Context context, DefaultHandler handler,
			String urlStr) throws IOException, SAXException {
		// Passing an empty array makes every attempt come from getUrlStr rewrites of urlStr.
		doParse(context, handler, urlStr, new String[] {});
	}

	public static void doParse(Context context, DefaultHandler handler,
			String urlStr, List<BasicNameValuePair> postList,
			String[] serverStrArray) throws IOException, SAXException {
		// Retrying with host rotation is the default for these POST overloads.
		doParse(context, handler, urlStr, postList, true, serverStrArray);
	}

	public static void doParse(Context context, DefaultHandler handler,
			String urlStr, List<BasicNameValuePair> postList) throws IOException, SAXException {
		doParse(context, handler, urlStr, postList, true);
	}

	public static void doParse(Context context, DefaultHandler handler,
			String urlStr, List<BasicNameValuePair> postList,
			boolean isChange) throws IOException, SAXException {
		doParse(context, handler, urlStr, postList, isChange,
				new String[] {});
	}

	/**
	 * 解析xml
	 * 
	 * @param handler
	 * @param urlStr
	 * @throws IOException
	 * @throws SAXException
	 */
	public static void doParse(Context context, DefaultHandler handler,
			String urlStr, List<BasicNameValuePair> postList, boolean isChange,
			String[] serverStrArray) throws IOException, SAXException {
		// Same attempt scheme as the GET variant, but with no local-file check, no preference
		// saving, and BookContent also accepted for the error message.
		String urlStrTemp = null;
		String xml = null;
		for (int i = 0; i < 3; i++) {
			// With isChange false only attempt 0 runs. A failure there that is not rethrown at i
			// == 2 (an error status, bad content, a parse error or an IOException) ends in the
			// IOException after the loop.
			if (i > 0 && !isChange) {// 不重试时只请求一次
				break;
			}
			try {
				if (serverStrArray != null && i < serverStrArray.length) {
					urlStrTemp = serverStrArray[i];
				} else {
					if (serverStrArray != null && serverStrArray.length > 0) {
						urlStrTemp = getUrlStr(
								serverStrArray[serverStrArray.length - 1], i,
								context);
					} else {
						urlStrTemp = getUrlStr(urlStr, i, context);
					}
				}
				Log4an.i("dev.XMLHelper:", "post_url:" + urlStrTemp);
				/* 創建一個SAX解析工廠類 */
				SAXParserFactory factory = SAXParserFactory.newInstance();
				/* 再創建SAX解析器，由解析工廠生成 */
				SAXParser parser = factory.newSAXParser();
				XMLReader xr = parser.getXMLReader();
				/* handler 負責處理各元素事件 */
				xr.setContentHandler(handler);
				// 不解析外部实体
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				HttpPost httpPost = HttpManager.getHttpPostFromUrlStr(
						urlStrTemp, context.getApplicationContext());

				// The same postList is form-encoded as UTF-8 and re-sent to every URL tried.
				httpPost.setEntity(new UrlEncodedFormEntity(postList, "UTF-8"));
				DefaultHttpClient client = new DefaultHttpClient();
				HttpResponse res = client.execute(httpPost);
				InputStream is;
				int temp = res.getStatusLine().getStatusCode();
				if (temp >= 300) {// 如果获取失败
					// 将异常信息保存在本地文件
					if (temp >= 400 && temp < 600) {
						NetErrorHandle.saveNetErrorInfo(context,
								String.valueOf(temp), urlStrTemp, "");
					}
					Log4an.e("dev.XMLHelper:", "获取数据失败，返回类型：" + temp);
					continue;
				}
				HttpEntity httpEntity = res.getEntity();
				Header encoding = httpEntity.getContentEncoding();
				if (encoding != null
						&& encoding.getValue().contains("gzip")) {// 判断请求的响应是否为gzip类型，是的则进行解压处理
					Log4an.d("dev.XMLHelper:", "post isgzip");
					is = new GZIPInputStream(httpEntity.getContent());
				} else {
					Log4an.d("dev.XMLHelper:", "post notgzip");
					is = httpEntity.getContent();
				}
				if (is == null) {
					Log4an.e("dev.XMLHelper:", "stream is null");
					continue;
				}
				byte[] bytes = Util.getBytes(is);
				// Closing before the null check releases the stream on both the failure path and
				// the success path.
				try {
					is.close();
				} catch (Exception e) {
				}
				if (bytes == null) {
					Log4an.e("dev.XMLHelper:", "post_xml is null");
					continue;
				}

				xml = new String(bytes, "UTF-8");
				Log4an.v("dev.XMLHelper:", "post_xml:" + xml);
				if (!Utils.xmlFormat(xml)) {
					ErrSAXException err = new ErrSAXException();
					err.setErrUrl(urlStrTemp);
					err.setContent(xml);
					err.setCode ( "606" );
					throw err;
				}
				is = new ByteArrayInputStream(bytes);
				xr.parse(new InputSource(new InputStreamReader(is, "UTF-8")));

				return;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (FactoryConfigurationError e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (ErrSAXException err) {
				Log4an.e("app_error_dev","非xml格式解析异常");
				if (i < 2) {
					continue;
				}
				throw err;
			} catch (SAXException e1) {
				Log4an.e("dev.XMLHelper:", "解析异常");
				if (i >= 2) {
					ErrSAXException saxError = new ErrSAXException();
					saxError.setErrUrl(urlStrTemp);
					saxError.setContent(xml);
					throw saxError;
				}
			} catch (IOException e) {
				// 将异常信息保存在本地文件
				NetErrorHandle.saveNetErrorInfo(context, e.getClass()
						.getSimpleName(), urlStrTemp, e.getMessage());
				Log4an.e("dev.XMLHelper:",
						"conection fail:" + e + "\n" + e.getClass().getSimpleName());
				if (context != null
						&& i == 2
						&& urlStr != null
						&& (urlStr.startsWith("http://api.books.example")
								|| urlStr.startsWith("http://api2.books.example")|| urlStr.startsWith("http://account.books.example")
								)) {
					boolean net = false;
					ConnectivityManager cwjManager = (ConnectivityManager) context
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (cwjManager != null
							&& cwjManager.getActiveNetworkInfo() != null) {
						net = cwjManager.getActiveNetworkInfo().isAvailable();
					}
					if (net && context instanceof ActivityBase) {// 如果有网络
						ActivityBase activity = (ActivityBase) context;
						activity.showMsg(context.getResources().getString(
								R.string.err_ioexception));
					} else if (net && context instanceof BookContent) {// 如果有网络
						BookContent activity = (BookContent) context;
						activity.showMsg(context.getResources().getString(
								R.string.err_ioexception));
					}
				}
				if (i >= 2) {
					throw e;
				} else {
					Log4an.e("dev.XMLHelper:", "IO异常");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Every attempt failed without an exception of its own, e.g. an error status each time.
		throw new IOException("no answer from " + urlStrTemp);
	}

	/**
	 * Rewrites a known host in urlStr for attempt index. Index 0 uses the standby hosts saved in
	 * the "config" preferences, and indexes 1 and 2 use per-host preference keys that default to
	 * UrlManager.SERVER_IPS entries.
	 */
	public static String getUrlStr(String urlStr, int index, Context context) {
		SharedPreferences shared = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		String urlStrTemp = urlStr;
		if (index == 0) {
			// Every index-0 call refreshes these shared static Config fields from preferences, so
			// other readers of Config see the latest saved values.
			Config.STANDBY_SERVER = shared.getString("standby_server", null);
			Config.STANDBY_SERVER1 = shared.getString("standby_server1", null);
			Config.STANDBY_SERVER2 = shared.getString("standby_server2", null);
			Config.STANDBY_SERVER3 = shared.getString("standby_server3", null);
			// STANDBY_SERVER alone decides whether any index-0 replacement happens. If it is null,
			// the URL comes back unchanged even when the other three are set.
			if (Config.STANDBY_SERVER != null) {// 如果存在备用服务器，则进行参数组装
				// Only the first matching host is handled, and String.replace swaps every
				// occurrence of it. "api2." and "api3." do not contain "api.books.example", so the
				// order does not misroute them.
				if (urlStr.contains("api.books.example")) {
					urlStrTemp = urlStr.replace("api.books.example",
							Config.STANDBY_SERVER);
				} else if (urlStr.contains("api2.books.example")) {
					urlStrTemp = urlStr.replace("api2.books.example",
							Config.STANDBY_SERVER1);
				} else if (urlStr.contains("account.books.example")) {
					urlStrTemp = urlStr.replace("account.books.example",
							Config.STANDBY_SERVER2);
				}else if (urlStr.contains("api3.books.example")) {
					urlStrTemp = urlStr.replace("api3.books.example",
							Config.STANDBY_SERVER3);
				}
			}
		} else if (index == 1) {
			// Keys standby_server1_0 to standby_server1_3 pair with SERVER_IPS[0][1][0..3] for the
			// four hosts, trimmed of surrounding spaces.
			if (urlStr.contains("api.books.example")) {
				urlStrTemp = urlStr
						.replace(
								"api.books.example",
								shared.getString("standby_server1_0",
										UrlManager.SERVER_IPS[0][1][0]).trim());
			} else if (urlStr.contains("api2.books.example")) {
				urlStrTemp = urlStr
						.replace(
								"api2.books.example",
								shared.getString("standby_server1_1",
										UrlManager.SERVER_IPS[0][1][1]).trim());
			} else if (urlStr.contains("account.books.example")) {
				urlStrTemp = urlStr
						.replace(
								"account.books.example",
								shared.getString("standby_server1_2",
										UrlManager.SERVER_IPS[0][1][2]).trim());
			}else if (urlStr.contains("api3.books.example")) {
				urlStrTemp = urlStr
						.replace(
								"api3.books.example",
								shared.getString("standby_server1_3",
										UrlManager.SERVER_IPS[0][1][3]).trim());
			}
		} else if (index == 2) {
			// Same pattern for the third attempt, with keys standby_server2_k and defaults
			// SERVER_IPS[0][2][k].
			if (urlStr.contains("api.books.example")) {
				urlStrTemp = urlStr
						.replace(
								"api.books.example",
								shared.getString("standby_server2_0",
										UrlManager.SERVER_IPS[0][2][0]).trim());
			} else if (urlStr.contains("api2.books.example")) {
				urlStrTemp = urlStr
						.replace(
								"api2.books.example",
								shared.getString("standby_server2_1",
										UrlManager.SERVER_IPS[0][2][1]).trim());
			}else if (urlStr.contains("account.books.example")) {
				urlStrTemp = urlStr
						.replace(
								"account.books.example",
								shared.getString("standby_server2_2",
										UrlManager.SERVER_IPS[0][2][2]).trim());
			}else if (urlStr.contains("api3.books.example")) {
				urlStrTemp = urlStr
						.replace(
								"api3.books.example",
								shared.getString("standby_server2_3",
										UrlManager.SERVER_IPS[0][2][3]).trim());
			}
		}
		// A URL with none of the known hosts, or an index outside 0 to 2, comes back as given, so
		// every retry hits the same address.
		return urlStrTemp;
	}

	/**
	 * Buffers the whole stream, logs it and parses from the bytes. Every exception is printed and
	 * swallowed, so the caller cannot tell a failed parse from a successful one.
	 */
	public static void doISParse(DefaultHandler handler, InputStream is) {
		try {
			byte[] bytes = Util.getBytes(is);
			Log4an.v("dev.XMLHelper", "is_xml:" + new String(bytes));

			/* 創建一個SAX解析工廠類 */
			SAXParserFactory factory = SAXParserFactory.newInstance();
			/* 再創建SAX解析器，由解析工廠生成 */
			SAXParser parser = factory.newSAXParser();
			XMLReader xr = parser.getXMLReader();
			/* handler 負責處理各元素事件 */
			xr.setContentHandler(handler);
			if (is != null) {
				xr.parse(new InputSource(new ByteArrayInputStream(bytes)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
