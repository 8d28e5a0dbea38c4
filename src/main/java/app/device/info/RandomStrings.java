/*
 * Builds random strings with SecureRandom from one of three character sets, chosen by type.
 */
package app.device.info;

import java.security.SecureRandom;

public class RandomStrings {
    public static String generateRandomString(int length, final int type) {
        StringBuilder result = new StringBuilder();
        SecureRandom srand = new SecureRandom();
        for (int i = 0; i < length; i++) {
            // Type 0 draws from digits plus lower and upper case letters, type 1 appends one
            // decimal digit per position, and type 2 draws letters only; any other type appends
            // nothing, so the result is empty, as it also is when length is zero or negative.
            switch (type) {
                case 0:
                    result.append("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(srand.nextInt("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".length())));
                    break;
                case 1:
                    result.append(srand.nextInt(10));
                    break;
                case 2:
                    result.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(srand.nextInt("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".length())));
                    break;
            }
        }
        final String s = "getRandomNumber:" + result.toString();
        return result.toString();
    }
}
