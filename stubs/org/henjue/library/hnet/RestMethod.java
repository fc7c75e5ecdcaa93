// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import org.henjue.library.hnet.anntoation.Field;
import org.henjue.library.hnet.anntoation.Filter;
import org.henjue.library.hnet.anntoation.FormUrlEncoded;
import org.henjue.library.hnet.anntoation.Get;
import org.henjue.library.hnet.anntoation.Multipart;
import org.henjue.library.hnet.anntoation.Param;
import org.henjue.library.hnet.anntoation.Part;
import org.henjue.library.hnet.anntoation.Path;
import org.henjue.library.hnet.anntoation.Post;

/** What the annotations of one service method say; a bad declaration throws IllegalStateException. */
final class RestMethod {
    final String name;
    final String httpMethod;
    final String path;
    final boolean append;
    final boolean intercept;
    final boolean multipart;
    /** Returns void and takes a Callback last. */
    final boolean async;
    /** What the body converts to: the return type, or the Callback's type for async calls. */
    final Type responseType;
    private final Constructor<? extends RequestFilter> filter;
    private final String[] names;
    private final boolean[] isPath;

    RestMethod(Class<?> service, Method method) {
        name = service.getSimpleName() + "." + method.getName();
        Get get = method.getAnnotation(Get.class);
        Post post = method.getAnnotation(Post.class);
        if ((get == null) == (post == null)) {
            throw new IllegalStateException(name + " needs exactly one of @Get or @Post");
        }
        httpMethod = get != null ? "GET" : "POST";
        path = get != null ? get.value() : post.value();
        append = get != null ? get.append() : post.append();
        intercept = get != null ? get.intercept() : post.intercept();
        multipart = method.isAnnotationPresent(Multipart.class) || !method.isAnnotationPresent(FormUrlEncoded.class)
                && service.isAnnotationPresent(Multipart.class);

        Class<?>[] types = method.getParameterTypes();
        async = method.getReturnType() == void.class;
        int count = types.length;
        if (async) {
            if (count == 0 || !Callback.class.isAssignableFrom(types[count - 1])) {
                throw new IllegalStateException(name + " returns void, so its last parameter must be a Callback");
            }
            count--;
            responseType = callbackType(method.getGenericParameterTypes()[count]);
        } else {
            responseType = method.getGenericReturnType();
        }

        Annotation[][] annotations = method.getParameterAnnotations();
        names = new String[count];
        isPath = new boolean[count];
        for (int i = 0; i < count; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Param) {
                    names[i] = ((Param) a).value();
                } else if (a instanceof Field) {
                    names[i] = ((Field) a).value();
                } else if (a instanceof Part) {
                    names[i] = ((Part) a).value();
                } else if (a instanceof Path) {
                    names[i] = ((Path) a).value();
                    isPath[i] = true;
                }
            }
            if (names[i] == null) {
                throw new IllegalStateException("parameter " + (i + 1) + " of " + name
                        + " has no @Param, @Field, @Part or @Path");
            }
        }

        Filter f = method.getAnnotation(Filter.class);
        if (f == null) {
            filter = null;
        } else {
            try {
                filter = f.value().getDeclaredConstructor();
                filter.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(f.value().getName() + " needs a no-arg constructor", e);
            }
        }
    }

    /**
     * Builds the request of one call. Order: interceptor.onStart, filter.onStart, then per added
     * argument interceptor.onAdd and filter.onAdd, then filter.onComplite, interceptor.onComplite.
     */
    Request toRequest(String endpoint, RequestIntercept interceptor, Object[] args) throws Exception {
        String p = path;
        for (int i = 0; i < names.length; i++) {
            if (isPath[i]) {
                if (args[i] == null) {
                    throw new IllegalArgumentException("@Path(\"" + names[i] + "\") of " + name + " is null");
                }
                p = p.replace("{" + names[i] + "}", String.valueOf(args[i]));
            }
        }
        RequestBuilder builder = new RequestBuilder(httpMethod, append ? join(endpoint, p) : p, multipart);
        RequestIntercept in = intercept ? interceptor : null;
        RequestFilter f = null;
        if (filter != null) {
            try {
                f = filter.newInstance();
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }
        if (in != null) {
            in.onStart(builder);
        }
        if (f != null) {
            f.onStart(builder);
        }
        for (int i = 0; i < names.length; i++) {
            if (isPath[i] || args[i] == null) {
                continue;
            }
            builder.add(names[i], args[i]);
            if (in != null) {
                in.onAdd(names[i], args[i]);
            }
            if (f != null) {
                f.onAdd(names[i], args[i]);
            }
        }
        if (f != null) {
            f.onComplite(builder);
        }
        if (in != null) {
            in.onComplite(builder);
        }
        return builder.build();
    }

    /** endpoint and path with exactly one '/' between them. */
    static String join(String endpoint, String path) {
        int end = endpoint.length();
        while (end > 0 && endpoint.charAt(end - 1) == '/') {
            end--;
        }
        int start = 0;
        while (start < path.length() && path.charAt(start) == '/') {
            start++;
        }
        return endpoint.substring(0, end) + "/" + path.substring(start);
    }

    /**
     * Callback&lt;X&gt; gives X. A class implementing Callback gives the parameter of its most specific
     * public success(X, Response) with X other than Object; else Object.
     */
    static Type callbackType(Type declared) {
        if (declared instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) declared;
            if (p.getRawType() == Callback.class) {
                return concrete(p.getActualTypeArguments()[0]);
            }
            declared = p.getRawType();
        }
        if (!(declared instanceof Class)) {
            return Object.class;
        }
        Method best = null;
        for (Method m : ((Class<?>) declared).getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (!m.getName().equals("success") || m.isBridge() || p.length != 2 || p[1] != Response.class
                    || p[0] == Object.class) {
                continue;
            }
            if (best == null || best.getParameterTypes()[0].isAssignableFrom(p[0])) {
                best = m;
            }
        }
        return best == null ? Object.class : concrete(best.getGenericParameterTypes()[0]);
    }

    private static Type concrete(Type type) {
        if (type instanceof WildcardType) {
            WildcardType w = (WildcardType) type;
            return concrete(w.getLowerBounds().length > 0 ? w.getLowerBounds()[0] : w.getUpperBounds()[0]);
        }
        return type instanceof TypeVariable ? Object.class : type;
    }
}
