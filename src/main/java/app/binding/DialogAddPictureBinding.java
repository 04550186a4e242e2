/*
 * Binds the dialog_add_picture layout, a LinearLayout root with buttons for adding a URL, choosing
 * a picture and dismissing, plus a URL edit field. Only the three-argument inflate is offered, so
 * callers always pick the parent and the attach mode. inflate creates the views and delegates to
 * bind, which finds the four children in order and throws a NullPointerException naming the first
 * id that cannot be found.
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

public final class DialogAddPictureBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addUrlButton;

  @NonNull
  public final TextView choosePicture;

  @NonNull
  public final TextView dismissButton;

  @NonNull
  public final AppCompatEditText pictureUrlEditText;

  private DialogAddPictureBinding(@NonNull LinearLayout rootView, @NonNull TextView addUrlButton,
      @NonNull TextView choosePicture, @NonNull TextView dismissButton,
      @NonNull AppCompatEditText pictureUrlEditText) {
    this.rootView = rootView;
    this.addUrlButton = addUrlButton;
    this.choosePicture = choosePicture;
    this.dismissButton = dismissButton;
    this.pictureUrlEditText = pictureUrlEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the dialog root, and parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.dialog_add_picture, parent, false);
    // A non-null parent is required when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddPictureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before every lookup, so a break leaves it naming the failed view; for
      // example, without pictureUrlEditText the three earlier lookups succeed and id equals
      // R.id.pictureUrlEditText.
      id = R.id.addUrlButton;
      TextView addUrlButton = ViewBindings.findChildViewById(rootView, id);
      if (addUrlButton == null) {
        break missingId;
      }

      id = R.id.choosePicture;
      TextView choosePicture = ViewBindings.findChildViewById(rootView, id);
      if (choosePicture == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.pictureUrlEditText;
      AppCompatEditText pictureUrlEditText = ViewBindings.findChildViewById(rootView, id);
      if (pictureUrlEditText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups
      // succeeded.
      return new DialogAddPictureBinding((LinearLayout) rootView, addUrlButton, choosePicture,
          dismissButton, pictureUrlEditText);
    }
    // Only the first absent view is named, by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
