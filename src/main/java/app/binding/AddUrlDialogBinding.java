/*
 * Holds typed references to the views of the dialog_add_url layout: two TextViews, addUrlButton
 * and dismissButton, and two AppCompatEditText fields under a LinearLayout root. inflate builds
 * the view tree from the layout and hands it to bind. bind looks up each child by id and either
 * returns a fully populated binding or throws. All fields are final and set once in the private
 * constructor, and bind creates an instance only after every lookup has returned non-null.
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
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class AddUrlDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addUrlButton;

  @NonNull
  public final TextView dismissButton;

  @NonNull
  public final AppCompatEditText nameEditText;

  @NonNull
  public final AppCompatEditText urlEditText;

  private AddUrlDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView addUrlButton,
      @NonNull TextView dismissButton, @NonNull AppCompatEditText nameEditText,
      @NonNull AppCompatEditText urlEditText) {
    this.rootView = rootView;
    this.addUrlButton = addUrlButton;
    this.dismissButton = dismissButton;
    this.nameEditText = nameEditText;
    this.urlEditText = urlEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddUrlDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attaching is done separately below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddUrlDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.addUrlButton;
      TextView addUrlButton = ViewBindings.findChildViewById(rootView, id);
      if (addUrlButton == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      AppCompatEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.urlEditText;
      AppCompatEditText urlEditText = ViewBindings.findChildViewById(rootView, id);
      if (urlEditText == null) {
        break missingId;
      }

      // The root itself is not looked up but cast, so a root that is not a LinearLayout fails here
      // with a ClassCastException rather than the missing-view exception.
      return new AddUrlDialogBinding((LinearLayout) rootView, addUrlButton, dismissButton,
          nameEditText, urlEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
