/*
 * Hosts the task screen: it gets TaskDetailViewModel through the callback factory, seeds taskId
 * from the launch intent, and attaches the two-page content pager.
 */
package top.jalrenia.app.business.task

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity

import top.jalrenia.app.business.R
import top.jalrenia.app.platform.viewmodel.CallbackViewModelFactory

class TaskViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_task_view)

        var viewModel = ViewModelProviders.of(this, CallbackViewModelFactory()).get(TaskDetailViewModel::class.java)


        // getLongExtra returns 0 when the extra is absent, so only a null intent leaves taskId
        // unset.
        val taskId: Long? = intent?.getLongExtra("arg_task_id", 0)
        taskId?.let { viewModel.taskId.value = taskId }


        val viewPager = findViewById<ViewPager>(R.id.view_vp)
        viewPager.adapter = ContentViewAdapter(supportFragmentManager)
    }
}
