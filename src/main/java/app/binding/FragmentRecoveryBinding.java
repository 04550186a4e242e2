/*
 * Wraps the fragment_recovery layout, which has a LinearLayout root. bind finds three views by id,
 * turns the header view into a nested binding and stores the root twice: once as the private root
 * and once as rootLayout. The first missing id stops bind with a NullPointerException naming that
 * resource. inflate only builds the tree and hands its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class FragmentRecoveryBinding {

    private final LinearLayout rootView;

    public final AuthHeaderBinding authHeader;

    public final AppCompatButton recoveryButton;

    public final EditText recoveryEditText;

    /**
     * The same object as rootView, since bind casts the root into this field rather than finding
     * it by id.
     */
    public final LinearLayout rootLayout;

    private FragmentRecoveryBinding(
            LinearLayout rootView,
            AuthHeaderBinding authHeader,
            AppCompatButton recoveryButton,
            EditText recoveryEditText,
            LinearLayout rootLayout) {
        this.rootView = rootView;
        this.authHeader = authHeader;
        this.recoveryButton = recoveryButton;
        this.recoveryEditText = recoveryEditText;
        this.rootLayout = rootLayout;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentRecoveryBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is the layout root. A non-null parent
        // is required when attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_recovery, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @SuppressWarnings("ConstantConditions")
    public static FragmentRecoveryBinding bind(View rootView) {
        // id of the view looked up last, reported when it is missing
        int id;
        // id is set before every lookup, so a break leaves it naming the first of authHeader,
        // recoveryButton or recoveryEditText that was not found.
        missingId: {
            id = R.id.authHeader;
            View authHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (authHeaderView == null) {
                break missingId;
            }
            // The header view is bound through AuthHeaderBinding, and only that nested binding is
            // kept.
            AuthHeaderBinding authHeader = AuthHeaderBinding.bind(authHeaderView);

            id = R.id.recoveryButton;
            AppCompatButton recoveryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (recoveryButton == null) {
                break missingId;
            }

            id = R.id.recoveryEditText;
            EditText recoveryEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (recoveryEditText == null) {
                break missingId;
            }

            // The root is cast here, after all three lookups. A root that is not a LinearLayout
            // throws ClassCastException.
            LinearLayout rootLayout = (LinearLayout) rootView;

            return new FragmentRecoveryBinding(
                    (LinearLayout) rootView,
                    authHeader,
                    recoveryButton,
                    recoveryEditText,
                    rootLayout);
        }
        // Example: authHeader is found but recoveryButton is not. Here id equals
        // R.id.recoveryButton, and the exception message ends with that id's resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
