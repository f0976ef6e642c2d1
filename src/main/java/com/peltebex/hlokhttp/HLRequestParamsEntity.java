/*
 * Collects one HTTP request's inputs through chainable setters: form parameters, headers, URL path
 * segments, a token, and values used only for signing. transmitParams turns the parameter map into
 * a form body. The other maps, the path buffer and the token are handed out by getters for the
 * caller to apply. build only returns the same instance, so every setter changes shared state.
 */
package com.peltebex.hlokhttp;

import android.text.TextUtils;

import app.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class HLRequestParamsEntity implements Serializable {
    /**
     * 用于加密的参数 只参加加密 不加入到请求参数
     */
    private Map<String, String> paramsNeedSign = new HashMap<>();
    public Map<String, String> paramsMap = new HashMap<>();
    private Map<String, String> paramsHead = new HashMap<>();
    /**
     * 在url后边 添加 /params
     */
    private StringBuffer url_part = new StringBuffer();
    private String token;

    /**
     * Null values are dropped and others trimmed, so add("k", " a ") stores "a". A repeated key
     * overwrites the earlier value.
     */
    public HLRequestParamsEntity add(String key, String value) {
        if (value != null) {
            this.paramsMap.put(key, value.trim());
        }
        return this;
    }

    public HLRequestParamsEntity addHead(String key, String value) {
        this.paramsHead.put(key, value);
        return this;
    }

    /**
     * Each call prepends a slash: addUrlPart("a").addUrlPart("b") gives "/a/b".
     */
    public HLRequestParamsEntity addUrlPart(String value) {
        this.url_part.append("/").append(value);
        return this;
    }

    public HLRequestParamsEntity build() {
        return this;
    }

    public Map<String, String> getParamsNeedSignMap() {
        return paramsNeedSign;
    }

    /**
     * Returns null, not an empty body, when no parameters were added. Entries with an empty key or
     * null value are skipped, but every entry is still logged.
     */
    public RequestBody transmitParams() {
        if (paramsMap.keySet().size() == 0) return null;

        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> stringStringEntry : paramsMap.entrySet()) {
            if (stringStringEntry != null
                    && (!TextUtils.isEmpty(stringStringEntry.getKey()))
                    && stringStringEntry.getValue() != null) {
                builder.add(stringStringEntry.getKey(), stringStringEntry.getValue());
            }

            Logger.debug("http", stringStringEntry.getKey() + " : " + stringStringEntry.getValue());
        }
        return builder.build();
    }

    public StringBuffer getUrlPart() {
        return this.url_part;
    }

    public Map<String, String> getParamsHead() {
        return this.paramsHead;
    }

    /**
     * Adds the segment to the path like the one-argument form and also records it under
     * needSignKey in the signing map, never in the form parameters.
     */
    public HLRequestParamsEntity addUrlPart(String needSignKey, String value) {
        this.url_part.append("/").append(value);
        paramsNeedSign.put(needSignKey, value);
        return this;
    }

    public HLRequestParamsEntity setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }
}
