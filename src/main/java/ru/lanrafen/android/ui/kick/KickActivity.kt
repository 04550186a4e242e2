/*
 * Shows the user's kick groups in a list, lets them add, edit, delete, suspend or resume groups,
 * and lets them pick or derive a time zone. The activity is the presenter's view: it attaches
 * itself in onResume and issues requests, and the presenter answers through the GroupView
 * callbacks that fill the adapter, the empty state and the suspend switch. The add/edit screen is
 * launched with request code 90 and the time zone picker with 91, and onActivityResult handles
 * their results. When no time zone title is stored, the device's current UTC offset is matched
 * against two string-array resources instead.
 */
package ru.lanrafen.android.ui.kick

import ui.adapters.KickGroupAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.errors2.ViewAnimationHelper
import app.ui.base.BaseActivity
import app.binding.ActivityKickBinding
import com.hitechrush.codegym.R
import app.android.ext.hide
import app.android.ext.launchActivityForResult
import app.android.ext.setupActionBar
import app.android.ext.show
import app.android.ext.showAlarmSettingSnackbar
import app.android.ext.showErrorSnackbar
import app.group.GroupView
import app.group.KickPresenter
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.additional.KickGroup
import ru.lanrafen.android.ui.kick.add.KickAddEditActivity
import ru.lanrafen.android.ui.kick.timezone.KickTimeZoneActivity
import app.widget.ext.addDivider
import app.widget.ext.addScrollStateListener
import app.widget.ext.setupRefreshLayout
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.abs

class KickActivity : BaseActivity(), GroupView {
    private lateinit var binding: ActivityKickBinding
    /**
     * Resolved from Koin on first access without locking; every use here is in lifecycle or UI
     * callbacks.
     */
    private val presenter: KickPresenter by inject(mode = LazyThreadSafetyMode.NONE)
    private val adapter = KickGroupAdapter()

    /**
     * On API levels below S this does nothing, so the snackbar action has no effect there.
     */
    private fun openExactAlarmSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKickBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(binding.toolbar)
        setupRecycler()
        setupRefresh()
        setupAddKickButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the presenter's pending work once the screen is gone.
        presenter.cancel()
    }

    override fun getSnackbarAnchor(): View? = binding.rootCoordinator

    override fun onResume() {
        super.onResume()
        // The view is reattached on every resume, so presenter callbacks target the current
        // activity.
        presenter.setView(this)
        presenter.updateSuspendSwitch()
        // The first load runs only while initialized is true and then clears it, so later resumes
        // only refresh the suspend switch.
        if (initialized) {
            initialized = false
            presenter.getSchedules()
            presenter.getTimeZoneTitle()
        }
    }

    override fun onReady() {
        // Also reached when the add/edit screen returns RESULT_OK, so the list reloads after each
        // save.
        presenter.refreshSchedules()
    }

    override fun hideEmptyState() {
        binding.emptyKickView.hide()
    }

    override fun showEmptyState() {
        // Posted so it runs after layout. The empty view is placed below the item at adapter
        // position 1, for example an item y of 120 and a view height of 200 give a translationY of
        // 320. If that holder is not laid out, the empty view is not shown.
        binding.recyclerView.post {
            binding.recyclerView
                .findViewHolderForAdapterPosition(1)
                ?.itemView
                ?.let { itemView ->
                    binding.emptyKickView.also {
                        it.translationY = itemView.y + binding.emptyKickView.height
                    }.show()
                }
        }
    }

    override fun showGroups(kickGroups: List<KickGroup>) {
        adapter.setKickGroups(kickGroups)
    }

    override fun showExactAlarmSettingPrompt() {
        getSnackbarAnchor()?.showAlarmSettingSnackbar {
            openExactAlarmSettings()
        }
    }

    override fun showTimeZoneTitle(timeZoneTitle: String) {
        // An empty title means none is stored, so one is derived from the device offset.
        if (timeZoneTitle.isNotEmpty()) {
            adapter.setTimeZoneTitle(timeZoneTitle)
        } else {
            syncDeviceTimeZone()
        }
    }

    private fun applyAddFabVisibility(visible: Boolean) {
        // A true flag from the scroll listener slides the button out, and a false flag slides it
        // in.
        if (visible) {
            ViewAnimationHelper.slideOut(binding.addKickFab)
        } else {
            ViewAnimationHelper.slideIn(binding.addKickFab)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // returned from adding or editing a kick
                90 -> onReady()
                // returned from the time zone picker
                91 -> {
                    // The title and the value are read separately, so either extra can be missing
                    // without blocking the other.
                    data?.getStringExtra("extra.TIME_ZONE_TITLE")?.let {
                        showTimeZoneTitle(it)
                        presenter.saveTimeZoneTitle(it)
                    }

                    data?.getStringExtra("extra.TIME_ZONE_VALUE")?.let {
                        presenter.sendTimeZoneValue(it)
                    }
                }
            }
        }
    }

    override fun setSuspendSwitchEnabled(enabled: Boolean) {
        adapter.setSuspendSwitchEnabled(enabled)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun setupRecycler() {
        // Groups marked for deletion are removed locally if suspended and remotely otherwise. A
        // plain click opens the editor with the group and the current schedule count, but only
        // when exact alarms are allowed.
        adapter.setClickListener { kickGroup, isSelectedForDelete ->
            if (isSelectedForDelete) {
                if (kickGroup.isSuspend) {
                    presenter.deleteLocalSchedules(kickGroup.schedules)
                } else {
                    presenter.deleteRemoteSchedules(kickGroup.schedules)
                }
            } else {
                presenter.runIfExactAlarmsAllowed {
                    launchActivityForResult<KickAddEditActivity>(90) {
                        putExtra("extra.KICK_GROUP", kickGroup)
                        putExtra("extra.KICKS_SIZE", adapter.scheduleCount)
                    }
                }
            }
        }

        adapter.setSuspendChangeListener { group, isChecked ->
            if (isChecked) presenter.suspendSchedules(group.schedules)
            else presenter.resumeSchedules(group.schedules)
        }

        adapter.setTimeZoneClickListener {
            launchActivityForResult<KickTimeZoneActivity>(91)
        }
        val recyclerView = binding.recyclerView
        recyclerView.let {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
            recyclerView.adapter = adapter
            recyclerView.addDivider()
            recyclerView.addScrollStateListener { visible ->
                applyAddFabVisibility(visible)
            }
        }
    }

    private fun syncDeviceTimeZone() {
        val tz = TimeZone.getDefault()
        // The offset is taken at the current instant, so daylight saving is included.
        val offset = tz.getOffset(Calendar.getInstance(tz).timeInMillis)
        // Integer division truncates toward zero, hence abs. For example, -12600000 ms gives hours
        // 3 and minutes abs(-210 % 60) = 30, which yields "-03:30".
        val hours = abs(offset / 3600000)
        val minutes = abs((offset / 60000) % 60)
        val deviceTimeZoneTitle = (if (offset >= 0) "+" else "-") + String.format("%02d:%02d", hours, minutes)

        val timeZoneArray = resources.getStringArray(R.array.time_zone_array_key)
        // Every matching title is applied and saved, so the last match in the array is the one
        // left shown.
        for (item in timeZoneArray) {
            if (item.contains(deviceTimeZoneTitle)) {
                adapter.setTimeZoneTitle(item)
                presenter.saveTimeZoneTitle(item)
            }
        }

        // Whole hours drop the minutes and padding: +5:30 becomes "+5:30", +5:00 becomes "+5", and
        // zero becomes "+0".
        val formattedOffset = if (minutes == 0) {
            (if (offset < 0) "-" else "+") + String.format("%d", hours)
        } else {
            (if (offset < 0) "-" else "+") + String.format("%d:%02d", hours, minutes)
        }


        val timeZoneValueArray = resources.getStringArray(R.array.time_zone_array_value)
        for (item in timeZoneValueArray) {
            // The character after the prefix must not be a digit or ':', so "+1" matches "+1" but
            // not "+10" or "+1:30". Each match is sent.
            if (item.startsWith(formattedOffset) &&
                item.getOrNull(formattedOffset.length)?.let { it.isDigit() || it == ':' } != true)
                presenter.sendTimeZoneValue(item)
        }
    }

    private fun setupAddKickButton() {
        // The count checked and passed to the editor is the adapter's count at click time.
        binding.addKickFab.setOnClickListener {
            presenter.runIfExactAlarmsAllowed {
                // at most 20 kicks can be added
                if (adapter.scheduleCount == 20) {
                    getSnackbarAnchor()?.showErrorSnackbar(getString(R.string.schedule_add_error))
                } else {
                    launchActivityForResult<KickAddEditActivity>(90) {
                        putExtra("extra.KICKS_SIZE", adapter.scheduleCount)
                    }
                }
            }
        }
    }

    private fun setupRefresh() {
        val swipeRefreshLayout = binding.swipeRefreshLayout
        swipeRefreshLayout.setupRefreshLayout()
        swipeRefreshLayout.setOnRefreshListener {
            // A pull-to-refresh reloads the same way onReady does.
            presenter.refreshSchedules()
        }
    }
}
