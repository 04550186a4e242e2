/*
 * Shows a task's condition in a web view and a list of requirement rows, then marks each row with
 * a validation status. Inputs arrive through newInstance arguments or setRequirements and are kept
 * in fields. restoreViewState and getSavedViewState carry them across recreation, and
 * onViewCreated renders from them. renderRequirements builds one row per requirement, and
 * renderValidation updates those rows by position, so both lists must be in the same order. Rows
 * with a non-empty recommendation open it in a RecommendationDialog when tapped.
 */
package requirements

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.android.ext.dpToPx
import app.android.ext.fromHtmlText
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.android.ext.invisible
import app.android.ext.setDrawableStart
import app.android.ext.show
import app.binding.FragmentConditionsBinding
import app.dialog.RecommendationDialog
import app.ui.base.BaseFragment
import com.hitechrush.codegym.R
import ru.lanrafen.android.domain.entity.tasks.Recommendation
import ru.lanrafen.android.domain.entity.tasks.Requirements
import ru.lanrafen.android.domain.entity.tasks.validation.TaskValidationRequirement
import ru.lanrafen.android.domain.entity.tasks.validation.TaskValidationRequirementRecommendation

class RequirementsFragment : BaseFragment() {
    companion object {
        private const val KEY_CONDITION = "extra.CONDITION"
        private const val KEY_REQUIREMENTS = "extra.REQUIREMENTS"
        private const val KEY_VALIDATION_REQUIREMENTS = "extra.VALIDATION_REQUIREMENTS"

        fun newInstance(condition: String, requirements: List<Requirements>?): Fragment {
            return RequirementsFragment().apply {
                arguments = Bundle().also { args ->
                    args.putString(KEY_CONDITION, condition)
                    // Only a java.util.ArrayList passes this safe cast. Any other List, or null,
                    // is stored as null, and the fragment then shows no requirement rows.
                    args.putParcelableArrayList(
                        KEY_REQUIREMENTS,
                        requirements as? ArrayList<Requirements>
                    )
                }
            }
        }
    }

    private var binding: FragmentConditionsBinding? = null
    private var requirements: List<Requirements>? = null
    private var validationRequirements: List<TaskValidationRequirement>? = null
    /**
     * Read by setupWebView and getSavedViewState, so restoreViewState or setRequirements must
     * assign it before either runs.
     */
    private lateinit var condition: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentConditionsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun getRootView(): View? = binding?.contentScroll

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
        // Rows must exist before renderValidation looks them up by index, which is why this order
        // is needed.
        renderRequirements()
        validationRequirements?.let {
            renderValidation(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view. Every later access is null-safe, so
        // setRequirements and renderValidation then change no visible view.
        binding = null
    }

    override fun restoreViewState(savedInstanceState: Bundle?) {
        // Without saved state the inputs come only from the arguments. Validation results are
        // never in the arguments, so they stay null until renderValidation runs. If the arguments
        // are also null, condition stays unassigned.
        if (savedInstanceState == null) {
            arguments?.let {
                requirements = it.getParcelableArrayList(KEY_REQUIREMENTS)
                condition = it.getStringOrEmpty(KEY_CONDITION)
            }
        } else {
            requirements = savedInstanceState.getParcelableArrayList(KEY_REQUIREMENTS)
            validationRequirements =
                savedInstanceState.getParcelableArrayList(KEY_VALIDATION_REQUIREMENTS)
            condition = savedInstanceState.getStringOrEmpty(KEY_CONDITION)
        }
    }

    /**
     * Keys must match those read in restoreViewState. The same ArrayList cast applies, so other
     * list types are saved as null.
     */
    override fun getSavedViewState(): Bundle {
        return Bundle().apply {
            putParcelableArrayList(KEY_REQUIREMENTS, requirements as? ArrayList<Requirements>)
            putParcelableArrayList(
                KEY_VALIDATION_REQUIREMENTS,
                validationRequirements as? ArrayList<TaskValidationRequirement>
            )
            putString(KEY_CONDITION, condition)
        }
    }

    fun setRequirements(condition: String, requirements: List<Requirements>?) {
        this.condition = condition
        this.requirements = requirements
        // Old validation results belong to the old rows by index, so they are dropped and not
        // re-applied to the new rows.
        validationRequirements = null
        binding?.webView?.loadContent(condition)
        renderRequirements()
    }

    private fun setupWebView() {
        with(binding) {
            // These lambdas read the binding field when the page event fires, so events after
            // onDestroyView do nothing.
            this?.webView?.setOnPageStartedListener {
                binding?.progressBarWebView?.show()
            }
            this?.webView?.setOnPageFinishedListener {
                binding?.progressBarWebView?.hide()
            }
            this?.webView?.loadContent(condition)
        }
    }

    private fun renderRequirements() {
        with(binding) {
            // Clearing first keeps repeated calls, such as from setRequirements, from stacking
            // duplicate rows.
            this?.requirementsContainer?.removeAllViews()

            if (!requirements.isNullOrEmpty()) {
                this?.requirementsTitle?.show()
                val topMargin = requireContext().dpToPx(4.0f).toInt()
                val bottomMargin = requireContext().dpToPx(8.0f).toInt()
                requirements?.forEach { requirement ->
                    val view = LayoutInflater.from(requireContext())
                        .inflate(R.layout.item_requirement, null, false)
                    // A row inflated without a parent gets no layout params from XML. Full-width
                    // params with 4 dp above and 8 dp below are set here instead.
                    view.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(0, topMargin, 0, bottomMargin)
                    }
                    view.findViewById<TextView>(R.id.requirementDesc).apply {
                        text = fromHtmlText(requirement.description)
                    }
                    view.findViewById<ImageView>(R.id.recommendationArrow).also { arrow ->
                        requirement.recommendation.also { recommendation ->
                            if (recommendation != null && recommendation.description.isNotEmpty()) {
                                arrow.show()
                                view.setOnClickListener {
                                    onRecommendationClick(recommendation, it)
                                }
                            } else {
                                // Rows with no recommendation, or an empty description, get no
                                // click handler, and their arrow is set invisible.
                                view.setOnClickListener(null)
                                arrow.invisible()
                            }
                        }
                    }
                    this?.requirementsContainer?.addView(view)
                }
            } else {
                this?.requirementsTitle?.hide()
            }
        }
    }

    fun renderValidation(requirements: List<TaskValidationRequirement>) {
        validationRequirements = requirements

        // Example: with three rows and results [SUCCESS, FAILED with a recommendation], row 0 gets
        // the success icon and no arrow, and row 1 gets the failed icon and a tappable arrow. Row
        // 2 is left untouched. Results beyond the row count find no child and are skipped.
        requirements.forEachIndexed { index, requirement ->
            with(binding) {
                val view = this?.requirementsContainer?.getChildAt(index)
                val statusView = view?.findViewById<TextView>(R.id.requirementStatus)
                val recommendationArrow =
                    view?.findViewById<ImageView>(R.id.recommendationArrow)
                // The text is cleared so only the status drawable shows. A status other than these
                // three strings keeps whatever drawable the row had.
                statusView?.text = ""
                when (requirement.status) {
                    "SUCCESS" -> {
                        statusView?.setDrawableStart(R.drawable.ic_success)
                        // SUCCESS and UNKNOWN hide the arrow but leave any click handler
                        // renderRequirements set. Tapping the row still opens the requirement's
                        // own recommendation.
                        recommendationArrow?.invisible()
                    }
                    "FAILED" -> {
                        statusView?.setDrawableStart(R.drawable.ic_failed)
                        requirement.recommendation.also { recommendation ->
                            if (recommendation != null && recommendation.description.isNotEmpty()) {
                                recommendationArrow?.show()
                                // This replaces the handler from renderRequirements, so a failed
                                // row opens the validation recommendation instead.
                                view?.setOnClickListener {
                                    onValidationRecommendationClick(
                                        recommendation,
                                        it
                                    )
                                }
                            } else {
                                view?.setOnClickListener(null)
                                recommendationArrow?.invisible()
                            }
                        }
                    }
                    "UNKNOWN" -> {
                        statusView?.setDrawableStart(R.drawable.ic_unknown)
                        recommendationArrow?.invisible()
                    }
                }
            }
        }
    }

    private fun onRecommendationClick(recommendation: Recommendation, v: View) {
        showRecommendation(recommendation.description)
    }

    private fun onValidationRecommendationClick(
        recommendation: TaskValidationRequirementRecommendation,
        v: View
    ) {
        showRecommendation(recommendation.description)
    }

    private fun showRecommendation(recommendation: String) {
        // The dialog is shown on the parent fragment manager and tagged with its class name.
        RecommendationDialog.newInstance(recommendation).show(
            parentFragmentManager,
            RecommendationDialog::class.java.name
        )
    }

}
