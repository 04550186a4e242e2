/*
 * Binds the dialog_add_dir layout. inflate builds the tree from the layout and passes it to bind,
 * which looks up the three required children in order and throws a NullPointerException naming the
 * first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

/**
 * R.layout.dialog_add_dir
 */
public final class DialogAddDirBinding {
  private final LinearLayout rootView;

  public final TextView addDirButton;

  public final AppCompatEditText dirNameEditText;

  public final TextView dismissButton;

  private DialogAddDirBinding(LinearLayout rootView, TextView addDirButton,
      AppCompatEditText dirNameEditText, TextView dismissButton) {
    this.rootView = rootView;
    this.addDirButton = addDirButton;
    this.dirNameEditText = dirNameEditText;
    this.dismissButton = dismissButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent here, so callers always supply parent and the flag;
   * attaching with a null parent throws at addView.
   */
  public static DialogAddDirBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToRoot) {
    // Inflating without attaching gives the root layout parameters from parent, while the flag
    // alone decides whether it is added.
    View root = inflater.inflate(R.layout.dialog_add_dir, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAddDirBinding bind(View root) {
    int id;
    // For example, if addDirButton is found but dirNameEditText is not, the break leaves id at
    // R.id.dirNameEditText, the message names it, and dismissButton is never looked up.
    missingId: {
      id = R.id.addDirButton;
      TextView addDirButton = (TextView) ViewBindings.findChildViewById(root, R.id.addDirButton);
      if (addDirButton == null) {
        break missingId;
      }

      id = R.id.dirNameEditText;
      AppCompatEditText dirNameEditText = (AppCompatEditText) ViewBindings.findChildViewById(root, R.id.dirNameEditText);
      if (dirNameEditText == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      TextView dismissButton = (TextView) ViewBindings.findChildViewById(root, R.id.dismissButton);
      if (dismissButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even when all
      // three children were found.
      return new DialogAddDirBinding((LinearLayout) root, addDirButton, dirNameEditText,
          dismissButton);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
