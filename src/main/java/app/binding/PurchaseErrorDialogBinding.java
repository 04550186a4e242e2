/*
 * Binds a purchase-error dialog layout whose root is a LinearLayout holding two text views: one
 * for the error text and one used to dismiss. inflate builds dialog_billing_purchase_error and
 * delegates to bind. bind finds both ids before it casts the root. A missing child ends in a
 * NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class PurchaseErrorDialogBinding {
    private final LinearLayout rootView;

    public final TextView errorText;

    public final TextView purchaseErrorDialogDismiss;

    private PurchaseErrorDialogBinding(LinearLayout rootView,
            TextView errorText,
            TextView purchaseErrorDialogDismiss) {
        this.rootView = rootView;
        this.errorText = errorText;
        this.purchaseErrorDialogDismiss = purchaseErrorDialogDismiss;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false so that parent is used only for layout params; attaching
     * happens afterwards when requested, which needs a non-null parent.
     */
    public static PurchaseErrorDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_billing_purchase_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up errorText first; if both views are missing, only errorText is reported.
     */
    public static PurchaseErrorDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.purchaseErrorDialogDismiss;
            // Typed as TextView, so any view with this id must be a TextView or a subclass of it.
            TextView purchaseErrorDialogDismiss = ViewBindings.findChildViewById(rootView, id);
            if (purchaseErrorDialogDismiss == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after both lookups have succeeded.
            return new PurchaseErrorDialogBinding((LinearLayout) rootView, errorText,
                    purchaseErrorDialogDismiss);
        }
        // Only reached by a break, with id still holding the id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
