/*
 * Binds the notification_item row, a LinearLayout holding a date, a read-mark image and a title.
 * inflate builds the row and passes it to bind. bind resolves the three children in alphabetical
 * order and returns a binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first missing ID. Callers reach the views through the public
 * final fields and the root through getRoot().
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

public final class NotificationItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView notificationDate;

  @NonNull
  public final ImageView readMarkImageView;

  @NonNull
  public final TextView titleNotification;

  private NotificationItemBinding(@NonNull LinearLayout rootView, @NonNull TextView notificationDate, @NonNull ImageView readMarkImageView, @NonNull TextView titleNotification) {
    this.rootView = rootView;
    this.notificationDate = notificationDate;
    this.readMarkImageView = readMarkImageView;
    this.titleNotification = titleNotification;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This form always inflates without a parent, so any layout params set on the root in the
    // layout resource are not applied until the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the row itself. Attaching is
    // done by hand only when it is asked for, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three lookups run in a fixed order. If the date and title views are both absent, the
      // error names notificationDate, because it is checked first.
      id = R.id.notificationDate;
      TextView notificationDate = ViewBindings.findChildViewById(rootView, id);
      if (notificationDate == null) {
        break missingId;
      }

      id = R.id.readMarkImageView;
      ImageView readMarkImageView = ViewBindings.findChildViewById(rootView, id);
      if (readMarkImageView == null) {
        break missingId;
      }

      id = R.id.titleNotification;
      TextView titleNotification = ViewBindings.findChildViewById(rootView, id);
      if (titleNotification == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a row with another root type fails the cast even when all
      // three children are found.
      return new NotificationItemBinding((LinearLayout) rootView, notificationDate, readMarkImageView, titleNotification);
    }
    // This line is reached only after a break, so id is always the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
