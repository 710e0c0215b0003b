package com.norveza.common;

import android.content.Context;
import android.text.TextUtils;

import com.norveza.chapter.AccountManager;
import com.norveza.chapter.SoftConfigManager;
import com.norveza.common.util.Logger;

import java.util.regex.Pattern;

/**
 * 主要用来拦截各种页面跳转，并在url中追加一些参数
 * 比如session
 */
public final class UrlDealer {

    private final String TAG;
    private Context context;
    private Pattern urlPattern;

    /**
     * Builds one regex from the web domains. Only URLs whose host is one of these domains, or a
     * subdomain of one, get the session and extra parameters.
     */
    public UrlDealer(Context context) {
        TAG = "UrlDealer";
        this.context = context;
        StringBuilder stringbuilder = new StringBuilder(1000);
        String s = SoftConfigManager.getWebDomains(context);
        Logger.info(TAG, (new StringBuilder("\u793A\u4F8B\u7F51\u7AD9\u52A8\u6001\u57DF\u540D\uFF1A")).toString() + s);
        String as[];
        // Null or blank config falls back to the built-in list. Otherwise the comma-separated
        // entries are used as they are, without trimming.
        if (s == null || TextUtils.isEmpty(s.trim())) {
            as = (new String[]{
                    "site1.example", "site2.example", "site3.example", "site4.example", "site5.example",
                    "site6.example", "site7.example", "site8.example", "site9.example", "site10.example",
                    "site11.example", "site12.example", "site13.example", "site14.example", "site15.example",
                    "site16.example", "site17.example"
            });
        } else {
            as = s.split(",");
        }
        stringbuilder.append("^(?:(?:[a-zA-Z][a-zA-Z0-9+.-]*:)?//)?(?:[^/?#@]*@)?(?:[^/?#@]*\\.)?(");
        int i = 0;
        do {
            if (i >= as.length) {
                break;
            }
            // Empty entries, such as those between ",,", are skipped. Dots are escaped so they
            // match only a literal '.'.
            if (!TextUtils.isEmpty(as[i])) {
                stringbuilder.append((new StringBuilder("(")).
                        append(as[i].replace(".", "\\.")).append(")|").toString());
            }
            i++;
        } while (true);
        // Removes the trailing '|'. The domain group must form the end of the host, optionally
        // followed by a port and then a path, query or fragment.
        stringbuilder.deleteCharAt(stringbuilder.length() - 1);
        stringbuilder.append(")(?::\\d*)?(?:[/?#].*)?$");
        urlPattern = Pattern.compile(stringbuilder.toString());
    }

    /*
     * 额外的参数
     */
    public final String dealUrl2(StringBuilder stringbuilder) {
        // The builder is changed in place and its text is also returned.
        Logger.debug(TAG,
                (new StringBuilder("dealUrl() \u4E4B\u524D url = ")).append(stringbuilder.toString())
                        .toString());
        String session = null;
        // Only the host part is compared with the domains; a domain in the path or query does
        // not count.
        if (urlPattern != null && urlPattern.matcher(stringbuilder.toString()).matches()) {
            Logger.debug(TAG, "url matcher ok");
            // With an existing query, the new parameters go right after '?' and end with '&' so
            // the original ones follow. Otherwise '?' is appended and there is no trailing '&'.
            int i = stringbuilder.indexOf("?");
            session = AccountManager.getCurrentUser(context).getSession();
            if (i >= 0) {
                stringbuilder.insert(i + 1, (new StringBuilder("session=")).append
                         (session).
                        append("&appfunction=an_bmk,1_clo,1_smjs,1&").
                        append(StatParams.buildQuery()).append("&").toString());
            } else {
                stringbuilder.append("?");
                stringbuilder.append((new StringBuilder("session=")).append
                        (session).
                        append("&appfunction=an_bmk,1_clo,1_smjs,1&").
                        append(StatParams.buildQuery()).toString());
            }
        }
        String loggedUrl = stringbuilder.toString();
        // 日志中隐藏session
        if (session != null && session.length() > 0) {
            // Only the logged copy hides the session; the returned URL keeps it.
            loggedUrl = loggedUrl.replace(session, "***");
        }
        Logger.debug("dealurl", (new StringBuilder("dealUrl() \u4E4B\u540E    url = ")).
                append(loggedUrl).toString());
        return stringbuilder.toString();
    }
}
