package top.jalrenia.widget.model

/**
 * One row of the configuration screen's goal list.
 */
class TaskItemModel {
    var id: Long = 0
    var title: String = ""
    var cover: String = ""
    var dateLabel: String = ""
    var isSelected: Boolean = false
}
