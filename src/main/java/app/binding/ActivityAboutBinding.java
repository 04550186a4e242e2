/*
 * Holds typed references to the views of the activity_about layout. inflate creates the tree
 * without attaching it, adds it to the parent only when asked, then hands it to bind, which finds
 * each required child by ID and builds the object; a missing child makes bind throw with that ID's
 * name, so any instance it returns has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class ActivityAboutBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding built from the child found by ID; the included layout's inner views are reached
   * through it.
   */
  @NonNull
  public final SocialFollowBinding followSocialNetworks;

  /**
   * Refers to the root view itself; bind fills it from a cast of the root, not from a search.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final TextView notBornTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView version;

  private ActivityAboutBinding(@NonNull CoordinatorLayout rootView, @NonNull SocialFollowBinding followSocialNetworks, @NonNull CoordinatorLayout mainLayout, @NonNull TextView notBornTextView, @NonNull Toolbar toolbar, @NonNull TextView version) {
    this.rootView = rootView;
    this.followSocialNetworks = followSocialNetworks;
    this.mainLayout = mainLayout;
    this.notBornTextView = notBornTextView;
    this.toolbar = toolbar;
    this.version = version;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater still uses the parent's layout parameters for the root but does not
    // add it; the add happens only under the flag.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves the missing view's ID in it; with
    // toolbar absent, the message ends in id/toolbar.
    missingId: {
      id = R.id.followSocialNetworks;
      View followSocialNetworks = ViewBindings.findChildViewById(rootView, id);
      if (followSocialNetworks == null) {
        break missingId;
      }
      SocialFollowBinding binding_followSocialNetworks = SocialFollowBinding.bind(followSocialNetworks);

      id = R.id.notBornTextView;
      TextView notBornTextView = ViewBindings.findChildViewById(rootView, id);
      if (notBornTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      return new ActivityAboutBinding((CoordinatorLayout) rootView, binding_followSocialNetworks, mainLayout, notBornTextView, toolbar, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
