// Stand-in for the app's API server, written for this project's tests and start: it keeps in memory what it is sent.
package apiserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** One API request: query string and body (form or multipart) merged into one parameter map. */
final class Req {

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class FilePart {
        final String filename, type;
        final byte[] bytes;

        FilePart(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final int BAD_REQUEST = 40000;

    final Map<String, String> params = new HashMap<>();
    final Map<String, FilePart> files = new HashMap<>();

    Req(String rawQuery, String contentType, InputStream body) throws IOException {
        if (rawQuery != null) parseForm(rawQuery);
        byte[] bytes = readAll(body);
        if (bytes.length == 0) return;
        String ct = contentType == null ? "" : contentType;
        if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(bytes, headerParam(ct, "boundary"));
        } else {
            parseForm(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(k, v);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                throw new Fail(BAD_REQUEST, "请求格式错误");
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null || boundary.isEmpty()) throw new Fail(BAD_REQUEST, "请求格式错误: 缺少 boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new Fail(BAD_REQUEST, "请求格式错误");
        while (true) {
            pos += delim.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') return;
            if (pos < body.length && body[pos] == '\r') pos++;
            if (pos < body.length && body[pos] == '\n') pos++;
            int next = indexOf(body, delim, pos);
            if (next < 0) throw new Fail(BAD_REQUEST, "请求格式错误: multipart 未结束");
            int end = next;
            if (end - 1 >= pos && body[end - 1] == '\n') end--;
            if (end - 1 >= pos && body[end - 1] == '\r') end--;
            parsePart(body, pos, end);
            pos = next;
        }
    }

    private void parsePart(byte[] body, int from, int to) {
        int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
        int skip = 4;
        if (split < 0 || split > to) {
            split = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), from);
            skip = 2;
        }
        if (split < 0 || split > to) throw new Fail(BAD_REQUEST, "请求格式错误: 缺少分段头");
        String name = null, filename = null, type = null;
        for (String line : new String(body, from, split - from, StandardCharsets.UTF_8).split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                name = headerParam(value, "name");
                filename = headerParam(value, "filename");
            } else if (key.equals("content-type")) {
                type = value;
            }
        }
        if (name == null) return;
        int start = Math.min(split + skip, to);
        byte[] data = new byte[to - start];
        System.arraycopy(body, start, data, 0, data.length);
        boolean isFile = filename != null
                || (type != null && type.toLowerCase(Locale.ROOT).matches("(image|audio|video)/.*|application/octet-stream.*"));
        if (isFile) files.put(name, new FilePart(filename, type, data));
        else params.put(name, new String(data, StandardCharsets.UTF_8));
    }

    private static String headerParam(String header, String key) {
        for (String piece : header.split(";")) {
            int eq = piece.indexOf('=');
            if (eq < 0 || !piece.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = piece.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    String opt(String name) {
        String v = params.get(name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    String str(String name) {
        String v = opt(name);
        if (v == null) throw new Fail(BAD_REQUEST, "缺少参数 " + name);
        return v;
    }

    long lng(String name) {
        return number(name, str(name));
    }

    long lng(String name, long def) {
        String v = opt(name);
        return v == null ? def : number(name, v);
    }

    int integer(String name) {
        return narrow(name, lng(name));
    }

    int integer(String name, int def) {
        return narrow(name, lng(name, def));
    }

    private static int narrow(String name, long v) {
        if (v != (int) v) throw new Fail(BAD_REQUEST, "参数 " + name + " 超出范围: " + v);
        return (int) v;
    }

    private static long number(String name, String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new Fail(BAD_REQUEST, "参数 " + name + " 不是有效的数字: " + v);
        }
    }

    int page() {
        return Math.max(1, integer("page", 1));
    }

    FilePart file(String name) {
        FilePart f = files.get(name);
        if (f == null || f.bytes.length == 0) throw new Fail(BAD_REQUEST, "缺少文件 " + name);
        return f;
    }
}
