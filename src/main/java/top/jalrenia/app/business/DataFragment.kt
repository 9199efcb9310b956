/*
 * Shows task statistics in two charts: a filled curve of counts by hour and a horizontal bar chart
 * of days per task. When the view is created, both charts are styled first, then loadChartData
 * starts two TaskStatistics streams. Each stream hands the raw result to the view model on a new
 * thread, turns it into chart entries, and draws on the main thread. Their subscriptions are
 * gathered in loads and cleared in onDestroyView, while the view model created in onCreate is kept
 * across view rebuilds.
 */
package top.jalrenia.app.business

import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.ViewPortHandler
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import top.jalrenia.app.business.base.BaseBindingFragment
import top.jalrenia.app.business.binding.FragmentDataBinding
import top.jalrenia.app.business.logic.TaskStatistics
import top.jalrenia.app.business.vm.DataTabViewModel
import top.jalrenia.app.platform.rx.RxUtils
import top.jalrenia.app.platform.utils.DensityUtils

/**
 * 数据
 *
 */
class DataFragment : BaseBindingFragment<FragmentDataBinding>() {

    /**
     * Scoped to this fragment through ViewModelProviders, so it outlives each view and is rebound
     * in onViewCreated.
     */
    private lateinit var viewModel: DataTabViewModel

    // The loads of the current view, dropped with it so no result reaches a destroyed view.
    private val loads = CompositeSubscription()

    override fun getLayoutResId(): Int = R.layout.fragment_data

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(DataTabViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        // Charts are styled before loading starts, so the 暂无数据 text shows until results arrive.
        binding.chartLine.styleLineChart()
        binding.chartBarDays.styleBarChart()
        loadChartData()
    }

    /**
     * Hourly counts become entries with the list position as x, so [3, 0, 5] gives (0,3), (1,0),
     * (2,5), labelled 0:00, 1:00, 2:00. Punch infos are split into single items, each becoming a
     * BarEntry at its index with its days as the value and its name as the entry data, then toList
     * gathers them so the bar chart is drawn once with every bar. Both streams switch back to the
     * main thread before touching the chart views.
     */
    private fun loadChartData() {
        // 各个时间的总数
        TaskStatistics.loadHourlyCounts()
            .observeOn(Schedulers.newThread())
            .doOnNext { viewModel.updateTimeCount(it) }
            .map { it.mapIndexed { index, i -> Entry(index.toFloat(), i.toFloat()) }.toList() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RxUtils.subscriber<List<Entry>> { binding.chartLine.setLineData(it) }).let(loads::add)

        // 各个最长打卡
        TaskStatistics.loadTaskPunchInfos()
            .observeOn(Schedulers.newThread())
            .doOnNext { viewModel.updatePunchInfo(it) }
            .flatMap { Observable.from(it) }
            .map { BarEntry(it.index.toFloat(), it.days.toFloat(), it.name) }
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RxUtils.subscriber<List<BarEntry>> { binding.chartBarDays.setBarData(it) }).let(loads::add)
    }

    /**
     * clear, not unsubscribe, keeps the composite usable, so a recreated view can add new loads to
     * it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loads.clear()
    }

    /**
     * Value labels above the bars go through DayValueFormatter. The chart then animates along Y
     * for 2000 ms with cubic ease-in.
     */
    private fun HorizontalBarChart.setBarData(list: List<BarEntry>) {
        val set = BarDataSet(list, "days").apply {
            isHighlightEnabled = true
            color = ContextCompat.getColor(this@DataFragment.context!!, R.color.dark)
            barBorderWidth = DensityUtils.dp2px(this@DataFragment.context, 4f).toFloat()
            valueFormatter = DayValueFormatter
            setColors(ColorTemplate.VORDIPLOM_COLORS.toList())
        }
        data = BarData(set)
        animateY(2000, Easing.EasingOption.EaseInCubic)
    }

    /**
     * The line is filled with bg_chart_fill, drawn as a cubic Bezier curve without point circles,
     * and animates along X for 2000 ms.
     */
    private fun LineChart.setLineData(list: List<Entry>) {
        val set = LineDataSet(list, "time").apply {
            setDrawFilled(true)
            setDrawCircles(false)
            fillDrawable = ContextCompat.getDrawable(this@DataFragment.context!!, R.drawable.bg_chart_fill)
            mode = LineDataSet.Mode.CUBIC_BEZIER
        }
        data = LineData(set)
        animateX(2000, Easing.EasingOption.EaseInCirc)
    }

    /**
     * Makes the bar chart static. Touch, scaling, markers, legend and description are off, and
     * every axis line, label and grid is hidden. Hardware acceleration is turned off on API levels
     * below JELLY_BEAN_MR2.
     */
    private fun HorizontalBarChart.styleBarChart() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setHardwareAccelerationEnabled(false)
        }
        setTouchEnabled(false)
        setScaleEnabled(false)
        setDrawMarkers(false)

        setDrawValueAboveBar(true)
        // Values are drawn above the bars as long as no more than 1000 entries are visible.
        setMaxVisibleValueCount(1000)
        setNoDataText("暂无数据")

        legend.isEnabled = false
        description.isEnabled = false

        xAxis.apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(false)
            position = XAxis.XAxisPosition.BOTTOM
            textColor = ContextCompat.getColor(this@DataFragment.context!!, R.color.widgetSubTitleColor)
            // A granularity of 1 keeps axis steps on whole numbers, matching the integer indexes
            // of the entries.
            granularity = 1f
            // The axis value is used as a list position, and the label is that entry's data, the
            // task name set in loadChartData. The label matches only while entry index values
            // equal their positions. Any failure, such as no data yet or a position out of range,
            // falls back to 目标 plus the number, for example 目标3.
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return try {
                        val data = data as BarData
                        val entry = data.dataSets[0].getEntryForIndex(value.toInt())
                        (entry as BarEntry).data.toString()
                    } catch (e: Exception) {
                        "目标${value.toInt()}"
                    }
                }
            }
        }
        axisLeft.apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawZeroLine(false)
            // Fixes the bar baseline at zero, so a task with 2 days still gets a bar starting from
            // 0.
            axisMinimum = 0f
        }
        axisRight.apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawZeroLine(false)
        }
    }

    /**
     * Same static styling as the bar chart, except the X axis labels hours through
     * HourLabelFormatter and no axis minimum is fixed.
     */
    private fun LineChart.styleLineChart() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setHardwareAccelerationEnabled(false)
        }
        setTouchEnabled(false)
        setScaleEnabled(false)
        setDrawMarkers(false)
        setNoDataText("暂无数据")

        legend.isEnabled = false
        description.isEnabled = false

        xAxis.apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(false)
            position = XAxis.XAxisPosition.BOTTOM
            textColor = ContextCompat.getColor(this@DataFragment.context!!, R.color.widgetSubTitleColor)
            valueFormatter = HourLabelFormatter
        }
        axisLeft.apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawZeroLine(false)
        }
        axisRight.apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawZeroLine(false)
        }
    }

    /**
     * Truncates the x value to an hour label: 13.7f becomes 13:00.
     */
    private object HourLabelFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            return "${value.toInt()}:00"
        }
    }

    /**
     * Truncates a bar value to whole days with the 天 suffix: 5.9f shows as 5天.
     */
    private object DayValueFormatter : IValueFormatter {
        override fun getFormattedValue(
            value: Float,
            entry: Entry?,
            dataSetIndex: Int,
            viewPortHandler: ViewPortHandler?
        ): String {
            return "${value.toInt()}天"
        }
    }

}
