package top.jalrenia.widget.process

/**
 * Marks a screen of the widget module that looks up its own views.
 */
interface ViewFinder
