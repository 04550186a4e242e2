/*
 * Shows a list of time zones read from two parallel string resource arrays and returns the picked
 * one to the calling screen. onCreate inflates the binding first, then initTimeZoneList builds the
 * adapter from the key array. A click puts the key as the title and the value at the same index
 * into the result intent, sets RESULT_OK and finishes the activity.
 */
package ru.lanrafen.android.ui.kick.timezone

import ui.adapters.TimeZoneAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseActivity
import com.hitechrush.codegym.R
import app.binding.ActivityKickTimeZoneBinding
import app.widget.ext.addDivider
import app.android.ext.setupActionBar

class KickTimeZoneActivity : BaseActivity() {

    private lateinit var binding: ActivityKickTimeZoneBinding

    private fun initTimeZoneList() {
        // Both arrays are read by the same index, so they must have the same order and length; for
        // example, key 3 pairs with value 3.
        val timeZoneValues = resources.getStringArray(R.array.time_zone_array_value)
        val timeZoneKeys = resources.getStringArray(R.array.time_zone_array_key)
        val adapter = TimeZoneAdapter(timeZoneKeys)
        adapter.setClickListener { index, timeZone ->
            val intent = Intent().apply {
                putExtra("extra.TIME_ZONE_TITLE", timeZone)
                putExtra("extra.TIME_ZONE_VALUE", timeZoneValues[index])
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The explicit this targets the RecyclerView property, while the bare name on the
            // right is the local adapter, since local variables win over receiver members.
            this.adapter = adapter
            addDivider()
        }
    }

    /**
     * Up navigation runs the back logic and returns true to mark the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun getSnackbarAnchor(): View = binding.rootCoordinator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is lateinit, so it must be set here before initTimeZoneList or
        // getSnackbarAnchor read it.
        binding = ActivityKickTimeZoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupActionBar(binding.toolbar)
        initTimeZoneList()
    }

}
