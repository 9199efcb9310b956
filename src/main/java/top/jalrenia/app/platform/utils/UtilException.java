/*
 * A checked exception for the utility classes, optionally wrapping a cause.
 */
package top.jalrenia.app.platform.utils;

public class UtilException extends Exception {

  private static final long serialVersionUID = -6213149635297151442L;

  public UtilException() {}

  public UtilException(Throwable e) {
    super(e);
  }
}
