/*
 * Binds one question card from item_question. It covers the question's title, description, type
 * text and icon, status, likes with their icon, the comments count, and a task info container with
 * a task title, plus the author's name, level, city and picture. inflate builds the layout and
 * calls bind, which looks up fourteen ids under the MaterialCardView root in a fixed order. The
 * first id that is absent ends bind with a NullPointerException naming it. When every id is
 * present, the private constructor stores all views in final fields and getRoot returns the card.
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

import androidx.viewbinding.ViewBindings;

public final class QuestionItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView questionCommentsCount;

  @NonNull
  public final TextView questionDesc;

  @NonNull
  public final ImageView questionLikeIcon;

  @NonNull
  public final TextView questionLikesCount;

  @NonNull
  public final TextView questionStatus;

  @NonNull
  public final TextView questionTaskTitle;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final TextView questionType;

  @NonNull
  public final ImageView questionTypeIcon;

  /**
   * A LinearLayout, unlike most neighbours here, so the view under taskInfoContainer must be a
   * LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout taskInfoContainer;

  @NonNull
  public final TextView userCity;

  @NonNull
  public final TextView userLevel;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userPicture;

  /**
   * Takes the root plus fourteen views, in the same order that bind looks them up.
   */
  private QuestionItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView questionCommentsCount, @NonNull TextView questionDesc,
      @NonNull ImageView questionLikeIcon, @NonNull TextView questionLikesCount,
      @NonNull TextView questionStatus, @NonNull TextView questionTaskTitle,
      @NonNull TextView questionTitle, @NonNull TextView questionType,
      @NonNull ImageView questionTypeIcon, @NonNull LinearLayout taskInfoContainer,
      @NonNull TextView userCity, @NonNull TextView userLevel, @NonNull TextView userName,
      @NonNull ImageView userPicture) {
    this.rootView = rootView;
    this.questionCommentsCount = questionCommentsCount;
    this.questionDesc = questionDesc;
    this.questionLikeIcon = questionLikeIcon;
    this.questionLikesCount = questionLikesCount;
    this.questionStatus = questionStatus;
    this.questionTaskTitle = questionTaskTitle;
    this.questionTitle = questionTitle;
    this.questionType = questionType;
    this.questionTypeIcon = questionTypeIcon;
    this.taskInfoContainer = taskInfoContainer;
    this.userCity = userCity;
    this.userLevel = userLevel;
    this.userName = userName;
    this.userPicture = userPicture;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Needs rootView to be a MaterialCardView whose subtree holds all fourteen ids; the root type is
   * checked only by the cast at the end.
   */
  @NonNull
  public static QuestionItemBinding bind(@NonNull View rootView) {
    // Holds the id of the current step, so the shared error path after the block can report it.
    int id;
    missingId: {
      // The order of these checks decides which id is reported. For example, with both userCity
      // and userName absent, the message names userCity, because it is checked first.
      id = R.id.questionCommentsCount;
      TextView questionCommentsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionCommentsCount == null) {
        break missingId;
      }

      id = R.id.questionDesc;
      TextView questionDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionDesc == null) {
        break missingId;
      }

      id = R.id.questionLikeIcon;
      ImageView questionLikeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (questionLikeIcon == null) {
        break missingId;
      }

      id = R.id.questionLikesCount;
      TextView questionLikesCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionLikesCount == null) {
        break missingId;
      }

      id = R.id.questionStatus;
      TextView questionStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionStatus == null) {
        break missingId;
      }

      id = R.id.questionTaskTitle;
      TextView questionTaskTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionTaskTitle == null) {
        break missingId;
      }

      id = R.id.questionTitle;
      TextView questionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.questionType;
      TextView questionType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questionType == null) {
        break missingId;
      }

      // questionTypeIcon is an ImageView, while questionType just above is a TextView; each cast
      // must match the view type in the layout.
      id = R.id.questionTypeIcon;
      ImageView questionTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (questionTypeIcon == null) {
        break missingId;
      }

      id = R.id.taskInfoContainer;
      LinearLayout taskInfoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (taskInfoContainer == null) {
        break missingId;
      }

      id = R.id.userCity;
      TextView userCity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userCity == null) {
        break missingId;
      }

      id = R.id.userLevel;
      TextView userLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userLevel == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Last check. Once it passes, every one of the fourteen children is known to be non-null.
      id = R.id.userPicture;
      ImageView userPicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userPicture == null) {
        break missingId;
      }

      // Reached only with all lookups done; the root cast here throws ClassCastException if the
      // card root is of another type.
      return new QuestionItemBinding((MaterialCardView) rootView, questionCommentsCount,
          questionDesc, questionLikeIcon, questionLikesCount, questionStatus, questionTaskTitle,
          questionTitle, questionType, questionTypeIcon, taskInfoContainer, userCity, userLevel,
          userName, userPicture);
    }
    // Runs only after a break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passing false to the inflater keeps the returned view the card root that bind expects. With
   * attachToParent true, parent must be non-null for the addView call.
   */
  @NonNull
  public static QuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
