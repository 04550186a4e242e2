/*
 * Fills a spinner with three fixed entries, each a localized label paired with an icon. Labels and
 * icon ids sit in parallel arrays read at the same position, and getCount takes its size from
 * labels alone. The closed spinner and its open drop-down inflate different layouts but fill the
 * same two view ids the same way.
 */
package ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.android.ext.inflate
import com.hitechrush.codegym.R

class FileTypeAdapter(context: Context) : BaseAdapter() {

    /**
     * Resolved once from the passed context at construction, so later locale changes do not reach
     * existing adapters.
     */
    private val labels = arrayOf(
        context.getString(R.string.file_class),
        context.getString(R.string.file_interface),
        context.getString(R.string.file_enum)
    )
    /**
     * Must match labels in length and order, since entry i pairs labels[i] with iconIds[i].
     */
    private val iconIds = arrayOf(
        R.drawable.ic_class,
        R.drawable.ic_interface,
        R.drawable.ic_enum
    )

    override fun getCount(): Int {
        return labels.size
    }

    override fun getItem(position: Int): String {
        return labels[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is handed back, inflating only when convertView is null.
        val view = convertView ?: parent.inflate(R.layout.item_spinner_file_type_drop_down)
        val label: TextView = view.findViewById(R.id.fileTypeName)
        val typeIcon: ImageView = view.findViewById(R.id.fileTypeIcon)

        label.text = labels[position]
        typeIcon.setImageResource(iconIds[position])

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: parent.inflate(R.layout.item_spinner_file_type_view)
        val label: TextView = view.findViewById(R.id.fileTypeName)
        val typeIcon: ImageView = view.findViewById(R.id.fileTypeIcon)

        label.text = labels[position]
        typeIcon.setImageResource(iconIds[position])

        return view
    }
}
