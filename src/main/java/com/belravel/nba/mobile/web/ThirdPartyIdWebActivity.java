/*
 * Shows a web page and passes an identifier to it as a request header, as query parameters, or as
 * a cookie. onCreate reads every setting from intent extras and opens the preferences before
 * calling super.onCreate. load copies the configured extra headers, then lets the passing method
 * decide where the value from getIdValue goes. That value is the account ID, the install ID, an
 * access ticket, an empty string, or a UUID stored per URL. When restrictDomain is set, the client
 * opens links to another host in an external app.
 */
package com.belravel.nba.mobile.web;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.YinzWebViewClient;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.application.NBAMobileApplication;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyIdWebActivity extends WebActivity {
    /**
     * Keys for the intent extras read in onCreate. The value stored under
     * THIRD_PARTY_HEADER_STRING is used as the header name, the cookie name, or the query
     * parameter name that carries the ID.
     */
    public static final String THIRD_PARTY_HEADER_STRING = "third party web activity header string extra";
    public static final String THIRD_PARTY_ID_TYPE = "third party web activity id type extra";
    public static final String THIRD_PARTY_RESTRICT_DOMAIN = "third party web activity restrict domain extra";
    public static final String THIRD_PARTY_PASSING_METHOD = "third party web activity value passing method";
    public static final String THIRD_PARTY_HEADER_ID_PREFIX = "third party web activity header id extra";
    public static final String THIRD_PARTY_EXTRA_HEADERS = "third party web activity extra headers extra";
    public static final String THIRD_PARTY_ANALYTICS = "third party web activity analytics";

    private static final String ENCODING = "UTF-8";
    /**
     * Holds the generated IDs, keyed by page URL.
     */
    private static final String THIRD_PARTY_WEB_ID_PREFS_FILE = "third party id web activity preferences file";
    private String headerString;
    private ThirdPartyIdType idType;
    private boolean restrictDomain;
    ThirdPartyPassingMethod method;
    private String headerIdPrefix;
    /**
     * Filled from the extra-headers JSON; it stays null when no JSON is given or the JSON fails to
     * parse.
     */
    private HashMap<String, String> extraHeadersMap;
    private String extraHeadersString;
    private ArrayList<String> analyticsTypes;
    private String analytics;
    private SharedPreferences prefs;
    /**
     * Filled by updateAdditionalParams. In PARAM mode it becomes query parameters, and in HEADER
     * mode it becomes request headers.
     */
    private HashMap<String, String> addditionalParameters = new HashMap<>();




    @Override
    public void onCreate (Bundle savedInstanceState) {
        headerString = getIntent().getStringExtra(THIRD_PARTY_HEADER_STRING);
        // Missing or unrecognized values fall back to defaults: GENERATEDID for the ID type and
        // HEADER for the passing method.
        idType = ThirdPartyIdType.fromString(getIntent().getStringExtra(THIRD_PARTY_ID_TYPE));
        restrictDomain = getIntent().getBooleanExtra(THIRD_PARTY_RESTRICT_DOMAIN, false);
        method = ThirdPartyPassingMethod.fromString(getIntent().getStringExtra(THIRD_PARTY_PASSING_METHOD));
        headerIdPrefix = getIntent().getStringExtra(THIRD_PARTY_HEADER_ID_PREFIX);
        extraHeadersString = getIntent().getStringExtra(THIRD_PARTY_EXTRA_HEADERS);
        if (!TextUtils.isEmpty(extraHeadersString) ) {
            getAdditionalHeadersFromJson(extraHeadersString);
        }
        analytics = getIntent().getStringExtra(THIRD_PARTY_ANALYTICS);
        if(!TextUtils.isEmpty(analytics)) {
            // Example: "device_type, app_version" splits into "device_type" and " app_version".
            // The parts are not trimmed, so the second one maps to NONE and sends an empty value.
            analyticsTypes = new ArrayList<>(Arrays.asList(analytics.split(",")));
        }
        // Opened before super.onCreate, so getgeneratedId can use it.
        prefs = getSharedPreferences(THIRD_PARTY_WEB_ID_PREFS_FILE, MODE_PRIVATE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected YinzWebViewClient getWebViewClient() {
        return new YinzWebViewClient(this, this.webView) {

            @Override
            protected boolean handleStandardUrl(String url) {
                // The base client decides first; only URLs it leaves unhandled are checked against
                // the host.
                if(!super.handleStandardUrl(url)) {
                    if (restrictDomain) {
                        URL originalUrl = null, externalUrl=null;
                        try {
                            originalUrl = new URL(ThirdPartyIdWebActivity.this.url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return false;
                        }

                        try {
                            externalUrl = new URL(url);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            return false;
                        }
                        // Hosts must match exactly, so a subdomain counts as another host.
                        // Returning true marks the URL as handled once the external view intent
                        // has started.
                        if(externalUrl != null && !originalUrl.getHost().equals(externalUrl.getHost())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return true;
                        }
                    }
                }

                // When restriction is off, or the host matches, or either URL is malformed, false
                // is returned and the WebView keeps the URL.
                return false;
            }
        };
    }

    @Override
    protected void load() {
        HashMap<String, String> headersMap = new HashMap<>();
        // Extra headers are copied first, so the ID entries put afterwards override any header of
        // the same name.
        if(extraHeadersMap != null && !extraHeadersMap.isEmpty()) {
            for(String key: extraHeadersMap.keySet()) {
                headersMap.put(key, extraHeadersMap.get(key));
            }
        }
        switch (method) {
            case HEADER:
                // The ID is first stored unprefixed under headerString through
                // addditionalParameters, then overwritten with the prefixed value. Example: prefix
                // "Bearer " and ID "abc" give the header value "Bearer abc".
                updateAdditionalParams();
                headersMap.putAll(addditionalParameters);
                String headerValue = getIdValue(idType);
                if(!TextUtils.isEmpty(headerIdPrefix)) {
                    headerValue = headerIdPrefix + headerValue;
                }
                headersMap.put(headerString, headerValue);
                break;
            case PARAM:
                // The same ID and analytics values are appended to url as query parameters instead
                // of headers.
                updateAdditionalParams();
                appendQueryParameters();
                break;
            case COOKIE:
                try {
                    URL url = new URL(this.url);
                    CookieManager.getInstance().setAcceptCookie(true);
                    // Session cookies are cleared before the ID cookie is set for the page host.
                    // The stored cookie is URL-encoded, but the Cookie header put in finally
                    // carries the raw value, and it is added even when the URL fails to parse.
                    CookieManager.getInstance().removeSessionCookie();
                    CookieManager.getInstance().setCookie(url.getHost(), headerString + '=' + URLEncoder.encode(getIdValue(idType), ENCODING));
                } catch (MalformedURLException e) {

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } finally {
                    headersMap.put("Cookie", headerString + '=' + getIdValue(idType));
                }
                break;
            default:
                break;
        }
        DLog.v("Calling url in ThirdPartyIdWebView: url: " + url);
        // With no URL there is nothing to show, so the activity closes.
        if(url == null) {
            finish();
        } else {
            webView.loadUrl(url, headersMap);
        }

    }

    /**
     * Writes the prefixed ID into the base class's headers map, and writes the unprefixed ID plus
     * one value per analytics type into addditionalParameters. Repeated calls overwrite the same
     * keys.
     */
    private void updateAdditionalParams() {
        String headerValue = getIdValue(idType);
        if(!TextUtils.isEmpty(headerIdPrefix)) {
            headerValue = headerIdPrefix + headerValue;
        }
        headers.put(headerString, headerValue);
        // With an empty headerString no ID parameter is added, only the analytics values.
        if(!TextUtils.isEmpty(headerString)) {
            addditionalParameters.put(headerString, getIdValue(idType));
        }
        if(analyticsTypes != null && !analyticsTypes.isEmpty()) {
            for(String analyticType:analyticsTypes) {
                addditionalParameters.put(analyticType, getAnalyticsValue(PassingAnalyticsType.fromString(analyticType)));
            }
        }
    }

    /**
     * YINZID and YINZCAMTICKET fall back to the install ID when no user is signed in, and
     * TMPRESENCETOKEN always yields an empty string.
     */
    protected String getIdValue(ThirdPartyIdType idType) {
        String idValue = "";
        switch (idType) {
            case YINZID:
                if(BelravelAccountManager.isUserAuthenticated()) {
                    idValue = BelravelAccountManager.getYinzId();
                } else {
                    idValue = ((NBAMobileApplication) getApplication()).getInstallID();
                }
                break;
            case INSTALLID:
                idValue = ((NBAMobileApplication) getApplication()).getInstallID();
                break;
            case YINZCAMTICKET:
                if(BelravelAccountManager.isUserAuthenticated()) {
                    idValue = BelravelAccountManager.getCachedAccessTicket();
                } else {
                    idValue = ((NBAMobileApplication) getApplication()).getInstallID();
                }
                break;
            case TMPRESENCETOKEN:
                idValue = "";
                break;
            case GENERATEDID:
            default:
                idValue = getgeneratedId();
                break;
        }
        return idValue;
    }

    /**
     * The UUID is keyed by the current url, so reopening the same URL reuses it across launches,
     * while any different URL string gets a new one. commit writes it synchronously before
     * returning.
     */
    private String getgeneratedId() {
        String generatedId = "";
        if(prefs.contains(url)) {
            generatedId = prefs.getString(url,"");
        } else {
            generatedId = UUID.randomUUID().toString();
            prefs.edit().putString(url, generatedId).commit();
        }
        return generatedId;
    }

    /**
     * If addditional headers are sent as part of configuration parse those from json format
     */
    private void getAdditionalHeadersFromJson(String extraHeadersStringParam) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extraHeadersStringParam);
            extraHeadersMap = new HashMap<>();
            Iterator<String> jsKeys = jsonObject.keys();
            while (jsKeys.hasNext()) {
                String key = jsKeys.next();
                // getString can throw for a key, which ends parsing with the map holding only the
                // keys read so far.
                String value = jsonObject.getString(key);
                extraHeadersMap.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * NONE and unknown types give an empty string, and so does a failed version lookup.
     */
    protected String getAnalyticsValue(PassingAnalyticsType type) {
            String analyticsValue = "";
            switch (type) {
                case DEVICE_TYPE:
                    analyticsValue = "Android";
                    break;
                case APP_VERSION:
                    try {
                        analyticsValue = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        DLog.e("Error getting package name", e);
                    }
                    break;
                case NONE:
                default:
                    break;
            }
            return analyticsValue;
    }

    public enum ThirdPartyPassingMethod {
        HEADER,
        COOKIE,
        PARAM;
        /**
         * Matching is case-insensitive through toUpperCase, so "cookie" gives COOKIE.
         */
        public static ThirdPartyPassingMethod fromString(String method) {
            //by default the method is set to header
            if (TextUtils.isEmpty(method)) {
                return HEADER;
            }

            if (COOKIE.name().equals(method.toUpperCase())) {
                return COOKIE;
            } else if(PARAM.name().equals(method.toUpperCase())){
                return PARAM;
            } else {
                return HEADER;
            }
        }
    }


    public enum ThirdPartyIdType {
        YINZID,
        INSTALLID,
        YINZCAMTICKET,
        GENERATEDID,
        TMPRESENCETOKEN;
        public static ThirdPartyIdType fromString(String idType) {
            //by default the ID of the webview is set to generated ID.
            if(TextUtils.isEmpty(idType)) {
                return GENERATEDID;
            }

            if(YINZID.name().equals(idType.toUpperCase())) {
                return YINZID;
            } else if(INSTALLID.name().equals(idType.toUpperCase())) {
                return INSTALLID;
            } else if(YINZCAMTICKET.name().equals(idType.toUpperCase())) {
                return YINZCAMTICKET;
            } else if(TMPRESENCETOKEN.name().equals(idType.toUpperCase())) {
                return TMPRESENCETOKEN;
            } else {
                return GENERATEDID;
            }
        }
    }

    public enum PassingAnalyticsType {
        DEVICE_TYPE,
        APP_VERSION,
        NONE;

        /**
         * Case-insensitive; any other string, including an empty entry from the split, maps to
         * NONE.
         */
        public static PassingAnalyticsType fromString(String analyticsType) {
            if (DEVICE_TYPE.name().equals(analyticsType.toUpperCase())) {
                return DEVICE_TYPE;
            } else if (APP_VERSION.name().equals(analyticsType.toUpperCase())) {
                return APP_VERSION;
            } else {
                return NONE;
            }
        }
    }


    private void appendQueryParameters() {
        Log.d("CHECK_QUERYPARAM", "appendQueryParameters() called with: url before parameters = [" + url + "]");
        // Does nothing when there is no URL or nothing to append.
        if (url != null && !addditionalParameters.isEmpty()) {
            StringBuffer buf = new StringBuffer();
            buf.append(url);

            ArrayList<String> keys = new ArrayList<>();
            keys.addAll(addditionalParameters.keySet());

            if (keys.size() > 0) {
                if (url.indexOf('?') == -1) {
                    buf.append('?');
                } else {
                    buf.append('&');
                }
            }

            // A separator follows every pair except the last, which is written separately so no
            // "&" trails.
            for (int i = 0; i < keys.size() - 1; i++) {
                String key = keys.get(i);
                addEncodedParameter(key, addditionalParameters.get(key), buf);
                buf.append('&');
            }

            String lastKey = keys.get(keys.size() - 1);
            addEncodedParameter(lastKey, addditionalParameters.get(lastKey), buf);
            url = buf.toString();
            // the full url now carries the id value, which may be an access ticket
            Log.d("CHECK_QUERYPARAM", "appendQueryParameters() appended " + keys.size() + " parameters");
        }
    }

    /**
     * Encodes both the key and the value as UTF-8; a null value writes nothing.
     */
    private static void addEncodedParameter(String key, String value, StringBuffer buf) {
        if (value != null) {
            try {
                buf.append(URLEncoder.encode(key, "UTF-8"));
                buf.append('=');
                buf.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                DLog.e("UTF-8 not supported", e);
            }
        }
    }

}
