/*
 * Derives password and activation-code ciphers by chaining CryptoUtil digests over strings joined
 * with a salt and a nonce. Each method is static and keeps no state. Each returns an empty string
 * if any argument is empty. The output of one digest feeds the next, so concatenation order
 * decides the result.
 */
package com.hikvision.dxopensdk.util;

import android.text.TextUtils;

import dx.open.sdk.core.common.util.CryptoUtil;

public class PwdEncryptUtil {

    private static final String TAG = PwdEncryptUtil.class.getSimpleName();

    /**
     * 设置加密类型(初始为明文密码)加密
     * @param oldPwd      旧密码
     * @param salt        系统私钥
     * @param nonceString 随机加密十六进制字符串
     * @param useMd5      是否用md5
     * @return 加密后密码
     */
    public static String getCurrentPwdCipher(String oldPwd, String salt, String nonceString, boolean useMd5) {
        // Any empty input short-circuits to "" before hashing.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(salt) || TextUtils.isEmpty(nonceString)) {
            return "";
        }
        String oldPwdStr = oldPwd;
        // With useMd5 the result is digest(digest(md5(oldPwd) + salt) + nonceString); without it,
        // md5 is skipped and the raw password is salted.
        if (useMd5) {
            oldPwdStr = CryptoUtil.md5(oldPwd);
        }
        String value = oldPwdStr + salt;
        String oldPwdStringMD5 = CryptoUtil.digest(value);
        String nonceStringMD5 = CryptoUtil.digest(oldPwdStringMD5 + nonceString);
        String cipherText = nonceStringMD5;
        return cipherText;
    }

    /**
     * 安全解除--密码加密
     * @param oldPwd      旧密码
     * @param salt        系统私钥
     * @param nonceString 随机加密十六进制字符串
     * @param oldKey      用于生成key和iv的原始密钥
     * @return 加密后密码
     */
    public static String getNewPwdCipher(String oldPwd, String salt, String nonceString, String oldKey) {
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(salt) || TextUtils.isEmpty(nonceString) || TextUtils
                .isEmpty(oldKey)) {
            return "";
        }
        String oldKeyStringMD5 = CryptoUtil.digest(oldKey);
        String value = oldKeyStringMD5 + salt;
        String oldKeyStringMD5salt = CryptoUtil.digest(value);
        // The key is the first 16 characters of the salted digest of oldKey's digest, and the iv
        // is the first 16 characters of the key's own digest. substring throws if a digest is
        // shorter than 16.
        String key = oldKeyStringMD5salt.substring(0, 16);
        String iv = CryptoUtil.digest(key).substring(0, 16);

        // Unlike getCurrentPwdCipher, the password is digested with the nonce directly, with no
        // salt, and then encrypted under the derived key and iv.
        String oldPwdStringMD5 = CryptoUtil.digest(oldPwd + nonceString);
        final String cipherText = CryptoUtil.encrypt(oldPwdStringMD5, key, iv);
        return cipherText;
    }

    /**
     * 提取码加密
     * @param activateCode 原始提取码,
     * @param salt         系统私钥
     * @return cipher提取码
     */
    public static String getRegisterPwdCipher(String activateCode, String salt) {
        if (TextUtils.isEmpty(activateCode) || TextUtils.isEmpty(salt)) {
            return "";
        }
        // A single digest of code followed by salt, with no nonce, so the same inputs always give
        // the same cipher.
        String oldPwdStringMD5 = CryptoUtil.digest(activateCode + salt);
        final String cipherText = oldPwdStringMD5;
        return cipherText;
    }
}
