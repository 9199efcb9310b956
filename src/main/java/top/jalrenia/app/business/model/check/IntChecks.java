/*
 * True for zero and every positive value, so -1 and any lower int give false.
 */
package top.jalrenia.app.business.model.check;

public final class IntChecks {

    /**
     * A pinned task has a sort of 0 or more; unpinned tasks keep -1.
     */
    public static boolean isNonNegative(int value) {
        return value >= 0;
    }
}
