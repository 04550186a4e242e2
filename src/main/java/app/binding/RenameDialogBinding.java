/*
 * Binds a rename dialog layout whose LinearLayout root holds a text field plus dismiss and edit
 * texts. bind looks up the three views in order and throws naming the first missing one, so all
 * fields are non-null once an instance exists.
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

/**
 * A view binding class for the layout "dialog_rename".
 * Provides programmatic access to views defined in the layout XML.
 */
public final class RenameDialogBinding {
  @NonNull
  private final LinearLayout rootView;
  
  @NonNull
  public final TextView dismissButton;
  
  @NonNull
  public final TextView editButton;
  
  @NonNull
  public final AppCompatEditText newNameEditText;

  private RenameDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView dismissButton,
      @NonNull TextView editButton, @NonNull AppCompatEditText newNameEditText) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
    this.editButton = editButton;
    this.newNameEditText = newNameEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the LinearLayout root itself; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw, carrying the id last assigned.
    missingId: {
      id = R.id.dismissButton;
      TextView dismissButton = ViewBindings.findChildViewById(rootView, R.id.dismissButton);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      TextView editButton = ViewBindings.findChildViewById(rootView, R.id.editButton);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.newNameEditText;
      AppCompatEditText newNameEditText = ViewBindings.findChildViewById(rootView, R.id.newNameEditText);
      if (newNameEditText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new RenameDialogBinding((LinearLayout) rootView, dismissButton, editButton,
          newNameEditText);
    }
    // Example: if newNameEditText is absent, both buttons are found and the message ends in
    // id/newNameEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
