/*
 * Mutable fields, defaulting to zero, empty text and false, that TaskItemBinding reads into a
 * selection row.
 */
package top.jalrenia.widget.model

/**
 * A goal as the widget's task selection lists it.
 */
class TaskItemModel {
    var id: Long = 0
    var title: String = ""
    var cover: String = ""
    var dateLabel: String = ""
    var isSelected: Boolean = false
}
