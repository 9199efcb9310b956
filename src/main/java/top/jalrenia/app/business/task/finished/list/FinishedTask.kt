package top.jalrenia.app.business.task.finished.list

/**
 * A finished goal as its card shows it. progress is the number of days punched; backgroundColor
 * is the colour the card shows when there is no image.
 */
data class FinishedTask(
        val id: Long,
        val title: String,
        val progress: Int,
        val imageUrl: String,
        val backgroundColor: String
)
