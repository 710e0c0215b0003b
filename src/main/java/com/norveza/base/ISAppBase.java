/*
 * Parses XML from a stream and handler that the subclass supplies, then returns the handler's
 * list. getInfos calls getInputStream first, then getHandler, then XMLHelper.doISParse.
 */
package com.norveza.base;

import com.norveza.common.XMLHelper;

import java.io.InputStream;
import java.util.List;

public abstract class ISAppBase<T> {
	public List<T> getInfos(String[] uri)
	{
		InputStream is = getInputStream(uri);
		HandlerBase<T> handler = getHandler();
		XMLHelper.doISParse(handler, is);
		return handler.getParsedData();
	}
	
	public abstract InputStream getInputStream(String[] uri);
	public abstract HandlerBase<T> getHandler();

}
