/*
 * Rewrites every outgoing request so it carries fixed client headers, the API key, a request time,
 * a random request id and an HMAC-SHA256 signature. intercept reads the Unix time in seconds once
 * and signs the request with it in buildRequestSignature. It then adds the same value as the
 * Request-Time header, so the header and the signed requestTime parameter always match. The signed
 * string is built from the method, the full URL, the sorted query parameters with requestTime
 * added, and the body when it is text.
 */
package com.valtetro.android.rest;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Appends SDK info and an HMAC request signature to all HTTP requests as headers.
 */
public class SdkInfoInterceptor implements Interceptor {

    private static final String TAG = "SdkInfoInterceptor";

    /** Helpful string constants for some HTTP headers. */
    private static final String HEADER_API_VERSION = "Api-Version";
    private static final String HEADER_APP_TYPE = "App-Type";
    private static final String HEADER_APP_VERSION = "App-Version";
    private static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    private static final String HEADER_API_KEY = "Api-Key";
    private static final String HEADER_SIGNATURE = "Signature";
    private static final String HEADER_REQUEST_TIME = "Request-Time";
    private static final String HEADER_REQUEST_ID = "Request-Id";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String HEADER_ACCEPT = "Accept";

    private static final String TYPE_APPLICATION_JSON = "application/json";
    private final String apiKey;
    /**
     * HMAC key bytes. A null or empty key disables signing, and the Signature header is then sent
     * with an empty value.
     */
    private final byte[] secretToken;

    private static final String QUERY_PARAMETER_REQUEST_TIME = "requestTime";
    private static final String HMAC_ALGORITHM = "HmacSHA256";

    public SdkInfoInterceptor(Context ctx, String apiKey, byte[] secretToken) {
        this.apiKey = apiKey;
        this.secretToken = secretToken;
    }

    private static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    private static String currentUnixTime() {
        // Whole seconds since the epoch. Integer division drops the milliseconds, so 12999 ms
        // gives "12".
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String currentUnixTime = currentUnixTime();
        String requestSignature = buildRequestSignature(currentUnixTime, secretToken, request);

        // Headers are appended with add, so a header of the same name already on the request stays
        // alongside the new one. A fresh UUID is generated for each request.
        Headers newHeaders = request.headers().newBuilder()
            .add(HEADER_API_VERSION, "v1.0.0")
            .add(HEADER_APP_TYPE, "SDK")
            .add(HEADER_APP_VERSION, "v2.8.1")
            .add(HEADER_API_KEY, apiKey)
            .add(HEADER_REQUEST_TIME, currentUnixTime)
            .add(HEADER_ACCEPT, TYPE_APPLICATION_JSON)
            .add(HEADER_REQUEST_ID, generateUUID())
            .add(HEADER_SIGNATURE, requestSignature)
            .add(HEADER_ACCEPT_LANGUAGE, "en") // TODO get locale's iso language
            .build();

        // Content-Type is set from the body only when the body declares one, replacing any
        // Content-Type already on the request.
        if (request.body() != null && request.body().contentType() != null) {
            newHeaders = newHeaders.newBuilder()
                .set(HEADER_CONTENT_TYPE, request.body().contentType().toString())
                .build();
        }

        // Only the headers change; the method, URL and body are carried over as they were.
        final Request newRequest = request.newBuilder()
            .headers(newHeaders)
            .build();

        return chain.proceed(newRequest);
    }

    private String buildRequestSignature(String currentUnixTime, byte[] secretToken, Request request) {
        // Without a secret token no signature is sent (empty string).
        // Otherwise the signed string is:
        //   METHOD & encode(url) & encode(sorted query parameters plus requestTime) & body
        // where each parameter is key=value, multiple values joined with ','.
        // It is signed with HMAC-SHA256 and Base64 encoded without line wraps.
        if (secretToken == null || secretToken.length == 0) {
            return "";
        }

        // The TreeSet sorts the names and removes duplicates. A requestTime parameter already in
        // the URL collapses into the same entry and is signed with the current time instead of its
        // URL value. For the query b=2&a=1&a=3 at time T the result is a=1,3&b=2&requestTime=T.
        SortedSet<String> sortedParameters = new TreeSet<String>(request.url().queryParameterNames());
        sortedParameters.add(QUERY_PARAMETER_REQUEST_TIME);
        StringBuilder parameterQueryString = new StringBuilder();
        for (String parameter : sortedParameters) {
            if (parameterQueryString.length() > 0) {
                parameterQueryString.append('&');
            }
            parameterQueryString.append(parameter);
            parameterQueryString.append('=');
            if (QUERY_PARAMETER_REQUEST_TIME.equals(parameter)) {
                parameterQueryString.append(currentUnixTime);
            } else {
                List<String> values = request.url().queryParameterValues(parameter);
                for (int i = 0; i < values.size(); i++) {
                    if (i > 0) {
                        parameterQueryString.append(',');
                    }
                    parameterQueryString.append(values.get(i));
                }
            }

        }

        StringBuilder stringToSign = new StringBuilder();
        // The URL is encoded whole, query included, so the query values appear both here and in
        // the parameter string.
        stringToSign.append(request.method().toUpperCase());
        stringToSign.append('&');
        stringToSign.append(Uri.encode(request.url().toString()));
        stringToSign.append('&');
        stringToSign.append(Uri.encode(parameterQueryString.toString()));
        stringToSign.append('&');
        RequestBody body = request.body();
        if (body != null) {
            try {

                Buffer buffer = new Buffer();
                // Writes the body into a separate buffer; the request still sends its own body
                // unchanged.
                body.writeTo(buffer);

                Charset charset = RestClient.UTF8;
                MediaType contentType = body.contentType();
                if (contentType != null) {
                    charset = contentType.charset(RestClient.UTF8);
                }

                // A non-text body, or a body whose write throws, adds nothing after the last '&',
                // so the signed string then ends with '&'.
                if (RestClient.isPlaintext(buffer)) {
                    stringToSign.append(buffer.readString(charset));
                }
            } catch (IOException e) {}
        }

        try {
            Mac mac256 = Mac.getInstance(HMAC_ALGORITHM);
            mac256.init(new SecretKeySpec(secretToken, HMAC_ALGORITHM));

            // The string is encoded as UTF-8 whatever the body's charset.
            byte[] signedBytes = mac256.doFinal(stringToSign.toString().getBytes(RestClient.UTF8));

            return Base64.encodeToString(signedBytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            Log.w(TAG, "buildRequestSignature: " + e.getClass().getName());
            // When the algorithm is missing or the key is rejected, the request still goes out,
            // with an empty Signature header.
            return "";
        } catch (InvalidKeyException e) {
            Log.w(TAG, "buildRequestSignature: " + e.getClass().getName());
            return "";
        }

    }
}
