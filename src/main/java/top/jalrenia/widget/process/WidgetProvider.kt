/*
 * Links a provider to the BaseWidgetViewProcessor subtype, of any data type, that draws its cards.
 */
package top.jalrenia.widget.process

/**
 * A widget provider names the processor that draws its cards.
 */
interface WidgetProvider {
    fun createProcessor(): BaseWidgetViewProcessor<*>
}
