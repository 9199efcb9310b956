/*
 * Computes an MD5 digest of bytes, or of a string encoded in a named charset, as 32 lowercase hex
 * characters.
 */
package top.jalrenia.app.platform.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Utils {

  private static final String TAG = "i";

  private Md5Utils() {

  }

  public static String md5(byte[] bytes) {
    char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
        'd', 'e', 'f'};
    char str[] = new char[16 * 2];
    try {
      // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
      MessageDigest md = MessageDigest.getInstance("MD5");
      // 计算后获得字节数组
      md.update(bytes);
      byte[] result = md.digest();
      // 把数组每一字节换成16进制连成md5字符串
      int k = 0;
      for (int i = 0; i < 16; i++) {
        byte byte0 = result[i];
        // Each byte gives two characters, high nibble first; masking with 0xf drops sign bits, so
        // byte -1 (0xff) gives "ff".
        str[k++] = hexDigits[byte0 >>> 4 & 0xf];
        str[k++] = hexDigits[byte0 & 0xf];
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new String(str);
  }

  public static String md5WithCharset(String str, String charsetName) {
    try {
      // An unknown charset name is printed and gives an empty string instead of a digest.
      return md5(str.getBytes(charsetName));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return "";
    }
  }

}
