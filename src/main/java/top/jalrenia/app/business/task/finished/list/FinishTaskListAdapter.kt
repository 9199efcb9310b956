/*
 * Shows finished goals as cards, each backed by either a two-tone color gradient or a remote
 * image. bind sets the data-bound item, styles the background, sets padding by position and wires
 * a share button that snapshots the whole card. For image cards the image is also fetched as a
 * Bitmap, so its darkness can decide whether a dark mask goes on top. That callback is dropped if
 * the card has since been bound to another goal.
 */
package top.jalrenia.app.business.task.finished.list

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import top.jalrenia.app.business.R
import top.jalrenia.app.business.databinding.TaskItemBinding
import top.jalrenia.app.business.share.ShareHelper
import top.jalrenia.app.business.util.BitmapUtils
import android.support.v4.graphics.ColorUtils
import top.jalrenia.app.platform.image.ImageLoader
import top.jalrenia.app.platform.base.BaseBindingAdapter
import top.jalrenia.app.platform.base.DiffCallback
import top.jalrenia.app.platform.utils.DensityUtils
import top.jalrenia.app.platform.utils.StringUtils

class FinishTaskListAdapter : BaseBindingAdapter<TaskItemBinding, FinishedTask>() {

    override fun layoutResId(): Int = R.layout.item_finished_task_list

    /**
     * Goals are matched by id, so an edited goal counts as the same item with changed contents;
     * contents are compared by equality.
     */
    override fun createDiffCallback() = object : DiffCallback<FinishedTask> {
        override fun areItemsTheSame(old: FinishedTask, new: FinishedTask): Boolean {
            return old.id == new.id
        }

        override fun areContentsTheSame(old: FinishedTask, new: FinishedTask): Boolean {
            return old == new
        }
    }

    override fun bind(binding: TaskItemBinding, data: FinishedTask, position: Int) {
        binding.item = data
        bindBackground(binding, data)
        setItemPadding(position, binding)
        binding.viewShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Hide the share button and show the logo while taking the snapshot of the card
                binding.viewShare.visibility = View.INVISIBLE
                binding.viewLogo.visibility = View.VISIBLE

                // buildDrawingCache draws the root synchronously, so the snapshot already shows
                // the share/logo swap before any frame is drawn; the swap is undone only after
                // shareTaskWithImage returns.
                binding.root.isDrawingCacheEnabled = true
                binding.root.buildDrawingCache()
                val cache = binding.root.drawingCache
                ShareHelper.shareTaskWithImage(data.title, data.progress, cache)

                binding.viewShare.visibility = View.VISIBLE
                binding.viewLogo.visibility = View.INVISIBLE
            }
        })
    }

    /**
     * Inner sides get 18 dp, so two neighbouring cards leave 18+18 = 36 dp between them, matching
     * the 36 dp at the list's outer ends. With one item the position 0 branch wins and its right
     * side keeps 18 dp.
     */
    private fun setItemPadding(position: Int, binding: TaskItemBinding) {
        val smallPadding = DensityUtils.dp2px(binding.root.context, 18f)
        val largePadding = DensityUtils.dp2px(binding.root.context, 36f)
        if (position == 0) {
            binding.cardView.setPadding(largePadding, largePadding, smallPadding, largePadding)
        } else {
            if (position == items.size - 1) {
                binding.cardView.setPadding(smallPadding, largePadding, largePadding, largePadding)
            } else {
                binding.cardView.setPadding(smallPadding, largePadding, smallPadding, largePadding)
            }
        }
    }

    /**
     * Without an image URL, the gradient runs from backgroundColor to the same color at alpha 168
     * of 255; backgroundColor must parse with Color.parseColor or this throws. With a URL the
     * content background is reset to transparent, so a gradient from an earlier binding of this
     * recycled view does not show through.
     */
    private fun bindBackground(binding: TaskItemBinding, data: FinishedTask) {
        binding.ivBackground.setRadius(40f)
        // Hidden first so a recycled card does not keep the previous goal's mask while the new
        // image is being checked.
        binding.ivMask.visibility = View.GONE
        if (TextUtils.isEmpty(data.imageUrl)) {
            binding.ivBackground.visibility = View.INVISIBLE
            val color = Color.parseColor(data.backgroundColor)
            val alphaColor = ColorUtils.setAlphaComponent(Color.parseColor(data.backgroundColor), 168)
            val drawable = GradientDrawable(GradientDrawable.Orientation.BL_TR, intArrayOf(color, alphaColor))
            drawable.cornerRadius = 40f
            binding.containerContent.background = drawable
        } else {
            binding.containerContent.background = ColorDrawable(Color.TRANSPARENT)
            binding.ivBackground.visibility = View.VISIBLE
            // ImageLoader displays the image; the Glide request only supplies a Bitmap for the
            // darkness test.
            ImageLoader.getInstance().load(data.imageUrl, binding.ivBackground)
            Glide.with(StringUtils.appContext())
                .load(data.imageUrl)
                .asBitmap()
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        // A card rebound to another goal meanwhile keeps that goal's look.
                        if (resource == null || binding.item != data) return
                        // Images that are not light get a dark gradient mask over them
                        val isDark = BitmapUtils.isDarkBitmap(resource)
                        binding.ivMask.visibility = if (isDark) View.VISIBLE else View.GONE
                        if (isDark) {
                            // Three translucent blacks run top to bottom, darkest at the bottom,
                            // with the card's radius of 40.
                            val mask = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                                    intArrayOf(
                                            Color.parseColor("#55000000"),
                                            Color.parseColor("#33000000"),
                                            Color.parseColor("#88000000")
                                    ))
                            binding.ivMask.setImageDrawable(mask)
                            binding.ivMask.setRadius(40f)
                        }
                    }
                })
        }

        binding.cardView.setCornerRadius(40f)
        binding.cardView.setShadowColor(StringUtils.getColor(R.color.gray))
        binding.cardView.setShadowRadius(40f)
    }
}
