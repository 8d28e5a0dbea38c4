// Stand-in for the PlayM4 play library's callbacks (org.MediaPlayer.PlayM4), the maker's native renderer.
package org.MediaPlayer.PlayM4;

public class PlayerCallBack {

    /** Called for each frame shown. */
    public interface PlayerDisplayCB {
        void onDisplay(int port, byte[] data, int length, int width, int height, int frameTime, int frameType,
                       int reserved);
    }

    /** Hands the stream, header first, while recording is on. */
    public interface PlayerPreRecordCB {
        void onPreRecord(int port, byte[] data, int length);
    }
}
