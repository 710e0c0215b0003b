/*
 * Reads a reading-bag status reply into a VerifyBookDownUrlInfo that startDocument creates fresh
 * for each parse. The serverInfo status controls whether bagInfo is read. The bag's own state and
 * message then replace the server's, and the download URL and thread count are taken only when
 * that inner state is also 200.
 */
package com.norveza.parser.book;

import android.text.TextUtils;

import com.norveza.book.data.VerifyBookDownUrlInfo;
import com.norveza.parser.BaseSaxHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 解析查询阅读包状态接口传回数据
 */
public final class BagParser extends BaseSaxHandler {

	private VerifyBookDownUrlInfo bag;

	@Override
	public final Object getResult() {
		return bag;
	}

	@Override
	public final void startDocument() throws SAXException {
		bag = new VerifyBookDownUrlInfo();
		super.startDocument();
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {

		if ("serverInfo".equals(localName)) {
			// A missing or non-numeric state makes Integer.valueOf throw NumberFormatException,
			// which ends the parse.
			bag.setCode(Integer.valueOf(attributes.getValue("state")));
			bag.setMessage(attributes.getValue("message"));
		}else if("bagInfo".equals(localName)){
			if( null == bag || 200 != bag.getCode() ){
				return;
			}
			bag.setCode(Integer.valueOf(attributes.getValue("state")));
			bag.setMessage(attributes.getValue("message"));
			if( 200 == bag.getCode() ) {
				bag.setDownLoadUrl(attributes.getValue("cdnUrl"));
				String threadCountValue = attributes.getValue("threadCount");
				// threadCount is optional. When it is absent or empty, setThreadCount is not
				// called.
				if (!TextUtils.isEmpty(threadCountValue)) {
					bag.setThreadCount(Integer.valueOf(threadCountValue));
				}
			}
		}
	}
}
