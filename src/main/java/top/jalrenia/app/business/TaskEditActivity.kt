/*
 * Screen for creating a goal. It binds TaskEditViewModel to the layout and offers preset quick
 * tasks in a three-column grid. It can also pick one cover image through Matisse once storage
 * permissions are granted. The ViewModel reports events back through TaskEditCallback: image
 * picking, image removal with undo, preset selection, reminder toggling and saving. The activity
 * turns these into UI actions and finishes with RESULT_OK on save or RESULT_CANCELED on the home
 * button.
 */
package top.jalrenia.app.business

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.ActivityInfo
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import pub.devrel.easypermissions.AfterPermissionGranted
import top.jalrenia.app.business.adapter.QuickTaskAdapter
import top.jalrenia.app.business.base.BaseActivity
import top.jalrenia.app.business.binding.TaskEditBaseBinding
import top.jalrenia.app.business.logic.QuickTaskProvider
import top.jalrenia.app.business.model.QuickTaskItem
import top.jalrenia.app.business.ui.dialog.ColorChooseDialog
import top.jalrenia.app.business.util.ImageUtils
import top.jalrenia.app.business.vm.TaskEditViewModel
import top.jalrenia.app.platform.utils.KeyboardUtils
import top.jalrenia.app.platform.utils.SnackbarUtils

/**
 * 日程操作页面
 *
 */
class TaskEditActivity : BaseActivity(), TaskEditViewModel.TaskEditCallback {

    private lateinit var binding: TaskEditBaseBinding
    private lateinit var viewModel: TaskEditViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_task_edit)

        binding.toolbar.let {
            setSupportActionBar(it)

            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setTitle("创建目标")
        }

        // Uses the default factory, and the callback is set right after so the ViewModel can call
        // back into this activity.
        viewModel = ViewModelProviders.of(this).get(TaskEditViewModel::class.java)
        viewModel.setCallback(this)



        // Every new imageUri value, including one restored by undo, is loaded into the cover image
        // view.
        viewModel.imageUri.observe(this,
                Observer {
                    ImageUtils.loadImage(binding.imageView, it)
                }
        )

        // Without a lifecycle owner, LiveData used in the layout bindings would not update the
        // views.
        binding.setLifecycleOwner(this)
        binding.viewModel = viewModel


        val adapter = QuickTaskAdapter()

        binding.contentTaskEdit.recyclerView.adapter = adapter
        binding.contentTaskEdit.recyclerView.layoutManager = GridLayoutManager(this, 3)


        adapter.setItems(QuickTaskProvider.getQuickTasks())

        // Preset clicks are handed to the ViewModel, which owns the selection state.
        adapter.listener = (
                object : QuickTaskAdapter.OnTaskClickListener {
                    override fun onTaskClick(item: QuickTaskItem) {
                        viewModel.selectItem(item)
                    }
                }
        )
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_task_edit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPickImage() {
        toGallery()
    }

    /**
     * Undo puts the removed value back into imageUri, and the observer from onCreate then reloads
     * it.
     */
    override fun onImageRemoved(lastImage: String) {
        SnackbarUtils.showSnackbarWithAction(binding.coordinatorLayout,
                "已移除封面图片", "撤销", View.OnClickListener {
            viewModel.imageUri.value = lastImage
        })
    }

    override fun onItemSelected() {

        // Copies the ViewModel title into the text field and puts the cursor at its end; the !!
        // assumes the field's text is never null.
        binding.contentTaskEdit.taskEdit.setText(viewModel.title.value)
        binding.contentTaskEdit.taskEdit.setSelection(binding.contentTaskEdit.taskEdit.text!!.length)

        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Enabling collapses the app bar and scrolls to the bottom, while disabling expands it and
     * scrolls to the top. Each scroll is posted 200 ms later instead of running in the same frame
     * as the app bar change.
     */
    override fun onRemindChanged(isEnable: Boolean) {
        if (isEnable) {

            binding.appBarLayout.setExpanded(false, true)
            binding.contentTaskEdit.scrollView.postDelayed(Runnable {
                binding.contentTaskEdit.scrollView.fullScroll(View.FOCUS_DOWN)
            }, 200)

        } else {

            binding.appBarLayout.setExpanded(true, true)
            binding.contentTaskEdit.scrollView.postDelayed(Runnable {
                binding.contentTaskEdit.scrollView.fullScroll(View.FOCUS_UP)
            }, 200)

        }
    }

    /**
     * Any non-null item is reported as handled, even an id matched by neither branch.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            when (it.itemId) {

                R.id.menu_color -> {

                    val dialog = ColorChooseDialog()
                    dialog.showDialog(supportFragmentManager)

                }

                android.R.id.home -> {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }

            }

            return true
        }

        return false
    }


    /**
     * EasyPermissions calls this again once every permission asked for with request code 1 is
     * granted, so the picker opens without a second tap.
     */
    @AfterPermissionGranted(1)
    private fun toGallery() {

        var perms: Array<String>? = null
        // From Jelly Bean on, read access is also requested, since that platform version
        // introduced READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            perms = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        } else {
            perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (hasPermissions(*perms)) {

            // Opens the picker for a single image with no selection counter. Request code 1 is
            // shared with the permission request and is checked in onActivityResult.
            Matisse.from(this)
                    .choose(MimeType.ofImage())
                    .countable(false)
                    .maxSelectable(1)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())
                    .forResult(1)

        } else {
            requestPermissionsWithRationale(1, *perms)

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A null result ends handling, and only the first picked URI is used when the list is
            // not empty.
            val selected: List<Uri> = Matisse.obtainResult(data) ?: return

            if (!selected.isEmpty()) {
                val url = selected[0].toString()

                viewModel.selectImage(url)
            }
        }
    }

    /**
     * Reports success to the caller and closes the screen after the ViewModel saves.
     */
    override fun onSaved() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
