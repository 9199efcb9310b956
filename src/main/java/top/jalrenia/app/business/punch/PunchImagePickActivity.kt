/*
 * Shows a two-column grid of wallpaper images and returns the tapped one to the caller as an
 * activity result. The adapter is filled from WallpaperProvider.wallpaperUrls, and its click
 * callback puts the item's value under "KEY_DATA_SELECT_IMAGE" with RESULT_OK before closing,
 * while the up arrow closes without setting any result.
 */
package top.jalrenia.app.business.punch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.MenuItem
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseBindingActivity
import top.jalrenia.app.business.binding.StyleListBinding
import top.jalrenia.app.business.punch.wallpaper.WallpaperProvider

class PunchImagePickActivity : BaseBindingActivity<StyleListBinding>() {

    override fun layoutResId(): Int {
        return R.layout.activity_punch_image_pick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(mBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter = PunchStyleListAdapter()
        mBinding.styleList.layoutManager = GridLayoutManager(this, 2)
        mBinding.styleList.adapter = adapter
        adapter.setItems(WallpaperProvider.wallpaperUrls)

        // 选中样式后把图片 Uri 返回给调用方
        adapter.onItemClickListener = { uri, position ->
            val data = Intent()
            data.putExtra("KEY_DATA_SELECT_IMAGE", uri)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * The up arrow finishes without calling setResult, so the caller receives RESULT_CANCELED with
     * no data and keeps its current style.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }


}
