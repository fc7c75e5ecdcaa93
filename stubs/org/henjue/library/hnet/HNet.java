// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.henjue.library.hnet.converter.Converter;
import org.henjue.library.hnet.exception.ConversionException;
import org.henjue.library.hnet.exception.HNetError;
import org.henjue.library.hnet.http.ClientStack;
import org.henjue.library.hnet.typed.TypedByteArray;
import org.henjue.library.hnet.typed.TypedInput;

/**
 * Turns annotated service interfaces into HTTP calls. A void method with a Callback last runs in
 * the background and reports on the main thread; any other method runs on the calling thread and
 * returns the Response (for return type Response) or the converted body, throwing HNetError.
 */
public class HNet {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HNet-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    /** Calls with a Callback whose request is under way; each posts its callback to the main thread before it leaves. */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    private final String endpoint;
    private final ClientStack.Provider client;
    private final RequestIntercept intercept;
    private final Converter converter;
    private final Map<Method, RestMethod> methods = new ConcurrentHashMap<Method, RestMethod>();

    private HNet(Builder builder) {
        endpoint = builder.endpoint;
        client = builder.client;
        intercept = builder.intercept;
        converter = builder.converter;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        if (!service.isInterface()) {
            throw new IllegalArgumentException(service.getName() + " is not an interface");
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    } else if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    return "HNet proxy for " + service.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
                RestMethod rest = methods.get(method);
                if (rest == null) {
                    rest = new RestMethod(service, method);
                    methods.put(method, rest);
                }
                Object[] a = args == null ? new Object[0] : args;
                if (!rest.async) {
                    return convert(fetch(rest, a), rest.responseType);
                }
                Callback<?> callback = (Callback<?>) a[a.length - 1];
                if (callback == null) {
                    throw new IllegalArgumentException("Callback of " + rest.name + " is null");
                }
                enqueue(rest, a, callback);
                return null;
            }
        });
    }

    /** start() on the main thread, the request on a daemon thread, then success or failure and end() on the main thread. */
    private void enqueue(final RestMethod rest, final Object[] args, final Callback<?> callback) {
        final Runnable background = new Runnable() {
            @Override
            public void run() {
                Response response = null;
                Object result = null;
                HNetError error = null;
                try {
                    response = fetch(rest, args);
                    result = convert(response, rest.responseType);
                } catch (HNetError e) {
                    error = e;
                } catch (Throwable t) {
                    error = HNetError.unexpectedError(rest.path, t);
                }
                final Response r = response;
                final Object value = result;
                final HNetError e = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public void run() {
                        try {
                            if (e == null) {
                                ((Callback) callback).success(value, r);
                            } else {
                                callback.failure(e);
                            }
                        } finally {
                            callback.end();
                        }
                    }
                });
                RUNNING.decrementAndGet();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.start();
            RUNNING.incrementAndGet();
            EXECUTOR.execute(background);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.start();
                    RUNNING.incrementAndGet();
                    EXECUTOR.execute(background);
                }
            });
        }
    }

    /** How many calls made with a Callback are still waiting for their answer, for tests and runs to wait on. */
    public static int running() {
        return RUNNING.get();
    }

    /** Runs the request and returns the answer with its body read into memory; a status outside 2xx throws. */
    private Response fetch(RestMethod rest, Object[] args) {
        String url = rest.path;
        try {
            Request request = rest.toRequest(endpoint, intercept, args);
            url = request.getUrl();
            Response raw = client.get().execute(request);
            if (raw == null) {
                throw new IllegalStateException("ClientStack returned no Response for " + url);
            }
            boolean ok = raw.getStatus() >= 200 && raw.getStatus() < 300;
            String responseUrl = raw.getUrl() != null ? raw.getUrl() : url;
            TypedInput body = null;
            try {
                body = buffer(raw.getBody());
            } catch (IOException e) {
                if (ok) {
                    throw e;
                }
            }
            Response response = new Response(responseUrl, raw.getStatus(), raw.getReason(), body);
            if (!ok) {
                throw HNetError.httpError(url, response);
            }
            return response;
        } catch (HNetError e) {
            throw e;
        } catch (IOException e) {
            throw HNetError.networkError(url, e);
        } catch (Exception e) {
            throw HNetError.unexpectedError(url, e);
        }
    }

    private static TypedInput buffer(TypedInput body) throws IOException {
        if (body == null || body instanceof TypedByteArray) {
            return body;
        }
        InputStream in = body.in();
        if (in == null) {
            return new TypedByteArray(body.mimeType(), new byte[0]);
        }
        try {
            long length = body.length();
            ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0 && length < Integer.MAX_VALUE ? (int) length : 8192);
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return new TypedByteArray(body.mimeType(), out.toByteArray());
        } finally {
            in.close();
        }
    }

    /** Response wanted: the Response itself; no body: null; else what the converter makes of it. */
    private Object convert(Response response, Type type) {
        if (type == Response.class) {
            return response;
        }
        if (response.getBody() == null) {
            return null;
        }
        if (converter == null) {
            throw HNetError.unexpectedError(response.getUrl(), new IllegalStateException("no Converter set"));
        }
        try {
            return converter.fromBody(new SingleStream(response.getBody()), type);
        } catch (ConversionException e) {
            throw HNetError.conversionError(response.getUrl(), response, e);
        } catch (RuntimeException e) {
            throw HNetError.conversionError(response.getUrl(), response, new ConversionException(e));
        }
    }

    /** What the converter reads: every in() call returns the same stream, which continues where the last read stopped. */
    private static final class SingleStream implements TypedInput {
        private final TypedInput body;
        private InputStream stream;

        SingleStream(TypedInput body) {
            this.body = body;
        }

        @Override
        public String mimeType() {
            return body.mimeType();
        }

        @Override
        public long length() {
            return body.length();
        }

        @Override
        public synchronized InputStream in() throws IOException {
            if (stream == null) {
                stream = body.in();
            }
            return stream;
        }
    }

    public static class Builder {
        private String endpoint;
        private ClientStack.Provider client;
        private RequestIntercept intercept;
        private Converter converter;

        /** Base URL put in front of paths whose annotation has append = true. */
        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        /** Asked for a ClientStack for every request. */
        public Builder setClient(ClientStack.Provider client) {
            this.client = client;
            return this;
        }

        /** Optional; sees every request whose annotation has intercept = true. */
        public Builder setIntercept(RequestIntercept intercept) {
            this.intercept = intercept;
            return this;
        }

        /** Turns bodies into the wanted types; not needed by methods that want the Response. */
        public Builder setConverter(Converter converter) {
            this.converter = converter;
            return this;
        }

        /** Endpoint and client are required. */
        public HNet build() {
            if (endpoint == null) {
                throw new IllegalStateException("Endpoint may not be null");
            }
            if (client == null) {
                throw new IllegalStateException("Client may not be null");
            }
            return new HNet(this);
        }
    }
}
