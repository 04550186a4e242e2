/*
 * Binds the registration form layout: three text fields, the registration button, a license text,
 * a link row, and two included sub-layouts that get their own binding classes. bind checks ten ids
 * in a fixed order and leaves at the first missing one with a NullPointerException naming that id.
 * Only when every lookup succeeds does it build the binding. The root view is cast to
 * LinearLayout, and the result is stored as both root and rootLayout.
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

public final class RegistrationFragmentBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Nested binding over the included header view rather than the view itself.
   */
  @NonNull
  public final AuthHeaderBinding authHeader;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final LinearLayout enterContainer;

  @NonNull
  public final TextView enterTextViewLink;

  @NonNull
  public final TextView enterTextViewTitle;

  /**
   * Nested binding over the included social login view; its children are reached through it.
   */
  @NonNull
  public final SocialLoginBinding layoutSocialNetworks;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final AppCompatButton registrationButton;

  /**
   * Same object as root, taken from the cast root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView textViewLicenseAgreement;

  /**
   * Private: the only caller is bind, after every argument has been checked for null.
   */
  private RegistrationFragmentBinding(@NonNull LinearLayout root,
      @NonNull AuthHeaderBinding authHeader, @NonNull EditText emailEditText,
      @NonNull LinearLayout enterContainer, @NonNull TextView enterTextViewLink,
      @NonNull TextView enterTextViewTitle, @NonNull SocialLoginBinding layoutSocialNetworks,
      @NonNull EditText nameEditText, @NonNull EditText passwordEditText,
      @NonNull AppCompatButton registrationButton, @NonNull LinearLayout rootLayout,
      @NonNull TextView textViewLicenseAgreement) {
    this.root = root;
    this.authHeader = authHeader;
    this.emailEditText = emailEditText;
    this.enterContainer = enterContainer;
    this.enterTextViewLink = enterTextViewLink;
    this.enterTextViewTitle = enterTextViewTitle;
    this.layoutSocialNetworks = layoutSocialNetworks;
    this.nameEditText = nameEditText;
    this.passwordEditText = passwordEditText;
    this.registrationButton = registrationButton;
    this.rootLayout = rootLayout;
    this.textViewLicenseAgreement = textViewLicenseAgreement;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RegistrationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that addView decides attachment; attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.authHeader;
      // Found as a plain View because it is only handed on to the nested binding below.
      View authHeader = ViewBindings.findChildViewById(rootView, R.id.authHeader);
      if (authHeader == null) {
        break missingId;
      }
      // Built before the later lookups, so an exception from the header's own bind comes before
      // any later view here is checked.
      AuthHeaderBinding binding_authHeader = AuthHeaderBinding.bind(authHeader);

      id = R.id.emailEditText;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, R.id.emailEditText);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.enterContainer;
      LinearLayout enterContainer = ViewBindings.findChildViewById(rootView, R.id.enterContainer);
      if (enterContainer == null) {
        break missingId;
      }

      id = R.id.enterTextViewLink;
      TextView enterTextViewLink = ViewBindings.findChildViewById(rootView, R.id.enterTextViewLink);
      if (enterTextViewLink == null) {
        break missingId;
      }

      id = R.id.enterTextViewTitle;
      TextView enterTextViewTitle = ViewBindings.findChildViewById(rootView, R.id.enterTextViewTitle);
      if (enterTextViewTitle == null) {
        break missingId;
      }

      id = R.id.layoutSocialNetworks;
      View layoutSocialNetworks = ViewBindings.findChildViewById(rootView, R.id.layoutSocialNetworks);
      if (layoutSocialNetworks == null) {
        break missingId;
      }
      // Same order rule as for the header: this nested bind runs before the name field is looked
      // up.
      SocialLoginBinding binding_layoutSocialNetworks = SocialLoginBinding.bind(layoutSocialNetworks);

      id = R.id.nameEditText;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, R.id.nameEditText);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, R.id.passwordEditText);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.registrationButton;
      AppCompatButton registrationButton = ViewBindings.findChildViewById(rootView, R.id.registrationButton);
      if (registrationButton == null) {
        break missingId;
      }

      // This cast sits between two lookups: if the root is not a LinearLayout but every earlier
      // view exists, ClassCastException is thrown before the license text is checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.textViewLicenseAgreement;
      TextView textViewLicenseAgreement = ViewBindings.findChildViewById(rootView, R.id.textViewLicenseAgreement);
      if (textViewLicenseAgreement == null) {
        break missingId;
      }

      // The repeated cast cannot fail, as the same cast already succeeded above.
      return new RegistrationFragmentBinding((LinearLayout) rootView, binding_authHeader,
          emailEditText, enterContainer, enterTextViewLink, enterTextViewTitle,
          binding_layoutSocialNetworks, nameEditText, passwordEditText, registrationButton,
          rootLayout, textViewLicenseAgreement);
    }
    // Example: if only the license text is missing, id was last set to textViewLicenseAgreement,
    // so the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
