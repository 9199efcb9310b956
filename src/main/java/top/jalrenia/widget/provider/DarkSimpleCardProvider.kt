/*
 * Widget provider that pairs DarkSimpleCardProcessor with the name under which WidgetManager
 * records its widget ids.
 */
package top.jalrenia.widget.provider

import top.jalrenia.widget.process.BaseWidgetViewProcessor
import top.jalrenia.widget.process.DarkSimpleCardProcessor

class DarkSimpleCardProvider : BaseWidgetProvider() {
    override fun createProcessor(): BaseWidgetViewProcessor<*> = DarkSimpleCardProcessor

    override val providerName: String
        get() = "DarkSimpleCardProvider"
}
