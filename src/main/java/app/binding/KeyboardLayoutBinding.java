/*
 * Gives typed access to a formatting panel of seven ImageView buttons (bold, code, italic,
 * picture, strikethrough, underline and url) inside a RelativeLayout. Unlike the other bindings
 * here, it has no inflate methods, only bind, so the panel must already be inflated and passed in.
 * bind checks the seven buttons in alphabetical order and throws a NullPointerException naming the
 * first one it cannot find. keyboardPanelRootView is never looked up: it is the root itself, so it
 * and getRoot() always return the same object.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class KeyboardLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView boldButton;

  @NonNull
  public final ImageView codeButton;

  @NonNull
  public final ImageView italicButton;

  @NonNull
  public final RelativeLayout keyboardPanelRootView;

  @NonNull
  public final ImageView pictureButton;

  @NonNull
  public final ImageView strikethroughButton;

  @NonNull
  public final ImageView underlineButton;

  @NonNull
  public final ImageView urlButton;

  /**
   * rootView and keyboardPanelRootView always receive the same instance from bind, so changing one
   * of them, for example its visibility, also changes the other.
   */
  private KeyboardLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView boldButton, @NonNull ImageView codeButton, @NonNull ImageView italicButton, @NonNull RelativeLayout keyboardPanelRootView, @NonNull ImageView pictureButton, @NonNull ImageView strikethroughButton, @NonNull ImageView underlineButton, @NonNull ImageView urlButton) {
    this.rootView = rootView;
    this.boldButton = boldButton;
    this.codeButton = codeButton;
    this.italicButton = italicButton;
    this.keyboardPanelRootView = keyboardPanelRootView;
    this.pictureButton = pictureButton;
    this.strikethroughButton = strikethroughButton;
    this.underlineButton = underlineButton;
    this.urlButton = urlButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be a RelativeLayout, because it is cast twice below.
   */
  @NonNull
  public static KeyboardLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of the checks only affects which ID is reported. If both boldButton and
      // urlButton are absent, the message names boldButton.
      id = R.id.boldButton;
      ImageView boldButton = ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      id = R.id.codeButton;
      ImageView codeButton = ViewBindings.findChildViewById(rootView, id);
      if (codeButton == null) {
        break missingId;
      }

      id = R.id.italicButton;
      ImageView italicButton = ViewBindings.findChildViewById(rootView, id);
      if (italicButton == null) {
        break missingId;
      }

      id = R.id.pictureButton;
      ImageView pictureButton = ViewBindings.findChildViewById(rootView, id);
      if (pictureButton == null) {
        break missingId;
      }

      id = R.id.strikethroughButton;
      ImageView strikethroughButton = ViewBindings.findChildViewById(rootView, id);
      if (strikethroughButton == null) {
        break missingId;
      }

      id = R.id.underlineButton;
      ImageView underlineButton = ViewBindings.findChildViewById(rootView, id);
      if (underlineButton == null) {
        break missingId;
      }

      id = R.id.urlButton;
      ImageView urlButton = ViewBindings.findChildViewById(rootView, id);
      if (urlButton == null) {
        break missingId;
      }

      // The panel is the root view itself, so it is taken by a cast instead of a child lookup, and
      // it can never be missing.
      RelativeLayout keyboardPanelRootView = (RelativeLayout) rootView;

      return new KeyboardLayoutBinding((RelativeLayout) rootView, boldButton, codeButton, italicButton, keyboardPanelRootView, pictureButton, strikethroughButton, underlineButton, urlButton);
    }
    // id holds the failed lookup's ID. The panel root cannot reach this path, because it is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
