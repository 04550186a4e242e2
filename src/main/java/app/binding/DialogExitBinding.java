/*
 * Binds the exit dialog layout to its cancel and confirm text views. inflate creates the views,
 * and bind checks for both IDs and throws if either is absent. Unlike the quiz bindings, there is
 * no parent-less inflate overload, so callers pass a parent or null explicitly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class DialogExitBinding {
  private final LinearLayout rootLayout;

  public final TextView dialogExitCancel;

  public final TextView dialogExitConfirm;

  private DialogExitBinding(LinearLayout rootLayout, TextView dialogExitCancel,
      TextView dialogExitConfirm) {
    this.rootLayout = rootLayout;
    this.dialogExitCancel = dialogExitCancel;
    this.dialogExitConfirm = dialogExitConfirm;
  }

  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * A true attachToParent needs a non-null parent. Otherwise parent only shapes the inflated
   * root's layout params.
   */
  public static DialogExitBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogExitBinding bind(View rootView) {
    int id;
    // Cancel is checked before confirm, so when both are missing the error names the cancel ID.
    missingId: {
      id = R.id.dialogExitCancel;
      TextView dialogExitCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogExitCancel == null) {
        break missingId;
      }

      id = R.id.dialogExitConfirm;
      TextView dialogExitConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogExitConfirm == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type fails this cast after both lookups
      // succeed.
      return new DialogExitBinding((LinearLayout) rootView, dialogExitCancel, dialogExitConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
