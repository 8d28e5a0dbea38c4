package d.a.a.a.a.f.l;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's request library (a Volley-like queue): request parameters. f adds a text
 * value (null is left out), d a stream sent as a file; a stream makes the body multipart.
 */
public class a_2 {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void f(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void d(String key, InputStream stream, String fileName) {
        if (stream != null) {
            params.put(key, new StreamPart(stream, fileName));
        }
    }

    public Map<String, Object> a() {
        return params;
    }

    @Override
    public String toString() {
        return params.toString();
    }

    public static class StreamPart {
        public final InputStream stream;
        public final String fileName;

        StreamPart(InputStream stream, String fileName) {
            this.stream = stream;
            this.fileName = fileName;
        }

        public byte[] read() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                for (int count; (count = stream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                NetLog.c(e.toString());
            }
            return out.toByteArray();
        }

        @Override
        public String toString() {
            return "file:" + fileName;
        }
    }
}
