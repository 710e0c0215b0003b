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
	/**
	 * Null until startDocument, and a new bean for each document.
	 */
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
		// The "address" attribute is stored as the address id.
		if("TPBinds".equals(localName)){
			detailsInfo.setTpsSwitch(isNull(attributes, "switch"));
			detailsInfo.setMobile(isNull(attributes, "mobile"));
			detailsInfo.setEmail(isNull(attributes, "email"));
			detailsInfo.setNickname(isNull(attributes, "nickname"));
			detailsInfo.setGender(isNull(attributes, "gender"));
			detailsInfo.setBirthday(isNull(attributes, "birthday"));
			detailsInfo.setCurday(isNull(attributes, "curday"));
			detailsInfo.setAddressId(isNull(attributes, "address"));
		}else if("tp".equals(localName)){
			// The "type" of a "tp" element picks the slot: "1" goes to the sina fields, "2" to qq
			// and "3" to renren. Any other or empty type is ignored.
			String type = isNull(attributes, "type");
			// The isEmpty check comes first, so a missing type is never compared.
			if(!TextUtils.isEmpty(type)&&type.equals("1")){
				// A later "tp" with the same type overwrites the earlier values.
				detailsInfo.setNickname_sina(isNull(attributes, "nickname"));
				detailsInfo.setTposid_sina(isNull(attributes, "id"));
			}
			else if(!TextUtils.isEmpty(type)&&type.equals("2")){
				detailsInfo.setNickname_qq(isNull(attributes, "nickname"));
				detailsInfo.setTposid_qq(isNull(attributes, "id"));
			}
			else if(!TextUtils.isEmpty(type)&&type.equals("3")){
				detailsInfo.setNickname_renren(isNull(attributes, "nickname"));
				detailsInfo.setTposid_renren(isNull(attributes, "id"));
			}
		}
		super.startElement(uri, localName, qName, attributes);
	}
	@Override
	public void endDocument() throws SAXException {	
		super.endDocument();
	}
	
}
