/*
 * Wraps the item_achievement layout so callers reach its six child views through typed final
 * fields. inflate builds the hierarchy and passes it to bind. bind looks up each child by id and
 * either throws a NullPointerException naming the first absent id or calls the private
 * constructor. getRoot returns the root, cast to LinearLayout.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class AchievementItemBinding {
  /**
   * Root of the bound hierarchy, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView achievementDesc;

  @NonNull
  public final ImageView achievementIcon;

  @NonNull
  public final TextView achievementPoints;

  @NonNull
  public final TextView achievementRating;

  @NonNull
  public final TextView achievementTitle;

  @NonNull
  public final AppCompatSeekBar seekBar;

  private AchievementItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView achievementDesc, @NonNull ImageView achievementIcon,
      @NonNull TextView achievementPoints, @NonNull TextView achievementRating,
      @NonNull TextView achievementTitle, @NonNull AppCompatSeekBar seekBar) {
    this.rootView = rootView;
    this.achievementDesc = achievementDesc;
    this.achievementIcon = achievementIcon;
    this.achievementPoints = achievementPoints;
    this.achievementRating = achievementRating;
    this.achievementTitle = achievementTitle;
    this.seekBar = seekBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. If attachToParent is true, parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.item_achievement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static AchievementItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // A null lookup breaks straight to the throw. Lookups go in field order, so with
    // achievementIcon and seekBar both missing, the message names achievementIcon.
    missingId: {
      id = R.id.achievementDesc;
      TextView achievementDesc = ViewBindings.findChildViewById(rootView, id);
      if (achievementDesc == null) {
        break missingId;
      }

      id = R.id.achievementIcon;
      ImageView achievementIcon = ViewBindings.findChildViewById(rootView, id);
      if (achievementIcon == null) {
        break missingId;
      }

      id = R.id.achievementPoints;
      TextView achievementPoints = ViewBindings.findChildViewById(rootView, id);
      if (achievementPoints == null) {
        break missingId;
      }

      id = R.id.achievementRating;
      TextView achievementRating = ViewBindings.findChildViewById(rootView, id);
      if (achievementRating == null) {
        break missingId;
      }

      id = R.id.achievementTitle;
      TextView achievementTitle = ViewBindings.findChildViewById(rootView, id);
      if (achievementTitle == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // The root is cast, not looked up, and only after all six children were found; a root that
      // is not a LinearLayout throws ClassCastException.
      return new AchievementItemBinding((LinearLayout) rootView, achievementDesc,
          achievementIcon, achievementPoints, achievementRating, achievementTitle, seekBar);
    }
    // getResourceName yields the package:id/name form, so the message ends in :id/seekBar when
    // only seekBar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
