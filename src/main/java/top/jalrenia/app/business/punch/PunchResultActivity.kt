/*
 * Result screen after a punch that shows the task name, day count and a background, and on leaving
 * writes the chosen style to the record and its task. Intent extras set taskId and recordId on
 * PunchResultViewModel. The taskId observer loads the task and sets punchStyle, and the punchStyle
 * observer draws the background as a plain colour or as a bitmap loaded by Glide. The style menu
 * opens PunchImagePickActivity, whose returned Uri replaces punchStyle. The bitmap property serves
 * the share callback with a snapshot of the content view.
 */
package top.jalrenia.app.business.punch

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.jaeger.library.StatusBarUtil
import top.jalrenia.app.business.R
import top.jalrenia.app.business.binding.PunchResultBinding
import top.jalrenia.app.business.database.RecordRepository
import top.jalrenia.app.business.database.TaskRepository
import top.jalrenia.app.business.stats.RecordStats
import top.jalrenia.app.business.util.BitmapUtils
import top.jalrenia.app.business.util.ColorUtils
import top.jalrenia.app.business.punch.vm.PunchResultViewModel
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory
import top.jalrenia.app.platform.viewmodel.ValueObserver

/**
 * 打卡结果页
 */
class PunchResultActivity : AppCompatActivity(), PunchResultViewModel.ShareCallback {

    private lateinit var viewModel: PunchResultViewModel
    private lateinit var binding: PunchResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel =
            ViewModelProviders.of(this, CallbackViewModelFactory())
                .get(PunchResultViewModel::class.java)
        viewModel.setCallback(this)

        // punchStyle holds the background Uri, either a colour Uri or an image source; null is
        // ignored.
        viewModel.punchStyle.observe(this, Observer { bgUri -> if (null != bgUri) loadBackground(bgUri) })

        // Each task id loads punchStyle, days and name, and the new punchStyle then triggers
        // loadBackground.
        viewModel.taskId.observe(this, object : ValueObserver<Long>() {
            override fun onValue(value: Long) {
                loadTask(value)
            }
        })

        // Binding is assigned only after the observers are registered. This works because LiveData
        // delivers values only once the activity is at least STARTED, after onCreate returns, so
        // loadTask and loadBackground find binding initialized.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_punch_result)
        binding.viewModel = viewModel
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")
        StatusBarUtil.setTranslucentForImageView(this, binding.ivBackground)

        // A missing extra reads as 0; loadTask then returns early if no task has that id.
        intent?.let {
            viewModel.taskId.value = it.getLongExtra("INTENT_TASK_ID", 0)
        }

        intent?.let {
            viewModel.recordId.value = it.getLongExtra("INTENT_RECORD_ID", 0)
        }
    }

    /**
     * Only the first task with the id is used; an empty result leaves punchStyle, days and
     * taskName unchanged.
     */
    private fun loadTask(taskId: Long) {
        val tasks = TaskRepository.findTasksById(taskId)
        if (tasks.isEmpty()) {
            return
        }

        val task = tasks[0]

        viewModel.punchStyle.value = task.defaultPunchStyle
        viewModel.days.value = RecordStats.countDays(task.records)
        viewModel.taskName.value = task.name
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_punch_result, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {

            R.id.menu_style -> {
                openImagePicker()
            }

            android.R.id.home -> {
                saveRecordAndExit()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back skips super, so the activity closes only through saveRecordAndExit, which calls finish
     * itself.
     */
    override fun onBackPressed() {
        saveRecordAndExit()
    }

    private fun saveRecordAndExit() {
        // Without a stored record nothing is saved, and the activity still closes.
        val record = RecordRepository.findRecord(viewModel.recordId.value ?: 0L) ?: return finish()

        // A null subtitle is stored as null, while a null style is stored as an empty string.
        record.content = viewModel.subtitle.value
        record.punchStyle = (viewModel.punchStyle.value ?: "")

        RecordRepository.updateRecord(record)

        // The style also becomes the task's defaultPunchStyle, which loadTask reads, so the next
        // result screen for this task starts with the same background.
        val tasks = TaskRepository.findTasksById(viewModel.taskId.value ?: 0L)
        if (tasks.isNotEmpty()) {
            val task = tasks[0]
            task.defaultPunchStyle = (viewModel.punchStyle.value ?: "")
            TaskRepository.updateTask(task)
        }

        // RESULT_OK is set only when the record exists; the early return above finishes with the
        // default result.
        setResult(Activity.RESULT_OK)

        finish()
    }

    /**
     * @param punchStyle 背景图 Uri
     */
    private fun loadBackground(punchStyle: String) {
        // A colour Uri loses its prefix, and the rest must be a form Color.parseColor accepts,
        // such as "#FF8800". Any other value is handed to Glide as an image source.
        if (ColorUtils.isColorUri(punchStyle)) {
            setColorBackground(ColorUtils.stripColorPrefix(punchStyle))
        } else {
            // Glide.with(this) ties the request to this activity; a null bitmap leaves the
            // background as it was.
            Glide.with(this).load(punchStyle).asBitmap().into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    if (bitmap != null) {
                        applyBitmapBackground(bitmap)
                    }
                }
            })
        }
    }

    private fun setColorBackground(color: String) {
        binding.ivBackground.visibility = View.GONE
        binding.contentContainer.setBackgroundColor(Color.parseColor(color))
        binding.ivMask.visibility = View.GONE
    }

    private fun applyBitmapBackground(bitmap: Bitmap) {
        // On API 16 and above the bitmap becomes the container's background drawable; below that
        // it is shown center-cropped in ivBackground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val drawable = BitmapDrawable(resources, bitmap)
            binding.ivBackground.visibility = View.GONE
            binding.contentContainer.background = drawable
        } else {
            binding.ivBackground.visibility = View.VISIBLE
            binding.ivBackground.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.ivBackground.setImageBitmap(bitmap)
        }

        // The mask shows only over bitmaps that BitmapUtils judges not dark; colour backgrounds
        // never show it.
        val isDark = BitmapUtils.isDarkBitmap(bitmap)
        binding.ivMask.visibility = if (isDark) View.GONE else View.VISIBLE
    }

    private fun openImagePicker() {
        val intent = Intent(this, PunchImagePickActivity::class.java)
        // This request code must match the one checked in onActivityResult.
        startActivityForResult(intent, 0x3E9)
    }

    /**
     * Action and share bars are hidden and the barcode shown while the cache is built; afterwards
     * the bars are shown and the barcode hidden again.
     */
    override val bitmap: Bitmap get() {
        binding.appBar.visibility = View.GONE
        binding.shareBar.visibility = View.GONE

        binding.barcodeLayout.visibility = View.VISIBLE
        binding.contentContainer.requestFocus()
        binding.contentContainer.isDrawingCacheEnabled = true
        binding.contentContainer.buildDrawingCache()
        // The cache is read while the bars are hidden and the barcode is visible, so the snapshot
        // holds the barcode but not the bars; drawing-cache mode stays on after return.
        val drawingCache = binding.contentContainer.drawingCache

        binding.appBar.visibility = View.VISIBLE
        binding.shareBar.visibility = View.VISIBLE
        binding.barcodeLayout.visibility = View.GONE

        return drawingCache
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result with data changes punchStyle. Its observer then redraws the
        // background, and the new value is saved on exit, while a null extra is ignored by that
        // observer.
        if (requestCode == 0x3E9) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val imageUri = data.getStringExtra("KEY_DATA_SELECT_IMAGE")
                viewModel.punchStyle.value = imageUri
            }
        }
    }
}
