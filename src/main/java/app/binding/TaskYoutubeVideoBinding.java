/*
 * Binds the task video screen to typed fields: a YouTubePlayerView, toolbar, pull-to-refresh and
 * scroll containers, task texts, like and comment controls, and an included likes bottom sheet
 * that gets its own binding. The inflate methods build the tree from one layout and call bind.
 * bind checks 25 ids in the order of their names and leaves at the first missing one with a
 * NullPointerException naming that id. Only when all are found does it cast the root to
 * RelativeLayout and call the constructor. Here rootLayout is a CoordinatorLayout found inside the
 * tree, so it is a different object from the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.hitechrush.codegym.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import androidx.viewbinding.ViewBindings;

public final class TaskYoutubeVideoBinding {
  /**
   * The RelativeLayout root of the inflated tree; a different object from rootLayout, which bind
   * finds by id below it.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final LinearLayout achievementContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout commentsButton;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RelativeLayout fullScreenViewContainer;

  /**
   * Nested binding over the included bottom sheet view; the sheet's children are reached through
   * it.
   */
  @NonNull
  public final LikesBottomSheetBinding layoutBottomSheetLikes;

  @NonNull
  public final ImageView lectureCommentsIcon;

  @NonNull
  public final LinearLayout likesButton;

  @NonNull
  public final TextView questLevelLecture;

  @NonNull
  public final TextView questTitle;

  /**
   * Found by id inside the tree rather than cast from it, so it is a separate view from root.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout taskBottomView;

  @NonNull
  public final TextView taskCommentsCount;

  @NonNull
  public final TextView taskCondition;

  @NonNull
  public final ImageView taskLikeIcon;

  @NonNull
  public final ImageView taskLikeStatus;

  @NonNull
  public final TextView taskLikesCount;

  @NonNull
  public final TextView taskTitle;

  @NonNull
  public final ImageView teacherPicture;

  @NonNull
  public final LinearLayout textsContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Typed as the player library's view class, so a view with this id but of another class makes
   * the lookup's assignment throw ClassCastException.
   */
  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  /**
   * Arguments follow the declared field order; positions matter because many share a type, so
   * swapping taskTitle and toolbarTitle, both TextView, would still compile and bind the wrong
   * views.
   */
  private TaskYoutubeVideoBinding(@NonNull RelativeLayout root,
      @NonNull LinearLayout achievementContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout commentsButton, @NonNull LinearLayout content,
      @NonNull RelativeLayout fullScreenViewContainer,
      @NonNull LikesBottomSheetBinding layoutBottomSheetLikes,
      @NonNull ImageView lectureCommentsIcon, @NonNull LinearLayout likesButton,
      @NonNull TextView questLevelLecture, @NonNull TextView questTitle,
      @NonNull CoordinatorLayout rootLayout, @NonNull NestedScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LinearLayout taskBottomView,
      @NonNull TextView taskCommentsCount, @NonNull TextView taskCondition,
      @NonNull ImageView taskLikeIcon, @NonNull ImageView taskLikeStatus,
      @NonNull TextView taskLikesCount, @NonNull TextView taskTitle,
      @NonNull ImageView teacherPicture, @NonNull LinearLayout textsContainer,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.root = root;
    this.achievementContainer = achievementContainer;
    this.appBarLayout = appBarLayout;
    this.commentsButton = commentsButton;
    this.content = content;
    this.fullScreenViewContainer = fullScreenViewContainer;
    this.layoutBottomSheetLikes = layoutBottomSheetLikes;
    this.lectureCommentsIcon = lectureCommentsIcon;
    this.likesButton = likesButton;
    this.questLevelLecture = questLevelLecture;
    this.questTitle = questTitle;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.taskBottomView = taskBottomView;
    this.taskCommentsCount = taskCommentsCount;
    this.taskCondition = taskCondition;
    this.taskLikeIcon = taskLikeIcon;
    this.taskLikeStatus = taskLikeStatus;
    this.taskLikesCount = taskLikesCount;
    this.taskTitle = taskTitle;
    this.teacherPicture = teacherPicture;
    this.textsContainer = textsContainer;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.youtubePlayerView = youtubePlayerView;
  }

  /**
   * Returns the RelativeLayout root, not rootLayout.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * Shorthand with no parent: the root is not attached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static TaskYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskYoutubeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the following addView alone decides attachment; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_task_youtube_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view throws while the root already sits in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static TaskYoutubeVideoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first null breaks out here and skips the return, leaving id at the step that failed.
    missingId: {
      id = R.id.achievementContainer;
      // The lookup takes its type from the variable, so an achievementContainer of another class
      // throws ClassCastException, not the missing-view error.
      LinearLayout achievementContainer = ViewBindings.findChildViewById(rootView,
          R.id.achievementContainer);
      if (achievementContainer == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.commentsButton;
      LinearLayout commentsButton = ViewBindings.findChildViewById(rootView, R.id.commentsButton);
      if (commentsButton == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.fullScreenViewContainer;
      RelativeLayout fullScreenViewContainer = ViewBindings.findChildViewById(rootView,
          R.id.fullScreenViewContainer);
      if (fullScreenViewContainer == null) {
        break missingId;
      }

      id = R.id.layoutBottomSheetLikes;
      View layoutBottomSheetLikes = ViewBindings.findChildViewById(rootView, R.id.layoutBottomSheetLikes);
      if (layoutBottomSheetLikes == null) {
        break missingId;
      }
      // The nested bind runs at once, so any exception it raises comes before the checks of
      // lectureCommentsIcon and every later view.
      LikesBottomSheetBinding binding_layoutBottomSheetLikes = LikesBottomSheetBinding.bind(layoutBottomSheetLikes);

      id = R.id.lectureCommentsIcon;
      ImageView lectureCommentsIcon = ViewBindings.findChildViewById(rootView, R.id.lectureCommentsIcon);
      if (lectureCommentsIcon == null) {
        break missingId;
      }

      id = R.id.likesButton;
      LinearLayout likesButton = ViewBindings.findChildViewById(rootView, R.id.likesButton);
      if (likesButton == null) {
        break missingId;
      }

      id = R.id.questLevelLecture;
      TextView questLevelLecture = ViewBindings.findChildViewById(rootView, R.id.questLevelLecture);
      if (questLevelLecture == null) {
        break missingId;
      }

      id = R.id.questTitle;
      TextView questTitle = ViewBindings.findChildViewById(rootView, R.id.questTitle);
      if (questTitle == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      // Unlike the root, this is a lookup like any other child, so a missing rootLayout id stops
      // bind with the usual NullPointerException.
      CoordinatorLayout rootLayout = ViewBindings.findChildViewById(rootView, R.id.rootLayout);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.taskBottomView;
      LinearLayout taskBottomView = ViewBindings.findChildViewById(rootView, R.id.taskBottomView);
      if (taskBottomView == null) {
        break missingId;
      }

      id = R.id.taskCommentsCount;
      TextView taskCommentsCount = ViewBindings.findChildViewById(rootView, R.id.taskCommentsCount);
      if (taskCommentsCount == null) {
        break missingId;
      }

      id = R.id.taskCondition;
      TextView taskCondition = ViewBindings.findChildViewById(rootView, R.id.taskCondition);
      if (taskCondition == null) {
        break missingId;
      }

      id = R.id.taskLikeIcon;
      ImageView taskLikeIcon = ViewBindings.findChildViewById(rootView, R.id.taskLikeIcon);
      if (taskLikeIcon == null) {
        break missingId;
      }

      id = R.id.taskLikeStatus;
      ImageView taskLikeStatus = ViewBindings.findChildViewById(rootView, R.id.taskLikeStatus);
      if (taskLikeStatus == null) {
        break missingId;
      }

      id = R.id.taskLikesCount;
      TextView taskLikesCount = ViewBindings.findChildViewById(rootView, R.id.taskLikesCount);
      if (taskLikesCount == null) {
        break missingId;
      }

      id = R.id.taskTitle;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, R.id.taskTitle);
      if (taskTitle == null) {
        break missingId;
      }

      id = R.id.teacherPicture;
      ImageView teacherPicture = ViewBindings.findChildViewById(rootView, R.id.teacherPicture);
      if (teacherPicture == null) {
        break missingId;
      }

      id = R.id.textsContainer;
      LinearLayout textsContainer = ViewBindings.findChildViewById(rootView, R.id.textsContainer);
      if (textsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.youtubePlayerView;
      // Last lookup: reaching the return below means all 25 ids were found.
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, R.id.youtubePlayerView);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a wrong root type throws
      // ClassCastException only when no view is missing.
      return new TaskYoutubeVideoBinding((RelativeLayout) rootView, achievementContainer,
          appBarLayout, commentsButton, content, fullScreenViewContainer,
          binding_layoutBottomSheetLikes, lectureCommentsIcon, likesButton, questLevelLecture,
          questTitle, rootLayout, scrollView, swipeRefreshLayout, taskBottomView, taskCommentsCount,
          taskCondition, taskLikeIcon, taskLikeStatus, taskLikesCount, taskTitle, teacherPicture,
          textsContainer, toolbar, toolbarTitle, youtubePlayerView);
    }
    // Example: with teacherPicture and toolbar both missing, the block exits at teacherPicture, so
    // only that id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
