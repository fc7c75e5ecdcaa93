/*
 * Returns the MD5 of a string's default-charset bytes as 32 uppercase hex characters, or null if
 * anything throws, including on a null input.
 */
package zenvenia.ketie.app.client.android.h;

import java.security.MessageDigest;

public class Md5Util {

    public final static String md5(String s) {
        String digest = null;
        char[] hexDigits = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B','C', 'D', 'E', 'F'
        };

        try {
            byte[] btoInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btoInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                // For example, byte 0xAB is -85 and widens to 0xFFFFFFAB, so >>> 4 with & 0xf
                // gives 10 for 'A', and & 0xf alone gives 11 for 'B'.
                byte byte0 = md[i];
                //取字节中高4位的数字转换
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                //取字节中低4位的数字转换
                str[k++] = hexDigits[byte0 & 0xf];
            }
            digest = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }
}
