/*
 * Collects the fields of a new habit from an edit form and stores it. The palette starts random
 * and is replaced by colors taken from a chosen image, and the first color becomes the selected
 * one. Screen actions such as opening the image picker or finishing after a save go through the
 * callback. save() checks the title, builds a task with defaults for unset fields and creates it
 * asynchronously, showing a toast chosen by the error type on failure.
 */
package top.jalrenia.app.business.vm

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import android.view.View
import com.meituan.android.time.SntpClock
import rx.functions.Action1
import top.jalrenia.app.business.R
import top.jalrenia.app.business.database.exception.DbStateException
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.model.QuickTaskItem
import top.jalrenia.app.business.model.TaskModel
import top.jalrenia.app.business.model.builder.TaskBuilder
import top.jalrenia.app.business.ui.resources.ColorPalette
import top.jalrenia.app.business.util.ColorUtils
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.utils.AppUtils
import top.jalrenia.app.platform.utils.ToastUtils
import top.jalrenia.app.platform.viewmodel.Callback
import top.jalrenia.app.platform.viewmodel.CallbackType
import top.jalrenia.app.platform.viewmodel.CallbackViewModel

@CallbackType(TaskEditViewModel.TaskEditCallback::class)
class TaskEditViewModel : CallbackViewModel<TaskEditViewModel.TaskEditCallback>() {

    val imageUri = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val colors = MutableLiveData<List<String>>()
    val color = MutableLiveData<String>()
    val remindEnabled = MutableLiveData<Boolean>()
    val remark = MutableLiveData<String>()
    val repeatDays = MutableLiveData<Int>()

    init {
        val colorList = ColorPalette.randomColors()
        colors.value = colorList

        // Falls back to the dark color when no palette colors are available
        val listColor: List<String>? = colors.value
        if (!listColor.isNullOrEmpty()) {
            color.value = listColor[0]
        } else {
            color.value = ColorUtils.toHexColor(AppUtils.getColor(R.color.dark))
        }
    }

    fun pickImage() {
        // Does nothing while an image is selected; removeImage() clears it, so the picker only
        // opens again after the image is removed.
        if (!TextUtils.isEmpty(imageUri.value)) return
        callback.onPickImage()
    }

    /**
     * Clears the image before notifying the callback, which receives the previous URI, or an empty
     * string when none was set. pickImage() works again after this call.
     */
    fun removeImage() {
        val uri = imageUri.value ?: ""
        imageUri.value = ""
        callback.onImageRemoved(uri)
    }

    /**
     * The URI is set at once, but the palette arrives later through the subscription, so the
     * colors change after the image is shown.
     */
    fun selectImage(uri: String) {
        imageUri.value = uri

        // Replaces the palette with the colors extracted from the chosen image
        ColorUtils.loadPalette(uri)
            .subscribe(
                RxUtils.subscriber<ArrayList<String>>(
                    object : Action1<ArrayList<String>> {
                        override fun call(colorList: ArrayList<String>) {
                            // If the filled list is empty, the previously selected color is kept.
                            val list = ColorPalette.fillColors(colorList)
                            colors.value = list

                            if (list.isNotEmpty()) {
                                color.value = list[0]
                            }
                        }
                    }
                )
            )
    }

    /**
     * Only the title is required. Remark and image fall back to empty strings, and repeatDays
     * falls back to 1.
     */
    fun save() {
        if (TextUtils.isEmpty(title.value)) {
            ToastUtils.show("请填写完整")
            return
        }

        // The same color string serves as the theme and, converted to a URI, as the default punch
        // style. The two timestamps come from separate SntpClock reads, so they can differ
        // slightly.
        val product = TaskBuilder()
            .name(title.value ?: "")
            .desc(remark.value ?: "")
            .addImage(imageUri.value ?: "")
            .punchInterval(repeatDays.value ?: 1)
            .defaultPunchStyle(ColorUtils.toColorUri(color.value ?: "#33000000"))
            .theme(color.value ?: "#33000000")
            .sort(-1)
            .createdAt(SntpClock.currentTimeMillis())
            .updatedAt(SntpClock.currentTimeMillis())
            .build()

        // Only success calls onSaved. Any failure goes to ErrorHandler and the callback is not
        // notified.
        TaskRepository.createTaskAsync(product)
            .subscribe(
                RxUtils.subscriber(
                    object : Action1<TaskModel> {
                        override fun call(t: TaskModel?) {
                            callback.onSaved()
                        }
                    }, ErrorHandler
                )
            )
    }

    /**
     * Copies only the quick item's title, and every other field keeps its current value.
     */
    fun selectItem(item: QuickTaskItem) {
        title.value = item.title
        callback.onItemSelected()
    }

    fun selectRepeat(view: View) {
        val tag = view.tag

        // Views whose tag is not an Int are ignored, and the previous repeat stays.
        if (tag is Int) {
            repeatDays.value = tag
        }
    }

    fun toggleRemind() {
        // An unset flag counts as off, so the first toggle turns reminders on.
        val reminded = !(remindEnabled.value ?: false)
        remindEnabled.value = reminded

        // The callback is told only when reminders are enabled, and turning them off notifies
        // nothing.
        if (reminded) {
            callback.onRemindChanged(true)
        }
    }

    /**
     * A DbStateException is shown as a duplicate habit. Any other error, including null, gets a
     * generic retry message.
     */
    private object ErrorHandler : Action1<Throwable> {
        override fun call(error: Throwable?) {
            showError(error)
        }

        private fun showError(error: Throwable?) {
            if (error is DbStateException) {
                ToastUtils.show("已存在相同习惯")
            } else {
                ToastUtils.show("添加失败，请稍后重试")
            }
        }
    }

    interface TaskEditCallback : Callback {
        fun onPickImage()
        fun onImageRemoved(uri: String)
        fun onRemindChanged(enable: Boolean)
        fun onItemSelected()
        fun onSaved()
    }
}
