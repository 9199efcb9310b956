/*
 * Builds a dynamic proxy for one interface whose handler answers every call from the return type
 * alone, ignoring arguments.
 */
package top.jalrenia.app.platform.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class NoOpUtils {

  private NoOpUtils() {}

  /**
   * An implementation of the interface that does nothing: each method returns false, zero or null.
   */
  @SuppressWarnings("unchecked")
  public static <T> T instance(Class<T> type) {
    // equals, hashCode and toString also reach the handler, so the proxy equals nothing, hashes to
    // 0 and returns null from toString.
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
      @Override
      public Object invoke(Object proxy, Method method, Object[] args) {
        Class<?> r = method.getReturnType();
        if (r == boolean.class) return false;
        if (r == char.class) return '\0';
        // Boxed types such as Integer are not primitive and get null; void methods also get null,
        // which the proxy ignores.
        if (r.isPrimitive() && r != void.class) return castZero(r);
        return null;
      }
    });
  }

  private static Object castZero(Class<?> type) {
    if (type == int.class) return 0;
    if (type == long.class) return 0L;
    if (type == float.class) return 0f;
    if (type == double.class) return 0d;
    if (type == short.class) return (short) 0;
    // Boolean, char and void were handled earlier, so only byte reaches this line.
    return (byte) 0;
  }
}
