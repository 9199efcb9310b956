/*
 * Builds palettes of hex colour strings drawn at random from a fixed list of 20 entries.
 * randomColors returns 10 picks, and fillColors tops a given list up to 10.
 */
package top.jalrenia.app.business.ui.resources

import java.util.Random

object ColorPalette {

    private val colors = ArrayList<String>()

    init {
        colors.add("#913535")
        colors.add("#2f89fc")
        colors.add("#ffa45c")
        colors.add("#ea168e")
        colors.add("#ff8b00")
        colors.add("#c70039")
        colors.add("#ff5733")
        colors.add("#5c8d89")
        colors.add("#714288")
        colors.add("#db996c")
        colors.add("#587850")
        colors.add("#4a4a48")
        colors.add("#a6cb12")
        colors.add("#ff0000")
        colors.add("#05004e")
        colors.add("#8b4c8c")
        colors.add("#26baee")
        colors.add("#6a5acd")
        colors.add("#c7b198")
        colors.add("#363434")
    }

    //随机选择十种颜色组成调色板
    fun randomColors(): List<String> {
        return pickRandomColors(10)
    }

    fun fillColors(baseColors: List<String>): List<String> {
        val list = ArrayList<String>()
        list.addAll(baseColors)
        // For example, 3 base colours add 7 random ones for 10 in all. With 10 or more base
        // colours nothing is added, and the copy keeps its full length.
        list.addAll(pickRandomColors(10 - baseColors.size))
        return list
    }

    private fun pickRandomColors(count: Int): List<String> {
        val list = ArrayList<String>()

        if (count <= 0) {
            return list
        }

        for (i in 0 until count) {
            // Each pick is independent, so a palette can repeat a colour.
            val index = Random().nextInt(colors.size)
            list.add(colors[index])
        }

        return list
    }
}
