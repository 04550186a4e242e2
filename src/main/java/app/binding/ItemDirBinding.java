/*
 * Binds item_dir, a LinearLayout root holding an arrow image, a name text view and a
 * selection-status image. inflate builds the views and passes the root to bind. bind looks up the
 * three children in order and throws a NullPointerException naming the first one it cannot find. A
 * successful bind therefore has every field set.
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

public final class ItemDirBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dirArrow;

  @NonNull
  public final TextView dirName;

  @NonNull
  public final ImageView selectionStatusDir;

  private ItemDirBinding(@NonNull LinearLayout rootView, @NonNull ImageView dirArrow,
      @NonNull TextView dirName, @NonNull ImageView selectionStatusDir) {
    this.rootView = rootView;
    this.dirArrow = dirArrow;
    this.dirName = dirName;
    this.selectionStatusDir = selectionStatusDir;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the item root, and parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.item_dir, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDirBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup so a break leaves it pointing at the failed view; for
      // example, without dirName, id equals R.id.dirName and selectionStatusDir is never searched.
      id = R.id.dirArrow;
      ImageView dirArrow = ViewBindings.findChildViewById(rootView, id);
      if (dirArrow == null) {
        break missingId;
      }

      id = R.id.dirName;
      TextView dirName = ViewBindings.findChildViewById(rootView, id);
      if (dirName == null) {
        break missingId;
      }

      id = R.id.selectionStatusDir;
      ImageView selectionStatusDir = ViewBindings.findChildViewById(rootView, id);
      if (selectionStatusDir == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the item root is not a LinearLayout.
      return new ItemDirBinding((LinearLayout) rootView, dirArrow, dirName, selectionStatusDir);
    }
    // Only the first absent id is reported, as its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
