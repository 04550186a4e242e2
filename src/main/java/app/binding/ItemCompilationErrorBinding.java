/*
 * Binds the item_compilation_error layout, whose root is a RelativeLayout. inflate builds the tree
 * and passes it to bind, which finds the description, the icon and the message by id and throws a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

/**
 * R.layout.item_compilation_error
 */
public final class ItemCompilationErrorBinding {
  private final RelativeLayout rootView;

  public final TextView errorDescription;

  public final ImageView errorIcon;

  public final TextView errorMessage;

  /**
   * Private, so every instance comes from bind with all three views found.
   */
  private ItemCompilationErrorBinding(RelativeLayout rootView,
      TextView errorDescription, ImageView errorIcon,
      TextView errorMessage) {
    this.rootView = rootView;
    this.errorDescription = errorDescription;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ItemCompilationErrorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToRoot) {
    // The inflater is not allowed to attach; the flag decides that below, and a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_compilation_error, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCompilationErrorBinding bind(View root) {
    int id;
    // For example, if errorDescription is found but errorIcon is not, id is left at
    // R.id.errorIcon, the message names it, and errorMessage is never searched.
    missingId: {
      id = R.id.errorDescription;
      TextView errorDescription = (TextView) ViewBindings.findChildViewById(root, R.id.errorDescription);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.errorIcon);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = (TextView) ViewBindings.findChildViewById(root, R.id.errorMessage);
      if (errorMessage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all three
      // lookups have succeeded.
      return new ItemCompilationErrorBinding((RelativeLayout) root, errorDescription, errorIcon,
          errorMessage);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
