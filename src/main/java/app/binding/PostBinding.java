/*
 * Inflates the actvitiy_post layout and binds its views to typed fields. These cover an app bar
 * with collapsing toolbar and title, a web view, author and group details, like and comment
 * buttons with their counts, and an included likes bottom sheet. Both inflate forms end in bind,
 * which looks up twenty-five children by id in field order and throws a NullPointerException
 * naming the first absent one. The bottom sheet is wrapped by LikesBottomSheetBinding.bind, and
 * the root LinearLayout is stored both privately for getRoot and publicly as root.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hitechrush.codegym.R;

import ru.lanrafen.android.ui.webview.AppWebView;

public final class PostBinding {
  /**
   * The root LinearLayout; root holds the same object, and getRoot returns this one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView authorPicture;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout commentsButton;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout groupContainer;

  @NonNull
  public final RelativeLayout groupInfoContainer;

  @NonNull
  public final TextView groupMemberStatus;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final TextView groupUsersCount;

  /**
   * Holds the binding made from the included view, not the raw included view itself.
   */
  @NonNull
  public final LikesBottomSheetBinding layoutBottomSheetLikes;

  @NonNull
  public final LinearLayout likesButton;

  @NonNull
  public final LinearLayout postBottomView;

  @NonNull
  public final TextView postCityLevel;

  @NonNull
  public final TextView postCommentsCount;

  @NonNull
  public final ImageView postCommentsIcon;

  @NonNull
  public final TextView postDisplayName;

  @NonNull
  public final LinearLayout postInfoContainer;

  @NonNull
  public final ImageView postLikeIcon;

  @NonNull
  public final ImageView postLikeStatus;

  @NonNull
  public final TextView postLikesCount;

  @NonNull
  public final TextView postTitle;

  /**
   * Same object as rootView, obtained by casting the root rather than by lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final AppWebView webView;

  /**
   * Private; the only caller is bind, which passes every argument only after its lookup succeeded.
   */
  private PostBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView authorPicture, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull LinearLayout commentsButton, @NonNull CoordinatorLayout coordinator,
      @NonNull LinearLayout groupContainer, @NonNull RelativeLayout groupInfoContainer,
      @NonNull TextView groupMemberStatus, @NonNull TextView groupTitle,
      @NonNull TextView groupUsersCount,
      @NonNull LikesBottomSheetBinding layoutBottomSheetLikes, @NonNull LinearLayout likesButton,
      @NonNull LinearLayout postBottomView, @NonNull TextView postCityLevel,
      @NonNull TextView postCommentsCount, @NonNull ImageView postCommentsIcon,
      @NonNull TextView postDisplayName, @NonNull LinearLayout postInfoContainer,
      @NonNull ImageView postLikeIcon, @NonNull ImageView postLikeStatus,
      @NonNull TextView postLikesCount, @NonNull TextView postTitle, @NonNull LinearLayout root,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull AppWebView webView) {
    // Each parameter goes to its same-named field; rootView and root receive the same object.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.authorPicture = authorPicture;
    this.collapsingToolbar = collapsingToolbar;
    this.commentsButton = commentsButton;
    this.coordinator = coordinator;
    this.groupContainer = groupContainer;
    this.groupInfoContainer = groupInfoContainer;
    this.groupMemberStatus = groupMemberStatus;
    this.groupTitle = groupTitle;
    this.groupUsersCount = groupUsersCount;
    this.layoutBottomSheetLikes = layoutBottomSheetLikes;
    this.likesButton = likesButton;
    this.postBottomView = postBottomView;
    this.postCityLevel = postCityLevel;
    this.postCommentsCount = postCommentsCount;
    this.postCommentsIcon = postCommentsIcon;
    this.postDisplayName = postDisplayName;
    this.postInfoContainer = postInfoContainer;
    this.postLikeIcon = postLikeIcon;
    this.postLikeStatus = postLikeStatus;
    this.postLikesCount = postLikesCount;
    this.postTitle = postTitle;
    this.root = root;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the screen hierarchy with no parent and without attaching it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from it without adding the
    // view. A true attachToParent then needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.actvitiy_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // The checks run top to bottom, and the first null result breaks to the throw, so later ids
    // are never examined. With authorPicture and webView both missing, only authorPicture is
    // reported.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.authorPicture;
      ImageView authorPicture = ViewBindings.findChildViewById(rootView, id);
      if (authorPicture == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.commentsButton;
      LinearLayout commentsButton = ViewBindings.findChildViewById(rootView, id);
      if (commentsButton == null) {
        break missingId;
      }

      // This CoordinatorLayout is found by lookup below the root, unlike root, which is the root
      // itself.
      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // The id is group_container while the field is groupContainer. Renaming the id in the layout
      // without changing it here makes this lookup return null.
      id = R.id.group_container;
      LinearLayout groupContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupContainer == null) {
        break missingId;
      }

      id = R.id.groupInfoContainer;
      RelativeLayout groupInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoContainer == null) {
        break missingId;
      }

      id = R.id.groupMemberStatus;
      TextView groupMemberStatus = ViewBindings.findChildViewById(rootView, id);
      if (groupMemberStatus == null) {
        break missingId;
      }

      id = R.id.groupTitle;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.groupUsersCount;
      TextView groupUsersCount = ViewBindings.findChildViewById(rootView, id);
      if (groupUsersCount == null) {
        break missingId;
      }

      // The null check on the included view comes first, so LikesBottomSheetBinding.bind is handed
      // only a found view.
      id = R.id.layoutBottomSheetLikes;
      View layoutBottomSheetLikes = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheetLikes == null) {
        break missingId;
      }
      LikesBottomSheetBinding binding_layoutBottomSheetLikes = LikesBottomSheetBinding.bind(layoutBottomSheetLikes);

      id = R.id.likesButton;
      LinearLayout likesButton = ViewBindings.findChildViewById(rootView, id);
      if (likesButton == null) {
        break missingId;
      }

      id = R.id.postBottomView;
      LinearLayout postBottomView = ViewBindings.findChildViewById(rootView, id);
      if (postBottomView == null) {
        break missingId;
      }

      id = R.id.postCityLevel;
      TextView postCityLevel = ViewBindings.findChildViewById(rootView, id);
      if (postCityLevel == null) {
        break missingId;
      }

      id = R.id.postCommentsCount;
      TextView postCommentsCount = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsCount == null) {
        break missingId;
      }

      id = R.id.postCommentsIcon;
      ImageView postCommentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsIcon == null) {
        break missingId;
      }

      id = R.id.postDisplayName;
      TextView postDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (postDisplayName == null) {
        break missingId;
      }

      id = R.id.postInfoContainer;
      LinearLayout postInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (postInfoContainer == null) {
        break missingId;
      }

      id = R.id.postLikeIcon;
      ImageView postLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (postLikeIcon == null) {
        break missingId;
      }

      id = R.id.postLikeStatus;
      ImageView postLikeStatus = ViewBindings.findChildViewById(rootView, id);
      if (postLikeStatus == null) {
        break missingId;
      }

      id = R.id.postLikesCount;
      TextView postLikesCount = ViewBindings.findChildViewById(rootView, id);
      if (postLikesCount == null) {
        break missingId;
      }

      id = R.id.postTitle;
      TextView postTitle = ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
        break missingId;
      }

      // A cast of the root itself, not a lookup. It runs after postTitle is found and before the
      // toolbar check, so a root that is not a LinearLayout throws ClassCastException ahead of any
      // later missing view.
      LinearLayout root = (LinearLayout) rootView;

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
      AppWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Type checking catches
      // mismatched types but not two swapped views of the same type, such as postTitle and
      // toolbarTitle.
      return new PostBinding((LinearLayout) rootView, appBarLayout, authorPicture,
          collapsingToolbar, commentsButton, coordinator, groupContainer, groupInfoContainer,
          groupMemberStatus, groupTitle, groupUsersCount, binding_layoutBottomSheetLikes,
          likesButton, postBottomView, postCityLevel, postCommentsCount, postCommentsIcon,
          postDisplayName, postInfoContainer, postLikeIcon, postLikeStatus, postLikesCount,
          postTitle, root, toolbar, toolbarTitle, webView);
    }
    // id still names the failed lookup, e.g. R.id.postLikeStatus, and getResourceName turns it
    // into the readable package:id/name text in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
