/*
 * Runs the base task-selection flow and supplies WhiteSimpleCardProcessor as the processor updated
 * on confirm.
 */
package top.jalrenia.widget.config

import top.jalrenia.widget.process.BaseWidgetViewProcessor
import top.jalrenia.widget.process.WhiteSimpleCardProcessor

class WhiteConfigActivity : BaseWidgetTaskSelectionActivity() {
    override fun createProcessor(): BaseWidgetViewProcessor<*> {
        return WhiteSimpleCardProcessor
    }
}
