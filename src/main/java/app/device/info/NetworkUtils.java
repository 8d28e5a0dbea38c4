/*
 * Reports the device's network details: an IPv4 address, the Wi‑Fi switch state, the Wi‑Fi network
 * name and a MAC address string. getInstance caches one object that holds the Wi‑Fi and
 * connectivity services taken from the first context it receives. The IP lookup picks its source
 * by connected network type. The MAC lookup tries three sources in turn, ending in a random
 * string, so it returns a non-empty value.
 */
package app.device.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Enumeration;

/**
 * 网络信息工具类
 *
 */
public class NetworkUtils {
    private static NetworkUtils instance;
    WifiManager wifiManager = null;
    ConnectivityManager connectivityManager = null;

    public NetworkUtils(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private String ipToString(int ip) {
        return ((ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." +
            ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff));
    }

    public static NetworkUtils getInstance(Context context) {
        // Only the first call's context is used; later contexts are ignored.
        if (instance == null) {
            instance = new NetworkUtils(context);
        }
        return instance;
    }

    /**
     * 获取本机局域网ipv4地址
     *
     * @return
     */
    private String getLocalIpv4Address() {
        // Returns the first non-loopback IPv4 address, across interfaces in enumeration order.
        // Null means none was found or the enumeration failed.
        try {
            Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 返回给定长度的随机字符串
     *
     * @param length
     * @return
     */
    private String randomString(int length) {
        // Each character is drawn on its own from 62 letters and digits, so length 0 gives an
        // empty string.
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int i;

        for (i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }

        return sb.toString();
    }

    /**
     * 读出文件里的所有内容
     *
     * @param fn 文件名
     * @return 文件内容
     * @throws java.io.IOException
     */
    private String readFileToString(String fn) throws java.io.IOException {
        java.io.FileReader fr = new java.io.FileReader(fn);
        String ret = readAll(fr);
        fr.close();
        return ret;
    }

    /**
     * 从Reader中读取所有内容。
     *
     * @param rd 输入流
     * @return 读出的字符串。
     * @throws java.io.IOException 读出错误。
     */
    private String readAll(final java.io.Reader rd) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        int rc = 0;
        // read returns -1 only at end of stream, and each pass appends exactly the rc characters
        // just read.
        while ((rc = rd.read(buf)) >= 0) {
            sb.append(buf, 0, rc);
        }
        return sb.toString();
    }

    /**
     * 获取wifi开关状态代码
     * <p>
     * <li>65: wifi已打开</li>
     * <li>66: wifi正在打开</li>
     * <li>67: 其他状态</li>
     *
     * @return
     */
    public int getWifiStateCode() {
        // The state is read again in the switch. If it changes between the two reads, the default
        // branch falls through to 67.
        if (wifiManager.isWifiEnabled() || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            switch (wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_ENABLING:
                    return 66;
                case WifiManager.WIFI_STATE_ENABLED:
                    return 65;
                default:
                    break;
            }
        }

        return 67;
    }

    /**
     * 获取本地IP地址
     *
     * @return
     */
    public String getLocalIpAddress() {
        String ipString = null;

        // Mobile is checked before Wi‑Fi, so with both connected the address comes from the
        // interface scan. With neither connected the result stays null.
        NetworkInfo ethNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (ethNetInfo != null && ethNetInfo.isConnected()) {
            ipString = getLocalIpv4Address();

            if (!TextUtils.isEmpty(ipString)) {
                String msg = "移动网络 IP为：" + ipString;
            }
        } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int nIPv4Address = wifiInfo.getIpAddress();
            ipString = ipToString(nIPv4Address);
            if (!TextUtils.isEmpty(ipString)) {
                String msg = "WiFi IP为：" + ipString;
            }
        }

        return ipString;
    }

    /**
     * 获取本地MAC地址
     *
     * @return
     */
    public String getMacAddress() {
        String macSerial = "";
        Process pp = null;
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            // First source: the first line of the wlan0 address file, trimmed. Any failure leaves
            // "" so the next source is tried.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            String line = "";
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    macSerial = line.trim();// 去空格
                    break;
                }
            }
        } catch (Exception ex) {
            macSerial = "";
        } finally {
            // Closing the LineNumberReader also closes the reader it wraps, so ir is closed
            // directly only when input was never made. The process is destroyed either way.
            try {
                if (input != null) {
                    input.close();
                } else if (ir != null) {
                    ir.close();
                }
            } catch (Exception ex) {
            }
            if (pp != null) {
                pp.destroy();
            }
        }

        if (macSerial == null || "".equals(macSerial)) {
            try {
                // Second source: the eth0 file, upper-cased and cut to 17 characters, the length
                // of six hex pairs with colons, which also drops the newline. A shorter file makes
                // substring throw, and the result becomes null.
                String filePath = "/sys/class/net/eth0/address";
                macSerial = readFileToString(filePath);
                macSerial = macSerial.toUpperCase().substring(0, 17);
            } catch (Exception ex) {
                macSerial = null;
            }
        }

        if (macSerial == null || macSerial.length() == 0) {
            // Last resort: 17 random letters and digits, without colons.
            macSerial = randomString(17);
        }

        return macSerial;
    }


    @SuppressLint("NewApi")
    public String getWifiSsid() {
        // Wi‑Fi that is on but neither connected nor connecting yields an empty name. Missing
        // network info or state skips this check.
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null) {
            NetworkInfo.State wifiState = wifiNetInfo.getState();
            if (wifiState != null) {
                if (wifiState != NetworkInfo.State.CONNECTED && wifiState != NetworkInfo.State.CONNECTING) {
                    // “wifi有网络”和”wifi已打开”不同
                    return "";
                }
            }
        }
        // From API 26, the active network's extra info is used when it is Wi‑Fi and non-empty.
        // Otherwise, and on older versions, the SSID from WifiInfo is returned as reported.
        if (Build.VERSION.SDK_INT >= 26) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    && !TextUtils.isEmpty(networkInfo.getExtraInfo())) {
                String msg = "getWifiConnectName: networkInfo " + networkInfo.getExtraInfo();
                return networkInfo.getExtraInfo();
            } else {
                // networkInfo为空或获取不到ssid时使用wifiInfo
                String msg = "getWifiConnectName: networkInfo is null,use wifiInfo " + wifiManager.getConnectionInfo().getSSID();
                return wifiManager.getConnectionInfo().getSSID();
            }
        } else {
            String msg = "getWifiConnectName: wifiInfo" + wifiManager.getConnectionInfo().getSSID();
            return wifiManager.getConnectionInfo().getSSID();
        }
    }
}
