/*
 * Gives typed access to the six views of a level item layout: count and title text, picture and
 * status icons, a progress bar and its state text. inflate builds the tree, and bind resolves each
 * ID under the root in turn. bind stops at the first absent ID and turns it into a
 * NullPointerException carrying the resource name. Every view field is final and non-null in a
 * constructed binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class ItemLevelBinding {
  private final LinearLayout rootView;

  public final TextView levelCount;

  public final ImageView levelPicture;

  public final ProgressBar levelProgress;

  public final TextView levelProgressState;

  public final ImageView levelStatusIcon;

  public final TextView levelTitle;

  private ItemLevelBinding(LinearLayout rootView, TextView levelCount,
      ImageView levelPicture, ProgressBar levelProgress,
      TextView levelProgressState, ImageView levelStatusIcon,
      TextView levelTitle) {
    this.rootView = rootView;
    this.levelCount = levelCount;
    this.levelPicture = levelPicture;
    this.levelProgress = levelProgress;
    this.levelProgressState = levelProgressState;
    this.levelStatusIcon = levelStatusIcon;
    this.levelTitle = levelTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemLevelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params from
    // parent without adding it. The item is added only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches below rootView, so none of these IDs may sit on the root itself. A
   * root that is not a ViewGroup yields null on the first lookup, and the levelCount ID is
   * reported.
   */
  public static ItemLevelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.levelCount;
      TextView levelCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (levelCount == null) {
        break missingId;
      }

      id = R.id.levelPicture;
      ImageView levelPicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (levelPicture == null) {
        break missingId;
      }

      id = R.id.levelProgress;
      ProgressBar levelProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (levelProgress == null) {
        break missingId;
      }

      id = R.id.levelProgressState;
      TextView levelProgressState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (levelProgressState == null) {
        break missingId;
      }

      id = R.id.levelStatusIcon;
      ImageView levelStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (levelStatusIcon == null) {
        break missingId;
      }

      id = R.id.levelTitle;
      TextView levelTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (levelTitle == null) {
        break missingId;
      }

      return new ItemLevelBinding((LinearLayout) rootView, levelCount, levelPicture, levelProgress,
          levelProgressState, levelStatusIcon, levelTitle);
    }
    // Only a break reaches here, with id naming the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
