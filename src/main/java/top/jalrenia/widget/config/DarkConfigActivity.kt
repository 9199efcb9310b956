/*
 * Runs the base task-selection flow and supplies DarkSimpleCardProcessor as the processor updated
 * on confirm.
 */
package top.jalrenia.widget.config

import top.jalrenia.widget.process.BaseWidgetViewProcessor
import top.jalrenia.widget.process.DarkSimpleCardProcessor

class DarkConfigActivity : BaseWidgetTaskSelectionActivity() {
    override fun createProcessor(): BaseWidgetViewProcessor<*> {
        return DarkSimpleCardProcessor
    }
}
