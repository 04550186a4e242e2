/*
 * Shows a single question: the author's name, level, city and avatar, the title, the content in a
 * web view, optional task details and a colored status badge. The question comes from the
 * arguments set by newInstance, or from saved state, and bindQuestion fills the views once they
 * exist and again on each setQuestion. A font-size picker can be opened in the hosting activity's
 * toolbar. Its open flag is saved and restored, and onCreateOptionsMenu reopens the picker after
 * recreation. Size changes reach the web view through updateFontSize, both from the presenter and
 * from the picker's listener.
 */
package app.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.android.ext.getParcelableOrThrow
import app.android.ext.hide
import app.android.ext.invisible
import app.android.ext.questTitle
import app.android.ext.show
import app.avatar.AvatarOptions
import app.binding.FragmentQuestionBinding
import app.fontsize.FontSizePicker
import app.fontsize.FontSizePresenter
import app.fontsize.FontSizeView
import app.ui.base.BaseFragment
import com.bumptech.glide.Glide
import com.hitechrush.codegym.R
import java.util.Locale
import org.koin.android.ext.android.inject
import ru.lanrafen.android.domain.entity.questions.Question
import ru.lanrafen.android.ui.help.questions.question.QuestionActivity

class QuestionFragment : BaseFragment(), FontSizeView {

    private val presenter: FontSizePresenter by inject()

    private var binding: FragmentQuestionBinding? = null

    private lateinit var question: Question
    /**
     * Whether the picker should be open; kept in saved state so the picker comes back after
     * recreation.
     */
    private var showFontSizeView = false
    /**
     * Set once in onCreateOptionsMenu and not reset here, so menu rebuilds open the picker at most
     * once per fragment instance.
     */
    private var fontSizeShown = false
    /**
     * Non-null only while a picker is attached to the toolbar; closeFontSizeView treats null as
     * nothing to close.
     */
    private var fontSizeView: FontSizePicker? = null

    override fun getRootView(): View? = binding?.h

    /**
     * Called both by the presenter and live by the picker's listener, so the text resizes while
     * the user drags.
     */
    override fun updateFontSize(problem: Int) {
        binding?.webView?.setTextSize(problem)
    }

    /**
     * Apply must run before closeFontSizeView, which sets fontSizeView to null and would make the
     * apply call do nothing.
     */
    private fun onFontSizeApplied() {
        fontSizeView?.applyFontSize()
        closeFontSizeView()
    }

    /**
     * The flag is cleared before the early returns, so a later menu rebuild will not reopen the
     * picker. Returns true only when a picker was actually removed, so callers can tell whether
     * anything was closed.
     */
    fun closeFontSizeView(): Boolean {
        showFontSizeView = false
        if (fontSizeView == null) return false
        val activity = activity as? QuestionActivity ?: return false
        activity.setToolbarMode(false)
        fontSizeView?.hideFrom(activity.getToolbar())
        fontSizeView = null
        return true
    }

    fun showFontSizeView() {
        // Set before the activity check so the request is still saved when the fragment is not yet
        // attached.
        showFontSizeView = true
        val activity = activity as? QuestionActivity ?: return
        activity.setToolbarMode(true)
        val context = context ?: return
        fontSizeView = FontSizePicker(context).apply {
            showIn(activity.getToolbar())
            setOnFontChangeListener { this@QuestionFragment.updateFontSize(it) }
            // Loads the picker's starting size before the user changes it.
            getFontSize()
        }
    }

    /**
     * If the view does not exist yet, bindQuestion returns early and onViewCreated binds the
     * question later.
     */
    fun setQuestion(question: Question) {
        this.question = question
        bindQuestion()
    }

    private fun bindQuestion() {
        val binding = binding ?: return

        binding.userName?.text = question.userInfo.displayName
        // For example, level 5 shows as "5" followed by a space and the localized level word.
        binding.userLevel.text = String.format(
            Locale.getDefault(),
            "%d %s",
            question.userInfo.level,
            getString(R.string.level)
        )
        binding.userCity.text = question.userInfo.city
        binding.questionTitle.text = question.title

        binding.webView.apply {
            setOnPageStartedListener { binding.progressBar?.show() }
            setOnPageFinishedListener { binding.progressBar?.hide() }

            this.loadContent(question.content, false, true, false)
        }

        // The container is hidden only when taskInfo is null, because the let block yields Unit
        // rather than null.
        question.taskInfo?.let {
            binding.taskInfoContainer.show()
            binding.questionTaskTitle.text = it.title
            // Produces "quest title, level number level-word, lesson number lesson-word", for
            // example level 3 and lesson 7.
            binding.questionTaskInfo.text = String.format(
                Locale.getDefault(),
                "%s, %d %s, %d %s",
                context?.questTitle(it.questKey),
                it.level,
                getString(R.string.level),
                it.lesson,
                getString(R.string.lesson)
            )

            // Only TASK_QUESTION changes the icon and label; other types keep the layout's
            // defaults.
            if (question.type == "TASK_QUESTION") {
                binding.questionTypeIcon.setBackgroundResource(R.drawable.ic_task_practice)
                binding.questionType.text = getString(R.string.question_practice)
            }
        } ?: binding.taskInfoContainer.hide()

        // Shown first so that a badge left invisible by an earlier bind reappears; unknown
        // statuses hide it but keep its space.
        binding.questionStatus.show()
        when (question.status) {
            "NEW" -> {
                binding.questionStatus.text = getString(R.string.question_status_new)
                binding.questionStatus.setBackgroundResource(R.drawable.bg_question_status_new)
                binding.questionStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
            "ACTIVE" -> {
                binding.questionStatus.text = getString(R.string.question_status_active)
                binding.questionStatus.setBackgroundResource(R.drawable.bg_question_status_active)
                binding.questionStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
            "SOLVED" -> {
                binding.questionStatus.text = getString(R.string.question_status_solved)
                binding.questionStatus.setBackgroundResource(R.drawable.bg_question_status_solved)
                binding.questionStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
            "ARCHIVE" -> {
                binding.questionStatus.text = getString(R.string.question_status_archive)
                binding.questionStatus.setBackgroundResource(R.drawable.bg_question_status_archive)
                binding.questionStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.greyDark))
            }
            "DUBLICATE" -> {
                binding.questionStatus.text = getString(R.string.question_status_dublicate)
                binding.questionStatus.setBackgroundResource(R.drawable.bg_question_status_dublicate)
                binding.questionStatus.setTextColor(ContextCompat.getColor(requireContext(), R.color.blueDark))
            }
            else -> binding.questionStatus.invisible()
        }

        // An empty URL leaves the avatar invisible, which keeps its layout space; otherwise Glide
        // loads it with the placeholder and error image.
        if (question.userInfo.pictureUrl.isNotEmpty()) {
            binding.userPicture.show()
            Glide.with(requireContext()).load(question.userInfo.pictureUrl)
                .apply(AvatarOptions.avatarPlaceholderAndError())
                .into(binding.userPicture)
        } else binding.userPicture.invisible()
    }

    /**
     * Saved state wins over the arguments, and the picker flag is read only from saved state,
     * since the arguments never hold it.
     */
    override fun restoreViewState(savedState: Bundle?) {
        savedState?.let {
            question = it.getParcelableOrThrow(EXTRA_QUESTION)
            showFontSizeView = it.getBoolean(EXTRA_SHOW_FONT_SIZE_VIEW)
        } ?: arguments?.let {
            question = it.getParcelableOrThrow(EXTRA_QUESTION)
        }
    }

    public override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // While the picker is open, the menu shows only the apply action and the picker is opened
        // once.
        if (showFontSizeView) {
            menu.findItem(R.id.applyFontSize).isVisible = true
            menu.findItem(R.id.more).isVisible = false
            menu.findItem(R.id.addBookmark).isVisible = false
            if (!fontSizeShown) {
                fontSizeShown = true
                showFontSizeView()
            }
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Always returns false, so the selection is not reported as consumed, even for
        // applyFontSize.
        if (item.itemId == R.id.applyFontSize) {
            onFontSizeApplied()
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the picker never reopens.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // Attaches on every resume; the isActive flag triggers a single font refresh and is then
        // cleared.
        presenter.attachView(this)
        if (isActive) {
            isActive = false
            presenter.refreshFontSize()
        }
    }

    /**
     * Uses the same keys that restoreViewState reads.
     */
    override fun getSavedViewState(): Bundle {
        val bundle = Bundle()
        bundle.putParcelable(EXTRA_QUESTION, question)
        bundle.putBoolean(EXTRA_SHOW_FONT_SIZE_VIEW, showFontSizeView)
        return bundle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentQuestionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindQuestion()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached only when the fragment is destroyed, so it survives view recreation.
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With binding null, bindQuestion, getRootView and updateFontSize do nothing until the
        // view is recreated.
        binding = null
    }

    companion object {

        private const val EXTRA_QUESTION = "extra.QUESTION"
        private const val EXTRA_SHOW_FONT_SIZE_VIEW = "extra.SHOW_FONT_SIZE_VIEW"

        /**
         * Stores the question in arguments, which restoreViewState reads when there is no saved
         * state.
         */
        fun newInstance(question: Question): Fragment = QuestionFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable(EXTRA_QUESTION, question)
            arguments = bundle
        }
    }
}
