/*
 * Tests the REST setup against a local MockWebServer, which is shut down after each test. One test
 * checks that AppetizeSession.initAppetize leaves RestClient with a wrapped venue API and
 * proxy-based user and config APIs, and rebuilds them on each call. Two others send real OkHttp
 * requests through SdkInfoInterceptor and the private debug logging interceptor, then inspect what
 * the server received; the signature check recomputes the HMAC independently. The last runs
 * Retrofit calls through RestCallback and checks which success or failure each kind of response
 * produces.
 */
package com.valtetro.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.valtetro.android.AppetizeSession;
import com.valtetro.android.rest.api.VenueApi;
import com.valtetro.android.rest.api.VenueApiWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestClientTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void initAppetizeBuildsTheThreeApis() throws Exception {
        AppetizeSession.initAppetize(context, "key-1", false);
        VenueApi venueApi = RestClient.getVenueApi(context);
        assertTrue(venueApi instanceof VenueApiWrapper);
        // Proxy classes show these two are Retrofit-created interface implementations, while the
        // venue API comes wrapped in VenueApiWrapper.
        assertTrue(Proxy.isProxyClass(RestClient.getUserApi(context).getClass()));
        assertTrue(Proxy.isProxyClass(RestClient.getConfigApi(context, "key-1", false).getClass()));

        AppetizeSession.initAppetize(context, "key-1", true);
        // A second initAppetize, here with the flag true, must yield a new venue API instance
        // rather than the earlier one.
        assertNotSame("each setup replaces the clients", venueApi, RestClient.getVenueApi(context));
    }

    @Test
    public void interceptorAddsSdkHeadersAndSignature() throws Exception {
        byte[] secret = "s3cret".getBytes(StandardCharsets.UTF_8);
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new SdkInfoInterceptor(context, "key-1", secret)).build();
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        // Query keys are out of order and key a repeats, so the signature check shows how
        // parameters are normalized.
        String url = server.url("/v5/orders?b=2&a=1&a=3").toString();
        String body = "{\"item\":7}";
        client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body)).build()).execute().close();

        RecordedRequest request = server.takeRequest();
        String[][] headers = {{"Api-Version", "v1.0.0"}, {"App-Type", "SDK"}, {"App-Version", "v2.8.1"}, {"Api-Key", "key-1"},
                {"Accept", "application/json"}, {"Accept-Language", "en"}, {"Content-Type", "application/json; charset=utf-8"}};
        for (String[] header : headers) {
            assertEquals(header[1], request.getHeader(header[0]));
        }
        // 36 characters is the length of a UUID in its standard hyphenated text form.
        assertEquals(36, request.getHeader("Request-Id").length());
        String time = request.getHeader("Request-Time");
        // Request-Time is in Unix seconds; a one-minute window absorbs the time the test itself
        // takes.
        assertTrue(Math.abs(Long.parseLong(time) - System.currentTimeMillis() / 1000) < 60);

        // Expected signed text is the method, the percent-encoded full URL, then the
        // percent-encoded parameters (keys sorted, repeated values joined by commas, requestTime
        // after them), then the raw body, all joined by &. For this URL the parameter part is
        // a=1,3&b=2&requestTime=<time>.
        String signed = "POST&" + Uri.encode(url) + "&" + Uri.encode("a=1,3&b=2&requestTime=" + time) + "&" + body;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        // The Signature header must equal the Base64 of the HMAC-SHA256 of that text, keyed with
        // the same secret bytes.
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))),
                request.getHeader("Signature"));
        // Signing must leave the request body intact for the server.
        assertEquals(body, request.getBody().readUtf8());

        // without a secret token the signature is empty
        new OkHttpClient.Builder().addNetworkInterceptor(new SdkInfoInterceptor(context, "key-1", null)).build()
                .newCall(new Request.Builder().url(url).build()).execute().close();
        // With a null secret the header is still sent, with an empty value.
        assertEquals("", server.takeRequest().getHeader("Signature"));
    }

    @Test
    public void debugLoggerPassesABodyThatIsNotUrlEncoded() throws Exception {
        // The logging interceptor is a private nested class, so it is reached by reflection
        // through its binary name and made accessible.
        Constructor<?> logger = Class.forName(RestClient.class.getName() + "$CustomHttpLoggingInterceptor").getDeclaredConstructor();
        logger.setAccessible(true);
        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor((Interceptor) logger.newInstance()).build();
        server.enqueue(new MockResponse().setBody("{}"));
        client.newCall(new Request.Builder().url(server.url("/v5/notes"))
                .post(RequestBody.create(MediaType.get("text/plain"), "50% off")).build()).execute().close();
        assertEquals("50% off", server.takeRequest().getBody().readUtf8());
    }

    interface Probe {
        @GET("probe")
        Call<ResponseBody> get();
    }

    /** Runs one call through a RestCallback and returns what it reported. */
    private String callThrough(Probe probe) throws Exception {
        // The one-element array and the latch hand the asynchronous callback's result back to the
        // test thread, which waits at most 10 seconds.
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        probe.get().enqueue(new RestCallback<ResponseBody>() {
            @Override
            public void success(ResponseBody data, Response<ResponseBody> response) {
                result[0] = "success " + response.code();
                done.countDown();
            }

            @Override
            public void failure(String errorMessage, boolean noInternetConnection) {
                result[0] = "failure " + errorMessage + " " + noInternetConnection;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void restCallbackTurnsResponsesIntoSuccessOrFailure() throws Exception {
        // No converter is added, so the call returns the raw ResponseBody.
        Probe probe = new Retrofit.Builder().baseUrl(server.url("/")).build().create(Probe.class);
        server.enqueue(new MockResponse().setBody("{\"id\":1}"));
        // A 422 with a JSON error field should fail with that field's text and
        // noInternetConnection false.
        server.enqueue(new MockResponse().setResponseCode(422).setBody("{\"error\":\"Card declined\"}"));
        // A 500 with a body that is not JSON should fail with the fallback message "Cannot read
        // response".
        server.enqueue(new MockResponse().setResponseCode(500).setBody("<html>oops</html>"));

        assertEquals("success 200", callThrough(probe));
        assertEquals("failure Card declined false", callThrough(probe));
        assertEquals("failure Cannot read response false", callThrough(probe));

        // With the server down the connection itself fails, which RestCallback should report as
        // "Internet call failed" with noInternetConnection true.
        server.shutdown();
        assertEquals("failure Internet call failed true", callThrough(probe));
    }
}
