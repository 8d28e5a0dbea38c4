/*
 * Produces a device identifier string from the first source that yields text: the wlan0 hardware
 * address read through a shell cat, then the eth0 address file, then 17 random letters and digits.
 * Every read failure is swallowed and moves on to the next source.
 */
package com.hikvision.mobile.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.security.SecureRandom;

/**
 * Mac Address 提供类
 */
public class MacAddressProvider {
    WifiManager wifiManager = null;

    public MacAddressProvider(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }


    public String getMacAddress() {
        String Mac =null;
        String str="";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Runs cat as a separate process and reads its standard output; the finally block
            // closes the reader and destroys the process whatever happens.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // Stops at the first line returned or at end of stream, where readLine gives null;
            // only that first line is kept, trimmed.
            for ( ;null != str; ) {
                str = input.readLine();
                if (str != null) {
                    //得到wlan0的硬件地址并去掉多余的空格
                    Mac = str.trim();//去空格
                    break;
                }
            }
        } catch ( Exception ex ) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch ( IOException e ) {
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }

        if(null == Mac || "".equals(Mac)){
            Mac = null;
            try {
                // 17 characters is the length of six hex pairs joined by colons, such as
                // 00:1a:2b:3c:4d:5e. A shorter file makes substring throw, which leaves Mac null
                // for the random fallback.
                Mac = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch ( Exception e ) {
            }

        }

        // 如果获取到的字符串为空或者为""，则随机生成
        if ( Mac==null || Mac.length()==0  ) {
            // 生成17个随机字符串
            Mac = randomString(17);
        }
        return Mac;
    }

    /**
     * Get nRandomNum number of random string
     *
     * @param nRandomNum number of characters
     * @return String
     */

    protected String randomString(int nRandomNum) {

        char[] chs = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l',
                       'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
                       'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
                       'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
                       'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7',
                       '8', '9' };

        SecureRandom rd = new SecureRandom();
        StringBuffer str = new StringBuffer();
        for ( int i = 0; i < nRandomNum; i++ ) {
            // nextInt(62) returns 0 to 61, covering every index of chs, so each character is drawn
            // uniformly from the 62 letters and digits.
            str.append(chs[rd.nextInt(62)]);
        }
        return str.toString();
    }

    protected String readFile(String file) throws IOException {
        FileReader reader = new FileReader(file);
        String s = readAll(reader);
        reader.close();
        return s;
    }

    protected String readAll(final Reader reader) throws IOException {
        final StringBuilder result = new StringBuilder();
        char[] buf = new char[4096];
        // Reads in 4096-char chunks until read returns -1 at end of input, appending only the n
        // chars actually read.
        for ( int n = reader.read(buf); n >= 0; n = reader.read(buf) ) {
            result.append(buf, 0, n);
        }
        return result.toString();
    }

}
