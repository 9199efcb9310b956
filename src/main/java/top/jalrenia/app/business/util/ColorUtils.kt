package top.jalrenia.app.business.util

import android.graphics.Color
import android.support.annotation.ColorInt
import android.support.v7.graphics.Palette
import com.bumptech.glide.Glide
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.utils.AppUtils

/**
 * 简述:通过Palette获取图片的指定颜色色值的工具方法
 */
object ColorUtils {
    /**
     * 获取调色板信息
     */
    fun loadPalette(uri: String): Observable<ArrayList<String>> {
        // Each subscription starts a fresh load on its own new thread; nothing is cached between
        // subscriptions.
        return Observable.create<ArrayList<String>>(PaletteSubscriber(uri))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 转HexColor
     *
     * @return #333333
     */
    fun toHexColor(@ColorInt color: Int): String = String.format("#%06X", 0xFFFFFF and color)

    /**
     * 验证 uri 是否是 color://ffffff
     *1. 返回true uri = color://ffffff
     * 2. 返回false uri = file://ffffff.jpg
     */
    fun isColorUri(uri: String): Boolean {
        return uri.startsWith("color://")
    }

    fun stripColorPrefix(uri: String): String {
        return uri.replace("color://", "")
    }

    fun toColorUri(color: String): String {
        return "color://" + color
    }

    /**
     * avoid SAM transform
     */
    private class PaletteSubscriber(private val uri: String) : Observable.OnSubscribe<ArrayList<String>> {

        override fun call(subscriber: Subscriber<in ArrayList<String>>) {
            emitPalette(subscriber)
        }

        fun emitPalette(subscriber: Subscriber<in ArrayList<String>>) {
            subscriber.onStart()
            // get() blocks until the image is decoded at a 100 by 100 target, which is why
            // loadPalette subscribes on a background thread.
            val bitmap = Glide.with(AppUtils.getApplication()).load(uri).asBitmap().into(100, 100).get()
            val p = Palette.from(bitmap).generate()
            // Each getter returns its fallback color when the palette finds no such swatch, so all
            // six entries are always present.
            val vibrant = toHexColor(p.getVibrantColor(AppUtils.getColor(R.color.accent)))
            val darkVibrant = toHexColor(p.getDarkVibrantColor(AppUtils.getColor(R.color.dark)))
            val lightVibrant = toHexColor(p.getLightVibrantColor(AppUtils.getColor(R.color.light)))
            val muted = toHexColor(p.getMutedColor(Color.parseColor("#ffba5a")))
            val darkMuted = toHexColor(p.getDarkMutedColor(Color.parseColor("#665c84")))
            val lightMuted = toHexColor(p.getLightMutedColor(Color.parseColor("#fbeed7")))

            // The list order is vibrant, dark vibrant, light vibrant, muted, dark muted, light
            // muted; only the position tells the colors apart.
            val result = ArrayList<String>()
            result.add(vibrant)
            result.add(darkVibrant)
            result.add(lightVibrant)
            result.add(muted)
            result.add(darkMuted)
            result.add(lightMuted)

            // Emits exactly one list, then completes.
            subscriber.onNext(result)
            subscriber.onCompleted()
        }
    }

}
