package top.jalrenia.app.platform.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks classes whose names reflection or JSON needs kept as written. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NoProGuard {
}
