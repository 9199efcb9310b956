package top.jalrenia.app.platform.utils;

import java.util.Collection;

/**
 * Reports whether any of one or more collections is null or empty; with no extras,
 * isAnyEmpty(list) checks only list.
 */
public final class CollectionUtils {

  public static boolean isAnyEmpty(Collection coll, Collection... extraColl) {
    if (coll == null || coll.isEmpty()) {
      return true;
    }
    for (Collection c : extraColl) {
      if (c == null || c.isEmpty()) {
        return true;
      }
    }
    return false;
  }

}
