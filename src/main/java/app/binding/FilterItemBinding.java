/*
 * Gives typed access to one item_filter row: a RelativeLayout holding an ImageView named
 * filterChecked and a TextView named filterTitle. inflate creates the row, and bind looks up both
 * children by id, returning a binding only when both exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class FilterItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView filterChecked;

  @NonNull
  public final TextView filterTitle;

  private FilterItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView filterChecked,
      @NonNull TextView filterTitle) {
    this.rootView = rootView;
    this.filterChecked = filterChecked;
    this.filterTitle = filterTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is created detached; parent only informs its layout params, and the caller decides
    // through attachToParent whether it is added.
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.filterChecked;
      ImageView filterChecked = ViewBindings.findChildViewById(rootView, id);
      if (filterChecked == null) {
        break missingId;
      }

      id = R.id.filterTitle;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout is the only check of the root's type; any other root type
      // throws ClassCastException here after both children were found.
      return new FilterItemBinding((RelativeLayout) rootView, filterChecked, filterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
