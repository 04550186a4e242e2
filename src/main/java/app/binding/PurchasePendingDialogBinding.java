/*
 * Binds a purchase-pending dialog layout whose root is a LinearLayout holding one image view used
 * to dismiss it. inflate builds dialog_billing_purchase_pending and passes the result to bind.
 * bind has a single lookup; if that view is absent, it throws with the view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class PurchasePendingDialogBinding {
    private final LinearLayout rootView;

    public final ImageView dismissPurchasePendingDialog;

    private PurchasePendingDialogBinding(LinearLayout rootView,
            ImageView dismissPurchasePendingDialog) {
        this.rootView = rootView;
        this.dismissPurchasePendingDialog = dismissPurchasePendingDialog;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflation never attaches the view; the root is added by hand only when attachToParent is
     * true, and that path requires parent to be non-null.
     */
    public static PurchasePendingDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_billing_purchase_pending, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With one lookup, id can only be dismissPurchasePendingDialog when the failure path runs.
     */
    public static PurchasePendingDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.dismissPurchasePendingDialog;
            ImageView dismissPurchasePendingDialog = ViewBindings.findChildViewById(rootView, id);
            if (dismissPurchasePendingDialog == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only after the lookup has succeeded, so a missing
            // view is reported before a wrong root type.
            return new PurchasePendingDialogBinding((LinearLayout) rootView,
                    dismissPurchasePendingDialog);
        }
        // Builds the message from the id's resource name rather than from its numeric value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
