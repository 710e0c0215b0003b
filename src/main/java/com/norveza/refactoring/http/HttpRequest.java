/*
 * Fetches an XML response over HTTP and hands the parsed result to a listener, trying up to three
 * hosts in turn. The constructor resolves the host list through UrlManager.getUrls and takes a
 * client from CustomerHttpClient. run sends a GET when no form parameters were given and a POST
 * otherwise. Both paths retry on a non-200 status or an exception, unzip gzip bodies, buffer the
 * whole body and feed it to the SAX handler given to setDataParseAdapter, which must be set before
 * run. Each path ends by calling listener.action with -1 and the parsed data, or a negative code
 * and null.
 */
package com.norveza.refactoring.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norveza.base.HandlerBase2;
import com.norveza.refactoring.http.listener.HttpRequestListener;
import com.norveza.tool.Utils;
import com.sq.sdk.log.Log4an;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 描述:连接网络请求
 * 
 */
public class HttpRequest implements Runnable {
	/* data member */
	private String requestUrl;// get请求地址
	/**
	 * Receives every outcome as a code plus data; the data is non-null only with code -1.
	 */
	private HttpRequestListener mListener;
	/**
	 * Null selects GET; any non-null list, even an empty one, selects POST with these pairs as a
	 * UTF-8 form body.
	 */
	private List<BasicNameValuePair> mParams;
	private Context context;
	/**
	 * Hosts indexed by attempt number, so it must hold at least repeatNum entries; getUrls always
	 * returns three.
	 */
	private String[] mUrl = null;
	private String urlPtl = "http://";
	private HttpClient httpClient = null;

	private HandlerBase2 dataParseAdapter;

	/**
	 * One attempt per entry of mUrl, in order, stopping at the first 200 response.
	 */
	private final int repeatNum = 3;

	/**
	 * 描述：构造函数
	 * 
	 * @param ctx
	 * @param func
	 * @param gUrl
	 *            请求的url地址
	 * @param params
	 *            键值对
	 * @param listener
	 */
	public HttpRequest(Context ctx, int func, String gUrl,
			List<BasicNameValuePair> params, HttpRequestListener listener) {
		// Keeping the application context instead of ctx means a pending request does not keep the
		// caller's component reachable.
		context = ctx.getApplicationContext();
		mUrl = UrlManager.getUrls(ctx, func);
		requestUrl = gUrl;
		mParams = params;
		mListener = listener;
		httpClient = CustomerHttpClient.getHttpClient();
		// Rejects a null listener, a null host list or an empty path; getUrls has already thrown
		// for a func outside -3..3.
		if (ctx == null || mListener == null || mUrl == null
				|| TextUtils.isEmpty(requestUrl)) {
			throw new IllegalArgumentException("HttpRequest args is null");
		}
	}

	public void setDataParseAdapter(HandlerBase2 dataParseAdapter) {
		this.dataParseAdapter = dataParseAdapter;
	}

	/**
	 * Consumes the body of a rejected response, which lets the client reuse the connection for the
	 * next attempt.
	 */
	private static void releaseEntity(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			try {
				entity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		// When HttpManager.getApnType returns -1, no request is sent and the listener only gets
		// -2.
		if (HttpManager.getApnType(context) == -1) {
			mListener.action(-2, null);
			return;
		}
		if (mParams == null) {
			doGet();
		} else {
			doPost();
		}
	}

	private void doPost() {
		int resp_code = 0;
		InputStream inputStream = null;
		HttpResponse response = null;
		// A 200 breaks out with the response still open for reading; any other status releases it
		// and moves to the next host. An exception on an earlier attempt also moves on, but one on
		// the last attempt is mapped to a code and ends the method.
		for (int i = 0; i < repeatNum; i++) {
			String tmpUrl = urlPtl + mUrl[i].concat(requestUrl);
			Log4an.v("xyz.HttpRequest", "url:"+tmpUrl);
			try {
				HttpPost httpRequest = HttpManager.getHttpPostFromUrlStr(
						tmpUrl, context.getApplicationContext());
				// UrlEncodedFormEntity,专用于post
				httpRequest.setEntity(new UrlEncodedFormEntity(mParams, HTTP.UTF_8));
				response = httpClient.execute(httpRequest);
				resp_code = response.getStatusLine().getStatusCode();
				Log4an.v("xyz.HttpRequest", "response code=" + resp_code);
				if (resp_code == HttpStatus.SC_OK) {
					break;
				}
				releaseEntity(response);
			} catch (Exception e) {
				e.printStackTrace();
				// Every type tested before IOException is a subclass of it, so the IOException
				// check must stay last or it would hide the more specific codes.
				if (i == (repeatNum - 1)) {
					if (e instanceof ConnectionPoolTimeoutException
							|| e instanceof ConnectTimeoutException
							|| e instanceof SocketTimeoutException) {
						mListener.action(-104, null);
						return;
					}
					if (e instanceof UnsupportedEncodingException) {
						mListener.action(-104,
								null);
						return;
					}
					if (e instanceof MalformedURLException) {
						mListener.action(-300, null);
						return;
					}
					if (e instanceof ClientProtocolException) {
						mListener.action(-105, null);
						return;
					}
					if (e instanceof SocketException) {
						mListener.action(-100, null);
						return;
					}
					if (e instanceof IOException) {
						mListener.action(-101, null);
						return;
					}
					mListener.action(-303, null);
					return;
				}
			}
		}

		// Reached without a 200 only when the last attempt returned a status; for example 500,
		// then an exception, then 404 ends here with -304.
		if (resp_code != HttpStatus.SC_OK) {
			mListener.action(-304, null);
		} else {

			try {
				HttpEntity entity = response.getEntity();
				// A Content-Encoding header containing "gzip" wraps the stream. The
				// GZIPInputStream constructor reads the gzip header, so a corrupt body fails here
				// and the listener gets -102.
				if (entity.getContentEncoding() != null
						&& entity.getContentEncoding().getValue().contains("gzip")) {
					inputStream = new GZIPInputStream(entity.getContent());
					Log4an.d("uvw.XMLHelper:", "get isgzip:");
				} else {
					inputStream = entity.getContent();
					Log4an.d("uvw.XMLHelper:", "get notgzip:");
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				mListener.action(-102, null);
				return;
			}
			try {
				// 创建一个SAXParserFactory
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				// 从SAXParser对象获取解析读取器
				XMLReader xmlReader = parser.getXMLReader();
				// 不解析外部实体
				try {
					// Stops the reader from loading external entities named in the document; a
					// reader that does not support these features throws SAXException, which is
					// ignored so parsing still goes ahead.
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException ignored) {
				}

				xmlReader.setContentHandler(dataParseAdapter);
				// The body is read into a byte array first so the same bytes can be logged and
				// then parsed.
				byte[] data = Utils.getBytes(inputStream, 2048);
				try {
					ApplicationInfo info = context
							.getPackageManager()
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					// The raw body is logged only in debuggable builds; failing to read the
					// package info only logs and does not stop the parse.
					if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
						String xml = new String(data);
						Log4an.v("xyz.HttpRequest", xml);
					}
				} catch (Throwable t) {
					t.printStackTrace();
					Log4an.e("xyz.HttpRequest", "get xml err");
				}
				// The bytes are always decoded as UTF-8 through a Reader, whatever encoding the
				// XML declares. The handler builds its result during parse, and getParsedData is
				// read only afterwards.
				xmlReader.parse(new InputSource(new InputStreamReader(
						new ByteArrayInputStream(data), "UTF-8")));

				mListener.action(-1, dataParseAdapter.getParsedData());
			} catch (Throwable e) {
				e.printStackTrace();
				// Catching Throwable also maps Errors such as FactoryConfigurationError; anything
				// that is not listed, including a missing handler, ends in -308.
				if (e instanceof IOException) {
					mListener.action(-103, null);
				} else if (e instanceof IllegalStateException) {
					mListener.action(-305, null);
				} else if (e instanceof FactoryConfigurationError) {
					mListener.action(-306,
							null);
				} else if (e instanceof ParserConfigurationException) {
					mListener.action(-307, null);
				} else if (e instanceof SAXException) {
					mListener.action(-200, null);
				} else {
					mListener.action(-308, null);
				}
			} finally {
				// Closes the gzip wrapper or the raw entity stream on every outcome after it was
				// opened.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Same retry, error-code and parse sequence as doPost, but the request carries no body.
	 */
	private void doGet() {
		int resp_code = 0;
		InputStream inputStream = null;
		HttpResponse response = null;
		/* 尝试连接 */
		for (int i = 0; i < repeatNum; i++) {
			// Attempt i goes to mUrl[i]; a non-200 status releases the entity and an earlier
			// exception falls through to the next host.
			String tmpUrl = urlPtl + mUrl[i].concat(requestUrl);
			Log4an.v("xyz.HttpRequest", "url:"+tmpUrl);
			try {
				HttpGet httpRequest = HttpManager.getHttpGetFromUrlStr(tmpUrl,
						context.getApplicationContext());
				response = httpClient.execute(httpRequest);
				resp_code = response.getStatusLine().getStatusCode();
				Log4an.v("xyz.HttpRequest", "response code=" + resp_code);
				if (resp_code == HttpStatus.SC_OK) {
					break;
				}
				releaseEntity(response);
			} catch (Exception e) {
				e.printStackTrace();
				if (i == (repeatNum - 1)) {
					if (e instanceof ConnectionPoolTimeoutException
							|| e instanceof ConnectTimeoutException
							|| e instanceof SocketTimeoutException) {
						mListener.action(-104, null);
						return;
					}
					if (e instanceof UnsupportedEncodingException) {
						mListener.action(-104,
								null);
						return;
					}
					if (e instanceof MalformedURLException) {
						mListener.action(-300, null);
						return;
					}
					if (e instanceof ClientProtocolException) {
						mListener.action(-105, null);
						return;
					}
					if (e instanceof SocketException) {
						mListener.action(-100, null);
						return;
					}
					if (e instanceof IOException) {
						mListener.action(-101, null);
						return;
					}
					mListener.action(-303, null);
					return;
				}
			}
		}

		// -304 means the last attempt completed with a status other than 200.
		if (resp_code != HttpStatus.SC_OK) {
			mListener.action(-304, null);
		} else {

			try {
				HttpEntity entity = response.getEntity();
				if (entity.getContentEncoding() != null
						&& entity.getContentEncoding().getValue().contains("gzip")) {
					inputStream = new GZIPInputStream(entity.getContent());
					Log4an.d("uvw.XMLHelper:", "get isgzip:");
				} else {
					inputStream = entity.getContent();
					Log4an.d("uvw.XMLHelper:", "get notgzip:");
				}
			} catch (IOException e1) {
				mListener.action(-102, null);
				return;
			}
			try {
				// 创建一个SAXParserFactory
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				// 从SAXParser对象获取解析读取器
				XMLReader xmlReader = parser.getXMLReader();
				// 不解析外部实体
				try {
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (SAXException ignored) {
				}
				xmlReader.setContentHandler(dataParseAdapter);
				// Buffered before parsing so the debug log and the parser read the same bytes.
				byte[] data = Utils.getBytes(inputStream, 2048);
				try {
					ApplicationInfo info = context
							.getPackageManager()
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
						String xml = new String(data);
						Log4an.v("xyz.HttpRequest", xml);
					}
				} catch (Exception e) {
					Log4an.e("xyz.HttpRequest", "get xml err");
				}
				// Decoded as UTF-8; the listener gets the handler's data only after parsing
				// succeeds.
				xmlReader.parse(new InputSource(new InputStreamReader(
						new ByteArrayInputStream(data), "UTF-8")));
				mListener.action(-1, dataParseAdapter.getParsedData());
			} catch (Throwable e) {
				e.printStackTrace();
				if (e instanceof IOException) {
					mListener.action(-103, null);
				} else if (e instanceof IllegalStateException) {
					mListener.action(-305, null);
				} else if (e instanceof FactoryConfigurationError) {
					mListener.action(-306,
							null);
				} else if (e instanceof ParserConfigurationException) {
					mListener.action(-307, null);
				} else if (e instanceof SAXException) {
					mListener.action(-200, null);
				} else {
					mListener.action(-308, null);
				}
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
