/*
 * Builds the punch wallpaper URLs by adding one URL prefix to six file names, creating a fresh
 * list on each read.
 */
package top.jalrenia.app.business.punch.wallpaper

object WallpaperProvider {

    val wallpaperUrls: List<String>
        get() = listOf(
                "wallpaper_spring.jpg",
                "bg_punch_pool.jpg",
                "wallpaper_night.jpg",
                "bg_punch_beach.jpg",
                "bg_punch_fog.jpg",
                "bg_punch_couple.jpg"
        ).map { "http://image.example/" + it }
}
