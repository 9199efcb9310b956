/*
 * Shows a five-column grid of colours and writes the tapped one into a TaskEditViewModel shared
 * with the host activity, so the editing screen sees the pick through that view model rather than
 * through a callback. onCreate fetches the view model, onViewCreated fills the adapter from its
 * colors list and marks its current color, and onStart sizes the window.
 */
package top.jalrenia.app.business.ui.dialog

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import top.jalrenia.app.business.R
import top.jalrenia.app.business.adapter.ColorListAdapter
import top.jalrenia.app.business.vm.TaskEditViewModel

class ColorChooseDialog : DialogFragment() {

    private lateinit var viewModel: TaskEditViewModel

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, javaClass.canonicalName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity
        if (null == activity) {
            dismissAllowingStateLoss()
        } else {
            // Scoping to the activity rather than to this fragment hands back the same instance
            // the editing screen uses.
            viewModel = ViewModelProviders.of(activity).get(TaskEditViewModel::class.java)
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            val dialog = dialog
            val dialogWindow = dialog.window
            val screenWidth = context!!.resources.displayMetrics.widthPixels
            if (null != dialogWindow) {
                // Width is 80% of the screen, so 1080 px across gives 864 px, and the height wraps
                // the grid.
                dialogWindow.setLayout((screenWidth * 0.8).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
            }
            dialog.setCancelable(true)
            // Back closes the dialog, but a touch outside it does not.
            dialog.setCanceledOnTouchOutside(false)
        } catch (ignore: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dlg_color_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ColorListAdapter()
        view.findViewById<RecyclerView>(R.id.rv_color_list).layoutManager = GridLayoutManager(context, 5)
        view.findViewById<RecyclerView>(R.id.rv_color_list).adapter = adapter

        // If either value is still null, the grid stays empty or nothing is marked.
        viewModel.colors.value?.let(adapter::setItems)
        viewModel.color.value?.let(adapter::select)

        adapter.listener = object : ColorListAdapter.OnColorSelectListener {
            override fun onColorSelect(item: String) {
                // This listener does not close the dialog, so several picks can be made while it
                // stays open.
                viewModel.color.value = item
            }
        }
    }
}
