/*
 * Wraps the dialog_delete_account layout in typed references. inflate builds the view tree and
 * passes its root to bind, which looks up each ID'd child once and stores it in a final field.
 * Callers can then reach the dialog's views through the binding. If a required child is absent,
 * bind throws a NullPointerException that names the missing resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class DeleteAccountBinding {

  /**
   * Same object as the view passed to bind. The cast there means a root that is not a LinearLayout
   * throws ClassCastException, but only after every required child has been found.
   */
  private final LinearLayout rootView;

  public final TextView deleteButton;

  public final ImageView deleteIcon;

  public final AppCompatEditText deleteWordEditText;

  public final TextView dismissButton;

  private DeleteAccountBinding(LinearLayout rootView, TextView deleteButton, ImageView deleteIcon,
      AppCompatEditText deleteWordEditText, TextView dismissButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.deleteIcon = deleteIcon;
    this.deleteWordEditText = deleteWordEditText;
    this.dismissButton = dismissButton;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static DeleteAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so its layout params apply, but attaching is done by hand below. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeleteAccountBinding bind(View rootView) {
    int id;
    // Before each required lookup, id is set to that view's ID. The first null result leaves the
    // labeled block with id still naming that view, and later IDs are not checked. deleteIcon
    // never touches id, so it cannot be reported.
    missingId: {
      id = R.id.deleteButton;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton != null) {
        // optional view: may be null
        ImageView deleteIcon = ViewBindings.findChildViewById(rootView, R.id.deleteIcon);
        id = R.id.deleteWordEditText;
        AppCompatEditText deleteWordEditText = ViewBindings.findChildViewById(rootView, id);
        if (deleteWordEditText != null) {
          id = R.id.dismissButton;
          TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
          if (dismissButton != null) {
            return new DeleteAccountBinding((LinearLayout) rootView, deleteButton, deleteIcon,
                deleteWordEditText, dismissButton);
          }
        }
      }
    }
    // getResourceName returns the package:type/entry form. A missing dismissButton, for example,
    // yields "Missing required view with ID: <package>:id/dismissButton".
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
