/*
 * Shows the countries from a string array resource in a vertical RecyclerView, sorted by the
 * default locale's collation, with a search field that filters the adapter. Tapping a country
 * sends it to the listener as a field submission tagged FIELD_EDIT_COUNTRY, through the same
 * callback EditFieldFragment uses, and then closes the dialog. The list is built in onViewCreated,
 * after onCreateView has inflated the binding.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DialogCountriesBinding
import app.widget.ext.addDividerAlt
import com.hitechrush.codegym.R
import ui.adapters.CountryAdapter
import java.text.Collator
import java.util.Collections
import java.util.Locale

/**
 * Modal country picker: a searchable list of countries sorted with the
 * default locale's [Collator].
 */
class CountryPickerFragment : DialogFragment() {

    private var binding: DialogCountriesBinding? = null

    private lateinit var countriesAdapter: CountryAdapter

    /**
     * Held only in memory, so a recreated fragment has no listener until setListener is called
     * again, and a pick then just closes the dialog.
     */
    private var listener: EditFieldFragment.EditListener? = null

    private fun setupViews() {
        val countriesArray = resources.getStringArray(R.array.countries)
        val countries = countriesArray.toMutableList()
        // The Collator orders names by the locale's rules for accents and case rather than by raw
        // UTF-16 code units.
        Collections.sort(countries, Collator.getInstance(Locale.getDefault()))
        countriesAdapter = CountryAdapter(countries).apply {
            setHasStableIds(true)
            setListener { country ->
                listener?.onFieldSubmitted("FIELD_EDIT_COUNTRY", country)
                dismiss()
            }
        }
        // Both view steps run only while the binding exists; if onCreateView produced none, the
        // list and the search field stay unwired.
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            recyclerView.adapter = countriesAdapter
            recyclerView.addDividerAlt()
        }
        binding?.searchView?.setOnTextChangedListener { filter ->
            countriesAdapter.filter.filter(filter)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setListener(eventListener: EditFieldFragment.EditListener) {
        listener = eventListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = activity?.layoutInflater?.let {
            DialogCountriesBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {

        fun newInstance(): CountryPickerFragment = CountryPickerFragment()
    }
}
