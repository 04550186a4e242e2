/*
 * Binds the activity_social_auth layout: a toolbar and a WebView under a coordinator root. inflate
 * inflates detached, attaches on request, and calls bind, which finds both children by ID and
 * throws with the resource name of whichever is missing first, toolbar being checked before
 * webView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class ActivitySocialAuthBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as the root; bind takes it from the cast root rather than by lookup.
   */
  @NonNull
  public final CoordinatorLayout mainLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The binding only locates the WebView and applies no settings to it.
   */
  @NonNull
  public final WebView webView;

  private ActivitySocialAuthBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout mainLayout, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_social_auth, parent, false);
    // Only reached with a parent; the one-argument overload passes false, so it never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialAuthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast twice, once for this alias and once for the rootView field; both casts
      // see the same view.
      CoordinatorLayout mainLayout = (CoordinatorLayout) rootView;

      return new ActivitySocialAuthBinding((CoordinatorLayout) rootView, mainLayout, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
