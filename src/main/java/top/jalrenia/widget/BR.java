/*
 * Fixed binding variable ids that the widget bindings' setVariable compares against.
 */
package top.jalrenia.widget;

/**
 * Ids of the widget module's binding variables, the same numbers as the app module's BR.
 */
public class BR {
    public static final int _all = 0;
    public static final int empty = 3;
    public static final int item = 6;
}
