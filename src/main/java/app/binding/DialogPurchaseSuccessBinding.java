/*
 * Wraps the dialog_billing_purchase_success layout, whose root must be a LinearLayout, and exposes
 * its single dismiss button. inflate creates the view and passes it to bind, which fails with an
 * exception naming the id when the button is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class DialogPurchaseSuccessBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dismissButton;

  private DialogPurchaseSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dismissButton) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout parameters but not attached; the optional addView
    // below does the attaching, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_billing_purchase_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseSuccessBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.purchaseSuccessDialogDismiss;
      TextView dismissButton = ViewBindings.findChildViewById(rootView, R.id.purchaseSuccessDialogDismiss);
      if (dismissButton == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a wrongly typed root fails with a ClassCastException
      // rather than the missing-view exception.
      return new DialogPurchaseSuccessBinding((LinearLayout) rootView, dismissButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
