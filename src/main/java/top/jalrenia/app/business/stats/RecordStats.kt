/*
 * Works out figures from the time values of a list of records: the latest one, how many distinct
 * ones there are, the longest run of them spaced at most a day apart, and whether enough time has
 * passed since the latest. Each figure is built on distinctDates, which drops repeated time
 * values, and an empty list gives -1 or 0.
 */
package top.jalrenia.app.business.stats

import kotlin.math.abs

import top.jalrenia.app.business.model.RecordModel
import top.jalrenia.app.platform.utils.DateUtils

/**
 * 基于记录时间戳列表的统计
 */
object RecordStats {

    /**
     * 距今是否已经超过指定时长
     */
    fun hasElapsedSince(records: List<RecordModel>, elapsedMillis: Long): Boolean {
        val latest = latestDate(records)
        val today = DateUtils.getTodayStart()
        // With no records, latest is -1, so the difference is today's start plus one. If the
        // latest record is two days before today's start and the duration is one day, the result
        // is true.
        return today - latest >= elapsedMillis
    }

    /**
     * 获取最近的记录时间戳（无记录返回 -1）
     */
    fun latestDate(records: List<RecordModel>): Long {
        if (records.isEmpty()) {
            return -1L
        }

        val distinctTime = distinctDates(records)
        return if (distinctTime.isNotEmpty()) {
            distinctTime.max()
        } else {
            -1L
        }
    }

    /**
     * 记录天数（按时间戳去重）
     */
    fun countDays(records: List<RecordModel>): Int {
        if (records.isEmpty()) {
            return 0
        }

        val distinctTime = distinctDates(records)
        // This counts distinct time values, so two records on one day with different times count
        // as two.
        return distinctTime.size
    }

    /**
     * 相邻间隔不超过一天的最长连续天数
     */
    fun longestStreak(records: List<RecordModel>): Int {
        if (records.isEmpty()) {
            return 0
        }

        // The values are sorted because distinctDates returns them in hash-set order.
        val distinctTime = distinctDates(records).sorted()

        var streak = 1
        var current = 1
        // For example, times 0, 86400000 and 259200000 give a gap of exactly one day (the run
        // grows to 2) and then a gap of two days (the run resets), so the result is 2. A single
        // time skips the loop and returns 1.
        for (i in 0..distinctTime.size - 2) {
            val diff = abs(distinctTime[i] - distinctTime[i + 1])

            // 86400000 毫秒 = 一天
            if (86400000L >= diff) {
                current++
                if (current > streak) {
                    streak = current
                }
            } else {
                current = 1
            }
        }

        return streak
    }

    fun distinctDates(records: List<RecordModel>): List<Long> {
        val set = HashSet<Long>()
        for (record in records) {
            set.add(record.time)
        }
        return set.toList()
    }
}
