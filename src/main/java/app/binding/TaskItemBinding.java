/*
 * Binds one task card in a list: the card root with a rating bar, reward, status, type and
 * complexity icons, a teacher picture and several text rows. inflate creates the card from its
 * layout and passes the root to bind. bind requires all fifteen children before it builds the
 * binding, so none of the exposed fields is null afterward. getRoot returns the card for use as
 * the list item view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public final class TaskItemBinding {
  /**
   * The MaterialCardView that bind received as the layout root; the exposed child views all sit
   * inside it.
   */
  private final MaterialCardView rootView;

  public final LinearLayout darkMatter;

  public final TextView openCloseText;

  public final LinearLayout pictureContainer;

  public final TextView questLevelLecture;

  public final TextView questTitle;

  public final ImageView rewardIcon;

  public final ImageView taskComplexity;

  public final MaterialRatingBar taskRating;

  public final TextView taskReward;

  /**
   * A FrameLayout child found by id, distinct from the card root that getRoot returns.
   */
  public final FrameLayout taskRoot;

  public final ImageView taskStatusIcon;

  public final TextView taskTitle;

  public final ImageView taskTypeIcon;

  public final ImageView teacherPicture;

  public final LinearLayout textsContainer;

  private TaskItemBinding(MaterialCardView rootView, LinearLayout darkMatter,
      TextView openCloseText, LinearLayout pictureContainer, TextView questLevelLecture,
      TextView questTitle, ImageView rewardIcon, ImageView taskComplexity,
      MaterialRatingBar taskRating, TextView taskReward, FrameLayout taskRoot,
      ImageView taskStatusIcon, TextView taskTitle, ImageView taskTypeIcon,
      ImageView teacherPicture, LinearLayout textsContainer) {
    this.rootView = rootView;
    this.darkMatter = darkMatter;
    this.openCloseText = openCloseText;
    this.pictureContainer = pictureContainer;
    this.questLevelLecture = questLevelLecture;
    this.questTitle = questTitle;
    this.rewardIcon = rewardIcon;
    this.taskComplexity = taskComplexity;
    this.taskRating = taskRating;
    this.taskReward = taskReward;
    this.taskRoot = taskRoot;
    this.taskStatusIcon = taskStatusIcon;
    this.taskTitle = taskTitle;
    this.taskTypeIcon = taskTypeIcon;
    this.teacherPicture = teacherPicture;
    this.textsContainer = textsContainer;
  }

  /**
   * Runs the fifteen lookups in field order and stops at the first absent view, so the views after
   * it are never searched. The root must be a MaterialCardView, or the final cast throws
   * ClassCastException.
   */
  public static TaskItemBinding bind(View view) {
    // Keeps the id of the lookup in progress, so the throw after the block can report the exact
    // missing view.
    int id;
    missingId: {
      id = R.id.darkMatter;
      LinearLayout darkMatter = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (darkMatter == null) {
        break missingId;
      }

      id = R.id.openCloseText;
      TextView openCloseText = (TextView) ViewBindings.findChildViewById(view, id);
      if (openCloseText == null) {
        break missingId;
      }

      id = R.id.pictureContainer;
      LinearLayout pictureContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (pictureContainer == null) {
        break missingId;
      }

      id = R.id.questLevelLecture;
      TextView questLevelLecture = (TextView) ViewBindings.findChildViewById(view, id);
      if (questLevelLecture == null) {
        break missingId;
      }

      id = R.id.questTitle;
      TextView questTitle = (TextView) ViewBindings.findChildViewById(view, id);
      if (questTitle == null) {
        break missingId;
      }

      id = R.id.rewardIcon;
      ImageView rewardIcon = (ImageView) ViewBindings.findChildViewById(view, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.taskComplexity;
      ImageView taskComplexity = (ImageView) ViewBindings.findChildViewById(view, id);
      if (taskComplexity == null) {
        break missingId;
      }

      id = R.id.taskRating;
      // The cast requires the imported MaterialRatingBar type; a different view under this id
      // throws ClassCastException rather than a missing-id error.
      MaterialRatingBar taskRating = (MaterialRatingBar) ViewBindings.findChildViewById(view, id);
      if (taskRating == null) {
        break missingId;
      }

      id = R.id.taskReward;
      TextView taskReward = (TextView) ViewBindings.findChildViewById(view, id);
      if (taskReward == null) {
        break missingId;
      }

      id = R.id.taskRoot;
      // This lookup searches under the card, so the id must belong to a child view; the card
      // itself does not satisfy it.
      FrameLayout taskRoot = (FrameLayout) ViewBindings.findChildViewById(view, id);
      if (taskRoot == null) {
        break missingId;
      }

      id = R.id.taskStatusIcon;
      ImageView taskStatusIcon = (ImageView) ViewBindings.findChildViewById(view, id);
      if (taskStatusIcon == null) {
        break missingId;
      }

      id = R.id.taskTitle;
      TextView taskTitle = (TextView) ViewBindings.findChildViewById(view, id);
      if (taskTitle == null) {
        break missingId;
      }

      id = R.id.taskTypeIcon;
      ImageView taskTypeIcon = (ImageView) ViewBindings.findChildViewById(view, id);
      if (taskTypeIcon == null) {
        break missingId;
      }

      id = R.id.teacherPicture;
      ImageView teacherPicture = (ImageView) ViewBindings.findChildViewById(view, id);
      if (teacherPicture == null) {
        break missingId;
      }

      id = R.id.textsContainer;
      LinearLayout textsContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (textsContainer == null) {
        break missingId;
      }

      // The arguments are positional, and five TextViews and five ImageViews share types, so a
      // reordering would compile yet attach views to the wrong fields.
      return new TaskItemBinding((MaterialCardView) view, darkMatter, openCloseText,
          pictureContainer, questLevelLecture, questTitle, rewardIcon, taskComplexity, taskRating,
          taskReward, taskRoot, taskStatusIcon, taskTitle, taskTypeIcon, teacherPicture,
          textsContainer);
    }
    // For example, if taskRating is missing, the seven lookups before it succeed, id is left at
    // R.id.taskRating, and the message ends with the id/taskRating entry.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TaskItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The attach flag is always false here, so the inflater returns the card itself, which bind
    // needs. A list adapter passes false to attachToParent; passing true with a null parent fails
    // at addView.
    View view = inflater.inflate(R.layout.item_task, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Returns the card root, which is the view an adapter should use for the item.
   */
  public MaterialCardView getRoot() {
    return rootView;
  }
}
