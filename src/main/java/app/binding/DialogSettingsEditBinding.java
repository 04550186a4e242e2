/*
 * Wraps the dialog_settings_edit layout, which has a LinearLayout root. inflate builds the tree
 * under an optional parent and passes its root to bind. bind finds six child views by id in order
 * and stops at the first one that is missing, throwing a NullPointerException that names its
 * resource. The binding keeps only final references to the root and these six views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class DialogSettingsEditBinding {

    /**
     * The LinearLayout root, returned by getRoot. bind casts it only after every child is found.
     */
    private final LinearLayout rootView;

    public final TextView cancelButton;

    /**
     * Typed as AppCompatEditText, so a view with this id of any other class fails the cast in
     * bind.
     */
    public final AppCompatEditText changedText;

    /**
     * The FrameLayout that bind finds by id. It is stored apart from changedText, and bind does
     * not check how the two are nested.
     */
    public final FrameLayout editContainerLayout;

    public final TextView enterText;

    public final TextView okButton;

    public final TextView rename;

    private DialogSettingsEditBinding(
            LinearLayout rootView,
            TextView cancelButton,
            AppCompatEditText changedText,
            FrameLayout editContainerLayout,
            TextView enterText,
            TextView okButton,
            TextView rename) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.changedText = changedText;
        this.editContainerLayout = editContainerLayout;
        this.enterText = enterText;
        this.okButton = okButton;
        this.rename = rename;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * This class has no one-argument inflate. Callers always choose a parent and whether to attach
     * to it.
     */
    public static DialogSettingsEditBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot false so that the root itself is returned. When
        // asked, the code then adds it to parent, which must then be non-null.
        View view = inflater.inflate(R.layout.dialog_settings_edit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static DialogSettingsEditBinding bind(View rootView) {
        // id of the view looked up last, reported when it is missing
        int id;
        // The labeled block lets every failed lookup share the one exception path below, with id
        // naming the view that was missing.
        missingId: {
            id = R.id.cancelButton;
            TextView cancelButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.changedText;
            AppCompatEditText changedText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (changedText == null) {
                break missingId;
            }
            id = R.id.editContainerLayout;
            FrameLayout editContainerLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (editContainerLayout == null) {
                break missingId;
            }
            id = R.id.enterText;
            TextView enterText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (enterText == null) {
                break missingId;
            }
            id = R.id.okButton;
            TextView okButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }
            id = R.id.rename;
            TextView rename = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rename == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, and only after all
            // six children were found.
            return new DialogSettingsEditBinding(
                    (LinearLayout) rootView,
                    cancelButton,
                    changedText,
                    editContainerLayout,
                    enterText,
                    okButton,
                    rename);
        }
        // Example: cancelButton and changedText are found but editContainerLayout is not. Here id
        // holds R.id.editContainerLayout, and the message ends with its full resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
