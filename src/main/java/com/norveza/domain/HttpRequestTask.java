/*
 * Runs one HTTP request on the calling thread and reports through RequestParams.setParam: code -1
 * with the parsed result, or a negative error code with null. Given a full url, run sends a single
 * GET and decodes the body as a ChapterContent protobuf or through the SAX handler. Otherwise it
 * joins each configured host with path, uses POST when post parameters exist and GET when not, and
 * moves to the next host after a failure, up to three tries. XML responses need setXmlHandler
 * called before run, and abort cancels the request held at that moment and stops further host
 * retries.
 */
package com.norveza.domain;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.norveza.book.data.BookChapterOssInfo;
import com.norveza.common.util.FileUtils;
import com.norveza.common.util.Logger;
import com.norveza.domain.params.RequestParams;
import com.norveza.parser.BaseSaxHandler;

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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import proto.chapter.ChapterContent;

/*
 * 联网请求任务，可调用abort取消请求
 */
public final class HttpRequestTask implements Runnable {
	/**
	 * Hosts from UrlManager for the chosen server; attempt i of a retry loop puts entry i between
	 * baseUrl and path, so at least maxRetry entries are needed.
	 */
	private String[] hostUrls = null;
	private RequestParams callback;
	private String path;
	/**
	 * Bounds only the host-by-host loops; the full-url GET in run is tried once.
	 */
	private final int maxRetry = 3;// 最大重试次数
	private String baseUrl = "http://";// 协议前缀
	/**
	 * Null means run uses GET; any list, even an empty one, means POST with a UTF-8 form body.
	 */
	private List<BasicNameValuePair> postParams = null;
	private HttpClient httpClient = null;
	private Context context;
	/**
	 * Becomes true only when abort cancels a live request; a failed attempt then reports its error
	 * at once instead of trying the next host.
	 */
	private boolean aborted = false;
	/**
	 * Replaced on every attempt; abort acts on whichever request is stored here, and every ending
	 * path aborts it once done.
	 */
	private HttpRequestBase request;
	/**
	 * Read only on the full-url path, where true means the body is a ChapterContent protobuf
	 * rather than XML.
	 */
	private boolean isProtobuf = false;
	/**
	 * 完整请求地址，不为空时直接以GET方式请求
	 */
	private String url;

	/**
	 * A null context fails at getApplicationContext with NullPointerException before the check
	 * below; a null callback, a null host list or an empty path raise IllegalArgumentException.
	 */
	public HttpRequestTask(Context context, int server, String path,
			List<BasicNameValuePair> postParams, RequestParams callback) {
		aborted = false;
		this.context = context.getApplicationContext();

		// 根据请求，获取服务器配置
		hostUrls = UrlManager.getServers(context, server);

		this.path = path;
		this.postParams = postParams;
		this.callback = callback;
		httpClient = HttpClientProvider.getHttpClient();

		if (context == null || this.callback == null
				|| this.hostUrls == null || TextUtils.isEmpty(path)) {
			throw new IllegalArgumentException("HttpRequest args is null");
		}
	}

	/**
	 * Here url alone decides the target, with no host list and no retries; a null url raises
	 * IllegalArgumentException, while a null context again fails earlier.
	 */
	public HttpRequestTask(Context context, String url,
			boolean isProtobuf, RequestParams callback) {
		aborted = false;
		this.context = context.getApplicationContext();
		this.url = url;
		this.callback = callback;
		httpClient = HttpClientProvider.getHttpClient();
		this.isProtobuf = isProtobuf;
		
		if (context == null
				|| this.callback == null || this.url == null) {
			throw new IllegalArgumentException("HttpRequest args is null");
		}
	}

	/**
	 * Every XML path installs this on the reader and hands its getResult to the callback, so it
	 * must be set before run for XML responses.
	 */
	private BaseSaxHandler xmlHandler;

	/**
	 * 取消任务
	 */
	public final void abort() {
		Logger.e("RankListModel", "abort...之前：isAborted=" + aborted);

		// Acts only on a live, not yet aborted request: if run has not built one, or the loop
		// already aborted it after a non-200 answer, aborted stays false and the next attempt
		// still goes ahead.
		if (request != null && !request.isAborted()) {
			request.abort();
			aborted = true;
		}
		Logger.e("RankListModel", "abort...之后：isAborted=" + aborted);
	}

	public final void setXmlHandler(BaseSaxHandler handler) {
		xmlHandler = handler;
	}

	// POST方式联网
	private void requestByPost() {
		// 失败重试
		HttpResponse response = null;
		// After the loop this holds the last status received; only 200 leads to parsing.
		int code = 0;
		int i;
		// Example: host 0 times out and is retried, host 1 answers 500 and is aborted, host 2
		// answers 200 and breaks out; had host 2 thrown instead, its error would be reported and
		// the method would return.
		for (i = 0; i < maxRetry; i++) {
			String u = baseUrl + hostUrls[i].concat(path);
			Logger.v("zyc.HttpRequest", "url:" + u);
			try {
				request = NetRequestFactory.createPostRequest(u,
						context.getApplicationContext());
				((HttpPost) request).setEntity(new UrlEncodedFormEntity(
						postParams, HTTP.UTF_8));
				response = httpClient.execute(request);
				code = response.getStatusLine().getStatusCode();
				Logger.v("zyc.HttpRequest", "response code=" + code);
				if (code == HttpStatus.SC_OK) {
					break;
				}
				// After three non-200 answers code keeps the last status and the method reports
				// -304.
				request.abort();
			} catch (Exception e) {
				e.printStackTrace();
				// Earlier failures are only printed before the next host is tried.
				if (aborted || i == maxRetry - 1) {
					// Checks go from specific to general, so a SocketTimeoutException, itself an
					// IOException, reports -104 rather than -101, and a SocketException reports
					// -100 before the IOException test.
					if (e instanceof ConnectionPoolTimeoutException
							|| e instanceof ConnectTimeoutException
							|| e instanceof SocketTimeoutException) {
						callback.setParam(-104, null);
					} else if (e instanceof UnsupportedEncodingException) {
						callback.setParam(-104, null);
					} else if (e instanceof MalformedURLException) {
						callback.setParam(-300, null);
					} else if (e instanceof ClientProtocolException) {
						callback.setParam(-105, null);
					} else if (e instanceof SocketException) {
						callback.setParam(-100, null);
					} else if (e instanceof IOException) {
						callback.setParam(-101, null);
					} else {
						callback.setParam(-303, null);
					}
					if (request != null) {
						request.abort();
					}
					return;
				}
			}
		}
		if (code == HttpStatus.SC_OK) {
			InputStream is = null;
			try {
				HttpEntity entity = response.getEntity();
				// The Accept-Encoding header from NetRequestFactory asks for gzip; the body is
				// inflated only when the Content-Encoding value mentions it.
				if (entity.getContentEncoding() != null
						&& entity.getContentEncoding().getValue()
								.contains("gzip")) {
					is = new GZIPInputStream(entity.getContent());
					Logger.d("lxs.XMLHelper:", "get isgzip:");
				} else {
					is = entity.getContent();
					Logger.d("lxs.XMLHelper:", "get notgzip:");
				}
			} catch (IOException e) {
				e.printStackTrace();
				// Failing to open the body reports -102, apart from -103 for failures while
				// reading or parsing it.
				callback.setParam(-102, null);
				request.abort();
				return;
			}
			try {
				SAXParser parser = SAXParserFactory.newInstance()
						.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				reader.setContentHandler(xmlHandler);
				// The body is read into memory in full so it can be both logged and parsed.
				byte[] bytes = FileUtils.readBytes(is);
				try {
					ApplicationInfo ai = context.getPackageManager()
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					// Dumps the raw body only in debuggable builds; a failure here is logged and
					// parsing goes on.
					if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
						String content = new String(bytes);
						Logger.v("zyc.HttpRequest", content);
					}
				} catch (Throwable t) {
					t.printStackTrace();
					Logger.e("zyc.HttpRequest", "get xml err");
				}
				// Decoded as UTF-8 whatever charset the response declares.
				reader.parse(new InputSource(new InputStreamReader(
						new ByteArrayInputStream(bytes), "UTF-8")));
				callback.setParam(-1,
						xmlHandler.getResult());
			} catch (Throwable t) {
				// Any throwable not listed below reports -308.
				t.printStackTrace();
				if (t instanceof IOException) {
					callback.setParam(-103, null);
				} else if (t instanceof IllegalStateException) {
					callback.setParam(-305, null);
				} else if (t instanceof FactoryConfigurationError) {
					callback.setParam(-306, null);
				} else if (t instanceof ParserConfigurationException) {
					callback.setParam(-307, null);
				} else if (t instanceof SAXException) {
					callback.setParam(-200, null);
				} else {
					callback.setParam(-308, null);
				}
			} finally {
				// Runs after success and failure alike, closing the body and aborting the request.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (request != null) {
					request.abort();
				}
			}
		} else {
			if (request != null) {
				request.abort();
			}
			callback.setParam(-304, null);
		}
	}

	// GET方式联网
	private void requestByGet() {
		// 失败重试
		HttpResponse response = null;
		// Same retry, error mapping and XML parsing as requestByPost, with no request body.
		int code = 0;
		int i;
		for (i = 0; i < maxRetry; i++) {
			String u = baseUrl + hostUrls[i].concat(path);
			Logger.v("zyc.HttpRequest", "url:" + u);
			try {
				request = NetRequestFactory.createGetRequest(u,
						context.getApplicationContext());
				response = httpClient.execute(request);
				code = response.getStatusLine().getStatusCode();
				Logger.v("zyc.HttpRequest", "response code=" + code);
				if (code == HttpStatus.SC_OK) {
					break;
				}
				request.abort();
			} catch (Exception e) {
				e.printStackTrace();
				if (aborted || i == maxRetry - 1) {
					if (e instanceof ConnectionPoolTimeoutException
							|| e instanceof ConnectTimeoutException
							|| e instanceof SocketTimeoutException) {
						callback.setParam(-104, null);
					} else if (e instanceof UnsupportedEncodingException) {
						callback.setParam(-104, null);
					} else if (e instanceof MalformedURLException) {
						callback.setParam(-300, null);
					} else if (e instanceof ClientProtocolException) {
						callback.setParam(-105, null);
					} else if (e instanceof SocketException) {
						callback.setParam(-100, null);
					} else if (e instanceof IOException) {
						callback.setParam(-101, null);
					} else {
						callback.setParam(-303, null);
					}
					if (request != null) {
						request.abort();
					}
					return;
				}
			}
		}
		if (code == HttpStatus.SC_OK) {
			InputStream is = null;
			try {
				HttpEntity entity = response.getEntity();
				if (entity.getContentEncoding() != null
						&& entity.getContentEncoding().getValue()
								.contains("gzip")) {
					is = new GZIPInputStream(entity.getContent());
					Logger.d("lxs.XMLHelper:", "get isgzip:");
				} else {
					is = entity.getContent();
					Logger.d("lxs.XMLHelper:", "get notgzip:");
				}
			} catch (IOException e) {
				// Unlike the POST path, the exception is not printed before -102 is reported.
				callback.setParam(-102, null);
				request.abort();
				return;
			}
			try {
				SAXParser parser = SAXParserFactory.newInstance()
						.newSAXParser();
				XMLReader reader = parser.getXMLReader();
				reader.setContentHandler(xmlHandler);
				byte[] bytes = FileUtils.readBytes(is);
				try {
					ApplicationInfo ai = context.getPackageManager()
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
						String content = new String(bytes);
						Logger.v("zyc.HttpRequest", content);
					}
				} catch (Exception t) {
					Logger.e("zyc.HttpRequest", "get xml err");
				}
				reader.parse(new InputSource(new InputStreamReader(
						new ByteArrayInputStream(bytes), "UTF-8")));
				callback.setParam(-1,
						xmlHandler.getResult());
			} catch (Throwable t) {
				t.printStackTrace();
				if (t instanceof IOException) {
					callback.setParam(-103, null);
				} else if (t instanceof IllegalStateException) {
					callback.setParam(-305, null);
				} else if (t instanceof FactoryConfigurationError) {
					callback.setParam(-306, null);
				} else if (t instanceof ParserConfigurationException) {
					callback.setParam(-307, null);
				} else if (t instanceof SAXException) {
					callback.setParam(-200, null);
				} else {
					callback.setParam(-308, null);
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (request != null) {
					request.abort();
				}
			}
		} else {
			if (request != null) {
				request.abort();
			}
			callback.setParam(-304, null);
		}
	}

	@Override
	public final void run() {
		/**
		 * 联网前，判断是否有网
		 */
		if (NetRequestFactory.getNetworkType(context) == -1) {
			callback.setParam(-2, null);
			return;
		}

		// Set only by the second constructor; when present, hosts, path and postParams are unused.
		if (url != null) {
			boolean proto = isProtobuf;

			HttpResponse response = null;
			int code = 0;
			try {
				// 完整URL只以GET方式请求，不重试
				request = NetRequestFactory.createGetRequest(url,
						context.getApplicationContext());
				response = httpClient.execute(request);
				code = response.getStatusLine().getStatusCode();
				Logger.v("zyc.HttpRequest", "response code=" + code);
			} catch (Exception e) {
				e.printStackTrace();
				// Without an abort the failure is only printed; code stays 0, so the task ends
				// below with -304.
				if (aborted) {
					if (e instanceof ConnectionPoolTimeoutException
							|| e instanceof ConnectTimeoutException
							|| e instanceof SocketTimeoutException) {
						callback.setParam(-104, null);
					} else if (e instanceof UnsupportedEncodingException) {
						callback.setParam(-104, null);
					} else if (e instanceof MalformedURLException) {
						callback.setParam(-300, null);
					} else if (e instanceof ClientProtocolException) {
						callback.setParam(-105, null);
					} else if (e instanceof SocketException) {
						callback.setParam(-100, null);
					} else if (e instanceof IOException) {
						callback.setParam(-101, null);
					} else {
						callback.setParam(-303, null);
					}
					if (request != null) {
						request.abort();
					}
					return;
				}
			}

			if (code == HttpStatus.SC_OK) {
				InputStream is = null;
				try {
					HttpEntity entity = response.getEntity();
					if (entity.getContentEncoding() != null
							&& entity.getContentEncoding().getValue()
									.contains("gzip")) {
						is = new GZIPInputStream(entity.getContent());
						Logger.d("lxs.XMLHelper:", "get isgzip:");
					} else {
						is = entity.getContent();
						Logger.d("lxs.XMLHelper:", "get notgzip:");
					}
				} catch (IOException e) {
					callback.setParam(-102, null);
					request.abort();
					return;
				}
				try {
					// True uses the ChapterContent decoder; false runs the same SAX steps as the
					// host-based requests.
					if (proto) {
						byte[] bytes = FileUtils.readBytes(is);
						try {
							ApplicationInfo ai = context.getPackageManager()
									.getApplicationInfo(
											context.getPackageName(),
											PackageManager.GET_META_DATA);
							if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
								String content = new String(bytes);
								Logger.v("zyc.HttpRequest", content);
							}
						} catch (Throwable t) {
							t.printStackTrace();
							Logger.e("zyc.HttpRequest", "get xml err");
						}

						try {
							// A malformed body raises InvalidProtocolBufferException and reports
							// -103, the code also used for read failures.
							ChapterContent builder = ChapterContent.parseFrom(new ByteArrayInputStream(bytes));
							BookChapterOssInfo info = new BookChapterOssInfo();

							// 密钥大于0时，正文按密钥低8位异或解码
							int mask = builder.getXorKey();
							byte[] textData = builder.getText().toByteArray();
							// For example key 421 (0x1A5) XORs every byte with 0xA5, while key 256
							// XORs with 0 and leaves the bytes unchanged.
							if (mask > 0) {
								for (int i = 0; i < textData.length; i++) {
									textData[i] ^= (mask & 0XFF);
								}
							}
							// Numeric fields are stored as decimal strings and byte-string fields
							// are read as UTF-8.
							info.setChapterId(String.valueOf(builder.getChapterId()));
							info.setIsManual(String.valueOf(builder.getIsManual()));
							info.setNovelId(builder.getNovelId().toStringUtf8());
							// Invalid UTF-8 after decoding becomes replacement characters instead
							// of an error.
							info.setText(new String(textData, HTTP.UTF_8));
							info.setTimeCrawled(String.valueOf(builder.getTimeCrawled()));
							info.setUrl(builder.getUrl().toStringUtf8());
							callback.setParam(-1, info);
						} catch (InvalidProtocolBufferException e) {
							e.printStackTrace();
							callback.setParam(-103, null);
						}
					} else {
						SAXParser parser = SAXParserFactory.newInstance()
								.newSAXParser();
						XMLReader reader = parser.getXMLReader();
						reader.setContentHandler(xmlHandler);
						byte[] bytes = FileUtils.readBytes(is);
						try {
							ApplicationInfo ai = context.getPackageManager()
									.getApplicationInfo(
											context.getPackageName(),
											PackageManager.GET_META_DATA);
							if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
								String content = new String(bytes);
								Logger.v("zyc.HttpRequest", content);
							}
						} catch (Throwable t) {
							t.printStackTrace();
							Logger.e("zyc.HttpRequest", "get xml err");
						}
						reader.parse(new InputSource(new InputStreamReader(
								new ByteArrayInputStream(bytes), "UTF-8")));
						callback.setParam(-1,
								xmlHandler.getResult());
					}
				} catch (Throwable t) {
					t.printStackTrace();
					if (t instanceof IOException) {
						callback.setParam(-103, null);
					} else if (t instanceof IllegalStateException) {
						callback.setParam(-305, null);
					} else if (t instanceof FactoryConfigurationError) {
						callback.setParam(-306, null);
					} else if (t instanceof ParserConfigurationException) {
						callback.setParam(-307, null);
					} else if (t instanceof SAXException) {
						callback.setParam(-200, null);
					} else {
						callback.setParam(-308, null);
					}
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (request != null) {
						request.abort();
					}
				}
			} else {
				if (request != null) {
					request.abort();
				}
				callback.setParam(-304, null);
			}
		} else {
			// Host-based requests never read isProtobuf, so their bodies always go through the SAX
			// handler.
			if (this.postParams == null) {
				requestByGet();
			} else {
				requestByPost();
			}
		}
	}
}
