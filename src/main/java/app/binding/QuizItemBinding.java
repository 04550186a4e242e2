/*
 * Wraps the quiz list item layout, rooted at a MaterialCardView, and exposes twelve typed child
 * views: text views, image views, LinearLayout containers and a MaterialRatingBar. inflate builds
 * the card without attaching, optionally adds it to a parent, and calls bind. bind resolves the
 * twelve children one by one in field order. A layout change that drops or renames an ID therefore
 * surfaces as an exception naming the first gap, not as a null field later.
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

import com.google.android.material.card.MaterialCardView;
import com.hitechrush.codegym.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import androidx.viewbinding.ViewBindings;

public final class QuizItemBinding {
  /**
   * Kept private; callers reach the card through getRoot().
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout darkMatter;

  @NonNull
  public final LinearLayout pictureContainer;

  @NonNull
  public final TextView questTitleLevel;

  @NonNull
  public final LinearLayout quizLastResultContainer;

  @NonNull
  public final MaterialRatingBar quizRating;

  @NonNull
  public final TextView quizResult;

  @NonNull
  public final TextView quizReward;

  @NonNull
  public final ImageView quizStatusIcon;

  @NonNull
  public final ImageView quizTeacherPicture;

  @NonNull
  public final TextView quizTitle;

  @NonNull
  public final ImageView quizTypeIcon;

  @NonNull
  public final ImageView rewardIcon;

  /**
   * Private, because bind is the only caller, and it calls this only after all twelve lookups have
   * succeeded.
   */
  private QuizItemBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout darkMatter, @NonNull LinearLayout pictureContainer,
      @NonNull TextView questTitleLevel, @NonNull LinearLayout quizLastResultContainer,
      @NonNull MaterialRatingBar quizRating, @NonNull TextView quizResult,
      @NonNull TextView quizReward, @NonNull ImageView quizStatusIcon,
      @NonNull ImageView quizTeacherPicture, @NonNull TextView quizTitle,
      @NonNull ImageView quizTypeIcon, @NonNull ImageView rewardIcon) {
    this.rootView = rootView;
    this.darkMatter = darkMatter;
    this.pictureContainer = pictureContainer;
    this.questTitleLevel = questTitleLevel;
    this.quizLastResultContainer = quizLastResultContainer;
    this.quizRating = quizRating;
    this.quizResult = quizResult;
    this.quizReward = quizReward;
    this.quizStatusIcon = quizStatusIcon;
    this.quizTeacherPicture = quizTeacherPicture;
    this.quizTitle = quizTitle;
    this.quizTypeIcon = quizTypeIcon;
    this.rewardIcon = rewardIcon;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * The only inflating factory. No parent-less overload exists, so callers choose parent and
   * attachment explicitly.
   */
  @NonNull
  public static QuizItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a non-null parent only contributes layout params. Attaching
    // happens through addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Each break follows its assignment, so after the
    // block it names the missing view.
    int id;
    missingId: {
      // Lookups run in field order. If both quizRating and rewardIcon are missing, quizRating is
      // checked fifth and is the one reported.
      id = R.id.darkMatter;
      LinearLayout darkMatter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (darkMatter == null) {
        break missingId;
      }

      id = R.id.pictureContainer;
      LinearLayout pictureContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (pictureContainer == null) {
        break missingId;
      }

      id = R.id.questTitleLevel;
      TextView questTitleLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questTitleLevel == null) {
        break missingId;
      }

      id = R.id.quizLastResultContainer;
      LinearLayout quizLastResultContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (quizLastResultContainer == null) {
        break missingId;
      }

      id = R.id.quizRating;
      MaterialRatingBar quizRating = (MaterialRatingBar) ViewBindings.findChildViewById(rootView, id);
      if (quizRating == null) {
        break missingId;
      }

      id = R.id.quizResult;
      TextView quizResult = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizResult == null) {
        break missingId;
      }

      id = R.id.quizReward;
      TextView quizReward = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizReward == null) {
        break missingId;
      }

      id = R.id.quizStatusIcon;
      ImageView quizStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quizStatusIcon == null) {
        break missingId;
      }

      id = R.id.quizTeacherPicture;
      ImageView quizTeacherPicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quizTeacherPicture == null) {
        break missingId;
      }

      id = R.id.quizTitle;
      TextView quizTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizTitle == null) {
        break missingId;
      }

      id = R.id.quizTypeIcon;
      ImageView quizTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quizTypeIcon == null) {
        break missingId;
      }

      id = R.id.rewardIcon;
      ImageView rewardIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a MaterialCardView fails with
      // ClassCastException only after every child was found.
      return new QuizItemBinding((MaterialCardView) rootView, darkMatter, pictureContainer,
          questTitleLevel, quizLastResultContainer, quizRating, quizResult, quizReward,
          quizStatusIcon, quizTeacherPicture, quizTitle, quizTypeIcon, rewardIcon);
    }
    // getResourceName yields the package:type/entry form, so in the example above the message ends
    // in id/quizRating.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException whichever view is missing, so the message is the
    // only way to tell the cases apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
