/*
 * Binds an already-created view tree whose root is a HorizontalScrollView holding sign-in buttons.
 * It offers only bind, so the caller supplies the tree. bind checks eight required children in a
 * fixed order and exposes the root itself as scrollView. The constructor is private and reached
 * only after every check passes, so each public field of a returned binding is non-null. The first
 * missing child instead causes a NullPointerException naming its resource.
 */
package app.binding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.facebook.login.widget.LoginButton;
import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class SocialLoginBinding {

  /**
   * Holds the same HorizontalScrollView instance as scrollView, since bind passes the one cast
   * root into both parameters.
   */
  private final HorizontalScrollView rootView;

  public final AppCompatImageButton appleSignInButton;

  /**
   * The root view, not a child. bind gets it by casting rootView because findChildViewById
   * searches only beneath the root.
   */
  public final HorizontalScrollView scrollView;

  public final AppCompatImageButton facebookSignInButton;

  /**
   * Typed as the Facebook SDK LoginButton and required alongside the AppCompatImageButton
   * facebookSignInButton. A tree lacking either ID cannot be bound.
   */
  public final LoginButton facebookSignInButtonHidden;

  public final AppCompatImageButton githubSignInButton;

  public final AppCompatImageButton googleSignInButton;

  public final AppCompatImageButton linkedInSignInButton;

  public final AppCompatImageButton twitterSignInButton;

  public final AppCompatImageButton vkSignInButton;

  /**
   * Parameter order must match the single call in bind, which passes the root twice: once as
   * rootView and once as scrollView.
   */
  private SocialLoginBinding(HorizontalScrollView rootView,
      AppCompatImageButton appleSignInButton, HorizontalScrollView scrollView,
      AppCompatImageButton facebookSignInButton, LoginButton facebookSignInButtonHidden,
      AppCompatImageButton githubSignInButton, AppCompatImageButton googleSignInButton,
      AppCompatImageButton linkedInSignInButton, AppCompatImageButton twitterSignInButton,
      AppCompatImageButton vkSignInButton) {
    this.rootView = rootView;
    this.appleSignInButton = appleSignInButton;
    this.scrollView = scrollView;
    this.facebookSignInButton = facebookSignInButton;
    this.facebookSignInButtonHidden = facebookSignInButtonHidden;
    this.githubSignInButton = githubSignInButton;
    this.googleSignInButton = googleSignInButton;
    this.linkedInSignInButton = linkedInSignInButton;
    this.twitterSignInButton = twitterSignInButton;
    this.vkSignInButton = vkSignInButton;
  }

  /**
   * rootView must be the HorizontalScrollView root of the sign-in row. The children must be found
   * below it with these exact IDs and view classes.
   */
  public static SocialLoginBinding bind(View rootView) {
    int id;
    // Each check first stores its ID in id, so the failing one is reported. Order is
    // appleSignInButton, then facebookSignInButton, facebookSignInButtonHidden, github, google,
    // linkedIn, twitter and vk. With both github and vk missing, only github is named.
    missingId: {
      id = R.id.appleSignInButton;
      AppCompatImageButton appleSignInButton = ViewBindings.findChildViewById(rootView, id);
      if (appleSignInButton != null) {
        // Cast right after appleSignInButton is found. A root of another type throws
        // ClassCastException here, before any further child is checked.
        HorizontalScrollView scrollView = (HorizontalScrollView) rootView;

        id = R.id.facebookSignInButton;
        AppCompatImageButton facebookSignInButton = ViewBindings.findChildViewById(rootView, id);
        if (facebookSignInButton != null) {
          id = R.id.facebookSignInButtonHidden;
          LoginButton facebookSignInButtonHidden = ViewBindings.findChildViewById(rootView, id);
          if (facebookSignInButtonHidden != null) {
            id = R.id.githubSignInButton;
            AppCompatImageButton githubSignInButton = ViewBindings.findChildViewById(rootView, id);
            if (githubSignInButton != null) {
              id = R.id.googleSignInButton;
              AppCompatImageButton googleSignInButton = ViewBindings.findChildViewById(rootView, id);
              if (googleSignInButton != null) {
                id = R.id.linkedInSignInButton;
                AppCompatImageButton linkedInSignInButton = ViewBindings.findChildViewById(rootView, id);
                if (linkedInSignInButton != null) {
                  id = R.id.twitterSignInButton;
                  AppCompatImageButton twitterSignInButton = ViewBindings.findChildViewById(rootView, id);
                  if (twitterSignInButton != null) {
                    id = R.id.vkSignInButton;
                    AppCompatImageButton vkSignInButton = ViewBindings.findChildViewById(rootView, id);
                    if (vkSignInButton != null) {
                      // Reached only when all eight lookups returned non-null views. rootView is
                      // cast again for the private field, producing the same object as scrollView.
                      return new SocialLoginBinding((HorizontalScrollView) rootView, appleSignInButton,
                          scrollView, facebookSignInButton, facebookSignInButtonHidden,
                          githubSignInButton, googleSignInButton, linkedInSignInButton,
                          twitterSignInButton, vkSignInButton);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Entered only by leaving the labeled block after a null lookup. getResourceName gives the
    // package:type/entry form, e.g. a missing twitterSignInButton ends the message with
    // ":id/twitterSignInButton".
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
