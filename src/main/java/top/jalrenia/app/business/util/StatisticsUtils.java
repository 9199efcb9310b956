/*
 * Computes the population standard deviation of an array: the mean, then the squared deviations
 * summed and divided by the count, then the square root.
 */
package top.jalrenia.app.business.util;

public final class StatisticsUtils {

    /**
     * 标准差
     *
     * @param arr double数组
     * @return double
     */
    public static double standardDeviation(double[] arr) {
        int m = arr.length;
        double sum = 0;
        for (double i : arr) {
            // 求和
            sum += i;
        }
        double dAve = sum / m;// 求平均值
        double dVar = 0;
        for (double i : arr) {
            // 求方差
            dVar += (i - dAve) * (i - dAve);
        }
        // Example: {2, 4} gives mean 3 and variance (1 + 1) / 2 = 1, so the result is 1. An empty
        // array gives 0 / 0, so the result is NaN.
        return Math.sqrt(dVar / m);
    }
}
