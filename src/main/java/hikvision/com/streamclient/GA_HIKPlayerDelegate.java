package hikvision.com.streamclient;

/**
 * What a GA_HIKPlayer reports to its user: a status (GA_HIKPlayerStatus codes), the length of each
 * packet received, and a failed start with its code.
 */
public interface GA_HIKPlayerDelegate {
    void didReceivedMessage(GA_HIKPlayer player, int status);

    void didReceivedDataLength(GA_HIKPlayer player, int dataLength);

    void didPlayFailed(GA_HIKPlayer player, int errorCode);
}
