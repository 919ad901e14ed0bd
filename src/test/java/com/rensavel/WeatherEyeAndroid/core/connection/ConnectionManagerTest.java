/*
 * Checks the connection layer against a local HTTP backend. Requests travel through
 * JavaNetConnectionManager, and the tests compare the ConnectionResult type and body for success,
 * 404, 304, retries, timeouts, truncated bodies, an empty URL and no network. The server is
 * started before each test and stopped after it. The extra contexts registered here, such as
 * "/flaky", make the server return a chosen status or misbehave on purpose. A last test sends
 * Volley requests through the DataFramework singleton and cancels them by tag.
 */
package com.rensavel.WeatherEyeAndroid.core.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.rensavel.WeatherEyeAndroid.core.Await;
import com.rensavel.WeatherEyeAndroid.core.connection.ConnectionResult.ConnectionResultType;
import com.rensavel.WeatherEyeAndroid.core.data.DataFramework;
import com.rensavel.WeatherEyeAndroid.core.utilities.AsyncRequestToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    private Context context;
    private BackendServer server;
    private String base;
    /**
     * Counts the requests that reach "/flaky". Its handler reads this count to decide the status,
     * and the assertions read it to count attempts.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The backend serves files from the test data and gives each test a fresh base URL, which
        // every request below is built from.
        server = StandInBackend.start(context);
        base = server.getBaseUrl();
        // Fails with 500 twice, then answers.
        server.getHttpServer().createContext("/flaky", exchange -> {
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            // With the count incremented before the check, the 1st and 2nd calls get 500 and the
            // 3rd and later get 200, each with the body "ok".
            exchange.sendResponseHeaders(hits.incrementAndGet() < 3 ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets a zero retry delay so retried requests run one after another without waiting. `retries`
     * counts attempts beyond the first.
     */
    private static ConnectionOptions options(int retries) {
        ConnectionOptions options = new ConnectionOptions();
        options.setRetryCount(retries);
        options.setRetryDelay(0);
        return options;
    }

    @Test
    public void syncAndAsyncConnectionsAgainstServer() throws Exception {
        JavaNetConnectionManager manager = new JavaNetConnectionManager(context);
        ConnectionResult ok = manager.performConnection(base + "/config/latest.json");
        assertEquals(ConnectionResultType.ConnectionResultOk, ok.connectionResultType);
        String file = new String(Files.readAllBytes(new File(StandInBackend.testData(), "config/latest.json").toPath()), StandardCharsets.UTF_8);
        // The server puts its own base URL in place of the placeholder in served files, so the
        // expected body is the file text after the same replacement.
        assertEquals(file.replace(BackendServer.PLACEHOLDER_BASE, base), new String(ok.data, StandardCharsets.UTF_8));

        final AtomicReference<ConnectionResult> received = new AtomicReference<>();
        final AtomicReference<AsyncRequestToken> receivedToken = new AtomicReference<>();
        // The async call returns a token at once. The callback later receives the same token
        // object, which is how a caller matches answers to requests.
        AsyncRequestToken token = manager.performConnectionAsync(base + "/config/latest.json", (result, t) -> {
            received.set(result);
            receivedToken.set(t);
        });
        // The callback runs off the test thread, so the result is polled until it arrives.
        Await.until(() -> received.get() != null);
        assertSame(token, receivedToken.get());
        assertArrayEquals(ok.data, received.get().data);
    }

    @Test
    public void statusesRetriesAndOffline() throws Exception {
        JavaNetConnectionManager manager = new JavaNetConnectionManager(context);
        // A 404 maps to NotFound with null data rather than an empty array. Retries are 0 so only
        // one request is sent.
        ConnectionResult missing = manager.performConnection(base + "/missing.json", options(0));
        assertEquals(ConnectionResultType.ConnectionResultNotFound, missing.connectionResultType);
        assertNull(missing.data);

        server.getHttpServer().createContext("/unchanged", exchange -> {
            // A length of -1 tells the JDK server there is no response body, which suits a 304.
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
        });
        assertEquals(ConnectionResultType.ConnectionResultNotModified,
                manager.performConnection(base + "/unchanged", options(0)).connectionResultType);

        // Two failures, then success on the third attempt.
        ConnectionResult retried = manager.performConnection(base + "/flaky", options(3));
        assertEquals(ConnectionResultType.ConnectionResultOk, retried.connectionResultType);
        // A retry count of 3 allows up to four attempts, but the third already gets a 200, so
        // exactly three requests hit the server.
        assertEquals(3, hits.get());
        // The count is shared by every "/flaky" request, so it is reset to make the next ones fail
        // again.
        hits.set(0);
        // With one retry there are two attempts. After the reset these are calls 1 and 2, both
        // 500, so the result is Error and the count stops at 2.
        assertEquals(ConnectionResultType.ConnectionResultError, manager.performConnection(base + "/flaky", options(1)).connectionResultType);
        assertEquals(2, hits.get());

        // The handler sleeps 1000 ms before sending headers, which is longer than the 100 ms
        // socket timeout set below, so the read times out.
        server.getHttpServer().createContext("/slow", exchange -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        ConnectionOptions shortWait = options(0);
        shortWait.setSocketTimeout(100);
        assertEquals(ConnectionResultType.ConnectionResultTimeout, manager.performConnection(base + "/slow", shortWait).connectionResultType);
        // A 200 whose body stalls is a timeout, and one whose body is cut short an error.
        server.getHttpServer().createContext("/stalled", exchange -> {
            // The server declares 10 bytes but sends only the 2 of "ok" and then stalls for a
            // second, so the client's read of the rest exceeds 100 ms.
            exchange.sendResponseHeaders(200, 10);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        assertEquals(ConnectionResultType.ConnectionResultTimeout, manager.performConnection(base + "/stalled", shortWait).connectionResultType);
        server.getHttpServer().createContext("/cut", exchange -> {
            // A length of 0 makes the JDK server send a chunked body with no declared size.
            // Throwing before close leaves the chunked stream without its terminator.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            // The server drops the connection before the body's end.
            throw new IOException("cut");
        });
        assertEquals(ConnectionResultType.ConnectionResultError, manager.performConnection(base + "/cut", options(0)).connectionResultType);
        // An empty URL can't be requested at all and is reported as an Error result instead of an
        // exception.
        assertEquals(ConnectionResultType.ConnectionResultError, manager.performConnection("").connectionResultType);

        // Clearing the active network makes the manager answer Disabled without trying the
        // request. This comes last because the shadow stays offline for the rest of the test.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(ConnectionResultType.ConnectionResultDisabled, manager.performConnection(base + "/config/latest.json").connectionResultType);
    }

    @Test
    public void dataFrameworkQueuesAndCancelsByTag() throws Exception {
        // The framework is a per-context singleton, so its request queue is shared with any other
        // code that uses it.
        DataFramework framework = DataFramework.getInstance(context);
        final AtomicReference<String> body = new AtomicReference<>();
        // The response listener stores the body, and the error listener is null. Any tag works for
        // queuing, and the empty string is used here.
        framework.addToRequestQueue(new StringRequest(Request.Method.GET, base + "/config/latest.json", body::set, null), "");
        Await.until(() -> body.get() != null);
        // The served config refers to its sibling files through the placeholder, which now reads
        // as this server's base URL.
        assertTrue(body.get().contains(base + "/config/config-2.json"));

        StringRequest cancelled = new StringRequest(Request.Method.GET, base + "/flaky", body::set, null);
        framework.addToRequestQueue(cancelled, "tag");
        // The cancel comes right after queuing, so the request is marked cancelled whether or not
        // it has left the queue.
        framework.cancelRequests("tag");
        assertTrue(cancelled.isCanceled());
    }
}
