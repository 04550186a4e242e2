/*
 * Inflates the item_quiz_lecture layout, whose root is a MaterialCardView, and binds thirteen
 * child views to typed fields: five TextViews, four ImageViews, three LinearLayouts and a
 * MaterialRatingBar. inflate defers attaching, so a caller can request parent layout params
 * without adding the view. bind then looks each child up by id and throws a NullPointerException
 * naming the first one missing. The root itself is never looked up; it is cast in the final
 * constructor call.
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

import com.google.android.material.card.MaterialCardView;
import com.hitechrush.codegym.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public final class QuizLectureItemBinding {
  /**
   * The card root, returned by getRoot; no public field holds it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout darkMatter;

  @NonNull
  public final LinearLayout pictureContainer;

  @NonNull
  public final TextView questLectureTitleLevel;

  @NonNull
  public final LinearLayout quizLectureLastResultContainer;

  @NonNull
  public final MaterialRatingBar quizLectureRating;

  @NonNull
  public final TextView quizLectureResult;

  @NonNull
  public final TextView quizLectureReward;

  @NonNull
  public final ImageView quizLectureStatusIcon;

  @NonNull
  public final ImageView quizLectureTeacherPicture;

  @NonNull
  public final TextView quizLectureTitle;

  @NonNull
  public final TextView quizLectureType;

  @NonNull
  public final ImageView quizLectureTypeIcon;

  @NonNull
  public final ImageView rewardIcon;

  /**
   * Private and called only from bind, with the thirteen found children in field order.
   */
  private QuizLectureItemBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout darkMatter, @NonNull LinearLayout pictureContainer,
      @NonNull TextView questLectureTitleLevel,
      @NonNull LinearLayout quizLectureLastResultContainer,
      @NonNull MaterialRatingBar quizLectureRating, @NonNull TextView quizLectureResult,
      @NonNull TextView quizLectureReward, @NonNull ImageView quizLectureStatusIcon,
      @NonNull ImageView quizLectureTeacherPicture, @NonNull TextView quizLectureTitle,
      @NonNull TextView quizLectureType, @NonNull ImageView quizLectureTypeIcon,
      @NonNull ImageView rewardIcon) {
    this.rootView = rootView;
    this.darkMatter = darkMatter;
    this.pictureContainer = pictureContainer;
    this.questLectureTitleLevel = questLectureTitleLevel;
    this.quizLectureLastResultContainer = quizLectureLastResultContainer;
    this.quizLectureRating = quizLectureRating;
    this.quizLectureResult = quizLectureResult;
    this.quizLectureReward = quizLectureReward;
    this.quizLectureStatusIcon = quizLectureStatusIcon;
    this.quizLectureTeacherPicture = quizLectureTeacherPicture;
    this.quizLectureTitle = quizLectureTitle;
    this.quizLectureType = quizLectureType;
    this.quizLectureTypeIcon = quizLectureTypeIcon;
    this.rewardIcon = rewardIcon;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizLectureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. attachToParent true requires a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_quiz_lecture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even when the view was attached, so a missing child throws after the view is
    // already in parent.
    return bind(root);
  }

  @NonNull
  public static QuizLectureItemBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Each lookup that returns null breaks out of this block, so the return is reached only when
    // all thirteen children exist. The first gap in order wins: a missing rewardIcon is reported
    // only if the twelve views before it were found.
    missingId: {
      id = R.id.darkMatter;
      LinearLayout darkMatter = ViewBindings.findChildViewById(rootView, id);
      if (darkMatter == null) {
        break missingId;
      }

      id = R.id.pictureContainer;
      LinearLayout pictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (pictureContainer == null) {
        break missingId;
      }

      id = R.id.questLectureTitleLevel;
      TextView questLectureTitleLevel = ViewBindings.findChildViewById(rootView, id);
      if (questLectureTitleLevel == null) {
        break missingId;
      }

      id = R.id.quizLectureLastResultContainer;
      LinearLayout quizLectureLastResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (quizLectureLastResultContainer == null) {
        break missingId;
      }

      // The result is assigned to a MaterialRatingBar, so the view with this id must be that class
      // or a subclass, or the assignment throws ClassCastException.
      id = R.id.quizLectureRating;
      MaterialRatingBar quizLectureRating = ViewBindings.findChildViewById(rootView, id);
      if (quizLectureRating == null) {
        break missingId;
      }

      id = R.id.quizLectureResult;
      TextView quizLectureResult = ViewBindings.findChildViewById(rootView, id);
      if (quizLectureResult == null) {
        break missingId;
      }

      id = R.id.quizLectureReward;
      TextView quizLectureReward = ViewBindings.findChildViewById(rootView, id);
      if (quizLectureReward == null) {
        break missingId;
      }

      id = R.id.quizLectureStatusIcon;
      ImageView quizLectureStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (quizLectureStatusIcon == null) {
        break missingId;
      }

      id = R.id.quizLectureTeacherPicture;
      ImageView quizLectureTeacherPicture = ViewBindings.findChildViewById(rootView, id);
      if (quizLectureTeacherPicture == null) {
        break missingId;
      }

      id = R.id.quizLectureTitle;
      TextView quizLectureTitle = ViewBindings.findChildViewById(rootView, id);
      if (quizLectureTitle == null) {
        break missingId;
      }

      id = R.id.quizLectureType;
      TextView quizLectureType = ViewBindings.findChildViewById(rootView, id);
      if (quizLectureType == null) {
        break missingId;
      }

      id = R.id.quizLectureTypeIcon;
      ImageView quizLectureTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (quizLectureTypeIcon == null) {
        break missingId;
      }

      id = R.id.rewardIcon;
      ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      // The root cast happens only here, after every lookup, so a missing child is reported before
      // a wrong root type could throw ClassCastException.
      return new QuizLectureItemBinding((MaterialCardView) rootView, darkMatter, pictureContainer,
          questLectureTitleLevel, quizLectureLastResultContainer, quizLectureRating,
          quizLectureResult, quizLectureReward, quizLectureStatusIcon, quizLectureTeacherPicture,
          quizLectureTitle, quizLectureType, quizLectureTypeIcon, rewardIcon);
    }
    // id holds the failed lookup's id, e.g. R.id.quizLectureTypeIcon, and its resource name
    // completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
