package top.jalrenia.app.business.model

/**
 * An interval of 0 (never set) counts as one day, so a task can be punched once a day.
 */
fun daysToMillis(days: Int): Long = days.coerceAtLeast(1) * 86_400_000L
