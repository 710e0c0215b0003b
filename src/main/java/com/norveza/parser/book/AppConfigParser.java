/*
 * SAX handler that turns an app-configuration XML response into one SoftConfigInfo. startElement
 * dispatches on the element's local name: "infos" and "errorinfo" each create a fresh result, and
 * every other recognised element writes into the current one, so "infos" must open before them or
 * a NullPointerException follows. Container elements (serverlist, group, offerwallapps,
 * squaredomains, weburls) create a collection that their child elements append to, so children
 * must follow their container. Character data is kept only while inErrorInfo is set and becomes
 * the config version when errorinfo closes.
 */
package com.norveza.parser.book;

import android.text.TextUtils;

import com.norveza.book.data.OfferWallAppInfo;
import com.norveza.book.data.SoftConfigInfo;
import com.norveza.book.data.UpdateInfo;
import com.norveza.parser.BaseSaxHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>AppConfig解析器</p>
 */
public final class AppConfigParser extends BaseSaxHandler {

    private SoftConfigInfo result; // 返回结果

    /**
     * Accumulates errorinfo text across characters chunks; it is not cleared between documents, so
     * one instance should parse one response.
     */
    private String text; // errorinfo 节点文本
    /**
     * True only from an errorinfo start tag until the next start tag of any element.
     */
    private boolean inErrorInfo; // 是否在 errorinfo 节点中

    private List<String> webUrls;
    private List<OfferWallAppInfo> offerApps;
    private List<String> currentGroup;
    private List<List<String>> groups;
    private StringBuilder domainBuilder;

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public void characters(final char[] ch, final int start, final int length) {
        if (inErrorInfo) { // 解析到errorinfo
            String tmp = new String(ch, start, length);
            // SAX may split text into several chunks, so they are concatenated; e.g. "ab" then "c"
            // gives "abc".
            text = null == text ? tmp : text + tmp;
        }
    }

    @Override
    public void endElement(final String uri, final String localName,
            final String name) throws SAXException {
        if ("errorinfo".equals(localName)) {
            // Stores null when errorinfo held no text.
            result.setConfigVersion(text);
        }
        super.endElement(uri, localName, name);
    }

    @Override
    public void startElement(final String uri, final String localName,
            final String name, final Attributes attributes) {

        // 全局Config信息
        if ("infos".equals(localName)) { // 解析到Config
            result = new SoftConfigInfo();
        } else if ("offerwall".equals(localName)) { // 设置是否开启积分墙
            result.setOpenOfferWall("1".equals(getAttribute(
                    attributes, "status")));
        } else if ("cdncontrol".equals(localName)) { // 设置是否开启CDN
            result.setOpenCDNRead("1".equals(getAttribute(attributes,
                    "status")));
        } else if ("statisticcontrol".equals(localName)) { // 设置PV统计发送条数
            // Each limit attribute is trimmed and parsed with Integer.valueOf; an absent or empty
            // attribute leaves the value untouched, while a non-numeric one throws
            // NumberFormatException out of startElement.
            if (!TextUtils.isEmpty(getAttribute(attributes, "limit"))) {
                result.setPvLimit(Integer.valueOf(getAttribute(
                        attributes, "limit").trim()));
            }
        } else if ("detailpvupper".equals(localName)) { // 书籍Detail PV统计发送条数
            if (!TextUtils.isEmpty(getAttribute(attributes, "limit"))) {
                result.setDetailPvLimit(Integer.valueOf(getAttribute(
                        attributes, "limit").trim()));
            }
        } else if ("detailpvday".equals(localName)) { // 书籍Detail PV统计发送时间
            if (!TextUtils.isEmpty(getAttribute(attributes, "limit"))) {
                result.setDetailPvFailureTime(Integer.valueOf(getAttribute(
                        attributes, "limit").trim()));
            }
        } else if ("statUpFreq".equals(localName)) { // 书籍Detail PV统计发送条数 （统计后条数）
            if (!TextUtils.isEmpty(getAttribute(attributes, "limit"))) {
                result.setDetailPvUpFreq(Integer.valueOf(getAttribute(
                        attributes, "limit").trim()));
            }
        } else if ("loading".equals(localName)) { // loading 页面图片URL
            result.setLoadingImgUrl(getAttribute(attributes, "imgurl"));
        } else if ("update".equals(localName)) { // 有更新
            UpdateInfo upInfo = new UpdateInfo();
            upInfo.setVersion(getAttribute(attributes, "version"));
            upInfo.setUrl(getAttribute(attributes, "url"));
            String intro = getAttribute(attributes, "intro");
            if (!TextUtils.isEmpty(intro)) {
                // Every "br@@" marker becomes a newline, e.g. "Fixes br@@Speed" becomes "Fixes
                // \nSpeed".
                upInfo.setDescription(intro.replaceAll("br@@", "\n"));
            }
            upInfo.setMd5(getAttribute(attributes, "extra"));
            upInfo.setReleaseDate(getAttribute(attributes, "extra"));
            upInfo.setFileSize(getAttribute(attributes, "version2"));
            upInfo.setPackageName(getAttribute(attributes, "url2"));
            String intro2 = getAttribute(attributes, "intro2");
            if (!TextUtils.isEmpty(intro2)) {
                upInfo.setMinVersion(intro2.replaceAll("br@@", "\n"));
            }
            upInfo.setReleaseDate(getAttribute(attributes, "intro2"));
            upInfo.setReleaseDate(getAttribute(attributes, "extra2"));
            // 是否强制更新
            upInfo.setForceUpdate("1".equalsIgnoreCase(getAttribute(
                    attributes, "extra2")));
            result.setUpdateInfo(upInfo);
        } else if ("serverlist".equals(localName)) { // 有服务器列表信息
            // The list is handed to result while still empty; group elements then append to this
            // same object.
            groups = new ArrayList<List<String>>();
            result.setGroupList(groups);
        } else if ("group".equals(localName)) { // 解析到Group
            currentGroup = new ArrayList<String>();
            groups.add(currentGroup);
        } else if ("server".equals(localName)) { // 解析到Server
            // Adds to the most recent group; a server before any group finds currentGroup null.
            currentGroup.add(getAttribute(attributes, "domain"));
        } else if ("offerwallapps".equals(localName)) { // 设置app积分墙信息
            offerApps = new ArrayList<OfferWallAppInfo>();
            result.setOfferWallAppInfos(offerApps);
        } else if ("offerwallapp".equals(localName)) {
            OfferWallAppInfo offerApp = new OfferWallAppInfo();
            offerApp.setAppName(getAttribute(attributes, "id"));
            offerApp.setAppUrl(getAttribute(attributes, "packagename"));
            offerApp.setAppIcon(getAttribute(attributes, "imgurl"));
            offerApps.add(offerApp);
        } else if ("squaredomains".equals(localName)) {
            domainBuilder = new StringBuilder();
            result.setWebDomains(domainBuilder);
        } else if ("squaredomain".equals(localName)) {
            // Each domain is followed by a comma, so domains a and b produce "a,b,"; an absent
            // attribute appends "null,".
            domainBuilder.append(getAttribute(attributes, "domain")).append(",");
        } else if (!"appinfo_domains".equals(localName)) {
            if ("appinfo_domain".equals(localName)) {
                result.setAppInfoDomains(getAttribute(attributes, "domain"));
            } else if (!"appinfo_domain".equals(localName)) {
                if ("weburls".equals(localName)) { // 有后台配置的三方页面URL列表信息
                    webUrls = new ArrayList<String>();
                    result.setWebUrls(webUrls);
                } else if ("weburl".equals(localName)) { // 三方页面详细信息
                    // Stored as id and url joined by "|", e.g. id 7 and url u give "7|u".
                    webUrls.add(getAttribute(attributes, "id") + "|"
                            + getAttribute(attributes, "url"));
                }
            }
        }

        // Checked after the dispatch chain, so it also clears inErrorInfo on every other start
        // tag; a new errorinfo replaces any result built so far.
        if ("errorinfo".equals(localName)) { // 解析到errorinfo
            result = new SoftConfigInfo();
            String serverTimeStamp = getAttribute(attributes, "servertime");
            if (!TextUtils.isEmpty(serverTimeStamp)) {
                try {
                    // Parsed as an int and widened to long; a non-numeric value or one above
                    // 2147483647 throws and is ignored, leaving the server time unset.
                    result.setServerTime((long) Integer.valueOf(serverTimeStamp).intValue());
                } catch (Exception e) {
                }
            }
            inErrorInfo = true;
        } else {
            inErrorInfo = false;
        }
    }

}
