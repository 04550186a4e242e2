/*
 * Binds the forum question screen: a coordinator root with an app bar and toolbar, a
 * swipe-to-refresh scroll area holding a web view, a bottom bar of like and comment controls, and
 * an included likes bottom sheet. inflate creates the layout and hands its root to bind. bind
 * requires every one of its twenty-one lookups to succeed. It also binds the bottom sheet through
 * LikesBottomSheetBinding, so the sheet's views are reached through layoutBottomSheetLikes rather
 * than directly. The one-argument inflate creates the screen without a parent, which suits use as
 * an activity's content view.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

import ru.lanrafen.android.ui.webview.AppWebView;

public final class ForumQuestionBinding {
  /**
   * The CoordinatorLayout passed to bind, returned by getRoot.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final LinearLayout bottomView;

  public final TextView city;

  public final LinearLayout commentsButton;

  public final TextView commentsCount;

  public final ImageView commentsIcon;

  public final LinearLayout content;

  public final TextView forumQuestionTitle;

  /**
   * A nested binding built from the view found under R.id.layoutBottomSheetLikes; its children are
   * reached through it.
   */
  public final LikesBottomSheetBinding layoutBottomSheetLikes;

  public final ImageView likeIcon;

  public final ImageView likeStatus;

  public final LinearLayout likesButton;

  public final TextView likesCount;

  public final TextView questLevel;

  /**
   * The same object as rootView; it is stored under this name too, so callers can use it as a
   * CoordinatorLayout host.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final NestedScrollView scrollView;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final ImageView teacherPicture;

  public final LinearLayout textsContainer;

  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  public final AppWebView webView;

  private ForumQuestionBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
      LinearLayout bottomView, TextView city, LinearLayout commentsButton,
      TextView commentsCount, ImageView commentsIcon, LinearLayout content,
      TextView forumQuestionTitle, LikesBottomSheetBinding layoutBottomSheetLikes,
      ImageView likeIcon, ImageView likeStatus, LinearLayout likesButton, TextView likesCount,
      TextView questLevel, CoordinatorLayout coordinatorLayout, NestedScrollView scrollView,
      SwipeRefreshLayout swipeRefreshLayout, ImageView teacherPicture, LinearLayout textsContainer,
      Toolbar toolbar, TextView toolbarTitle, AppWebView webView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.bottomView = bottomView;
    this.city = city;
    this.commentsButton = commentsButton;
    this.commentsCount = commentsCount;
    this.commentsIcon = commentsIcon;
    this.content = content;
    this.forumQuestionTitle = forumQuestionTitle;
    this.layoutBottomSheetLikes = layoutBottomSheetLikes;
    this.likeIcon = likeIcon;
    this.likeStatus = likeStatus;
    this.likesButton = likesButton;
    this.likesCount = likesCount;
    this.questLevel = questLevel;
    this.coordinatorLayout = coordinatorLayout;
    this.scrollView = scrollView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.teacherPicture = teacherPicture;
    this.textsContainer = textsContainer;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.webView = webView;
  }

  /**
   * Runs the lookups in field order and stops at the first missing one. Only coordinatorLayout
   * skips a lookup, since it is the root itself.
   */
  public static ForumQuestionBinding bind(View rootView) {
    // Records the id of the current required lookup, so the thrown message names the first missing
    // view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bottomView;
      LinearLayout bottomView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.commentsButton;
      LinearLayout commentsButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (commentsButton == null) {
        break missingId;
      }

      id = R.id.commentsCount;
      TextView commentsCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commentsCount == null) {
        break missingId;
      }

      id = R.id.commentsIcon;
      ImageView commentsIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (commentsIcon == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.forumQuestionTitle;
      TextView forumQuestionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (forumQuestionTitle == null) {
        break missingId;
      }

      id = R.id.layoutBottomSheetLikes;
      // The include is fetched as a plain View and checked for null first, so a missing sheet is
      // reported under its own id before LikesBottomSheetBinding.bind is ever called.
      View layoutBottomSheetLikes = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheetLikes == null) {
        break missingId;
      }
      LikesBottomSheetBinding binding_layoutBottomSheetLikes = LikesBottomSheetBinding.bind(layoutBottomSheetLikes);

      id = R.id.likeIcon;
      ImageView likeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.likeStatus;
      ImageView likeStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (likeStatus == null) {
        break missingId;
      }

      id = R.id.likesButton;
      LinearLayout likesButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (likesButton == null) {
        break missingId;
      }

      id = R.id.likesCount;
      TextView likesCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (likesCount == null) {
        break missingId;
      }

      id = R.id.questLevel;
      TextView questLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (questLevel == null) {
        break missingId;
      }

      // No lookup happens here, so this step cannot take the missing-id path; it can only fail
      // with ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // The refresh container is looked up separately from scrollView. Both must exist even if
      // their nesting in the layout changes.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.teacherPicture;
      ImageView teacherPicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (teacherPicture == null) {
        break missingId;
      }

      id = R.id.textsContainer;
      LinearLayout textsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (textsContainer == null) {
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

      id = R.id.webView;
      // The last required lookup; once it passes, every field except the aliased root has been
      // found.
      AppWebView webView = (AppWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The arguments are positional and many share a type (six TextViews, five LinearLayouts,
      // four ImageViews). A swapped pair would compile yet bind the wrong views.
      return new ForumQuestionBinding((CoordinatorLayout) rootView, appBarLayout, bottomView, city,
          commentsButton, commentsCount, commentsIcon, content, forumQuestionTitle,
          binding_layoutBottomSheetLikes, likeIcon, likeStatus, likesButton, likesCount,
          questLevel, coordinatorLayout, scrollView, swipeRefreshLayout, teacherPicture,
          textsContainer, toolbar, toolbarTitle, webView);
    }
    // For example, if likeIcon is absent, the nine lookups before it have succeeded and id is
    // R.id.likeIcon, so the message ends with the id/likeIcon entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passes a null parent and no attach. With no parent, the inflater has nothing to build layout
   * params from, so the root's layout_ attributes are not applied.
   */
  public static ForumQuestionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ForumQuestionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached so that bind receives the layout's root; attaching, when asked
    // for, is a separate addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_forum_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the coordinator root, the view to set as the screen's content.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
