/*
 * List adapter over image source strings: bind loads each string into the row's image view with
 * Glide and shows bg_loading until the image arrives.
 */
package top.jalrenia.app.business.punch

import com.bumptech.glide.Glide
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseBindingAdapter
import top.jalrenia.app.business.binding.ImageOnlyBaseBinding
import top.jalrenia.app.platform.utils.AppUtils

class PunchStyleListAdapter : BaseBindingAdapter<ImageOnlyBaseBinding, String>() {

    override fun bind(binding: ImageOnlyBaseBinding, data: String, position: Int) {
        // The application context keeps these loads independent of any one screen's lifecycle.
        Glide.with(AppUtils.getApplication())
                .load(data)
                .placeholder(R.drawable.bg_loading)
                .into(binding.imageView)
    }

    override fun layoutResId(): Int {
        return R.layout.item_rv_punch_style_list
    }

}
