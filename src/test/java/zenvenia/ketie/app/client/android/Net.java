/*
 * Helpers for network tests. One ApiServer is shared by every test in the JVM, and its address
 * reaches the app through system properties. The helpers run the main looper until a condition
 * holds. await is the base loop. awaitShown, row, awaitPicturesHandedOver, settle, idle and
 * Recorder.await all build on it. signIn uses Recorder to sign in through the app's own
 * AccountService.
 */
package zenvenia.ketie.app.client.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.Picasso;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.HNet;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.callback.ToastCallback;
import zenvenia.ketie.app.client.android.network2.response.auth.AuthResponse;
import zenvenia.ketie.app.client.android.network2.service.AccountService;
import zenvenia.ketie.app.client.android.session.AppSession;

/**
 * The API server's replacement for the tests, started once on a free loopback port, and a way to
 * wait for its answers.
 */
public final class Net {
    /**
     * Set once by server and never replaced, so upload counts and update offers carry over from
     * one test to the next.
     */
    private static ApiServer server;

    private Net() {
    }

    /**
     * Synchronized so that two threads cannot start two servers. TestKApplication calls this
     * before the app's own onCreate.
     */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("ketie.apiBaseUrl", server.baseUrl());
            System.setProperty("ketie.imageBaseUrl", server.baseUrl());
        }
        return server;
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked after each idle and again every 10 ms of real time, so answers
        // handled on other threads can arrive between checks.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check after the deadline turns a timeout into a failed assertion, unless done
        // became true at the very end.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Waits for done while letting the clock run, as pictures and layout come after a delay that
     * passes only when the clock moves.
     */
    public static void awaitShown(BooleanSupplier done) {
        await(() -> {
            // Each poll moves the clock 50 ms, so delayed posts come due. await's ten seconds of
            // real time limit how far the clock moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /** The list's row at the position, scrolled to and waited for until the list has laid it out. */
    @SuppressWarnings("unchecked")
    public static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A one-element array, because the lambda cannot assign to a local variable.
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        awaitShown(() -> {
            row[0] = list.findViewHolderForAdapterPosition(position);
            return row[0] != null;
        });
        return (T) row[0];
    }

    /**
     * Lets the clock run until the image loader has no pictures waiting to be handed over: one asked
     * for after this comes only once the clock has moved on by the loader's 200 ms between hand-overs.
     */
    public static void awaitPicturesHandedOver() {
        Object dispatcher = ReflectionHelpers.getField(Picasso.with(RuntimeEnvironment.getApplication()), "dispatcher");
        // Reads Picasso's private dispatcher and its batch list by reflection; the wait ends when
        // the list is empty.
        awaitShown(() -> ((List<?>) ReflectionHelpers.getField(dispatcher, "batch")).isEmpty());
    }

    /** Waits until every call the app has made has had its answer and its callback has ended. */
    public static void settle() {
        await(() -> {
            // Idling while calls are still running could end the wait too early. Once none are
            // running, idling lets the callbacks queued on the looper run. The second check
            // catches a callback that started a new call.
            if (HNet.running() > 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return HNet.running() == 0;
        });
    }

    /** Signs in by phone through the API, as the sign-in screens do, and saves the session. */
    public static AppSession signIn(String mobile) {
        Context app = RuntimeEnvironment.getApplication();
        AccountService account = ServiceFactory.create(AccountService.class);
        Recorder<Object> sent = new Recorder<>();
        account.sendPostcode(mobile, new ToastCallback(app) {
            @Override public void end() {
                sent.end();
            }
        });
        // The code must be sent before regLogin, which passes the code the server recorded for
        // this number.
        sent.await();
        Recorder<AuthResponse> login = new Recorder<>();
        account.regLogin(mobile, server().codeFor(mobile), "", 0, login);
        AuthResponse.DataEntity data = login.await().getData();
        // Only the token and the user fields come from the answer; the other arguments are fixed.
        AppSession session = new AppSession(null, "", "", 0, data.getToken(), data.getUid(), data.getNickname(), data.getHeadimg());
        session.save(app);
        return session;
    }

    /** Runs the main looper for the given time, while answers may arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Unlike Thread.sleep, this keeps the looper running while the time passes.
        await(() -> System.currentTimeMillis() >= end);
    }

    /** A callback that keeps what it was told, in order. */
    public static class Recorder<T> implements Callback<T> {
        public final List<String> events = new ArrayList<>();
        public T value;
        public HNetError error;

        @Override public void start() {
            events.add("start");
        }

        @Override public void success(T t, Response response) {
            events.add("success");
            // value stays null on failure, so await then returns null.
            value = t;
        }

        @Override public void failure(HNetError error) {
            events.add("failure");
            this.error = error;
        }

        @Override public void end() {
            events.add("end");
        }

        /** Waits for the end of the call and returns its answer. */
        public T await() {
            // Waits for end rather than success, so it also returns after a failure.
            Net.await(() -> events.contains("end"));
            return value;
        }
    }
}
