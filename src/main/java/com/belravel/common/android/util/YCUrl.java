package com.belravel.common.android.util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A yc:// URL of the app: yc://feature/NAME[/ID][?k=v&...] or yc://action/NAME[/ID][?...].
 * The single-slash form yc:/feature/NAME is read the same way. Malformed input never throws;
 * the parts it lacks stay null.
 */
public class YCUrl implements Serializable {
    private final String mUrl;
    private String mType;
    private String mFeature;
    private String mId;
    private final LinkedHashMap<String, String> mParameters = new LinkedHashMap<>();

    public YCUrl(String url) {
        mUrl = url;
        if (url == null) return;

        String rest = url.trim();
        int schemeEnd = rest.indexOf(':');
        if (schemeEnd >= 0) rest = rest.substring(schemeEnd + 1);

        int queryStart = rest.indexOf('?');
        if (queryStart >= 0) {
            parseQuery(rest.substring(queryStart + 1));
            rest = rest.substring(0, queryStart);
        }

        String[] segments = rest.split("/");
        int index = 0;
        for (String segment : segments) {
            if (segment.isEmpty()) continue;
            String value = decode(segment);
            if (index == 0) mType = value;
            else if (index == 1) mFeature = value;
            else if (index == 2) mId = value;
            index++;
        }
    }

    private void parseQuery(String query) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq >= 0 ? pair.substring(0, eq) : pair);
            String value = eq >= 0 ? decode(pair.substring(eq + 1)) : "";
            if (!mParameters.containsKey(key)) mParameters.put(key, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** "feature" or "action", or null when the URL has no type. */
    public String getType() {
        return mType;
    }

    /** The feature or action name, such as "SCHEDULE". */
    public String getFeature() {
        return mFeature;
    }

    /** The path segment after the feature name, or null. */
    public String getId() {
        return mId;
    }

    /** Decoded value of the query parameter, or null when it is absent. */
    public String getQueryParameter(String name) {
        return mParameters.get(name);
    }

    public Map<String, String> getQueryParameters() {
        return Collections.unmodifiableMap(mParameters);
    }

    /** The URL exactly as given. */
    public String toStringUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return mUrl;
    }
}
