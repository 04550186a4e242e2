/*
 * Wraps the views of the activity_comment_add layout in one object with a typed field per view.
 * inflate creates the tree unattached, optionally adds it to a parent, then passes the root to
 * bind. bind finds each required child in a fixed order and wraps the included keyboard layout in
 * its own binding. It then either returns a full instance or throws naming the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class AddCommentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatEditText addCommentText;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final KeyboardLayoutBinding layoutKeyboard;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private AddCommentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatEditText addCommentText, @NonNull AppBarLayout appBarLayout,
      @NonNull KeyboardLayoutBinding layoutKeyboard, @NonNull CoordinatorLayout contentLayout,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.addCommentText = addCommentText;
    this.appBarLayout = appBarLayout;
    this.layoutKeyboard = layoutKeyboard;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params without attaching the view.
    // Attaching is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_comment_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCommentBinding bind(@NonNull View rootView) {
    // Set before each null check, so after a break it holds the ID that was not found. If toolbar
    // and toolbarTitle are both absent, the message names toolbar, because it is checked first.
    int id;
    missingId: {
      id = R.id.addCommentText;
      AppCompatEditText addCommentText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (addCommentText == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.layoutKeyboard;
      View layoutKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeyboard == null) {
        break missingId;
      }
      KeyboardLayoutBinding binding_layoutKeyboard = KeyboardLayoutBinding.bind(layoutKeyboard);

      // This is the root itself, cast rather than looked up, so it needs no null check. A root of
      // another type throws ClassCastException here instead of the missing-view error.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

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

      return new AddCommentBinding((CoordinatorLayout) rootView, addCommentText, appBarLayout,
          binding_layoutKeyboard, contentLayout, toolbar, toolbarTitle);
    }
    // getResourceName gives the full package:type/entry name, so the message ends in something
    // like id/appBarLayout and points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
