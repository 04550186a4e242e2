/*
 * Shows a list of country names in a RecyclerView, narrows it to the names that contain a typed
 * query, and passes the tapped name to a callback. The full list is kept in countries and the
 * shown list in countriesFiltered. The filter builds a new list from countries, and publishResults
 * swaps it into countriesFiltered, which the count, bind and click code all read. setListener must
 * be called before any row is tapped, because the listener is lateinit.
 */
package ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCountryBinding

class CountryAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private lateinit var listener: (String) -> Unit
    private lateinit var countries: List<String>
    private lateinit var countriesFiltered: List<String>

    /**
     * Both lists start as the same given list, so nothing is filtered out until a query arrives.
     */
    constructor(countries: List<String>) : this() {
        this.countries = countries
        countriesFiltered = countries
    }

    fun setListener(l: (String) -> Unit) {
        this.listener = l
    }

    /**
     * The id is the name's hashCode, so equal names get equal ids.
     */
    override fun getItemId(position: Int) = countriesFiltered[position].hashCode().toLong()

    override fun getItemCount(): Int = countriesFiltered.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryHolder {
        val binding = ItemCountryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CountryHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CountryHolder).bind(countriesFiltered[position])
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query brings back the full list. Otherwise each name that contains the
                // query, ignoring case, is kept in its original order; for example, "an" keeps
                // "France" and "Japan".
                val result = if (charString.isEmpty()) {
                    countries
                } else {
                    val filtered = ArrayList<String>()
                    for (country in countries) {
                        // Name country contains entered string
                        if (country.contains(charString, ignoreCase = true)) {
                            filtered.add(country)
                        }
                    }
                    filtered
                }
                val filterResults = FilterResults()
                filterResults.values = result
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                countriesFiltered = filterResults.values as List<String>
                notifyDataSetChanged()
            }
        }
    }


    inner class CountryHolder(private val binding: ItemCountryBinding)
                        : RecyclerView.ViewHolder(binding.root) {

        fun bind(country: String) {
            binding.countryName.text = country

            itemView.setOnClickListener { v ->
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    listener.invoke(countriesFiltered[position])
                }
            }
        }
    }
}
