/*
 * Binds the activity_lecture layout to typed fields. It covers a CoordinatorLayout root with an
 * AppBarLayout and Toolbar, a SwipeRefreshLayout and NestedScrollView, an AppWebView, two
 * RecyclerViews, a ProgressBar, and LinearLayout, TextView and ImageView controls for likes,
 * comments and previous/next lectures. It also holds a likes bottom sheet that has its own
 * binding. inflate builds the tree, and bind resolves every child by id in a fixed order, building
 * the nested LikesBottomSheetBinding midway. The binding is returned only when all are found; the
 * first missing id stops the lookups and is named in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.hitechrush.codegym.R;

import ru.lanrafen.android.ui.webview.AppWebView;

public final class LectureActivityBinding {
  /**
   * The CoordinatorLayout that getRoot returns; rootContainer holds the same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout achievementContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout commentsButton;

  /**
   * This is a nested binding rather than a view: it wraps the view found under
   * layoutBottomSheetLikes and exposes that view's own children.
   */
  @NonNull
  public final LikesBottomSheetBinding likesBottomSheet;

  @NonNull
  public final LinearLayout lectureBottomView;

  @NonNull
  public final TextView lectureCommentsCount;

  @NonNull
  public final ImageView lectureCommentsIcon;

  @NonNull
  public final ImageView lectureLikeIcon;

  @NonNull
  public final ImageView lectureLikeStatus;

  @NonNull
  public final TextView lectureLikesCount;

  @NonNull
  public final TextView lectureTitle;

  @NonNull
  public final LinearLayout likesButton;

  @NonNull
  public final LinearLayout nextLectureButton;

  @NonNull
  public final ImageView nextLectureImage;

  @NonNull
  public final LinearLayout previousLectureButton;

  @NonNull
  public final ImageView previousLectureImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView questLevelLecture;

  @NonNull
  public final TextView questTitle;

  @NonNull
  public final RecyclerView quizzesRecyclerView;

  /**
   * Not a separate child: bind fills it by casting the root, so it is the same object as rootView
   * and as getRoot().
   */
  @NonNull
  public final CoordinatorLayout rootContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView tasksRecyclerView;

  @NonNull
  public final ImageView teacherPicture;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final AppWebView webView;

  /**
   * Parameters must come in the same order bind passes them. Neighbours such as nextLectureButton
   * and previousLectureButton share a type, so a swapped pair would still compile and bind the
   * wrong views.
   */
  private LectureActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout achievementContainer, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout commentsButton, @NonNull LikesBottomSheetBinding likesBottomSheet,
      @NonNull LinearLayout lectureBottomView, @NonNull TextView lectureCommentsCount,
      @NonNull ImageView lectureCommentsIcon, @NonNull ImageView lectureLikeIcon,
      @NonNull ImageView lectureLikeStatus, @NonNull TextView lectureLikesCount,
      @NonNull TextView lectureTitle, @NonNull LinearLayout likesButton,
      @NonNull LinearLayout nextLectureButton, @NonNull ImageView nextLectureImage,
      @NonNull LinearLayout previousLectureButton, @NonNull ImageView previousLectureImage,
      @NonNull ProgressBar progressBar, @NonNull TextView questLevelLecture,
      @NonNull TextView questTitle, @NonNull RecyclerView quizzesRecyclerView,
      @NonNull CoordinatorLayout rootContainer, @NonNull NestedScrollView scrollView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView tasksRecyclerView,
      @NonNull ImageView teacherPicture, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle,
      @NonNull AppWebView webView) {
    this.rootView = rootView;
    this.achievementContainer = achievementContainer;
    this.appBarLayout = appBarLayout;
    this.commentsButton = commentsButton;
    this.likesBottomSheet = likesBottomSheet;
    this.lectureBottomView = lectureBottomView;
    this.lectureCommentsCount = lectureCommentsCount;
    this.lectureCommentsIcon = lectureCommentsIcon;
    this.lectureLikeIcon = lectureLikeIcon;
    this.lectureLikeStatus = lectureLikeStatus;
    this.lectureLikesCount = lectureLikesCount;
    this.lectureTitle = lectureTitle;
    this.likesButton = likesButton;
    this.nextLectureButton = nextLectureButton;
    this.nextLectureImage = nextLectureImage;
    this.previousLectureButton = previousLectureButton;
    this.previousLectureImage = previousLectureImage;
    this.progressBar = progressBar;
    this.questLevelLecture = questLevelLecture;
    this.questTitle = questTitle;
    this.quizzesRecyclerView = quizzesRecyclerView;
    this.rootContainer = rootContainer;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tasksRecyclerView = tasksRecyclerView;
    this.teacherPicture = teacherPicture;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.webView = webView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LectureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent: the root's XML layout params have no parent to resolve against, nothing is
    // attached, and the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LectureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens in the branch below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_lecture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LectureActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // Lookups run in the constructor's field order and stop at the first null, so the exception
    // reports only the earliest missing view even when several are absent.
    missingId: {
      id = R.id.achievementContainer;
      // findChildViewById searches inside each child of rootView in turn, not rootView itself. If
      // two descendants share an id, the one under the earliest child is returned.
      LinearLayout achievementContainer = ViewBindings.findChildViewById(rootView, id);
      if (achievementContainer == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.commentsButton;
      LinearLayout commentsButton = ViewBindings.findChildViewById(rootView, id);
      if (commentsButton == null) {
        break missingId;
      }

      id = R.id.layoutBottomSheetLikes;
      // Fetched as a plain View and typed by LikesBottomSheetBinding.bind, which casts it to
      // LinearLayout and looks up its own children.
      View layoutBottomSheetLikes = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheetLikes == null) {
        break missingId;
      }
      // A missing actionButtonsContainer or recyclerViewLikes inside the sheet throws from the
      // nested bind and names that inner id. Every lookup after this point is then skipped.
      LikesBottomSheetBinding likesBottomSheet = LikesBottomSheetBinding.bind(layoutBottomSheetLikes);

      id = R.id.lectureBottomView;
      LinearLayout lectureBottomView = ViewBindings.findChildViewById(rootView, id);
      if (lectureBottomView == null) {
        break missingId;
      }

      id = R.id.lectureCommentsCount;
      TextView lectureCommentsCount = ViewBindings.findChildViewById(rootView, id);
      if (lectureCommentsCount == null) {
        break missingId;
      }

      id = R.id.lectureCommentsIcon;
      ImageView lectureCommentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (lectureCommentsIcon == null) {
        break missingId;
      }

      id = R.id.lectureLikeIcon;
      ImageView lectureLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (lectureLikeIcon == null) {
        break missingId;
      }

      id = R.id.lectureLikeStatus;
      ImageView lectureLikeStatus = ViewBindings.findChildViewById(rootView, id);
      if (lectureLikeStatus == null) {
        break missingId;
      }

      id = R.id.lectureLikesCount;
      TextView lectureLikesCount = ViewBindings.findChildViewById(rootView, id);
      if (lectureLikesCount == null) {
        break missingId;
      }

      id = R.id.lectureTitle;
      TextView lectureTitle = ViewBindings.findChildViewById(rootView, id);
      if (lectureTitle == null) {
        break missingId;
      }

      id = R.id.likesButton;
      LinearLayout likesButton = ViewBindings.findChildViewById(rootView, id);
      if (likesButton == null) {
        break missingId;
      }

      id = R.id.nextLectureButton;
      LinearLayout nextLectureButton = ViewBindings.findChildViewById(rootView, id);
      if (nextLectureButton == null) {
        break missingId;
      }

      id = R.id.nextLectureImage;
      ImageView nextLectureImage = ViewBindings.findChildViewById(rootView, id);
      if (nextLectureImage == null) {
        break missingId;
      }

      id = R.id.previousLectureButton;
      LinearLayout previousLectureButton = ViewBindings.findChildViewById(rootView, id);
      if (previousLectureButton == null) {
        break missingId;
      }

      id = R.id.previousLectureImage;
      ImageView previousLectureImage = ViewBindings.findChildViewById(rootView, id);
      if (previousLectureImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.questLevelLecture;
      TextView questLevelLecture = ViewBindings.findChildViewById(rootView, id);
      if (questLevelLecture == null) {
        break missingId;
      }

      id = R.id.questTitle;
      TextView questTitle = ViewBindings.findChildViewById(rootView, id);
      if (questTitle == null) {
        break missingId;
      }

      id = R.id.quizzesRecyclerView;
      RecyclerView quizzesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (quizzesRecyclerView == null) {
        break missingId;
      }

      // Cast, not looked up: id still holds quizzesRecyclerView here, and a root that is not a
      // CoordinatorLayout throws ClassCastException instead of the missing-view exception.
      CoordinatorLayout rootContainer = (CoordinatorLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Each view is found by id from the root independently, so how swipeRefreshLayout,
      // scrollView and webView nest in the layout does not change what bind finds.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tasksRecyclerView;
      RecyclerView tasksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tasksRecyclerView == null) {
        break missingId;
      }

      id = R.id.teacherPicture;
      ImageView teacherPicture = ViewBindings.findChildViewById(rootView, id);
      if (teacherPicture == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      // The type parameter of findChildViewById is inferred from this declaration. A view under
      // webView of another class therefore fails with ClassCastException on assignment rather than
      // yielding null.
      AppWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView is passed twice, once for the private root and once as rootContainer, so both
      // fields point at one view.
      return new LectureActivityBinding((CoordinatorLayout) rootView, achievementContainer,
          appBarLayout, commentsButton, likesBottomSheet, lectureBottomView, lectureCommentsCount,
          lectureCommentsIcon, lectureLikeIcon, lectureLikeStatus, lectureLikesCount, lectureTitle,
          likesButton, nextLectureButton, nextLectureImage, previousLectureButton,
          previousLectureImage, progressBar, questLevelLecture, questTitle, quizzesRecyclerView,
          rootContainer, scrollView, swipeRefreshLayout, tasksRecyclerView, teacherPicture, toolbar,
          toolbarTitle, webView);
    }
    // Only reached by a break; id then holds the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
