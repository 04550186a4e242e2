/*
 * Binds the item_task_lecture layout, whose root is a MaterialCardView. inflate builds the tree,
 * attaches it when asked, and passes it to bind. bind resolves fourteen children by id in a fixed
 * order and builds the object only when all of them exist; the first missing one raises a
 * NullPointerException naming it. Unlike several similar bindings, no public field refers to the
 * root: it is reachable only through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.hitechrush.codegym.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * R.layout.item_task_lecture
 */
public final class ItemTaskLectureBinding {
  /**
   * The card at the top of the tree, returned by getRoot and held by no public field.
   */
  private final MaterialCardView rootCard;

  public final LinearLayout darkMatter;

  public final TextView openCloseText;

  public final LinearLayout pictureContainer;

  public final TextView questTitleLevelLecture;

  public final ImageView rewardIcon;

  public final ImageView taskComplexity;

  /**
   * MaterialRatingBar comes from the materialratingbar library, so the layout must declare this
   * view with that class for bind's cast to succeed.
   */
  public final MaterialRatingBar taskRating;

  public final TextView taskReward;

  /**
   * Found by id below the card, so it is a different view from the one getRoot returns, despite
   * its name.
   */
  public final FrameLayout taskRoot;

  public final ImageView taskStatusIcon;

  public final TextView taskTitle;

  public final ImageView taskTypeIcon;

  public final ImageView teacherPicture;

  public final LinearLayout textsContainer;

  private ItemTaskLectureBinding(MaterialCardView rootCard,
      LinearLayout darkMatter, TextView openCloseText,
      LinearLayout pictureContainer, TextView questTitleLevelLecture,
      ImageView rewardIcon, ImageView taskComplexity,
      MaterialRatingBar taskRating, TextView taskReward,
      FrameLayout taskRoot, ImageView taskStatusIcon, TextView taskTitle,
      ImageView taskTypeIcon, ImageView teacherPicture,
      LinearLayout textsContainer) {
    this.rootCard = rootCard;
    this.darkMatter = darkMatter;
    this.openCloseText = openCloseText;
    this.pictureContainer = pictureContainer;
    this.questTitleLevelLecture = questTitleLevelLecture;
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

  public MaterialCardView getRoot() {
    return rootCard;
  }

  /**
   * Works like inflate in the other bindings, with the flag named attachToParent: the inflater
   * never attaches, and addView runs only when the flag is true, which then needs a non-null
   * parent.
   */
  public static ItemTaskLectureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_task_lecture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The card itself is not searched; only its descendants are looked up, and the cast to
   * MaterialCardView happens at the end.
   */
  public static ItemTaskLectureBinding bind(View rootView) {
    int id;
    // id tracks the view being searched. For example, if darkMatter and openCloseText are found
    // but pictureContainer is not, the message names pictureContainer and the eleven later views
    // are skipped.
    missingId: {
      id = R.id.darkMatter;
      LinearLayout darkMatter = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.darkMatter);
      if (darkMatter == null) {
        break missingId;
      }

      id = R.id.openCloseText;
      TextView openCloseText = (TextView) ViewBindings.findChildViewById(rootView, R.id.openCloseText);
      if (openCloseText == null) {
        break missingId;
      }

      id = R.id.pictureContainer;
      LinearLayout pictureContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.pictureContainer);
      if (pictureContainer == null) {
        break missingId;
      }

      id = R.id.questTitleLevelLecture;
      TextView questTitleLevelLecture = (TextView) ViewBindings.findChildViewById(rootView, R.id.questTitleLevelLecture);
      if (questTitleLevelLecture == null) {
        break missingId;
      }

      id = R.id.rewardIcon;
      ImageView rewardIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.rewardIcon);
      if (rewardIcon == null) {
        break missingId;
      }

      id = R.id.taskComplexity;
      ImageView taskComplexity = (ImageView) ViewBindings.findChildViewById(rootView, R.id.taskComplexity);
      if (taskComplexity == null) {
        break missingId;
      }

      id = R.id.taskRating;
      // Fails with ClassCastException if the view with this id is a plain rating bar and not a
      // MaterialRatingBar.
      MaterialRatingBar taskRating = (MaterialRatingBar) ViewBindings.findChildViewById(rootView, R.id.taskRating);
      if (taskRating == null) {
        break missingId;
      }

      id = R.id.taskReward;
      TextView taskReward = (TextView) ViewBindings.findChildViewById(rootView, R.id.taskReward);
      if (taskReward == null) {
        break missingId;
      }

      id = R.id.taskRoot;
      // The taskRoot view must be a FrameLayout for this cast to succeed.
      FrameLayout taskRoot = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.taskRoot);
      if (taskRoot == null) {
        break missingId;
      }

      id = R.id.taskStatusIcon;
      ImageView taskStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.taskStatusIcon);
      if (taskStatusIcon == null) {
        break missingId;
      }

      id = R.id.taskTitle;
      TextView taskTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.taskTitle);
      if (taskTitle == null) {
        break missingId;
      }

      id = R.id.taskTypeIcon;
      ImageView taskTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.taskTypeIcon);
      if (taskTypeIcon == null) {
        break missingId;
      }

      id = R.id.teacherPicture;
      ImageView teacherPicture = (ImageView) ViewBindings.findChildViewById(rootView, R.id.teacherPicture);
      if (teacherPicture == null) {
        break missingId;
      }

      id = R.id.textsContainer;
      LinearLayout textsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.textsContainer);
      if (textsContainer == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; a root that is not a MaterialCardView
      // still throws ClassCastException here.
      return new ItemTaskLectureBinding((MaterialCardView) rootView, darkMatter, openCloseText,
          pictureContainer, questTitleLevelLecture, rewardIcon, taskComplexity, taskRating,
          taskReward, taskRoot, taskStatusIcon, taskTitle, taskTypeIcon, teacherPicture,
          textsContainer);
    }
    // The message carries the full resource name of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
