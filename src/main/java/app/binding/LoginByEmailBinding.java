/*
 * Binds the email login form to typed fields: the two text fields, the login button and the
 * forgot-password link. inflate builds the tree and calls bind, which looks up the four children
 * in order and stops at the first missing one with a NullPointerException naming its id. Otherwise
 * bind casts the root to LinearLayout and stores it twice, as root and rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class LoginByEmailBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final TextView forgotPasswordTextView;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final EditText passwordEditText;

  /**
   * Not looked up by id: it is the cast root, so it is always the same object as root.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private LoginByEmailBinding(@NonNull LinearLayout root, @NonNull EditText emailEditText,
      @NonNull TextView forgotPasswordTextView, @NonNull AppCompatButton loginButton,
      @NonNull EditText passwordEditText, @NonNull LinearLayout rootLayout) {
    this.root = root;
    this.emailEditText = emailEditText;
    this.forgotPasswordTextView = forgotPasswordTextView;
    this.loginButton = loginButton;
    this.passwordEditText = passwordEditText;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginByEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater; a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragmenet_login_by_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginByEmailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookup order decides the message: with both the email and password fields missing, only the
    // email field's id is reported.
    missingId: {
      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, R.id.emailEditText);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTextView;
      TextView forgotPasswordTextView = ViewBindings.findChildViewById(rootView, R.id.forgotPasswordTextView);
      if (forgotPasswordTextView == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, R.id.loginButton);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, R.id.passwordEditText);
      if (passwordEditText == null) {
        break missingId;
      }

      // The cast comes after all four lookups here, so a missing child is reported before a wrong
      // root type; a root that is not a LinearLayout then fails with ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new LoginByEmailBinding((LinearLayout) rootView, emailEditText, forgotPasswordTextView,
          loginButton, passwordEditText, rootLayout);
    }
    // id names the last step reached, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
