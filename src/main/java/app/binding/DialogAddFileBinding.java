/*
 * Binds the dialog_add_file layout, a LinearLayout root with an add button, a dismiss button, a
 * file-name edit field and a spinner. Only the three-argument inflate exists, so callers always
 * choose the parent and whether to attach. inflate builds the views and passes the root to bind,
 * which finds each child by id in order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class DialogAddFileBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFileButton;

  @NonNull
  public final TextView dismissButton;

  @NonNull
  public final AppCompatEditText fileNameEditText;

  @NonNull
  public final AppCompatSpinner spinner;

  private DialogAddFileBinding(@NonNull LinearLayout rootView, @NonNull TextView addFileButton,
      @NonNull TextView dismissButton, @NonNull AppCompatEditText fileNameEditText,
      @NonNull AppCompatSpinner spinner) {
    this.rootView = rootView;
    this.addFileButton = addFileButton;
    this.dismissButton = dismissButton;
    this.fileNameEditText = fileNameEditText;
    this.spinner = spinner;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the dialog root rather than parent, and
    // parent only shapes the layout params.
    View root = inflater.inflate(R.layout.dialog_add_file, parent, false);
    // attachToParent set to true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Storing id first means that after a break it still names the failed lookup; for example, a
      // layout without spinner ends with id equal to R.id.spinner.
      id = R.id.addFileButton;
      TextView addFileButton = ViewBindings.findChildViewById(rootView, id);
      if (addFileButton == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.fileNameEditText;
      AppCompatEditText fileNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameEditText == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when every
      // child was found.
      return new DialogAddFileBinding((LinearLayout) rootView, addFileButton, dismissButton,
          fileNameEditText, spinner);
    }
    // The message carries the full resource name of the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
