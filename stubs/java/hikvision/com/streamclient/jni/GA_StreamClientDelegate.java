// Stand-in for the video gateway stream client's delegate (hikvision.com.streamclient.jni), the maker's
// native library: it is handed the stream (type 1 header, 2 data, 100 playback finished) and errors.
package hikvision.com.streamclient.jni;

public interface GA_StreamClientDelegate {
    void streamClientDelegate(int sessionHandle, int dataType, byte[] data, int dataLength);

    void streamClientDelegateError(int sessionHandle, Integer errorCode);
}
