/*
 * Binds the item_comment layout. inflate builds one comment view from the layout, attaches it if
 * asked, and passes it to bind. bind resolves twelve children by id, one after another, and builds
 * the object only when all of them exist; the first missing one raises a NullPointerException
 * naming it. rootLayout is not searched for but is the root LinearLayout itself, so it and getRoot
 * refer to the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

import ru.lanrafen.android.ui.webview.AppWebView;

/**
 * R.layout.item_comment
 */
public final class ItemCommentBinding {
  private final LinearLayout rootView;

  public final ImageView commentDislike;

  public final ImageView commentDislikeStatus;

  public final ImageView commentLike;

  public final ImageView commentLikeStatus;

  public final TextView commentStatus;

  public final TextView commentTime;

  public final ImageView iconMore;

  public final TextView likesCount;

  /**
   * Same object as rootView: bind fills both from the root it was given.
   */
  public final LinearLayout rootLayout;

  public final TextView userDisplayName;

  public final TextView userLevelCity;

  public final ImageView userPicture;

  public final AppWebView webView;

  /**
   * Private, so the only source of instances is bind, which reaches this constructor only with
   * non-null views.
   */
  private ItemCommentBinding(LinearLayout rootView,
      ImageView commentDislike, ImageView commentDislikeStatus,
      ImageView commentLike, ImageView commentLikeStatus,
      TextView commentStatus, TextView commentTime, ImageView iconMore,
      TextView likesCount, LinearLayout rootLayout,
      TextView userDisplayName, TextView userLevelCity,
      ImageView userPicture, AppWebView webView) {
    this.rootView = rootView;
    this.commentDislike = commentDislike;
    this.commentDislikeStatus = commentDislikeStatus;
    this.commentLike = commentLike;
    this.commentLikeStatus = commentLikeStatus;
    this.commentStatus = commentStatus;
    this.commentTime = commentTime;
    this.iconMore = iconMore;
    this.likesCount = likesCount;
    this.rootLayout = rootLayout;
    this.userDisplayName = userDisplayName;
    this.userLevelCity = userLevelCity;
    this.userPicture = userPicture;
    this.webView = webView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemCommentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToRoot) {
    // Inflating against parent without attaching gives the root that parent's layout parameters
    // without adding it; addView below runs only when attachToRoot is true, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCommentBinding bind(View root) {
    int id;
    // id is set before each lookup, so a break reports the view that failed. For example, with
    // commentDislike and commentDislikeStatus present but commentLike absent, the message names
    // commentLike, and the nine views after it are not searched.
    missingId: {
      id = R.id.commentDislike;
      // findChildViewById searches below root, and the cast fails with ClassCastException if the
      // view with this id is not an ImageView.
      ImageView commentDislike = (ImageView) ViewBindings.findChildViewById(root, R.id.commentDislike);
      if (commentDislike == null) {
        break missingId;
      }

      id = R.id.commentDislikeStatus;
      ImageView commentDislikeStatus = (ImageView) ViewBindings.findChildViewById(root, R.id.commentDislikeStatus);
      if (commentDislikeStatus == null) {
        break missingId;
      }

      id = R.id.commentLike;
      ImageView commentLike = (ImageView) ViewBindings.findChildViewById(root, R.id.commentLike);
      if (commentLike == null) {
        break missingId;
      }

      id = R.id.commentLikeStatus;
      ImageView commentLikeStatus = (ImageView) ViewBindings.findChildViewById(root, R.id.commentLikeStatus);
      if (commentLikeStatus == null) {
        break missingId;
      }

      id = R.id.commentStatus;
      TextView commentStatus = (TextView) ViewBindings.findChildViewById(root, R.id.commentStatus);
      if (commentStatus == null) {
        break missingId;
      }

      id = R.id.commentTime;
      TextView commentTime = (TextView) ViewBindings.findChildViewById(root, R.id.commentTime);
      if (commentTime == null) {
        break missingId;
      }

      id = R.id.iconMore;
      ImageView iconMore = (ImageView) ViewBindings.findChildViewById(root, R.id.iconMore);
      if (iconMore == null) {
        break missingId;
      }

      id = R.id.likesCount;
      TextView likesCount = (TextView) ViewBindings.findChildViewById(root, R.id.likesCount);
      if (likesCount == null) {
        break missingId;
      }

      // The root stands in for rootLayout without a lookup, so no null check is needed; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout rootLayout = (LinearLayout) root;

      id = R.id.userDisplayName;
      TextView userDisplayName = (TextView) ViewBindings.findChildViewById(root, R.id.userDisplayName);
      if (userDisplayName == null) {
        break missingId;
      }

      id = R.id.userLevelCity;
      TextView userLevelCity = (TextView) ViewBindings.findChildViewById(root, R.id.userLevelCity);
      if (userLevelCity == null) {
        break missingId;
      }

      id = R.id.userPicture;
      ImageView userPicture = (ImageView) ViewBindings.findChildViewById(root, R.id.userPicture);
      if (userPicture == null) {
        break missingId;
      }

      id = R.id.webView;
      // The view with this id must be an AppWebView for the cast to succeed.
      AppWebView webView = (AppWebView) ViewBindings.findChildViewById(root, R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root is passed twice, once as rootView
      // and once as rootLayout.
      return new ItemCommentBinding((LinearLayout) root, commentDislike, commentDislikeStatus,
          commentLike, commentLikeStatus, commentStatus, commentTime, iconMore, likesCount,
          rootLayout, userDisplayName, userLevelCity, userPicture, webView);
    }
    // The resource name comes from root's resources, so the id must belong to the same package
    // resources the layout was inflated from.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
