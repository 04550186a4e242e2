/*
 * Binds the fragment_profile_setting layout, whose root is a SwipeRefreshLayout, to 36 public view
 * fields. inflate creates the views and hands the root to bind. bind searches the tree for 35
 * required children, one after another, and treats the root itself as the swipeRefreshLayout
 * field. The constructor is private and called only from bind after every check passes, so a
 * returned binding has no null fields. The first missing child stops the search and is reported by
 * resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.login.widget.LoginButton;
import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class ProfileSettingsBinding {

  /**
   * Backs getRoot. It is the same instance stored in swipeRefreshLayout, since bind casts rootView
   * once and passes it into both parameters.
   */
  private final SwipeRefreshLayout rootView;

  public final ImageView amigo;

  public final TextView city;

  public final LinearLayout cityContainer;

  public final RelativeLayout confirmEmailContainer;

  public final TextView confirmEmailText;

  public final TextView country;

  public final LinearLayout countryContainer;

  public final AppCompatButton deleteAccountButton;

  public final LinearLayout emailContainer;

  public final AppCompatButton exitButton;

  /**
   * Declared as the Facebook SDK LoginButton type. bind demands it like any other child, so a
   * layout without this ID, or with a different view class under it, cannot be bound.
   */
  public final LoginButton facebookSignInButtonHidden;

  public final LinearLayout fbContainer;

  public final TextView fbTextView;

  public final LinearLayout githubContainer;

  public final TextView githubTextView;

  public final LinearLayout googleContainer;

  public final TextView googleTextView;

  public final LinearLayout linkedInContainer;

  public final TextView linkedInTextView;

  public final LinearLayout nameContainer;

  public final LinearLayout passwordContainer;

  public final ImageView profileImage;

  public final TextView profileMail;

  public final TextView profileName;

  public final TextView profilePassword;

  /**
   * A child NestedScrollView found by ID, distinct from the root. Despite the name, it is not what
   * getRoot returns.
   */
  public final NestedScrollView rootLayout;

  public final AppCompatButton sendAgainButton;

  public final ImageView shadow;

  public final Spinner statusSpinner;

  /**
   * The root view cast to SwipeRefreshLayout, not a looked-up child. findChildViewById searches
   * only below rootView and would never match the root's own ID.
   */
  public final SwipeRefreshLayout swipeRefreshLayout;

  public final LinearLayout twitterContainer;

  public final TextView twitterTextView;

  public final TextView uploadImage;

  public final LinearLayout userPictureContainer;

  public final LinearLayout vkContainer;

  public final TextView vkTextView;

  /**
   * Takes 37 views: the root plus all 36 public fields in the same order as they are declared.
   * Since bind is the only caller and checks each looked-up view for null first, a reordering here
   * must be matched in that call.
   */
  private ProfileSettingsBinding(SwipeRefreshLayout rootView, ImageView amigo, TextView city,
      LinearLayout cityContainer, RelativeLayout confirmEmailContainer,
      TextView confirmEmailText, TextView country, LinearLayout countryContainer,
      AppCompatButton deleteAccountButton, LinearLayout emailContainer,
      AppCompatButton exitButton, LoginButton facebookSignInButtonHidden,
      LinearLayout fbContainer, TextView fbTextView, LinearLayout githubContainer,
      TextView githubTextView, LinearLayout googleContainer, TextView googleTextView,
      LinearLayout linkedInContainer, TextView linkedInTextView, LinearLayout nameContainer,
      LinearLayout passwordContainer, ImageView profileImage, TextView profileMail,
      TextView profileName, TextView profilePassword, NestedScrollView rootLayout,
      AppCompatButton sendAgainButton, ImageView shadow, Spinner statusSpinner,
      SwipeRefreshLayout swipeRefreshLayout, LinearLayout twitterContainer,
      TextView twitterTextView, TextView uploadImage, LinearLayout userPictureContainer,
      LinearLayout vkContainer, TextView vkTextView) {
    this.rootView = rootView;
    this.amigo = amigo;
    this.city = city;
    this.cityContainer = cityContainer;
    this.confirmEmailContainer = confirmEmailContainer;
    this.confirmEmailText = confirmEmailText;
    this.country = country;
    this.countryContainer = countryContainer;
    this.deleteAccountButton = deleteAccountButton;
    this.emailContainer = emailContainer;
    this.exitButton = exitButton;
    this.facebookSignInButtonHidden = facebookSignInButtonHidden;
    this.fbContainer = fbContainer;
    this.fbTextView = fbTextView;
    this.githubContainer = githubContainer;
    this.githubTextView = githubTextView;
    this.googleContainer = googleContainer;
    this.googleTextView = googleTextView;
    this.linkedInContainer = linkedInContainer;
    this.linkedInTextView = linkedInTextView;
    this.nameContainer = nameContainer;
    this.passwordContainer = passwordContainer;
    this.profileImage = profileImage;
    this.profileMail = profileMail;
    this.profileName = profileName;
    this.profilePassword = profilePassword;
    this.rootLayout = rootLayout;
    this.sendAgainButton = sendAgainButton;
    this.shadow = shadow;
    this.statusSpinner = statusSpinner;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.twitterContainer = twitterContainer;
    this.twitterTextView = twitterTextView;
    this.uploadImage = uploadImage;
    this.userPictureContainer = userPictureContainer;
    this.vkContainer = vkContainer;
    this.vkTextView = vkTextView;
  }

  /**
   * Returns the top-level SwipeRefreshLayout. Adding it to a container is what makes the whole
   * settings tree visible.
   */
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static ProfileSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is handled below rather than given to the inflater. This way bind always
    // receives the inflated root, not the parent, which a true flag on LayoutInflater would
    // return.
    View root = inflater.inflate(R.layout.fragment_profile_setting, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Assumes rootView is the fragment_profile_setting root. Passing a different tree fails at its
   * first missing ID, or at the cast if all IDs exist but the root type differs.
   */
  public static ProfileSettingsBinding bind(View rootView) {
    int id;
    // Each nesting level is one required view. A null result skips the rest of the block, so
    // control falls to the throw with id unchanged. Lookups run in alphabetical order of ID name,
    // from amigo to vkTextView, which decides which view is reported when several are missing.
    missingId: {
      // id is assigned before the lookup so that, if this search fails, the throw below can name
      // exactly this resource.
      id = R.id.amigo;
      ImageView amigo = ViewBindings.findChildViewById(rootView, id);
      if (amigo != null) {
        id = R.id.city;
        TextView city = ViewBindings.findChildViewById(rootView, id);
        if (city != null) {
          id = R.id.cityContainer;
          LinearLayout cityContainer = ViewBindings.findChildViewById(rootView, id);
          if (cityContainer != null) {
            id = R.id.confirmEmailContainer;
            RelativeLayout confirmEmailContainer = ViewBindings.findChildViewById(rootView, id);
            if (confirmEmailContainer != null) {
              id = R.id.confirmEmailText;
              TextView confirmEmailText = ViewBindings.findChildViewById(rootView, id);
              if (confirmEmailText != null) {
                id = R.id.country;
                TextView country = ViewBindings.findChildViewById(rootView, id);
                if (country != null) {
                  id = R.id.countryContainer;
                  LinearLayout countryContainer = ViewBindings.findChildViewById(rootView, id);
                  if (countryContainer != null) {
                    id = R.id.deleteAccountButton;
                    AppCompatButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
                    if (deleteAccountButton != null) {
                      id = R.id.emailContainer;
                      LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
                      if (emailContainer != null) {
                        id = R.id.exitButton;
                        AppCompatButton exitButton = ViewBindings.findChildViewById(rootView, id);
                        if (exitButton != null) {
                          id = R.id.facebookSignInButtonHidden;
                          // Found by ID like the plain views. findChildViewById returns the view
                          // typed to the declared field, so a view of another class here would
                          // fail at the assignment rather than yield null.
                          LoginButton facebookSignInButtonHidden = ViewBindings.findChildViewById(rootView, id);
                          if (facebookSignInButtonHidden != null) {
                            id = R.id.fbContainer;
                            LinearLayout fbContainer = ViewBindings.findChildViewById(rootView, id);
                            if (fbContainer != null) {
                              id = R.id.fbTextView;
                              TextView fbTextView = ViewBindings.findChildViewById(rootView, id);
                              if (fbTextView != null) {
                                id = R.id.githubContainer;
                                LinearLayout githubContainer = ViewBindings.findChildViewById(rootView, id);
                                if (githubContainer != null) {
                                  id = R.id.githubTextView;
                                  TextView githubTextView = ViewBindings.findChildViewById(rootView, id);
                                  if (githubTextView != null) {
                                    id = R.id.googleContainer;
                                    LinearLayout googleContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (googleContainer != null) {
                                      id = R.id.googleTextView;
                                      TextView googleTextView = ViewBindings.findChildViewById(rootView, id);
                                      if (googleTextView != null) {
                                        id = R.id.linkedInContainer;
                                        LinearLayout linkedInContainer = ViewBindings.findChildViewById(rootView, id);
                                        if (linkedInContainer != null) {
                                          id = R.id.linkedInTextView;
                                          TextView linkedInTextView = ViewBindings.findChildViewById(rootView, id);
                                          if (linkedInTextView != null) {
                                            id = R.id.nameContainer;
                                            LinearLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
                                            if (nameContainer != null) {
                                              id = R.id.passwordContainer;
                                              LinearLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
                                              if (passwordContainer != null) {
                                                id = R.id.profileImage;
                                                ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
                                                if (profileImage != null) {
                                                  id = R.id.profileMail;
                                                  TextView profileMail = ViewBindings.findChildViewById(rootView, id);
                                                  if (profileMail != null) {
                                                    id = R.id.profileName;
                                                    TextView profileName = ViewBindings.findChildViewById(rootView, id);
                                                    if (profileName != null) {
                                                      id = R.id.profilePassword;
                                                      TextView profilePassword = ViewBindings.findChildViewById(rootView, id);
                                                      if (profilePassword != null) {
                                                        id = R.id.rootLayout;
                                                        // This NestedScrollView is searched for like any
                                                        // child. Its views are still found from rootView,
                                                        // because findChildViewById looks through the whole
                                                        // subtree under the root.
                                                        NestedScrollView rootLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (rootLayout != null) {
                                                          id = R.id.sendAgainButton;
                                                          AppCompatButton sendAgainButton = ViewBindings.findChildViewById(rootView, id);
                                                          if (sendAgainButton != null) {
                                                            id = R.id.shadow;
                                                            ImageView shadow = ViewBindings.findChildViewById(rootView, id);
                                                            if (shadow != null) {
                                                              id = R.id.statusSpinner;
                                                              Spinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
                                                              if (statusSpinner != null) {
                                                                // The cast happens after statusSpinner, in the place
                                                                // swipeRefreshLayout has in the alphabetical order.
                                                                // A non-SwipeRefreshLayout root that has every child
                                                                // up to here throws ClassCastException before
                                                                // twitterContainer is checked.
                                                                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

                                                                // The remaining six lookups (twitter through vk)
                                                                // continue the same pattern. If only vkTextView were
                                                                // absent, all 34 earlier lookups and the cast would
                                                                // succeed before the exception names it.
                                                                id = R.id.twitterContainer;
                                                                LinearLayout twitterContainer = ViewBindings.findChildViewById(rootView, id);
                                                                if (twitterContainer != null) {
                                                                  id = R.id.twitterTextView;
                                                                  TextView twitterTextView = ViewBindings.findChildViewById(rootView, id);
                                                                  if (twitterTextView != null) {
                                                                    id = R.id.uploadImage;
                                                                    TextView uploadImage = ViewBindings.findChildViewById(rootView, id);
                                                                    if (uploadImage != null) {
                                                                      id = R.id.userPictureContainer;
                                                                      LinearLayout userPictureContainer = ViewBindings.findChildViewById(rootView, id);
                                                                      if (userPictureContainer != null) {
                                                                        id = R.id.vkContainer;
                                                                        LinearLayout vkContainer = ViewBindings.findChildViewById(rootView, id);
                                                                        if (vkContainer != null) {
                                                                          id = R.id.vkTextView;
                                                                          TextView vkTextView = ViewBindings.findChildViewById(rootView, id);
                                                                          if (vkTextView != null) {
                                                                            // Reached only when all 35 lookups returned
                                                                            // non-null. rootView is cast a second time here for
                                                                            // the private rootView field, giving the same object
                                                                            // as swipeRefreshLayout.
                                                                            return new ProfileSettingsBinding((SwipeRefreshLayout) rootView, amigo, city, cityContainer,
                                                                                confirmEmailContainer, confirmEmailText, country, countryContainer,
                                                                                deleteAccountButton, emailContainer, exitButton,
                                                                                facebookSignInButtonHidden, fbContainer, fbTextView, githubContainer,
                                                                                githubTextView, googleContainer, googleTextView, linkedInContainer,
                                                                                linkedInTextView, nameContainer, passwordContainer, profileImage,
                                                                                profileMail, profileName, profilePassword, rootLayout,
                                                                                sendAgainButton, shadow, statusSpinner, swipeRefreshLayout,
                                                                                twitterContainer, twitterTextView, uploadImage,
                                                                                userPictureContainer, vkContainer, vkTextView);
                                                                          }
                                                                        }
                                                                      }
                                                                    }
                                                                  }
                                                                }
                                                              }
                                                            }
                                                          }
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached by falling out of the labeled block. getResourceName turns the stored int into the
    // package:type/entry form, e.g. a missing shadow view gives "Missing required view with ID:
    // <package>:id/shadow".
    String missingResourceName = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown deliberately, with a message naming the view, instead of
    // returning a binding with a null field. A caller catching it can read which ID was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
