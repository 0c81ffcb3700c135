/*
 * Base class for the activity tests. Each test gets a fresh MockWebServer, started in @Before and
 * shut down in @After, so replies, posted bodies and counts never carry over between tests.
 * Subclasses script the backend with reply or failConnection before the code under test makes the
 * call, then read posted and count afterwards. Responses arrive on OkHttp threads while
 * Robolectric keeps the main looper paused. That is why waitFor and settle alternate between
 * idling the looper and short real sleeps.
 */
package com.evnedex.app.zhugebaika;

import android.os.Looper;
import android.view.View;

import com.evnedex.app.zhugebaika.config.UserManager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app's base-URL setting at a MockWebServer that answers each API call by its name with
 * the reply a test set ({"result":0} when none) and keeps the last body posted to each call.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A marker stored in mReplies in place of JSON, which the dispatcher turns into a dropped
     * connection instead of a body.
     */
    private static final String FAIL = "FAIL";
    /**
     * Concurrent maps are used because the dispatcher writes them from the server's threads while
     * the test thread reads them.
     */
    private final Map<String, String> mReplies = new ConcurrentHashMap<>();
    private final Map<String, String> mPosted = new ConcurrentHashMap<>();
    private final Map<String, Integer> mCounts = new ConcurrentHashMap<>();
    private MockWebServer mServer;

    @Before
    public void startServer() throws IOException {
        mServer = new MockWebServer();
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Keys each request by the text after the last slash, so a path ending in
                // /getCertState is stored as getCertState.
                String call = request.getPath().substring(request.getPath().lastIndexOf('/') + 1);
                // put overwrites any earlier body, so only the most recent body for each call is
                // kept.
                mPosted.put(call, request.getBody().readUtf8());
                // merge with Integer::sum stores 1 on the first request and adds one for each
                // request after that.
                mCounts.merge(call, 1, Integer::sum);
                String reply = mReplies.getOrDefault(call, "{\"result\":0}");
                return FAIL.equals(reply) ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                        : new MockResponse().setBody(reply);
            }
        });
        mServer.start();
        // Set in @Before, before any activity a test builds, so that activity's calls reach this
        // server.
        System.setProperty("api.base.url", mServer.url("/").toString());
    }

    @After
    public void stopServer() throws IOException {
        mServer.shutdown();
    }

    /** Answers every later request to the call with this JSON. */
    protected void reply(String call, String json) {
        mReplies.put(call, json);
    }

    /** Makes every later request to the call fail as a broken connection. */
    protected void failConnection(String call) {
        mReplies.put(call, FAIL);
    }

    /** The last body posted to the call, or null. */
    protected String posted(String call) {
        return mPosted.get(call);
    }

    /**
     * Number of requests the call has received so far, or 0 if there were none.
     */
    protected int count(String call) {
        return mCounts.getOrDefault(call, 0);
    }

    /** A result-1 reply whose data is this JSON (single quotes allowed) as a JSON text string. */
    protected static String data(String json) {
        // For example, data("{'a':1}") gives {"result":1,"data":"{\"a\":1}"}. The single quotes
        // are swapped for double quotes first, then JSONObject.quote escapes the whole object as
        // one string.
        return "{\"result\":1,\"data\":" + JSONObject.quote(json.replace('\'', '"')) + "}";
    }

    /** Clicks and lets the frame end, so the next ButterKnife click is not swallowed. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves a fixed login through UserManager, so calls that carry a token send tok1.
     */
    protected void login() {
        UserManager.getInstance().saveLogin("tok1", "10001", "13800138000", "小诸");
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    protected void waitFor(BooleanSupplier condition) {
        // Uses a real wall-clock deadline, because replies arrive on real threads rather than on
        // the looper's paused clock.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            idle(20);
        }
    }

    /** Runs the main looper for a while, so replies that are on their way arrive. */
    protected void settle() {
        // Fifteen rounds of about 20 ms each give roughly 300 ms for pending replies. Tests use
        // this when they expect nothing more to happen.
        for (int i = 0; i < 15; i++) {
            idle(20);
        }
    }

    /**
     * Idles both before and after the sleep. Work posted earlier runs first, and a reply posted
     * during the sleep is handled before returning.
     */
    private static void idle(long sleepMillis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
