package com.norveza.base;

import android.content.Context;

import com.norveza.common.XMLHelper;

import java.io.IOException;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

/**
 * 抽象类AppBase定义了getInfos方法
 * 
 * 
 * @param <T>
 *            the generic type
 */
public abstract class AppBase<T> {
	/**
	 * Gets the infos.
	 * 
	 * @param uri
	 *            the uri
	 * @param handler
	 *            the handler
	 * @return 解析后数据
	 * @throws IOException
	 *             the IO exception
	 * @throws SAXException
	 *             the sAX exception
	 */
	
	public List<T> getInfos(Context context,String uri, HandlerBase<T> handler) throws IOException,
			SAXException {
		
		// Parsing fills the handler, and the result is whatever it collected. IO and parse errors
		// reach the caller.
		XMLHelper.doParse(context,handler, uri);
		return handler.getParsedData();
	}
	
	public List<T> getInfos(Context context,String uri,HandlerBase<T> handler,List<BasicNameValuePair> listV)throws IOException,
	SAXException
	{
		// Same as above, but listV is handed to the parse call as well.
		XMLHelper.doParse(context, handler, uri, listV);
		return handler.getParsedData();
	}

	/**
	 * 解析用的 handler，由子类提供；不解析 XML 的子类没有
	 */
	public HandlerBase<T> getHandler() {
		return null;
	}
}
