/*
 * Screen for adding or editing one group of weekly schedule entries that share a single time of
 * day and differ only by weekday. The saved view state or the launch intent's extras supply an
 * optional KickGroup, the running schedule count and preset hours and minutes. Toggle buttons mark
 * weekdays in a seven-slot Day array whose flags record what is new, updated or deleted. The apply
 * menu item converts the pickers into minutes and passes add, edit and delete lists to the
 * presenter. The presenter then calls back to either finish with RESULT_OK or cancel.
 */
package ru.lanrafen.android.ui.kick.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ToggleButton

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import app.ui.base.BaseActivity
import app.binding.AddEditKickBinding
import app.android.ext.finishCancelled
import app.android.ext.setupActionBar
import app.android.ext.showErrorSnackbar
import app.android.ext.show
import app.android.ext.hide

import com.hitechrush.codegym.R

import kick.schedule.KickView
import kick.schedule.KickAddEditPresenter

import org.koin.android.ext.android.inject

import ru.lanrafen.android.domain.entity.additional.KickGroup
import ru.lanrafen.android.domain.entity.schedule.Schedule

/**
 * Acts as the KickView for KickAddEditPresenter, which receives the finished schedule lists and
 * reports the outcome through onSchedulesApplied or onNoChanges.
 */
class KickAddEditActivity : BaseActivity(), KickView {

    private lateinit var binding: AddEditKickBinding

    /**
     * A non-null group switches every setup step into edit mode; only restoreViewState assigns it.
     */
    private var kickGroup: KickGroup? = null
    /**
     * Running count of schedules. Each checked toggle adds one and each unchecked toggle removes
     * one, and a new check is refused once it equals 20.
     */
    private var kicksSize = 0
    /**
     * Picker values carried through saved state; zero is treated as unset by setupPickers.
     */
    private var kickHours: Int = 0
    private var kickMinutes: Int = 0

    /**
     * Injected by Koin. It is attached in onResume and cancelled in onDestroy.
     */
    private val presenter: KickAddEditPresenter by inject()

    /* View */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddEditKickBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupActionBar(binding.toolbar)
        // These setup steps read kickGroup, so its value must already be restored when onCreate
        // runs.
        setupTitle()
        setupDeleteButton()
        setupPickers()
        setupDayButtons()
    }

    private fun setupTitle() {
        if (isEditing()) {
            binding.toolbarTitle.text = getString(R.string.kick_toolbar_title_edit)
        } else {
            binding.toolbarTitle.text = getString(R.string.kick_toolbar_title_add)
        }
    }

    private fun setupDeleteButton() {
        if (isEditing()) {
            binding.deleteKickButton.show()
        } else {
            binding.deleteKickButton.hide()
        }

        // The listener is attached in both modes; only the button's visibility depends on edit
        // mode.
        binding.deleteKickButton.setOnClickListener(this::onDeleteClicked)
    }

    private fun setupPickers() {
        if (isEditing()) {
            kickGroup?.let {
                // A group's entries share one time, so the first schedule supplies the picker
                // positions; an empty schedules list would throw here.
                val schedule = it.schedules[0]
                binding.pickerHours.setPickedIndexRelativeToRaw(schedule.hours)
                binding.pickerMinutes.setPickedIndexRelativeToRaw(schedule.minutes)
            }
        }

        // Non-zero carried values override the group's time, so an hour or minute of 0 can never
        // override it.
        if (kickHours != 0) {
            binding.pickerHours.setPickedIndexRelativeToRaw(kickHours)
        }
        if (kickMinutes != 0) {
            binding.pickerMinutes.setPickedIndexRelativeToRaw(kickMinutes)
        }

        // The listeners only record the new values; applyChanges reads the pickers directly.
        binding.pickerHours.setOnValueChangedListener(this::onHourChanged)
        binding.pickerMinutes.setOnValueChangedListener(this::onMinuteChanged)
    }

    private fun setupDayButtons() {
        binding.toggleButtonsContainer.run {
            removeView(binding.sundayToggleButtonJR)

            if (isEditing()) {
                // applySchedule checks the toggles before the listeners below are attached, so
                // preloaded days do not change kicksSize or the Day flags.
                kickGroup?.schedules?.forEach { schedule ->
                    applySchedule(schedule)
                }
            }

            // The listener captures the child index i, and selectDay and unselectDay use it as the
            // slot in days and in dayName.
            for (i in 0 until childCount) {
                val v = getChildAt(i) as ToggleButton
                v.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // click limit alert
                        if (kicksSize == 20) {
                            // Unchecking here fires this same listener again with isChecked false,
                            // which runs unselectDay.
                            v.isChecked = false
                            getSnackbarAnchor()?.showErrorSnackbar(
                                    getString(R.string.schedule_add_error)
                            )
                        } else {
                            selectDay(i)
                        }
                    } else {
                        unselectDay(i)
                    }
                    // Rebuilds the menu so that onCreateOptionsMenu shows the apply item only
                    // while at least one day is checked.
                    invalidateOptionsMenu()
                }
            }
        }
    }

    /* Actions */

    private fun onHourChanged(e: NumberPickerView, old: Int, new: Int) {
        kickHours = new
    }

    private fun onMinuteChanged(e: NumberPickerView, old: Int, new: Int) {
        kickMinutes = new
    }

    private fun onDeleteClicked(v: View) {
        // Unselects every slot and sends the result straight to the presenter without going
        // through the apply menu.
        deselectAll()
    }

    /* Data */

    private fun isEditing() = kickGroup != null

    /**
     * One Day per weekday slot, indexed the same way as dayName and applySchedule.
     */
    private val days = Array(7) { Day() }

    private fun selectDay(index: Int) {
        // Writing the day name makes a fresh Day count as isNew. For a loaded schedule it just
        // clears a pending delete.
        kicksSize++
        days[index].isDelete = false
        days[index].schedule.dayOfWeek = dayName(index)
    }

    private fun unselectDay(index: Int) {
        kicksSize--
        days[index].let { day ->
            when {
                // A day that was never saved is reset to an empty Day, so it appears in none of
                // the saveChanges lists. A loaded schedule is instead kept and flagged for
                // deletion.
                day.isNew -> days[index] = Day()
                !day.isBlank -> day.isDelete = true
            }
        }
    }

    private fun deselectAll() {
        days.indices.forEach { index -> unselectDay(index) }
        // Every slot is unselected, including blank ones, so kicksSize drops by 7 whatever its
        // earlier value.
        saveChanges()
    }

    private fun dayName(index: Int): String {
        return when (index) {
            0 -> "SUNDAY"
            1 -> "MONDAY"
            2 -> "TUESDAY"
            3 -> "WEDNESDAY"
            4 -> "THURSDAY"
            5 -> "FRIDAY"
            6 -> "SATURDAY"
            else -> ""
        }
    }

    /**
     * Scans the toggles directly rather than days, so the apply item follows what the user sees.
     */
    private fun hasCheckedDay(): Boolean {
        binding.toggleButtonsContainer.run {
            for (i in 0 until childCount) {
                val v = getChildAt(i) as ToggleButton
                if (v.isChecked) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Replaces the slot with a Day wrapping the stored schedule. Unknown day names are ignored.
     */
    private fun applySchedule(schedule: Schedule) {
        when (schedule.dayOfWeek) {
            "SUNDAY" -> {
                (binding.toggleButtonsContainer.getChildAt(0) as ToggleButton).run {
                    isChecked = true
                    days[0] = Day(schedule)
                }
            }
            "MONDAY" -> {
                (binding.toggleButtonsContainer.getChildAt(1) as ToggleButton).run {
                    isChecked = true
                    days[1] = Day(schedule)
                }
            }
            "TUESDAY" -> {
                (binding.toggleButtonsContainer.getChildAt(2) as ToggleButton).run {
                    isChecked = true
                    days[2] = Day(schedule)
                }
            }
            "WEDNESDAY" -> {
                (binding.toggleButtonsContainer.getChildAt(3) as ToggleButton).run {
                    isChecked = true
                    days[3] = Day(schedule)
                }
            }
            "THURSDAY" -> {
                (binding.toggleButtonsContainer.getChildAt(4) as ToggleButton).run {
                    isChecked = true
                    days[4] = Day(schedule)
                }
            }
            "FRIDAY" -> {
                (binding.toggleButtonsContainer.getChildAt(5) as ToggleButton).run {
                    isChecked = true
                    days[5] = Day(schedule)
                }
            }
            "SATURDAY" -> {
                (binding.toggleButtonsContainer.getChildAt(6) as ToggleButton).run {
                    isChecked = true
                    days[6] = Day(schedule)
                }
            }
        }
    }

    /**
     * Prefers the saved bundle and falls back to intent extras. Both use the same keys, so
     * saveViewState output and the launch extras are interchangeable.
     */
    override fun restoreViewState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            intent.extras?.apply {
                kickGroup = getParcelable("extra.KICK_GROUP")
                kicksSize = getInt("extra.KICKS_SIZE")
                kickHours = getInt("extra.KICK_HOURS")
                kickMinutes = getInt("extra.KICK_MINUTES")
            }
        } else {
            kickGroup = savedInstanceState.getParcelable("extra.KICK_GROUP")
            kicksSize = savedInstanceState.getInt("extra.KICKS_SIZE")
            kickHours = savedInstanceState.getInt("extra.KICK_HOURS")
            kickMinutes = savedInstanceState.getInt("extra.KICK_MINUTES")
        }
    }

    override fun saveViewState(): Bundle {
        return Bundle().apply {
            putParcelable("extra.KICK_GROUP", this@KickAddEditActivity.kickGroup)
            putInt("extra.KICKS_SIZE", this@KickAddEditActivity.kicksSize)
            putInt("extra.KICK_HOURS", this@KickAddEditActivity.kickHours)
            putInt("extra.KICK_MINUTES", this@KickAddEditActivity.kickMinutes)
        }
    }

    private fun applyChanges() {
        // sync time

        val hours = binding.pickerHours.value
        val minutes = binding.pickerMinutes.value
        // Total minutes since midnight, for example 7 hours and 30 minutes gives 7 * 60 + 30 =
        // 450.
        val time = hours * 60 + minutes

        if (isEditing() && kickGroup != null) {
            // When the time differs from the group's stored time, every existing, kept schedule is
            // flagged as updated. Otherwise those flags are cleared so that unchanged entries are
            // not resent.
            if (kickGroup!!.schedules[0].time != time) {
                days.forEach { day ->
                    if (!day.isBlank && !day.isNew && !day.isDelete) {
                        day.isUpdate = true
                    }
                }
            } else {
                days.forEach { day ->
                    if (!day.isBlank && !day.isNew && !day.isDelete) {
                        day.isUpdate = false
                    }
                }
            }
        }

        // New days also receive the picked time here, so add and edit entries both carry it.
        days.forEach { day ->
            if (!day.isBlank && !day.isDelete) {
                day.schedule.time = time
            }
        }

        saveChanges()
    }

    private fun saveChanges() {
        // Each list is built from the Day flags. A loaded day that is both updated and deleted
        // would appear in both edit and delete.
        val add = days
                .filter { it.isNew }
                .map { it.schedule }
        val edit = days
                .filter { it.isUpdate }
                .map { it.schedule }
        val delete = days
                .filter { it.isDelete }
                .map { it.schedule }

        // Only a suspended group that is being edited goes to local storage. New groups and active
        // groups go through the remote path.
        if (isEditing() && kickGroup != null) {
            if (kickGroup!!.isSuspend) {
                presenter.applyLocalSchedules(add, edit, delete)
            } else {
                presenter.applyRemoteSchedules(add, edit, delete)
            }
        } else {
            presenter.applyRemoteSchedules(
                    add,
                    edit,
                    delete
            )
        }
    }

    /* Result */

    override fun onSchedulesApplied() {
        // An empty Intent is enough here; the caller only checks the result code.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onNoChanges() {
        // Presenter signal that there was nothing to save; the screen closes without RESULT_OK.
        finishCancelled()
    }

    override fun getSnackbarAnchor(): View? {
        return binding.rootLayout
    }

    /* Services */

    override fun onResume() {
        super.onResume()
        // Reattached on every resume, so callbacks reach the current activity instance.
        presenter.setView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancel()
    }

    /* Menu */

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_kick, menu)
        // Evaluated on each invalidateOptionsMenu call made by the day toggles.
        menu.findItem(R.id.applyDays).isVisible = hasCheckedDay()

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.applyDays -> {
                applyChanges()
                true
            }
            else -> true
        }
    }

    /**
     * The slot state is derived from the schedule: a day name with id -1 means unsaved (isNew),
     * and an empty name with id -1 means unused (isBlank). Any other id marks a stored schedule,
     * which is controlled by isUpdate and isDelete.
     */
    data class Day(
            val schedule: Schedule = Schedule(),
            var isUpdate: Boolean = false,
            var isDelete: Boolean = false
    ) {
        // недавно созданное
        val isNew get() = schedule.dayOfWeek.isNotEmpty() && schedule.id == -1
        // пустое или сброшенное
        val isBlank get() = schedule.dayOfWeek.isEmpty() && schedule.id == -1
    }
}
