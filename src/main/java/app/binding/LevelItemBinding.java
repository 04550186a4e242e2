/*
 * Binds the item_lecture_in_level_title layout to typed fields. inflate creates the views and
 * hands the root to bind. bind checks six required children in a fixed order and throws, naming
 * the first one missing, before building the binding. Both getRoot and rootLayout return the
 * inflated root itself.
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

public final class LevelItemBinding {

  /**
   * Returned by getRoot. It is the same instance as rootLayout, because bind passes one cast of
   * rootView into both constructor slots.
   */
  private final LinearLayout rootView;

  public final LinearLayout levelInfoContainer;

  public final ImageView levelPicture;

  public final ProgressBar levelProgress;

  public final TextView levelProgressState;

  public final ImageView levelStatusIcon;

  public final TextView levelTitle;

  /**
   * Not found by lookup. ViewBindings.findChildViewById searches only below the root, so the
   * root's own ID is served by casting rootView instead.
   */
  public final LinearLayout rootLayout;

  private LevelItemBinding(LinearLayout rootView, LinearLayout levelInfoContainer,
      ImageView levelPicture, ProgressBar levelProgress, TextView levelProgressState,
      ImageView levelStatusIcon, TextView levelTitle, LinearLayout rootLayout) {
    this.rootView = rootView;
    this.levelInfoContainer = levelInfoContainer;
    this.levelPicture = levelPicture;
    this.levelProgress = levelProgress;
    this.levelProgressState = levelProgressState;
    this.levelStatusIcon = levelStatusIcon;
    this.levelTitle = levelTitle;
    this.rootLayout = rootLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LevelItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the parent's layout params are still used. When attachToParent
    // is true, the view is added to parent afterwards, and a null parent would fail there.
    View root = inflater.inflate(R.layout.item_lecture_in_level_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LevelItemBinding bind(View rootView) {
    int id;
    // Checks run in the order levelInfoContainer, levelPicture, levelProgress, levelProgressState,
    // levelStatusIcon, levelTitle. id always holds the ID being tried, so the first null result is
    // the one reported. For example, if only levelProgress is missing, the first two succeed and
    // the exception names levelProgress.
    missingId: {
      id = R.id.levelInfoContainer;
      LinearLayout levelInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (levelInfoContainer != null) {
        id = R.id.levelPicture;
        ImageView levelPicture = ViewBindings.findChildViewById(rootView, id);
        if (levelPicture != null) {
          id = R.id.levelProgress;
          ProgressBar levelProgress = ViewBindings.findChildViewById(rootView, id);
          if (levelProgress != null) {
            id = R.id.levelProgressState;
            TextView levelProgressState = ViewBindings.findChildViewById(rootView, id);
            if (levelProgressState != null) {
              id = R.id.levelStatusIcon;
              ImageView levelStatusIcon = ViewBindings.findChildViewById(rootView, id);
              if (levelStatusIcon != null) {
                id = R.id.levelTitle;
                TextView levelTitle = ViewBindings.findChildViewById(rootView, id);
                if (levelTitle != null) {
                  // Reached only once all six children exist. A root of another type throws
                  // ClassCastException here rather than the NullPointerException below.
                  LinearLayout rootLayout = (LinearLayout) rootView;

                  return new LevelItemBinding((LinearLayout) rootView, levelInfoContainer,
                      levelPicture, levelProgress, levelProgressState, levelStatusIcon, levelTitle,
                      rootLayout);
                }
              }
            }
          }
        }
      }
    }
    // Runs only when the labeled block is left by a failed lookup. The successful path returns
    // from inside the block.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
