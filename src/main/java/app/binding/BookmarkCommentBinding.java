/*
 * Binds the bookmarked-comment card so callers reach its author row, like controls, timestamp,
 * discussion link and web view through typed fields. inflate creates the card from its layout and
 * passes the root to bind. bind then requires all twelve child views before it builds the
 * instance. No field of a successfully built binding is null, since every lookup is checked before
 * the constructor runs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

import ru.lanrafen.android.ui.webview.AppWebView;

public final class BookmarkCommentBinding {
  /**
   * The MaterialCardView that bind received as the layout root; it is exposed through getRoot.
   */
  private final MaterialCardView rootView;

  public final ImageView commentDislike;

  public final ImageView commentLike;

  public final ImageView commentLikeStatus;

  public final TextView commentTime;

  public final FrameLayout content;

  public final TextView discussionLink;

  public final TextView likesCount;

  public final RelativeLayout userContainer;

  public final TextView userDisplayName;

  public final TextView userLevelCity;

  public final ImageView userPicture;

  public final AppWebView webView;

  private BookmarkCommentBinding(MaterialCardView rootView, ImageView commentDislike,
      ImageView commentLike, ImageView commentLikeStatus, TextView commentTime,
      FrameLayout content, TextView discussionLink, TextView likesCount,
      RelativeLayout userContainer, TextView userDisplayName, TextView userLevelCity,
      ImageView userPicture, AppWebView webView) {
    this.rootView = rootView;
    this.commentDislike = commentDislike;
    this.commentLike = commentLike;
    this.commentLikeStatus = commentLikeStatus;
    this.commentTime = commentTime;
    this.content = content;
    this.discussionLink = discussionLink;
    this.likesCount = likesCount;
    this.userContainer = userContainer;
    this.userDisplayName = userDisplayName;
    this.userLevelCity = userLevelCity;
    this.userPicture = userPicture;
    this.webView = webView;
  }

  /**
   * Looks up the children in field order and stops at the first absent one, so the views after it
   * are never searched. The root must be a MaterialCardView, or the final cast throws
   * ClassCastException.
   */
  public static BookmarkCommentBinding bind(View view) {
    // Tracks the id being searched, so that after a break the exception names exactly the view
    // that failed.
    int id;
    missingId: {
      id = R.id.commentDislike;
      ImageView commentDislike = (ImageView) ViewBindings.findChildViewById(view, id);
      if (commentDislike == null) {
        break missingId;
      }

      id = R.id.commentLike;
      ImageView commentLike = (ImageView) ViewBindings.findChildViewById(view, id);
      if (commentLike == null) {
        break missingId;
      }

      id = R.id.commentLikeStatus;
      ImageView commentLikeStatus = (ImageView) ViewBindings.findChildViewById(view, id);
      if (commentLikeStatus == null) {
        break missingId;
      }

      id = R.id.commentTime;
      TextView commentTime = (TextView) ViewBindings.findChildViewById(view, id);
      if (commentTime == null) {
        break missingId;
      }

      id = R.id.content;
      // Found as a child by id, so this FrameLayout is a separate view from the card root.
      FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(view, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.discussionLink;
      TextView discussionLink = (TextView) ViewBindings.findChildViewById(view, id);
      if (discussionLink == null) {
        break missingId;
      }

      id = R.id.likesCount;
      TextView likesCount = (TextView) ViewBindings.findChildViewById(view, id);
      if (likesCount == null) {
        break missingId;
      }

      id = R.id.userContainer;
      RelativeLayout userContainer = (RelativeLayout) ViewBindings.findChildViewById(view, id);
      if (userContainer == null) {
        break missingId;
      }

      id = R.id.userDisplayName;
      TextView userDisplayName = (TextView) ViewBindings.findChildViewById(view, id);
      if (userDisplayName == null) {
        break missingId;
      }

      id = R.id.userLevelCity;
      TextView userLevelCity = (TextView) ViewBindings.findChildViewById(view, id);
      if (userLevelCity == null) {
        break missingId;
      }

      id = R.id.userPicture;
      ImageView userPicture = (ImageView) ViewBindings.findChildViewById(view, id);
      if (userPicture == null) {
        break missingId;
      }

      id = R.id.webView;
      // The cast requires the found view to be an AppWebView; a view of another type here throws
      // ClassCastException instead of reporting a missing id.
      AppWebView webView = (AppWebView) ViewBindings.findChildViewById(view, id);
      if (webView == null) {
        break missingId;
      }

      // The arguments are positional, and several share a type (five TextViews and four
      // ImageViews). A reordering would still compile but would wire the wrong views.
      return new BookmarkCommentBinding((MaterialCardView) view, commentDislike, commentLike,
          commentLikeStatus, commentTime, content, discussionLink, likesCount, userContainer,
          userDisplayName, userLevelCity, userPicture, webView);
    }
    // If, for example, commentTime is absent, the first three lookups succeed, id is left at
    // R.id.commentTime, and the message names that entry.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static BookmarkCommentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The attach flag is always false here, so the inflater returns the card itself for bind; the
    // caller's flag only controls the manual addView below, which needs a non-null parent.
    View view = inflater.inflate(R.layout.item_bookmark_comment, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Returns the card root. Add or remove this view, not a child, when placing the card in a list
   * or container.
   */
  public MaterialCardView getRoot() {
    return rootView;
  }
}
