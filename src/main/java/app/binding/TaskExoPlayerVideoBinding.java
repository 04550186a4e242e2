/*
 * Binds a video task screen whose root is an AspectRatioFrameLayout holding a player view and
 * shutter, a toolbar, coordinator, scroll and refresh containers, like and comment controls, task
 * texts and an included likes bottom sheet with its own nested binding. inflate, with or without a
 * parent, inflates the layout unattached and passes its root to bind. bind resolves each required
 * view in a fixed order, building the bottom sheet's nested binding as soon as its container is
 * found, and throws on the first absent id, so every public field of a returned binding is
 * non-null. The root is stored twice, as rootView and rootFrame.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.hitechrush.codegym.R;

/**
 * A view binding class for the layout "activity_task_exoplayer_video".
 * Provides programmatic access to views defined in the layout XML.
 */
public final class TaskExoPlayerVideoBinding {
  /**
   * Same object as rootFrame; this is what getRoot returns.
   */
  @NonNull
  private final AspectRatioFrameLayout rootView;

  @NonNull
  public final LinearLayout achievementContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout commentsButton;

  @NonNull
  public final LinearLayout content;

  /**
   * Plain View typing lets a view of any class carry this id.
   */
  @NonNull
  public final View exoShutter;

  /**
   * Nested binding over the included layout found under id layoutBottomSheetLikes; the sheet's own
   * views are reached through this object, not through fields here.
   */
  @NonNull
  public final LikesBottomSheetBinding layoutBottomSheetLikes;

  @NonNull
  public final ImageView lectureCommentsIcon;

  @NonNull
  public final LinearLayout likesButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView questLevelLecture;

  @NonNull
  public final TextView questTitle;

  /**
   * Found by lookup beneath the root, not the root itself, which here is an
   * AspectRatioFrameLayout.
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
   * A second AspectRatioFrameLayout found inside the root, distinct from rootFrame, which is the
   * root.
   */
  @NonNull
  public final AspectRatioFrameLayout videoContainerInner;

  /**
   * Same object as rootView and as getRoot's result.
   */
  @NonNull
  public final AspectRatioFrameLayout rootFrame;

  @NonNull
  public final PlayerView videoView;

  /**
   * Parameter order must match the argument list in bind exactly: many neighbours share a type, so
   * a swap would still compile but would wire fields to the wrong views.
   */
  private TaskExoPlayerVideoBinding(@NonNull AspectRatioFrameLayout rootView,
      @NonNull LinearLayout achievementContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout commentsButton, @NonNull LinearLayout content,
      @NonNull View exoShutter, @NonNull LikesBottomSheetBinding layoutBottomSheetLikes,
      @NonNull ImageView lectureCommentsIcon, @NonNull LinearLayout likesButton,
      @NonNull ProgressBar progressBar, @NonNull TextView questLevelLecture,
      @NonNull TextView questTitle, @NonNull CoordinatorLayout rootLayout,
      @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout taskBottomView, @NonNull TextView taskCommentsCount,
      @NonNull TextView taskCondition, @NonNull ImageView taskLikeIcon,
      @NonNull ImageView taskLikeStatus, @NonNull TextView taskLikesCount,
      @NonNull TextView taskTitle, @NonNull ImageView teacherPicture,
      @NonNull LinearLayout textsContainer, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull AspectRatioFrameLayout videoContainerInner,
			@NonNull AspectRatioFrameLayout rootFrame, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.achievementContainer = achievementContainer;
    this.appBarLayout = appBarLayout;
    this.commentsButton = commentsButton;
    this.content = content;
    this.exoShutter = exoShutter;
    this.layoutBottomSheetLikes = layoutBottomSheetLikes;
    this.lectureCommentsIcon = lectureCommentsIcon;
    this.likesButton = likesButton;
    this.progressBar = progressBar;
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
    this.videoContainerInner = videoContainerInner;
    this.rootFrame = rootFrame;
    this.videoView = videoView;
  }

  @NonNull
  public AspectRatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskExoPlayerVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the root unattached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskExoPlayerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached because inflating with attach set returns the parent, while bind needs
    // the layout's own root; attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_task_exoplayer_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskExoPlayerVideoBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it names the first view that was missing.
    int id;
    missingId: {
      id = R.id.achievementContainer;
      // The generic result is cast on assignment, so a view of the wrong class with this id throws
      // ClassCastException rather than being reported as missing.
      LinearLayout achievementContainer = ViewBindings.findChildViewById(rootView, R.id.achievementContainer);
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

      id = R.id.exoShutter;
      View exoShutter = ViewBindings.findChildViewById(rootView, R.id.exoShutter);
      if (exoShutter == null) {
        break missingId;
      }

      id = R.id.layoutBottomSheetLikes;
      // Looked up as a plain View because only the nested binding built from it is kept.
      View layoutBottomSheetLikes = ViewBindings.findChildViewById(rootView, R.id.layoutBottomSheetLikes);
      if (layoutBottomSheetLikes == null) {
        break missingId;
      }
      // Any exception from LikesBottomSheetBinding.bind propagates unchanged, so a view missing
      // inside the sheet is not reported by the message at the end of this method.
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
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

      id = R.id.videoContainerInner;
      AspectRatioFrameLayout videoContainerInner = ViewBindings.findChildViewById(rootView, R.id.videoContainerInner);
      if (videoContainerInner == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so id is not updated; a root of another class
      // throws ClassCastException here, after every earlier lookup has passed.
      AspectRatioFrameLayout rootFrame = (AspectRatioFrameLayout) rootView;

      id = R.id.videoView;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, R.id.videoView);
      if (videoView == null) {
        break missingId;
      }

      // The root goes in twice, once cast as rootView and again as rootFrame near the end of the
      // list.
      return new TaskExoPlayerVideoBinding((AspectRatioFrameLayout) rootView, achievementContainer,
          appBarLayout, commentsButton, content, exoShutter, binding_layoutBottomSheetLikes,
          lectureCommentsIcon, likesButton, progressBar, questLevelLecture, questTitle, rootLayout,
          scrollView, swipeRefreshLayout, taskBottomView, taskCommentsCount, taskCondition,
          taskLikeIcon, taskLikeStatus, taskLikesCount, taskTitle, teacherPicture, textsContainer,
          toolbar, toolbarTitle, videoContainerInner,
					rootFrame, videoView);
    }
    // Example: if teacherPicture is absent, every lookup through taskTitle passes, the break
    // leaves id at teacherPicture, and the message ends in id/teacherPicture; textsContainer,
    // toolbar and the rest are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
