/*
 * Binds the item_kick_footer layout, a LinearLayout root with a time-zone title, value text and
 * arrow image. inflate creates the view, optionally adds it to a parent, and hands it to bind.
 * bind requires all three children and throws an exception naming the first one it cannot find, so
 * a returned binding always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class KickFooterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout timeZoneContainer;

  @NonNull
  public final TextView timeZone;

  @NonNull
  public final ImageView timeZoneArrow;

  @NonNull
  public final TextView timeZoneTitle;

  private KickFooterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout timeZoneContainer, @NonNull TextView timeZone,
      @NonNull ImageView timeZoneArrow, @NonNull TextView timeZoneTitle) {
    this.rootView = rootView;
    this.timeZoneContainer = timeZoneContainer;
    this.timeZone = timeZone;
    this.timeZoneArrow = timeZoneArrow;
    this.timeZoneTitle = timeZoneTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KickFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only uses the parent for layout parameters; attachment
    // happens below when requested, and then the parent must not be null.
    View root = inflater.inflate(R.layout.item_kick_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KickFooterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // timeZoneContainer is the root itself cast, so it and getRoot are the same object; a root
      // that is not a LinearLayout fails here with a ClassCastException before any lookup.
      LinearLayout timeZoneContainer = (LinearLayout) rootView;

      id = R.id.timeZone;
      TextView timeZone = ViewBindings.findChildViewById(rootView, R.id.timeZone);
      if (timeZone == null) {
        break missingId;
      }
      id = R.id.timeZoneArrow;
      ImageView timeZoneArrow = ViewBindings.findChildViewById(rootView, R.id.timeZoneArrow);
      if (timeZoneArrow == null) {
        break missingId;
      }
      id = R.id.timeZoneTitle;
      TextView timeZoneTitle = ViewBindings.findChildViewById(rootView, R.id.timeZoneTitle);
      if (timeZoneTitle == null) {
        break missingId;
      }
      return new KickFooterBinding((LinearLayout) rootView, timeZoneContainer, timeZone,
          timeZoneArrow, timeZoneTitle);
    }
    // id holds the constant of the lookup that failed, e.g. R.id.timeZoneArrow when the arrow is
    // absent, and getResourceName turns it into the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
