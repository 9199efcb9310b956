/*
 * Widget provider that pairs WhiteSimpleCardProcessor with the name under which WidgetManager
 * records its widget ids.
 */
package top.jalrenia.widget.provider

import top.jalrenia.widget.process.BaseWidgetViewProcessor
import top.jalrenia.widget.process.WhiteSimpleCardProcessor

class WhiteSimpleCardProvider : BaseWidgetProvider() {
    override fun createProcessor(): BaseWidgetViewProcessor<*> = WhiteSimpleCardProcessor

    override val providerName: String
        get() = "WhiteSimpleCardProvider"
}
