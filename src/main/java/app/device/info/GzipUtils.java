/*
 * Decompresses a gzip byte array fully into memory and decodes the result as UTF-8 text.
 */
package app.device.info;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {
    public static String gunzipToString(byte[] value) throws IOException {
        GZIPInputStream unzipStream = null;
        ByteArrayOutputStream output = null;
        ByteArrayInputStream input = null;
        try {
            output = new ByteArrayOutputStream();
            input = new ByteArrayInputStream(value);
            // A value without a valid gzip header makes this constructor throw an IOException,
            // which reaches the caller after the finally block runs.
            unzipStream = new GZIPInputStream(input);
            byte[] tempValue = new byte[256];
            // Copies up to 256 decompressed bytes per read until read returns -1 at end of stream;
            // for example, 600 decompressed bytes arrive as writes of 256, 256 and 88 when each
            // read fills the buffer.
            while (true) {
                int readBytesLength = unzipStream.read(tempValue);
                if (readBytesLength == -1) {
                    break;
                }
                output.write(tempValue, 0, readBytesLength);
            }
            value = output.toByteArray();
            output.flush();
            output.close();
            unzipStream.close();
            input.close();
            return new String(value, "UTF-8");
        } finally {
            if (output != null) {
                output.close();
            }
            if (unzipStream != null) {
                unzipStream.close();
            }
            if (input != null) {
                input.close();
            }
        }
    }
}
