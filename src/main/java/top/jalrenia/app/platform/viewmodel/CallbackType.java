/*
 * Runtime-visible class annotation naming the callback interface that CallbackViewModelFactory
 * gives a CallbackViewModel when the factory has none set.
 */
package top.jalrenia.app.platform.viewmodel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * specify viewModel callback type annotation
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CallbackType {
    Class value() default Callback.class;
}
