/*
 * Binds an already inflated header view, exposing its icon, title and root RelativeLayout as typed
 * fields. bind looks up the two children and throws a NullPointerException naming the first
 * missing id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class AuthHeaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView authHeaderTitle;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * rootView and rootLayout receive the same object, so either reference reaches the root.
   */
  private AuthHeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView authHeaderTitle, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.authHeaderTitle = authHeaderTitle;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static AuthHeaderBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.authHeaderTitle;
      TextView authHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (authHeaderTitle == null) {
        break missingId;
      }

      // The root is not searched for but cast directly; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new AuthHeaderBinding((RelativeLayout) rootView, appIcon, authHeaderTitle, rootLayout);
    }
    // Reached only via break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
