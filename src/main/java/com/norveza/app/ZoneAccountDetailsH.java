/*
 * Parses an account details reply with SAX into one AccountDetailsInfo. The TPBinds element
 * supplies the switch, contact and profile fields. Each tp element fills the bound nickname and id
 * of one third-party account, chosen by its type attribute. A new AccountDetailsInfo is made at
 * each document start, so no values carry over from an earlier parse.
 */
package com.norveza.app;

import android.text.TextUtils;

import com.norveza.base.HandlerBase2;
import com.norveza.beans.AccountDetailsInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 账号信息查询处理类
 * 
 */
public class ZoneAccountDetailsH extends HandlerBase2{
	private AccountDetailsInfo detailsInfo = null;
	public ZoneAccountDetailsH() {
		super();
	}
	@Override
	public Object getParsedData() {	
		return detailsInfo;
	}
	@Override
	public void startDocument() throws SAXException {
		detailsInfo = new AccountDetailsInfo();
		super.startDocument();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("TPBinds".equals(localName)){
			detailsInfo.setTpsSwitch(getAttribute(attributes, "switch"));
			detailsInfo.setMobile(getAttribute(attributes, "mobile"));
			detailsInfo.setEmail(getAttribute(attributes, "email"));
			detailsInfo.setNickname(getAttribute(attributes, "nickname"));
			detailsInfo.setGender(getAttribute(attributes, "gender"));
			detailsInfo.setBirthday(getAttribute(attributes, "birthday"));
			detailsInfo.setCurday(getAttribute(attributes, "curday"));
			// The address attribute is stored as the address id.
			detailsInfo.setAddressId(getAttribute(attributes, "address"));
		}else if("tp".equals(localName)){
			String type = getAttribute(attributes, "type");
			// Type 1 fills the _sina fields, 2 the _qq fields and 3 the _renren fields. An empty
			// or any other type is ignored. If two tp elements share a type, the later one wins.
			if(!TextUtils.isEmpty(type)&&type.equals("1")){
				detailsInfo.setNickname_sina(getAttribute(attributes, "nickname"));
				detailsInfo.setTposid_sina(getAttribute(attributes, "id"));
			}
			else if(!TextUtils.isEmpty(type)&&type.equals("2")){
				detailsInfo.setNickname_qq(getAttribute(attributes, "nickname"));
				detailsInfo.setTposid_qq(getAttribute(attributes, "id"));
			}
			else if(!TextUtils.isEmpty(type)&&type.equals("3")){
				detailsInfo.setNickname_renren(getAttribute(attributes, "nickname"));
				detailsInfo.setTposid_renren(getAttribute(attributes, "id"));
			}
		}
		super.startElement(uri, localName, qName, attributes);
	}
	@Override
	public void endDocument() throws SAXException {	
		super.endDocument();
	}
	
}
