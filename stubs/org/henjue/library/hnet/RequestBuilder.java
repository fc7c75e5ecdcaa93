// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.henjue.library.hnet.typed.TypedByteArray;
import org.henjue.library.hnet.typed.TypedOutput;

/**
 * Collects the parameters of one call and turns them into a Request: a query string for GET,
 * else a multipart or form body.
 */
final class RequestBuilder implements RequestFacade {
    private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";

    private final String method;
    private final String url;
    private final boolean multipart;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    RequestBuilder(String method, String url, boolean multipart) {
        this.method = method;
        this.url = url;
        this.multipart = multipart;
    }

    /** Null names and values are skipped. */
    @Override
    public void add(String name, Object value) {
        if (name != null && value != null) {
            names.add(name);
            values.add(value);
        }
    }

    Request build() throws UnsupportedEncodingException {
        if ("GET".equals(method)) {
            String query = encoded();
            String full = query.isEmpty() ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
            return new Request(method, full, null);
        }
        if (multipart) {
            MultipartBody body = new MultipartBody();
            for (int i = 0; i < names.size(); i++) {
                Object value = values.get(i);
                if (value instanceof TypedOutput) {
                    body.addFile(names.get(i), (TypedOutput) value);
                } else {
                    body.addText(names.get(i), String.valueOf(value));
                }
            }
            return new Request(method, url, body);
        }
        return new Request(method, url, new TypedByteArray(FORM, encoded().getBytes("UTF-8")));
    }

    /** name=value pairs, UTF-8 URL-encoded; TypedOutput values have no text form and are left out. */
    private String encoded() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            Object value = values.get(i);
            if (value instanceof TypedOutput) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        }
        return sb.toString();
    }
}
