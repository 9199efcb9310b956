/*
 * Plain Exception subclass that adds no message, cause or fields.
 */
package top.jalrenia.app.business.database.exception

class DbOpenException : Exception()
