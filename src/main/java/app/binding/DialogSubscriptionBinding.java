/*
 * Binds the subscription dialog layout's close icon and billing button to typed fields, failing
 * with a NullPointerException that names the id if either one is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class DialogSubscriptionBinding {
  /**
   * Kept as a plain View: bind never casts the root, so a root of any view type can be bound as
   * long as both children are found.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView dismissSubscriptionDialog;

  @NonNull
  public final TextView openBillingButton;

  private DialogSubscriptionBinding(@NonNull View rootView,
      @NonNull ImageView dismissSubscriptionDialog, @NonNull TextView openBillingButton) {
    this.rootView = rootView;
    this.dismissSubscriptionDialog = dismissSubscriptionDialog;
    this.openBillingButton = openBillingButton;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that addView below controls attaching; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The close icon is checked first, so when both views are missing, the message names this
      // id.
      id = R.id.dismissSubscriptionDialog;
      ImageView dismissSubscriptionDialog = ViewBindings.findChildViewById(rootView, R.id.dismissSubscriptionDialog);
      if (dismissSubscriptionDialog == null) {
        break missingId;
      }

      id = R.id.openBillingButton;
      TextView openBillingButton = ViewBindings.findChildViewById(rootView, R.id.openBillingButton);
      if (openBillingButton == null) {
        break missingId;
      }

      return new DialogSubscriptionBinding(rootView, dismissSubscriptionDialog, openBillingButton);
    }
    // id still holds the step that failed, because only the lookup steps reassign it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
