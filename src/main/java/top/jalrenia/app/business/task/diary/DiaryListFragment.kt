package top.jalrenia.app.business.task.diary

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.arch.paging.PagedList
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import top.jalrenia.app.business.R
import top.jalrenia.app.platform.base.BaseBindingFragment
import top.jalrenia.app.business.binding.DiaryListFragmentBinding
import top.jalrenia.app.business.task.TaskDetailViewModel
import top.jalrenia.app.platform.utils.CollectionUtils

class DiaryListFragment : BaseBindingFragment<DiaryListFragmentBinding>() {

    private lateinit var viewModel: DiaryListViewModel
    private lateinit var adapter: DiaryListAdapter
    // A PagedList holds its callbacks weakly: the fragment keeps the empty state's one alive.
    private var emptyStateCallback: PagedList.Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(DiaryListViewModel::class.java)
        // The task id is the one held by the activity-scoped TaskDetailViewModel; setting it
        // triggers the switchMap that builds the list. activity!! requires the fragment to be
        // attached here.
        viewModel.taskId.value = ViewModelProviders.of(activity!!).get(TaskDetailViewModel::class.java).taskId.value
        adapter = DiaryListAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBinding.recyclerView.adapter = adapter
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)

        mBinding.viewModel = viewModel

        // Observed for the view's lifetime, so a recreated view does not add a second observer.
        viewModel.pagedList.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)
        })

        // A PagedList grows in place as later pages load, so emptiness is rechecked on insert and
        // change callbacks as well as whenever a new list arrives.
        viewModel.pagedList.observe(viewLifecycleOwner, Observer {
            viewModel.emptyState.value = CollectionUtils.isAnyEmpty(it)
            emptyStateCallback = object : PagedList.Callback() {
                override fun onChanged(position: Int, count: Int) {
                    viewModel.emptyState.value = CollectionUtils.isAnyEmpty(it)
                }

                override fun onInserted(position: Int, count: Int) {
                    viewModel.emptyState.value = CollectionUtils.isAnyEmpty(it)
                }

                override fun onRemoved(position: Int, count: Int) {
                }
            }
            it?.addWeakCallback(null, emptyStateCallback!!)
        })
    }

    override fun layoutId() = R.layout.fragment_diary_list
}
