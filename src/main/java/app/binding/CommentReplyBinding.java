/*
 * Binds the views of the comment reply screen from activtiy_comment_reply: the app bar, the
 * comment status and time, the scroll content, the reply editor, the author's name, level and
 * picture, and an AppWebView. One included layout, found by the layoutKeyboard id, is bound by
 * FormatToolbarBinding.bind and kept as a nested binding rather than as a single view. bind checks
 * every id in turn and throws a NullPointerException naming the first one absent; otherwise the
 * private constructor stores all views in final fields. The root CoordinatorLayout backs both
 * getRoot and the coordinator field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.hitechrush.codegym.R;

import ru.lanrafen.android.ui.webview.AppWebView;
import androidx.viewbinding.ViewBindings;

public final class CommentReplyBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView commentStatus;

  @NonNull
  public final TextView commentTime;

  @NonNull
  public final NestedScrollView content;

  /**
   * A nested binding, not a view. The included layout's own views are reached through it, and its
   * root is the view found under the layoutKeyboard id.
   */
  @NonNull
  public final FormatToolbarBinding keyboardLayout;

  @NonNull
  public final AppCompatEditText replyText;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView userDisplayName;

  @NonNull
  public final TextView userLevelCity;

  @NonNull
  public final ImageView userPicture;

  /**
   * Typed as AppWebView, so the view with id webView must be that class or a subclass, or the cast
   * in bind fails.
   */
  @NonNull
  public final AppWebView webView;

  private CommentReplyBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView commentStatus, @NonNull TextView commentTime,
      @NonNull NestedScrollView content, @NonNull FormatToolbarBinding keyboardLayout,
      @NonNull AppCompatEditText replyText, @NonNull CoordinatorLayout coordinator,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull TextView userDisplayName,
      @NonNull TextView userLevelCity, @NonNull ImageView userPicture, @NonNull AppWebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.commentStatus = commentStatus;
    this.commentTime = commentTime;
    this.content = content;
    this.keyboardLayout = keyboardLayout;
    this.replyText = replyText;
    this.coordinator = coordinator;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.userDisplayName = userDisplayName;
    this.userLevelCity = userLevelCity;
    this.userPicture = userPicture;
    this.webView = webView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Checks thirteen ids in a fixed order. If more than one is absent, the exception names
   * whichever comes first, for example commentTime ahead of userPicture.
   */
  @NonNull
  public static CommentReplyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.commentStatus;
      TextView commentStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commentStatus == null) {
        break missingId;
      }

      id = R.id.commentTime;
      TextView commentTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commentTime == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.layoutKeyboard;
      // Fetched as a plain View because it is handed whole to FormatToolbarBinding.bind, which
      // resolves the views inside it.
      View layoutKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeyboard == null) {
        break missingId;
      }
      // Any exception thrown by FormatToolbarBinding.bind propagates out of this method before
      // replyText and the later ids are checked.
      FormatToolbarBinding keyboardLayout = FormatToolbarBinding.bind(layoutKeyboard);

      id = R.id.replyText;
      AppCompatEditText replyText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (replyText == null) {
        break missingId;
      }

      // The root is cast here, between lookups. A root that is not a CoordinatorLayout throws
      // ClassCastException before toolbar is checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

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

      id = R.id.userDisplayName;
      TextView userDisplayName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userDisplayName == null) {
        break missingId;
      }

      id = R.id.userLevelCity;
      TextView userLevelCity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userLevelCity == null) {
        break missingId;
      }

      id = R.id.userPicture;
      ImageView userPicture = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userPicture == null) {
        break missingId;
      }

      id = R.id.webView;
      AppWebView webView = (AppWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups and the nested bind have succeeded.
      return new CommentReplyBinding((CoordinatorLayout) rootView, appBar, commentStatus,
          commentTime, content, keyboardLayout, replyText, coordinator, toolbar, toolbarTitle,
          userDisplayName, userLevelCity, userPicture, webView);
    }
    // id still holds the value from the failed step, including layoutKeyboard when the included
    // layout itself was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent, so the view gets no parent layout params and stays detached.
   */
  @NonNull
  public static CommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps the returned view the layout root that bind needs. When
   * attachToParent is true, parent must be non-null for the addView call.
   */
  @NonNull
  public static CommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activtiy_comment_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
