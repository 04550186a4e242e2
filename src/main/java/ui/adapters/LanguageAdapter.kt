/*
 * Lists language items in a RecyclerView using a row layout supplied by the caller, showing each
 * item's country text and flag drawable. A tap goes through setOnSafeClickListener and sends the
 * item at the row's current position to the listener. That listener is lateinit, so setListener
 * must be called before any row is tapped, and the list itself is fixed at construction.
 */
package ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hitechrush.codegym.R
import app.android.ext.inflate
import app.android.ext.setOnSafeClickListener
import ru.lanrafen.android.domain.entity.settings.LanguageItem

/**
 * The layout given as layoutResId must contain the languageTitle and languageImage views that bind
 * looks up.
 */
class LanguageAdapter(private val languages: List<LanguageItem>, private val layoutResId: Int) : 
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    private lateinit var listener: (LanguageItem) -> Unit

    fun setListener(l: (LanguageItem) -> Unit) {
        listener = l
    }

    override fun getItemCount(): Int = languages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LanguageViewHolder).bind(languages[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(parent.inflate(layoutResId))
    }

    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val context: Context = view.context

        fun bind(languageItem: LanguageItem) {
            itemView.findViewById<TextView>(R.id.languageTitle).text = languageItem.country
            // languageItem.flag is used as a drawable resource id.
            itemView.findViewById<ImageView>(R.id.languageImage).setImageDrawable(
                ContextCompat.getDrawable(context, languageItem.flag)
            )
            itemView.setOnSafeClickListener {
                // Looks the item up by its current position and ignores taps while the row has
                // none.
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    listener.invoke(languages[pos])
                }
            }
        }
    }
}
