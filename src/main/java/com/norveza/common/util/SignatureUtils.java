/*
 * Builds request signing parameters stamped with the current time in milliseconds. buildKeyParams
 * digests a fixed token followed by the time. buildPostParams hashes the time followed by the post
 * body, then digests that hash.
 */
package com.norveza.common.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import com.norveza.common.CryptoUtil;

public final class SignatureUtils {
    public static List<BasicNameValuePair> buildKeyParams() {
        List<BasicNameValuePair> params = new ArrayList<>();

        String timestamp = String.valueOf(System.currentTimeMillis());
        String token = "YOUR_API_SECRET";
        String src = token + timestamp;
        String key = FileUtils.digest(src);

        params.add(new BasicNameValuePair("key", key));
        params.add(new BasicNameValuePair("timestamp", timestamp));

        return params;
    }

    public static List<BasicNameValuePair> buildPostParams(String postBody) {
        List<BasicNameValuePair> params = new ArrayList<>();

        String timestamp = String.valueOf(System.currentTimeMillis());
        // The same timestamp string is sent as PostTime, so the token is tied to both that time
        // and this exact body.
        String source = timestamp + postBody;
        String key = CryptoUtil.sha1(source);
        String encrypt = FileUtils.digest(key);

        params.add(new BasicNameValuePair("PostTime", timestamp));
        params.add(new BasicNameValuePair("PostToken", encrypt));

        return params;
    }

}
