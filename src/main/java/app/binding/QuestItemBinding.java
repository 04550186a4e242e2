/*
 * Binds one quest card from item_quest: picture, title, status icon, a progress bar with its
 * container and state text, a toggle icon and a nested RecyclerView of levels. inflate takes a
 * parent and a flag, and bind resolves eight ids under the MaterialCardView root before the
 * private constructor stores them. A missing id makes bind throw a NullPointerException that names
 * it. Only the three-argument inflate exists, so callers always choose the parent and attach flag
 * themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class QuestItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView questPicture;

  @NonNull
  public final ProgressBar questProgress;

  @NonNull
  public final LinearLayout questProgressContainer;

  @NonNull
  public final TextView questProgressState;

  @NonNull
  public final ImageView questStatusIcon;

  @NonNull
  public final TextView questTitle;

  /**
   * Found under the id recyclerViewLevels; the field name differs from the id, so search the
   * layout by that id.
   */
  @NonNull
  public final RecyclerView levelsList;

  /**
   * An ImageView found under the id toggleLevels.
   */
  @NonNull
  public final ImageView toggleLevels;

  private QuestItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView questPicture,
      @NonNull ProgressBar questProgress, @NonNull LinearLayout questProgressContainer,
      @NonNull TextView questProgressState, @NonNull ImageView questStatusIcon,
      @NonNull TextView questTitle, @NonNull RecyclerView levelsList,
      @NonNull ImageView toggleLevels) {
    this.rootView = rootView;
    this.questPicture = questPicture;
    this.questProgress = questProgress;
    this.questProgressContainer = questProgressContainer;
    this.questProgressState = questProgressState;
    this.questStatusIcon = questStatusIcon;
    this.questTitle = questTitle;
    this.levelsList = levelsList;
    this.toggleLevels = toggleLevels;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * The root is cast to MaterialCardView only at the return, after all eight lookups, so a wrong
   * root type shows up as a ClassCastException only when every child id was found.
   */
  @NonNull
  public static QuestItemBinding bind(@NonNull View rootView) {
    // id tracks the step in progress; a break leaves it on the first absent view.
    int id;
    missingId: {
      id = R.id.questPicture;
      ImageView questPicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (questPicture == null) {
        break missingId;
      }

      id = R.id.questProgress;
      ProgressBar questProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (questProgress == null) {
        break missingId;
      }

      id = R.id.questProgressContainer;
      LinearLayout questProgressContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (questProgressContainer == null) {
        break missingId;
      }

      id = R.id.questProgressState;
      TextView questProgressState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questProgressState == null) {
        break missingId;
      }

      id = R.id.questStatusIcon;
      ImageView questStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (questStatusIcon == null) {
        break missingId;
      }

      id = R.id.questTitle;
      TextView questTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questTitle == null) {
        break missingId;
      }

      // The id string differs from the field name, so an error message for this step reads
      // recyclerViewLevels, not levelsList.
      id = R.id.recyclerViewLevels;
      RecyclerView levelsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (levelsList == null) {
        break missingId;
      }

      id = R.id.toggleLevels;
      ImageView toggleLevels = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toggleLevels == null) {
        break missingId;
      }

      return new QuestItemBinding((MaterialCardView) rootView, questPicture, questProgress,
          questProgressContainer, questProgressState, questStatusIcon, questTitle, levelsList,
          toggleLevels);
    }
    // Builds the message from the resource name of the failed id, for example the questTitle id
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passing a parent with attachToParent false gives the card layout params from that parent while
   * leaving it detached. Passing true requires a non-null parent for addView.
   */
  @NonNull
  public static QuestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the card itself rather than the parent.
    View root = inflater.inflate(R.layout.item_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
