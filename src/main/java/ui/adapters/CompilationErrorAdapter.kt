/*
 * Shows compiler errors in a RecyclerView, one row per TaskCompilationError. setErrors replaces
 * the whole backing list and redraws all rows. Each row shows the compiler message and a line
 * built from the file name, line number and position.
 */
package ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCompilationErrorBinding
import com.hitechrush.codegym.R
import java.util.Locale
import ru.lanrafen.android.domain.entity.tasks.compilation.TaskCompilationError

/**
 * Адаптер списка ошибок, произошедших при компиляции кода
 *
 */
class CompilationErrorAdapter : RecyclerView.Adapter<CompilationErrorAdapter.CompilationErrorHolder>() {

    /**
     * Backing list; only setErrors changes it.
     */
    private val compilationErrors = ArrayList<TaskCompilationError>()

    /**
     * Ячейка адаптера
     *
     * @property binding доступ к разметке
     * @property context контекст
     */
    inner class CompilationErrorHolder(private val binding: ItemCompilationErrorBinding) :
            RecyclerView.ViewHolder(binding.root) {
        private val context: Context = binding.root.context

        fun bind(compilationError: TaskCompilationError) {
            binding.errorMessage.text = compilationError.compilerMessage

            binding.errorDescription.text = String.format(Locale.getDefault(),
                                                          "%s %s, %s %d, %s %d",
                                                          context.getString(R.string.file),
                                                          compilationError.fileName,
                                                          context.getString(R.string.line),
                                                          compilationError.errorLine,
                                                          context.getString(R.string.position),
                                                          compilationError.errorPosition)
        }

    }

    /**
     * Заменяет текущий список ошибок на новый
     *
     * @param errors Новый список ошибок
     */
    fun setErrors(errors: List<TaskCompilationError>) {
        // The list is cleared before the new errors are added, so an empty argument leaves no
        // rows.
        compilationErrors.clear()
        compilationErrors.addAll(errors)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = compilationErrors.size

    override fun onBindViewHolder(holder: CompilationErrorHolder, position: Int) {
        holder.bind(compilationErrors[position])
    }

    /**
     * Every row uses the same layout, so viewType is not checked.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompilationErrorHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemCompilationErrorBinding.inflate(layoutInflater, parent, false)
        return CompilationErrorHolder(binding)
    }

}
