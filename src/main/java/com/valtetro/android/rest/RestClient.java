/*
 * Builds the shared OkHttp and Retrofit setup and hands out the resulting API interfaces through
 * static getters. setupRestClient must run first; until then the getters return null. It builds a
 * plain client for the image loader, then derives a second client that also signs every request
 * through SdkInfoInterceptor, and creates the Retrofit APIs on that second client with a Jackson
 * mapper. In debug builds both clients log traffic through CustomHttpLoggingInterceptor.
 * isPlaintext is shared with SdkInfoInterceptor to decide whether a body is text before it is read
 * as a string.
 */
package com.valtetro.android.rest;

import android.content.Context;
import android.util.Log;

import com.valtetro.android.BuildConfig;
import com.valtetro.android.configuration.AppetizeException;
import com.valtetro.android.configuration.MyBooleanDeserializer;
import com.valtetro.android.configuration.TimestampDeserializer;
import com.valtetro.android.rest.api.ConfigApi;
import com.valtetro.android.rest.api.UserApi;
import com.valtetro.android.rest.api.VenueApi;
import com.valtetro.android.rest.api.VenueApiWrapper;
import com.valtetro.android.widget.MImageLoader;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.EOFException;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Contains methods for getting all the APIs provided by Retrofit. Before accessing retrofit the setupRestClient
 * method should be used to configure all of the SDK's communication needs.
 */
public class RestClient {

    private final static String PROD = "https://api.service.example/v5/"; // live url
    private final static String STAGE = "https://api.qa.service.example/v5/"; // qa (testing) url
    private final static String TEST_API = "https://api.test.service.example/v5/"; // test url
    /**
     * Fallback charset when a body has no media type or its media type names no charset;
     * SdkInfoInterceptor also uses it to encode the signed string.
     */
    static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Static state shared by all callers. The API fields are written only by setupRestClient and
     * read by the getters, so a second setup call replaces them for every later getter call.
     */
    private static Context mContext;
    private static VenueApi mVenueApi;
    private static UserApi mUserApi;
    private static ConfigApi mConfigApi;

    private static final String HEADER_AUTH_TOKEN = "X-AUTH-TOKEN";

    private static final boolean isUsingV4API = true;

    private RestClient() {
    }

    /**
     * Returns the instance built in setupRestClient. apiKey and isStage are not read here, so the
     * key and base URL are those of the last setup call.
     */
    public static ConfigApi getConfigApi(Context context, String apiKey, boolean isStage) {
        mContext = context;
        return mConfigApi;
    }

    public static VenueApi getVenueApi(Context context) throws AppetizeException {
        mContext = context;
        return mVenueApi;
    }

    public static UserApi getUserApi(Context context) throws AppetizeException {
        mContext = context;

        return mUserApi;
    }

    public static void setupRestClient(Context context, String apiKey, boolean isStage, byte[] secretToken) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // BuildConfig.DEBUG is true in debug builds, so release clients carry no logging
        // interceptor.
        if (BuildConfig.DEBUG) {
            // Logs all communication to Logcat
            clientBuilder.addNetworkInterceptor(new CustomHttpLoggingInterceptor());
        }

        // Built before the signing interceptor is added, so image requests go out unsigned.
        // newBuilder copies the interceptor lists, so the insertion below does not reach this
        // client.
        OkHttpClient imageLoaderClient = clientBuilder.build();
        MImageLoader.initImageLoader(context, imageLoaderClient);

        // The API client signs requests; the image loader client does not
        clientBuilder = imageLoaderClient.newBuilder();
        // Inserted at index 0 so it runs ahead of the logging interceptor. The logger therefore
        // sees and logs the request with the added headers and signature.
        clientBuilder.networkInterceptors().add(0, new SdkInfoInterceptor(context, apiKey, secretToken));

        ObjectMapper objectMapper = new ObjectMapper();
        // Response fields with no matching model property are ignored instead of failing the
        // parse.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        SimpleModule module = new SimpleModule();
        // Every Boolean and Calendar target in a response model goes through these custom
        // deserializers.
        module.addDeserializer(Boolean.class, new MyBooleanDeserializer());
        module.addDeserializer(Calendar.class, new TimestampDeserializer(context));
        objectMapper.registerModule(module);

        JacksonConverterFactory jackFactory = JacksonConverterFactory.create(objectMapper);

        OkHttpClient client = clientBuilder.build();

        // isStage true selects the qa base URL and false the live one; every API path resolves
        // against it.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(productionOrStageUrl(isStage))
                .addConverterFactory(jackFactory)
                .client(client);

        Retrofit retrofit = retrofitBuilder.build();
        // Only the venue API is wrapped; the user and config APIs are the raw Retrofit proxies.
        mVenueApi = new VenueApiWrapper(retrofit.create(VenueApi.class));
        mUserApi = retrofit.create(UserApi.class);
        mConfigApi = retrofit.create(ConfigApi.class);
    }

    /**
     * Logs requests and responses, including headers and plain-text bodies, to Logcat.
     */
    private static class CustomHttpLoggingInterceptor implements Interceptor {

        private static final String TAG = "AppetizeHttp";
        /**
         * printBody splits lines longer than this, so each Log call carries a bounded amount of
         * text.
         */
        private static final int MAX_LOG_LENGTH = 4000;

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Log.v(TAG, "Request: " + request.method() + " " + request.url());

            Headers headers = request.headers();
            Log.v(TAG, "Request headers:");
            if (headers.size() == 0) {
                Log.v(TAG, "none");
            } else {
                for (String name : headers.names()) {
                    Log.v(TAG, "\t" + name + ": " + headers.get(name));
                }
            }

            RequestBody requestBody = request.body();
            if (requestBody != null) {

                // Bodies with a Content-Encoding are not read, because their bytes would not be
                // text.
                if (bodyEncoded(request.headers())) {

                    Log.v(TAG, "*** encoded body omitted ***");

                } else {

                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);

                    Charset charset = UTF8;
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(UTF8);
                    }

                    if (isPlaintext(buffer)) {
                        Log.v(TAG, "Request body:");

                        // The body is URL-decoded and '&' becomes a line break. A form body
                        // "a=1&b=2" logs as the two lines "a=1" and "b=2". Text that does not
                        // decode, such as "50% off", is logged as it is.
                        String results = buffer.readString(charset);
                        try {
                            results = URLDecoder.decode(results, charset.name());
                        } catch (IllegalArgumentException e) {
                        }
                        results = results.replace('&', '\n');
                        printBody(results);
                    }
                }
            }

            long startNs = System.nanoTime();
            Response response;
            try {
                // Failures are logged and rethrown, so the caller still gets the original
                // exception.
                response = chain.proceed(request);
            } catch (Exception e) {
                Log.e(TAG, "HTTP FAILED: " + e.getMessage());
                throw e;
            }
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

            ResponseBody responseBody = response.body();
            long contentLength = responseBody.contentLength();
            // contentLength is -1 when the length is not known, and that case is logged as
            // unknown-length.
            String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
            Log.v(TAG, "Got response for " + request.url() + " after " + tookMs + "ms. Content size: " + bodySize);

            BufferedSource dataSource = responseBody.source();
            // Buffers the whole response body in memory so it can be logged while still leaving it
            // unread for the real consumer.
            dataSource.request(Long.MAX_VALUE);
            Buffer buffer = dataSource.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    Log.v(TAG, "Couldn't decode the response body; charset is likely malformed.");
                    // An unsupported charset ends logging early, before the response headers are
                    // printed, and the response is returned untouched.
                    return response;
                }
            }

            headers = response.headers();
            Log.v(TAG, "Response headers:");
            if (headers.size() == 0) {
                Log.v(TAG, "none");
            } else {
                for (String name : headers.names()) {
                    Log.v(TAG, "\t" + name + ": " + headers.get(name));
                }
            }

            if (!isPlaintext(buffer)) {
                return response;
            }

            // A declared length of 0 skips body logging. An unknown length (-1) still logs
            // whatever was buffered.
            if (contentLength != 0) {
                // clone() reads from a copy, so the buffered bytes stay available to the code that
                // consumes the response.
                String result = buffer.clone().readString(charset);
                try {
                    // Pretty-prints a JSON object, or failing that a JSON array, with a two-space
                    // indent; any other text is logged as received.
                    result = new JSONObject(result).toString(2);
                } catch (Exception e) {
                    try {
                        result = new JSONArray(result).toString(2);
                    } catch (JSONException e1) {
                    }
                }

                Log.v(TAG, "Response body:");
                printBody(result);
            }

            return response;
        }

        // Logs line by line, splitting lines longer than MAX_LOG_LENGTH
        private void printBody(String results) {
            // Walks the text one newline-delimited line at a time and logs each line in chunks of
            // at most MAX_LOG_LENGTH. For 9000 characters with no newline it logs 0-4000,
            // 4000-8000 and 8000-9000; p then equals the line end, steps to 9001, and the loop
            // ends.
            int p = 0, l = results.length();
            while (p < l) {
                int cr = results.indexOf('\n', p);
                cr = cr == -1 ? l : cr;
                do {
                    int next = Math.min(cr, p + MAX_LOG_LENGTH);
                    Log.v(TAG, results.substring(p, next));
                    // When a chunk reaches the line end, p steps past the newline and the next
                    // line begins. Otherwise the same line continues from the end of the chunk.
                    if ((p = next) == cr) {
                        p++;
                        break;
                    }
                } while (true);
            }
        }

        private boolean bodyEncoded(Headers headers) {
            String contentEncoding = headers.get("Content-Encoding");
            // A missing Content-Encoding header, or the value identity in any case, counts as not
            // encoded.
            return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
        }
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) throws EOFException {
        // Checks at most 16 code points taken from the first 64 bytes; an empty buffer counts as
        // plain text. A body starting with a NUL byte returns false, while tabs and newlines pass
        // because they are whitespace.
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            // copyTo leaves the source buffer unread, so callers can still read the whole body
            // afterwards.
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Always returns the constant true.
     */
    public static boolean isUsingV4API() {
        return isUsingV4API;
    }

    private static String productionOrStageUrl(boolean isUsingStageApi) {
        return isUsingStageApi ? STAGE : PROD;
    }
}
