package hikvision.com.streamclient;

/**
 * Gives a GA_HIKPlayer the stream address, read each time a stream is started.
 */
public interface GA_HIKPlayerUrlListener {
    String getPlayUrl();
}
