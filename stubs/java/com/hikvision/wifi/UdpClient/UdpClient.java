package com.hikvision.wifi.UdpClient;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;

/**
 * Stand-in for the maker's native one-step Wi-Fi sender (not served): the devices listening on the
 * network are devices, so this sends the network's name and key to the given address and port as
 * one plain datagram, once per call; there is nothing left to stop afterwards.
 */
public class UdpClient {
    private static UdpClient instance;

    public static synchronized UdpClient getInstance() {
        if (instance == null) {
            instance = new UdpClient();
        }
        return instance;
    }

    public void config(String address, int port, String ssid, String key, int separator, int frequency,
                       int packInterval, int time1, int time2, int time3, int time4,
                       int waitTime1, int waitTime2, int waitTime3, int waitTime4) {
        byte[] data = (ssid + "\n" + key).getBytes(Charset.forName("UTF-8"));
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address), port));
        } catch (IOException e) {
            // No network: nothing was sent, as with a device out of reach.
        }
    }

    public void stop() {
    }
}
