/*
 * Parses an email-activation response into ActivateByEmailInfo beans, one per Item element, filled
 * from the code, message, userid and email attributes. The list is replaced on every
 * startDocument, so each parse starts empty.
 */
package com.norveza.app;

import com.norveza.base.AppBase;
import com.norveza.base.HandlerBase;
import com.norveza.beans.ActivateByEmailInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ActivateByEmailApp extends AppBase<ActivateByEmailInfo> {

	@Override
	public HandlerBase<ActivateByEmailInfo> getHandler() {
		return new MyHandler();
	}

	static class MyHandler extends HandlerBase<ActivateByEmailInfo> {
		private List<ActivateByEmailInfo> list;

		public List<ActivateByEmailInfo> getParsedData() {
			return list;
		}

		public void startDocument() throws SAXException {
			super.startDocument();
			// Until startDocument runs the list is null, so getParsedData is only useful after
			// parsing has begun.
			this.list = new ArrayList<ActivateByEmailInfo>();
		}

		public void startElement(String uri, String localName, String name,
				Attributes attr) throws SAXException {
			if (localName.equals("Item")) {
				ActivateByEmailInfo info = new ActivateByEmailInfo();
				info.setCode(getAttribute(attr, "code"));
				info.setMessage(getAttribute(attr, "message"));
				// The userid attribute is stored through setUid.
				info.setUid(getAttribute(attr, "userid"));
				info.setEmail(getAttribute(attr, "email"));
				list.add(info);
			}
		}

	}

}
