package top.jalrenia.app.platform.viewmodel;

/**
 * marker interface for callbac, used as generic constrain with CallbackViewModel,
 * use custom CallbackType annotation to specify the callback type or not use it
 * and use Callback as default Callback type. java reflect Proxy will get a default
 * value object for each method represeting the utility of current callback.
 *
 */
public interface Callback {
}
