/*
 * Holds typed references to the fragment_login_by_secret_key layout: an EditText for the secret
 * key and a login button, inside a LinearLayout root that is also exposed as container. inflate
 * builds the tree and hands it to bind. bind checks both children by id, casts the root, and
 * builds the object only when everything is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class FragmentLoginBySecretKeyBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton loginButton;

  /**
   * Same object as the root returned by getRoot(); bind casts the root instead of looking this
   * view up.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText secretKeyEditText;

  private FragmentLoginBySecretKeyBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton loginButton, @NonNull LinearLayout container,
      @NonNull EditText secretKeyEditText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.container = container;
    this.secretKeyEditText = secretKeyEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBySecretKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, so inflate returns the new root for bind. If
    // attachToParent is true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_login_by_secret_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBySecretKeyBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, reported below.
    int id;
    missingId: {
      id = R.id.loginButton;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The cast happens between the two lookups. A non-LinearLayout root therefore throws
      // ClassCastException after loginButton is found but before secretKeyEditText is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.secretKeyEditText;
      EditText secretKeyEditText = ViewBindings.findChildViewById(rootView, id);
      if (secretKeyEditText == null) {
        break missingId;
      }

      // Reached only when both children were found and the root cast succeeded.
      return new FragmentLoginBySecretKeyBinding((LinearLayout) rootView, loginButton, container,
          secretKeyEditText);
    }
    // Resolves the missing id to a name such as one ending in id/loginButton. An id the resources
    // do not know throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
