/*
 * Runs services made by ServiceFactory against the in-process ApiServer that Net.server() returns.
 * The first test makes a form call the server refuses, signs in, makes a call that carries the
 * stored session, then repeats that call after the session is cleared. The second test sends four
 * calls through the Broken interface, each failing differently, and checks which toast
 * ToastCallback.failure shows for each HNetError kind. Net.Recorder collects a callback's events
 * and value; its await waits for the call's end and returns the value.
 */
package zenvenia.ketie.app.client.android.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.RequestFacade;
import org.henjue.library.hnet.RequestFilter;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.anntoation.Filter;
import org.henjue.library.hnet.anntoation.Get;
import org.henjue.library.hnet.anntoation.Path;
import org.henjue.library.hnet.anntoation.Post;
import org.henjue.library.hnet.exception.HNetError;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import zenvenia.ketie.app.client.android.Net;
import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.TimelineResponse;
import zenvenia.ketie.app.client.android.network2.response.TopicResponse;
import zenvenia.ketie.app.client.android.network2.service.AccountService;
import zenvenia.ketie.app.client.android.network2.service.TopicService;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.session.AppSession;

@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    /**
     * The Robolectric application is the Context for ToastCallback and AppSession, so the session
     * saved by sign-in is the one the services read.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @Before public void setUp() {
        // Each test takes the server handle again, so codeFor reads the codes this server issued.
        server = Net.server();
    }

    @Test public void formCallsSignInAndSignedInCallsCarryTheSession() {
        Net.Recorder<Object> refused = new Net.Recorder<>();
        // "123" is not a valid number, so the server refuses it. The anonymous ToastCallback
        // forwards end to the recorder so the test can wait for the call, while failure keeps
        // showing the server's message as a toast.
        ServiceFactory.create(AccountService.class).sendPostcode("123", new ToastCallback(app) {
            @Override public void end() {
                refused.end();
            }
        });
        refused.await();
        assertNull(server.codeFor("123"));
        assertNotNull("the server's message is shown", ShadowToast.getTextOfLatestToast());

        AppSession session = Net.signIn("13900000001");
        assertFalse(session.token.isEmpty());
        assertEquals(session.uid, AppSession.getInstance(app).userId);

        Net.Recorder<TimelineResponse> mine = new Net.Recorder<>();
        ServiceFactory.create(UserCenterService.class).getMyUserCenter(1, mine);
        // 20000 is the code of a successful answer here, and the callback runs start, success and
        // end in that order.
        assertEquals(20000, mine.await().getCode());
        assertEquals(Arrays.asList("start", "success", "end"), mine.events);
        assertEquals(session.uid, mine.value.getData().getUser().getUid());

        // Once the stored session is cleared, the same call comes back with 50001, the code
        // NavigatorTest treats as signed out.
        AppSession.clear(app);
        Net.Recorder<TimelineResponse> signedOut = new Net.Recorder<>();
        ServiceFactory.create(UserCenterService.class).getMyUserCenter(1, signedOut);
        assertEquals(50001, signedOut.await().getCode());
    }

    /** Calls that fail in each way the client tells apart. */
    interface Broken {
        /**
         * The server has no such path, so the answer is an HTTP error.
         */
        @Post("/no/such/path") void missing(ToastCallback callback);

        /** A topic's web page. */
        @Get("topic/{id}") void notJson(@Path("id") long topic, Callback<TopicResponse> callback);

        /**
         * The whole address is passed as the path parameter. Nothing listens on port 1 of the
         * loopback address, so the connection fails as a NETWORK error.
         */
        @Get(value = "{url}", append = false) void unreachable(@Path("url") String url, ToastCallback callback);

        /**
         * The filter throws before the request is sent, so the failure is neither HTTP nor network
         * and arrives as UNEXPECTED.
         */
        @Filter(Throwing.class) @Post("/topic/topiclist") void broken(ToastCallback callback);
    }

    /**
     * Only onStart does anything: it throws on every request the filter is attached to.
     */
    static class Throwing implements RequestFilter {
        @Override public void onStart(RequestFacade facade) {
            throw new IllegalStateException("broken filter");
        }

        @Override public void onAdd(String name, Object value) {
        }

        @Override public void onComplite(RequestFacade facade) {
        }
    }

    /**
     * Every Failing records the error kind, then the text of the toast ToastCallback.failure
     * showed, in matching positions of the two lists. A null text means no toast was shown for
     * that kind.
     */
    @Test public void eachKindOfFailureReachesErrorHandler() {
        Broken broken = ServiceFactory.create(Broken.class);
        List<HNetError.Kind> kinds = new ArrayList<>();
        List<String> toasts = new ArrayList<>();
        Net.Recorder<Object> done = new Net.Recorder<>();
        class Failing extends ToastCallback {
            Failing() {
                super(app);
            }

            @Override public void failure(HNetError error) {
                // The toast shadow is reset first, so the toast read after super.failure belongs
                // to this failure alone and not to an earlier call.
                ShadowToast.reset();
                kinds.add(error.getKind());
                super.failure(error);
                toasts.add(ShadowToast.getTextOfLatestToast());
            }

            /**
             * End only counts the call; it does not call ToastCallback.end. Four ends mean all
             * four broken calls have finished.
             */
            @Override public void end() {
                done.events.add("end");
            }
        }

        Net.Recorder<TopicResponse> topics = new Net.Recorder<>();
        // A real topic id is fetched first, so notJson's path exists and its failure comes from
        // conversion rather than from a missing page.
        ServiceFactory.create(TopicService.class).getTopicList(1, topics);
        long topic = topics.await().getData().getTopic().get(0).getId();
        broken.missing(new Failing());
        // notJson takes a plain Callback<TopicResponse>, so this wrapper forwards failure and end
        // to a Failing to record them the same way.
        broken.notJson(topic, new Callback<TopicResponse>() {
            Failing failing = new Failing();

            @Override public void start() {
            }

            @Override public void success(TopicResponse topicResponse, Response response) {
            }

            @Override public void failure(HNetError error) {
                failing.failure(error);
            }

            @Override public void end() {
                failing.end();
            }
        });
        broken.unreachable("http://127.0.0.1:1/", new Failing());
        broken.broken(new Failing());
        // The four calls finish in no fixed order, so the checks below look each kind up with
        // indexOf instead of by position.
        Net.await(() -> done.events.size() == 4);

        assertEquals(4, kinds.size());
        // HTTP and UNEXPECTED failures show fixed texts. CONVERSION and NETWORK failures show no
        // toast at all.
        assertEquals("小可连接服务器出错了...", toasts.get(kinds.indexOf(HNetError.Kind.HTTP)));
        assertNull(toasts.get(kinds.indexOf(HNetError.Kind.CONVERSION)));
        assertNull(toasts.get(kinds.indexOf(HNetError.Kind.NETWORK)));
        assertEquals("运行出错啦...", toasts.get(kinds.indexOf(HNetError.Kind.UNEXPECTED)));
    }
}
