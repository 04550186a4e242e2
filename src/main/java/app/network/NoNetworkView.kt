package app.network

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.hitechrush.codegym.R

/**
 * View, которую необходимо помещать на другие View, например FrameLayout, LinearLayout и т.д.
 *
 * Для того, чтобы отображать View отсутствия сети необходимо предусмотреть интерфейс слушателя,
 * который будет оповещать о том, что нажата кнопка повтоа загрузки данных с сервера или кнопка закрыть
 */
class NoNetworkView(context: Context) : FrameLayout(context) {

    /**
     * Must be set through setOnClickListener before either button is clicked, or the lateinit
     * access throws.
     */
    private lateinit var listener: (retry: Boolean) -> Unit

    init {
        // With attachToRoot true, inflate returns this NoNetworkView, so lookups search its own
        // children.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_no_network_view, this, true)

        view.findViewById<TextView>(R.id.retryButton)
            .setOnClickListener(::onRetryClick)

        view.findViewById<ImageView>(R.id.closeNoNetworkView)
            .setOnClickListener(::onCloseClick)
    }


    private fun onRetryClick(view: View) {
        listener.invoke(true)
    }

    private fun onCloseClick(view: View) {
        listener.invoke(false)
    }

    private fun removeSelf(parent: ViewGroup, view: NoNetworkView) {
        parent.removeView(view)
        parent.postInvalidate()
    }

    fun removeFromParent() {
        // Throws if this view is not attached to a parent ViewGroup.
        val group = parent as ViewGroup
        // Удаление выполняется через post родителя, а не сразу
        group.post {
            removeSelf(group, this)
        }
    }


    /**
     * True means retry was pressed, false means close.
     */
    fun setOnClickListener(l: (retry: Boolean) -> Unit) {
        this.listener = l
    }

}
