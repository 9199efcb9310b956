package top.jalrenia.app.platform.utils;

import java.lang.reflect.Type;

public class GsonUtils {

  private static com.a.a.e gson = new com.a.a.e();

  public static String toJson(Object object) {
    return gson.a(object);
  }

  public static <T> T fromJson(String json, Type typeOfT) {
    return gson.a(json, typeOfT);
  }

  /**
   * Unlike the Type overload, a com.a.a.r thrown while parsing is turned into null here.
   */
  public static <T> T fromJson(String json, Class<T> classOfT) {
    T ret = null;
    try {
      ret = gson.a(json, classOfT);
    } catch (com.a.a.r e) {
      // 解析失败时返回null
    }
    return ret;
  }
}
