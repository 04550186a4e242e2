/*
 * Binds the item_time_zone layout: inflate builds a FrameLayout-rooted view, attaches it when
 * asked, and passes it to bind, which looks up the single timeZone text view and throws a
 * NullPointerException naming it if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

/**
 * R.layout.item_time_zone
 */
public final class ItemTimeZoneBinding {
  private final FrameLayout rootView;

  public final TextView timeZone;

  private ItemTimeZoneBinding(FrameLayout rootView, TextView timeZone) {
    this.rootView = rootView;
    this.timeZone = timeZone;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemTimeZoneBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToRoot) {
    // Inflating against parent without attaching gives the root layout parameters from parent; a
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_time_zone, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTimeZoneBinding bind(View root) {
    int id;
    missingId: {
      // With a single lookup, the only id that can ever be reported is R.id.timeZone.
      id = R.id.timeZone;
      TextView timeZone = (TextView) ViewBindings.findChildViewById(root, R.id.timeZone);
      if (timeZone == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ItemTimeZoneBinding((FrameLayout) root, timeZone);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
