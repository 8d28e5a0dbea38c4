/*
 * Checks both QrCodeParser entry points through one callback that keeps its last outcome in
 * parsed. That outcome is a CameraInfo for a device label, a CameraSettings for a link's state
 * parameter, or the string "failed".
 */
package app.qr.parse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.devicevideo.model.CameraInfo;
import app.devicevideo.model.CameraSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** What a scanned label gives: the device's serial, verify code and type; or a setting from a link. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeParserTest {
    /**
     * The callback's last result; device clears it first, so a parse that reports no device reads
     * as null.
     */
    private Object parsed;

    private final QrCodeParser.ParseCallback callback = new QrCodeParser.ParseCallback() {
        public void onParseFailed() {
            parsed = "failed";
        }

        public void onStateParsed(CameraSettings settings) {
            parsed = settings;
        }

        public void onDeviceParsed(CameraInfo camera) {
            parsed = camera;
        }
    };

    private CameraInfo device(String qrCode) {
        parsed = null;
        QrCodeParser.parseDeviceSerial(qrCode, callback);
        // Null unless the parse reported a device, so every failing label asserts as null.
        return parsed instanceof CameraInfo ? (CameraInfo) parsed : null;
    }

    @Test
    public void labelLinesGiveSerialCodeAndTheTypeAfterItsBrand() {
        // Lines split on \r or \n: the second is the serial, the third the verify code and the
        // fourth the type with "DS-" dropped. The second case shows that an empty third line gives
        // a null code.
        CameraInfo camera = device("www.example.com\rD20000201\rTGBYHN\rDS-C6");
        assertEquals("D20000201", camera.key);
        assertEquals("TGBYHN", camera.value);
        assertEquals("C6", camera.extra);
        camera = device("x\nD20000201\n\nC6");
        assertNull(camera.value);
        assertEquals("C6", camera.extra);
    }

    @Test
    public void aLabelWithoutAValidSerialFails() {
        // A single line, an eight-character serial and a serial with a non-alphanumeric character
        // all give no device; empty input does too, and it leaves "failed" from onParseFailed.
        assertNull(device("D20000201"));
        assertNull(device("x\rD2000020"));
        assertNull(device("x\rD2000020!"));
        assertNull(device(""));
        assertEquals("failed", parsed);
    }

    @Test
    public void aLinksStateGivesTheSetting() {
        // The state value splits on "," and then "_": "set,mode_1" gives key set, value mode and
        // extra 1. An empty part after the comma fails.
        QrCodeParser.parseStateUri("http://h/p?state=set,mode_1", callback);
        CameraSettings settings = (CameraSettings) parsed;
        assertEquals("set", settings.key);
        assertEquals("mode", settings.value);
        assertEquals("1", settings.extra);
        QrCodeParser.parseStateUri("http://h/p?state=set,", callback);
        assertEquals("failed", parsed);
    }
}
