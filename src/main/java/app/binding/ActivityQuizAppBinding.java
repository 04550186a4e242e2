/*
 * Holds typed references to the identified views of the quiz activity layout, resolved in one pass
 * over an inflated or existing view tree. inflate turns the layout resource into views and hands
 * the root to bind. bind looks up each required child by ID, wraps the likes bottom sheet in its
 * own binding, and fails on the first absent ID. Callers then reach views through the public final
 * fields, which never change once construction succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

/**
 * Only bind creates instances, and it returns only after every lookup succeeded, so each view
 * field is non-null in any instance a caller holds.
 */
public final class ActivityQuizAppBinding {
  /**
   * Same object as coordinatorLayout, because bind passes rootView for both, so getRoot() and that
   * field are interchangeable.
   */
  private final CoordinatorLayout rootLayout;

  public final AppBarLayout appBarLayout;

  public final LinearLayout appQuizContainer;

  public final LinearLayout commentsButton;

  /**
   * Wraps the view found under the layoutBottomSheetLikes ID rather than exposing that view
   * directly.
   */
  public final LikesBottomSheetBinding layoutBottomSheetLikes;

  public final LinearLayout likesButton;

  public final LinearLayout nextQuestionButton;

  public final ImageView nextQuizQuestionImage;

  public final LinearLayout previousQuestionButton;

  public final ImageView previousQuizImage;

  public final LinearLayout questionsProgressContainer;

  public final LinearLayout quizBottomView;

  public final TextView quizCommentsCount;

  public final ImageView quizCommentsIcon;

  public final ImageView quizLikeIcon;

  public final ImageView quizLikeStatus;

  public final TextView quizLikesCount;

  /**
   * Not looked up by ID: bind casts the root itself, since findChildViewById searches only below
   * rootView.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final NestedScrollView scrollView;

  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  /**
   * Private so that instances come only from bind. Arguments follow the field order.
   */
  private ActivityQuizAppBinding(CoordinatorLayout rootLayout,
      AppBarLayout appBarLayout, LinearLayout appQuizContainer,
      LinearLayout commentsButton, LikesBottomSheetBinding layoutBottomSheetLikes,
      LinearLayout likesButton, LinearLayout nextQuestionButton,
      ImageView nextQuizQuestionImage, LinearLayout previousQuestionButton,
      ImageView previousQuizImage, LinearLayout questionsProgressContainer,
      LinearLayout quizBottomView, TextView quizCommentsCount,
      ImageView quizCommentsIcon, ImageView quizLikeIcon,
      ImageView quizLikeStatus, TextView quizLikesCount,
      CoordinatorLayout coordinatorLayout, NestedScrollView scrollView,
      Toolbar toolbar, TextView toolbarTitle) {
    this.rootLayout = rootLayout;
    this.appBarLayout = appBarLayout;
    this.appQuizContainer = appQuizContainer;
    this.commentsButton = commentsButton;
    this.layoutBottomSheetLikes = layoutBottomSheetLikes;
    this.likesButton = likesButton;
    this.nextQuestionButton = nextQuestionButton;
    this.nextQuizQuestionImage = nextQuizQuestionImage;
    this.previousQuestionButton = previousQuestionButton;
    this.previousQuizImage = previousQuizImage;
    this.questionsProgressContainer = questionsProgressContainer;
    this.quizBottomView = quizBottomView;
    this.quizCommentsCount = quizCommentsCount;
    this.quizCommentsIcon = quizCommentsIcon;
    this.quizLikeIcon = quizLikeIcon;
    this.quizLikeStatus = quizLikeStatus;
    this.quizLikesCount = quizLikesCount;
    this.coordinatorLayout = coordinatorLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  /**
   * Form with no parent: the root gets no parent-derived layout params and is left unattached.
   */
  public static ActivityQuizAppBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only supplies layout params, then adds the root itself
   * when asked. Passing attachToParent true with a null parent throws a NullPointerException at
   * addView.
   */
  public static ActivityQuizAppBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_quiz_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up IDs in a fixed order and stops at the first one absent, so when several are missing
   * only the earliest in this sequence is reported. The id local is set before each lookup, and
   * the failure path after the block reads it.
   */
  public static ActivityQuizAppBinding bind(View rootView) {
    int id;
    // Labeled block: a successful pass returns from inside it, and any break skips the return and
    // lands on the error path with id still set.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.appQuizContainer;
      LinearLayout appQuizContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (appQuizContainer == null) {
        break missingId;
      }

      id = R.id.commentsButton;
      LinearLayout commentsButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (commentsButton == null) {
        break missingId;
      }

      id = R.id.layoutBottomSheetLikes;
      // Kept as a plain View because only the nested binding built from it is stored.
      View layoutBottomSheetLikes = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheetLikes == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything this call throws comes ahead of the checks
      // for later IDs here.
      LikesBottomSheetBinding binding_layoutBottomSheetLikes = LikesBottomSheetBinding.bind(layoutBottomSheetLikes);

      id = R.id.likesButton;
      LinearLayout likesButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (likesButton == null) {
        break missingId;
      }

      id = R.id.nextQuestionButton;
      LinearLayout nextQuestionButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (nextQuestionButton == null) {
        break missingId;
      }

      id = R.id.nextQuizQuestionImage;
      ImageView nextQuizQuestionImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nextQuizQuestionImage == null) {
        break missingId;
      }

      id = R.id.previousQuestionButton;
      LinearLayout previousQuestionButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (previousQuestionButton == null) {
        break missingId;
      }

      id = R.id.previousQuizImage;
      ImageView previousQuizImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (previousQuizImage == null) {
        break missingId;
      }

      id = R.id.questionsProgressContainer;
      LinearLayout questionsProgressContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (questionsProgressContainer == null) {
        break missingId;
      }

      id = R.id.quizBottomView;
      LinearLayout quizBottomView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (quizBottomView == null) {
        break missingId;
      }

      id = R.id.quizCommentsCount;
      TextView quizCommentsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizCommentsCount == null) {
        break missingId;
      }

      id = R.id.quizCommentsIcon;
      ImageView quizCommentsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quizCommentsIcon == null) {
        break missingId;
      }

      id = R.id.quizLikeIcon;
      ImageView quizLikeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quizLikeIcon == null) {
        break missingId;
      }

      id = R.id.quizLikeStatus;
      ImageView quizLikeStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (quizLikeStatus == null) {
        break missingId;
      }

      id = R.id.quizLikesCount;
      TextView quizLikesCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quizLikesCount == null) {
        break missingId;
      }

      // A cast, not a lookup: if rootView is not a CoordinatorLayout, this throws
      // ClassCastException instead of the missing-ID error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootLayout and coordinatorLayout end up as
      // the same object.
      return new ActivityQuizAppBinding((CoordinatorLayout) rootView, appBarLayout, appQuizContainer,
          commentsButton, binding_layoutBottomSheetLikes, likesButton, nextQuestionButton,
          nextQuizQuestionImage, previousQuestionButton, previousQuizImage,
          questionsProgressContainer, quizBottomView, quizCommentsCount, quizCommentsIcon,
          quizLikeIcon, quizLikeStatus, quizLikesCount, coordinatorLayout, scrollView, toolbar,
          toolbarTitle);
    }
    // Reached only through a break. If quizLikeIcon is the first absent view, id still holds
    // R.id.quizLikeIcon, and the message names that ID in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
