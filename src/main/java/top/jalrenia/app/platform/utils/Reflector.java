/*
 * Wraps a class and an optional instance so callers can chain member access: call returns a new
 * Reflector around the result, and get unwraps it.
 */
package top.jalrenia.app.platform.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads hidden fields and calls hidden methods by name. Built from a class name it works on static
 * members, built from an object on that object's members (declared in its class or a superclass).
 */
public final class Reflector {

  private final Class<?> type;
  private final Object target;

  private Reflector(Class<?> type, Object target) {
    this.type = type;
    this.target = target;
  }

  public static Reflector on(String className) throws ClassNotFoundException {
    return new Reflector(Class.forName(className), null);
  }

  public static Reflector on(Object target) {
    return new Reflector(target.getClass(), target);
  }

  @SuppressWarnings("unchecked")
  public <T> T field(String name) throws ReflectiveOperationException {
    // On a Reflector built from a class name the target is null, so only static fields can be
    // read; reading an instance field throws NullPointerException.
    return (T) findField(type, name).get(target);
  }

  /** The enclosing instance of an inner class object. */
  public Object outer() throws ReflectiveOperationException {
    return field("this$0");
  }

  public Reflector call(String name, Object... args) throws ReflectiveOperationException {
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      for (Method method : c.getDeclaredMethods()) {
        // Matches by name and argument count only, not by types. The first match from the subclass
        // upward wins. Among same-count overloads in one class, the order of getDeclaredMethods
        // decides, and Java leaves that order unspecified.
        if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
          method.setAccessible(true);
          Object result = method.invoke(target, args);
          // A null result, as from a void method, becomes a Reflector on Object with no target.
          // Primitive results arrive boxed, so their wrapper class becomes the type.
          return new Reflector(result == null ? Object.class : result.getClass(), result);
        }
      }
    }
    throw new NoSuchMethodException(name);
  }

  @SuppressWarnings("unchecked")
  public <T> T get() {
    return (T) target;
  }

  private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
    // The subclass is searched first, so a field that shadows a same-named field in a superclass
    // is the one returned.
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
      } catch (NoSuchFieldException ignored) {
      }
    }
    throw new NoSuchFieldException(name);
  }
}
