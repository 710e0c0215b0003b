package com.norveza.base;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析基类
 * 
 *
 * @param <T> the generic type
 */
public abstract class HandlerBase<T> extends DefaultHandler {
	/**
	 * Gets the parsed data.
	 * 
	 * @return List<T>
	 */
	public abstract List<T> getParsedData();
	
	/**
	 * Returns the attribute value, or null when the attribute is absent.
	 */
	public String getAttribute(Attributes attr, String name)
	{
		String data = attr.getValue(name);
		if(data == null)
		{
			data = null;
		}
		return data;
	}
}
