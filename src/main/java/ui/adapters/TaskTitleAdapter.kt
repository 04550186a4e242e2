/*
 * Fills rows of a list or spinner with formatted task descriptions from a fixed list of TaskTitle
 * items. Each row inflates the given layout only when no recycled view is supplied.
 */
package ui.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.hitechrush.codegym.R
import app.android.ext.inflate
import ru.lanrafen.android.domain.entity.tasks.TaskTitle

class TaskTitleAdapter(context: Context, @param:LayoutRes private val itemLayoutRes: Int, tasksTitles: List<TaskTitle>) :
        ArrayAdapter<TaskTitle>(context, itemLayoutRes, tasksTitles) {

    /**
     * Items, count and views all read this reference, not ArrayAdapter's internal copy.
     */
    private var tasks: List<TaskTitle> = tasksTitles

    override fun getItem(position: Int): TaskTitle {
        return tasks[position]
    }

    override fun getCount(): Int {
        return tasks.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = parent.inflate(itemLayoutRes)
        }
        val taskItem = getItem(position)
        // The layout passed in must contain a TextView with id taskItemTitle, or this lookup
        // fails.
        val taskItemName = view!!.findViewById<TextView>(R.id.taskItemTitle)
        taskItemName.text = taskItem.getFormattedTaskDescription()
        return view
    }
}
