/*
 * Computes MD5 digests of a string, a byte array or a file's contents and returns them as 32
 * uppercase hex characters via HexUtil. Failures are logged through WkLog and yield "" instead of
 * an exception.
 */
package com.zennora.openapi.common.utils;

import com.zennora.openapi.common.log.WkLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String md5(String in) {

        String result = "";

        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");

            // Fixing the encoding to UTF-8 makes a string's digest the same on every device,
            // whatever the default charset.
            byte[] data = in.getBytes("UTF-8");

            digest.update(data);

            byte[] hash = digest.digest();

            result = HexUtil.toHexString(hash);

        } catch (NoSuchAlgorithmException e) {
            WkLog.e(e);

        } catch (UnsupportedEncodingException e) {
            WkLog.e(e);

        }

        return result;
    }

    public static String md5(byte[] in) {

        String result = "";

        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.update(in);

            byte[] hash = digest.digest();

            result = HexUtil.toHexString(hash);
        } catch (NoSuchAlgorithmException e) {
            WkLog.e(e);

        }

        return result;
    }

    public static String md5(File file) {
        FileInputStream fis = null;

        byte[] buffer = new byte[2014];

        int len = 0;

        try {

            MessageDigest digest = MessageDigest.getInstance("MD5");

            fis = new FileInputStream(file);

            // Reads until read returns -1 at end of file. The finally block closes the stream
            // whether or not the digest succeeds, including after the early return.
            while ((len = fis.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }

            byte[] bytes = digest.digest();

            return HexUtil.toHexString(bytes);
        } catch (Exception e) {
            WkLog.e(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    WkLog.e(e);
                }
            }
        }
        return "";
    }
}
