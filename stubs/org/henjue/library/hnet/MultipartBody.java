// Stand-in for the outside library org.henjue.library.hnet, written for this project.
package org.henjue.library.hnet;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.henjue.library.hnet.typed.TypedOutput;
import org.henjue.library.hnet.typed.TypedString;

/** A multipart/form-data body with a random boundary. */
final class MultipartBody implements TypedOutput {
    private static final byte[] CRLF = {'\r', '\n'};

    private final String boundary = "hnet-" + UUID.randomUUID();
    private final List<byte[]> heads = new ArrayList<byte[]>();
    private final List<TypedOutput> bodies = new ArrayList<TypedOutput>();
    private final byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);

    /** A plain text field: no filename, no Content-Type. */
    void addText(String name, String value) {
        add(name, null, null, new TypedString(value));
    }

    /** A file part: filename (if any) and Content-Type come from the body. */
    void addFile(String name, TypedOutput body) {
        String type = body.mimeType() == null ? "application/octet-stream" : body.mimeType();
        add(name, body.fileName(), type, body);
    }

    private void add(String name, String fileName, String type, TypedOutput body) {
        StringBuilder head = new StringBuilder("--").append(boundary)
                .append("\r\nContent-Disposition: form-data; name=\"").append(quote(name)).append('"');
        if (fileName != null) {
            head.append("; filename=\"").append(quote(fileName)).append('"');
        }
        if (type != null) {
            head.append("\r\nContent-Type: ").append(type);
        }
        head.append("\r\n\r\n");
        heads.add(head.toString().getBytes(StandardCharsets.UTF_8));
        bodies.add(body);
    }

    private static String quote(String s) {
        return s.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /** Exact byte count, or -1 if a part does not know its length. */
    @Override
    public long length() {
        long total = tail.length;
        for (int i = 0; i < bodies.size(); i++) {
            long n = bodies.get(i).length();
            if (n < 0) {
                return -1;
            }
            total += heads.get(i).length + n + CRLF.length;
        }
        return total;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < bodies.size(); i++) {
            out.write(heads.get(i));
            bodies.get(i).writeTo(out);
            out.write(CRLF);
        }
        out.write(tail);
    }
}
