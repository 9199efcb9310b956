/*
 * Holds settings parsed from a string map; a missing key restores its default, while a value that
 * fails to parse is ignored.
 */
package top.jalrenia.app.export

class AppSettings {
    private var showMessage = true
    var punchHour = 8
        private set
    var disableSync = false
        private set

    fun applyData(data: Map<String, String>) {
        try {
            showMessage = data["showMessage"]?.toBoolean()?:false
        } catch (ignore: Exception) {

        }

        try {
            // With punchHour "9a", toInt throws and the old value stays.
            punchHour = data["punchHour"]?.toInt()?:8
        } catch (ignore: Exception) {

        }

        try {
            disableSync = data["disableSync"]?.toBoolean()?:false
        } catch (ignore: Exception) {

        }
    }
}
