package top.jalrenia.app.platform.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtils {

  private static Gson gson = new Gson();

  public static String toJson(Object object) {
    return gson.toJson(object);
  }

  public static <T> T fromJson(String json, Type typeOfT) {
    return gson.fromJson(json, typeOfT);
  }

  /**
   * Unlike the Type overload, a JsonSyntaxException thrown while parsing is turned into null here.
   */
  public static <T> T fromJson(String json, Class<T> classOfT) {
    T ret = null;
    try {
      ret = gson.fromJson(json, classOfT);
    } catch (JsonSyntaxException e) {
      // 解析失败时返回null
    }
    return ret;
  }
}
