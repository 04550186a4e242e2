/*
 * Shows a small edit dialog whose prompt, button label and input area depend on an edit-type
 * string. The type comes from the arguments that newInstance writes. restoreState reads it back
 * and createState writes it out under the same key, so it survives recreation. onViewCreated wires
 * the buttons and then adapts the texts, swapping in a three-field password form for the password
 * type. Ok hands the entered values to the EditListener according to that type, and both buttons
 * close the dialog.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.android.ext.getStringOrEmpty
import app.android.ext.hide
import app.binding.DialogSettingsEditBinding
import com.hitechrush.codegym.R

/**
 * Dialog that edits a single profile field: name, city, e-mail or password.
 */
class EditFieldFragment : StatefulFragment() {

    /**
     * Receives the values submitted from the dialog.
     */
    interface EditListener {
        /**
         * Receives the edit type string as field, so a caller can tell which value changed;
         * CountryPickerFragment also calls it with its own tag.
         */
        fun onFieldSubmitted(field: String, value: String)

        /** Invoked when the user submits the change password sub-form. */
        fun onPasswordSubmitted(oldPassword: String, newPassword: String, confirmPassword: String)
    }

    private var binding: DialogSettingsEditBinding? = null

    private var listener: EditListener? = null

    /**
     * Empty until restoreState sets it. With an empty or unknown type, no branch in
     * applyEditTypeTexts matches, and ok submits the plain text field under that type.
     */
    private var editType: String = ""

    private fun showConfirmPasswordForm() {
        binding?.rename?.text = getString(R.string.change_password)
        binding?.enterText?.hide()
        // Inflated without a parent and then added to the container, replacing whatever the
        // container held. The old, new and confirm password fields read on ok exist only after
        // this swap.
        val confirmPasswordLayout = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_confirm_password, null, false)
        binding?.editContainerLayout?.apply {
            removeAllViews()
            addView(confirmPasswordLayout)
        }
    }

    /** Wires the cancel and ok buttons. */
    private fun bindClickListeners() {
        binding?.cancelButton?.setOnClickListener(::onCancelClicked)
        binding?.okButton?.setOnClickListener(::onSaveClicked)
    }

    private fun onCancelClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private fun onSaveClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        binding?.let { binding ->
            val root = binding.root
            // All four lookups run for every type, but each branch below reads only the fields its
            // own layout provides.
            val oldPass = root.findViewById<TextView>(R.id.oldPasswordEditText)
            val newPass = root.findViewById<TextView>(R.id.newPasswordEditText)
            val conPass = root.findViewById<TextView>(R.id.confirmPasswordEditText)
            val textField = root.findViewById<TextView>(R.id.changedText)

            // The password form submits its three fields; every other type submits the single text field.
            if (editType == "FIELD_EDIT_PASSWORD") {
                listener?.onPasswordSubmitted(
                    oldPass.text.toString(),
                    newPass.text.toString(),
                    conPass.text.toString()
                )
            } else {
                listener?.onFieldSubmitted(editType, textField.text.toString())
            }
        }
        // Closes the dialog even when no listener is set or the binding is gone; in that case
        // nothing is reported.
        dismiss()
    }

    /**
     * Configure the few bits of UI that depend on the edit type (subtitle,
     * verb on the rename button, password sub-form swap).
     */
    private fun applyEditTypeTexts() {
        // For example, FIELD_EDIT_CITY sets the city prompt and hides the rename label, while any
        // unlisted type keeps the layout's default texts.
        when (editType) {
            "FIELD_EDIT_EMAIL" -> {
                binding?.enterText?.text = getString(R.string.type_new_emai)
                binding?.rename?.text = getString(R.string.change_email)
            }
            "FIELD_EDIT_PASSWORD" -> showConfirmPasswordForm()
            "FIELD_EDIT_CITY" -> {
                binding?.enterText?.text = getString(R.string.type_your_city)
                binding?.rename?.hide()
            }
            "FIELD_EDIT_NAME" -> {
                binding?.enterText?.text = getString(R.string.type_new_name)
                binding?.rename?.text = getString(R.string.rename)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        applyEditTypeTexts()
    }

    /**
     * Saved state takes precedence over arguments, so after recreation the type is the one
     * createState wrote.
     */
    override fun restoreState(savedState: Bundle?) {
        if (savedState == null) {
            if (arguments != null) {
                editType = arguments!!.getStringOrEmpty("key.EDIT_TYPE")
            }
        } else {
            editType = savedState.getStringOrEmpty("key.EDIT_TYPE")
        }
    }

    override fun createState(): Bundle? {
        val saved = Bundle()
        saved.putString("key.EDIT_TYPE", editType)
        return saved
    }

    fun setListener(eventListener: EditListener) {
        listener = eventListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = activity?.layoutInflater?.let {
            DialogSettingsEditBinding.inflate(it, container, false)
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {

        fun newInstance(editType: String): EditFieldFragment {
            val f = EditFieldFragment()
            val args = Bundle()
            args.putString("key.EDIT_TYPE", editType)
            f.arguments = args
            return f
        }
    }
}
