/*
 * Holds typed references to the views of the chat screen layout so callers can use them without
 * their own lookups. The inflate methods build the view tree and pass it to bind. bind finds each
 * required view by id in a fixed order, wraps the two included sub-layouts in their own binding
 * classes, and hands everything to the private constructor. A view missing from the tree stops
 * bind with a NullPointerException naming its id, so every field of a returned binding is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class ChatActivityBinding {
  /**
   * Root of the inflated tree; it is the same object as rootLayout, since bind fills both from one
   * cast of rootView.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView chatCommentsCount;

  /**
   * Wraps the included bottom sheet view found by id rather than holding the view itself; its
   * children are reached through this nested binding.
   */
  @NonNull
  public final LikesBottomSheetBinding layoutBottomSheetLikes;

  @NonNull
  public final CommentEditorBinding layoutKeyboard;

  /**
   * Set from the cast rootView rather than from a lookup, so it always refers to the same object
   * as root.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RelativeLayout tabsContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarGroupImage;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private ChatActivityBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBarLayout,
      @NonNull TextView chatCommentsCount, @NonNull LikesBottomSheetBinding layoutBottomSheetLikes,
      @NonNull CommentEditorBinding layoutKeyboard, @NonNull CoordinatorLayout rootLayout,
      @NonNull TabLayout tabLayout, @NonNull RelativeLayout tabsContainer,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarGroupImage,
      @NonNull TextView toolbarTitle, @NonNull ViewPager viewPager) {
    this.root = root;
    this.appBarLayout = appBarLayout;
    this.chatCommentsCount = chatCommentsCount;
    this.layoutBottomSheetLikes = layoutBottomSheetLikes;
    this.layoutKeyboard = layoutKeyboard;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.tabsContainer = tabsContainer;
    this.toolbar = toolbar;
    this.toolbarGroupImage = toolbarGroupImage;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same CoordinatorLayout that rootLayout holds.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Inflates without a parent, so the root is not attached anywhere and gets no layout parameters
   * from a container.
   */
  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout parameters and the
    // explicit addView below does the attaching; with attachToParent true, parent must not be null
    // or addView throws.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view still throws even though the root already sits
    // in the parent.
    return bind(root);
  }

  @NonNull
  public static ChatActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup breaks out of this block on the first null; the code after the block runs only
    // then, because a complete set of lookups returns from inside it.
    missingId: {
      id = R.id.appBarLayout;
      // The lookup takes its result type from the variable, so a view with this id but another
      // class fails with ClassCastException instead of the missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.chatCommentsCount;
      TextView chatCommentsCount = ViewBindings.findChildViewById(rootView, R.id.chatCommentsCount);
      if (chatCommentsCount == null) {
        break missingId;
      }

      id = R.id.layoutBottomSheetLikes;
      View layoutBottomSheetLikes = ViewBindings.findChildViewById(rootView, R.id.layoutBottomSheetLikes);
      if (layoutBottomSheetLikes == null) {
        break missingId;
      }
      // The nested binding is built before the next lookups, so any failure inside its own bind
      // surfaces before any later view here is checked.
      LikesBottomSheetBinding binding_layoutBottomSheetLikes = LikesBottomSheetBinding.bind(layoutBottomSheetLikes);

      id = R.id.layoutKeyboard;
      View layoutKeyboard = ViewBindings.findChildViewById(rootView, R.id.layoutKeyboard);
      if (layoutKeyboard == null) {
        break missingId;
      }
      CommentEditorBinding binding_layoutKeyboard = CommentEditorBinding.bind(layoutKeyboard);

      // This cast sits mid-sequence: if the root is not a CoordinatorLayout, all four earlier
      // views can be present and ClassCastException is still thrown before tabLayout is looked up.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabsContainer;
      RelativeLayout tabsContainer = ViewBindings.findChildViewById(rootView, R.id.tabsContainer);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarGroupImage;
      ImageView toolbarGroupImage = ViewBindings.findChildViewById(rootView, R.id.toolbarGroupImage);
      if (toolbarGroupImage == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // This second cast cannot fail, since the same cast already succeeded above.
      return new ChatActivityBinding((CoordinatorLayout) rootView, appBarLayout, chatCommentsCount,
          binding_layoutBottomSheetLikes, binding_layoutKeyboard, rootLayout, tabLayout,
          tabsContainer, toolbar, toolbarGroupImage, toolbarTitle, viewPager);
    }
    // Turns the numeric id of the failed lookup into its resource name; for example, if only
    // toolbar is missing, id was last set at the toolbar step, so the message names the toolbar
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
