/*
 * Holds typed references to the views of the activity_group layout, so callers can reach them
 * without doing their own lookups. A caller gets an instance from inflate, which builds the view
 * tree from the layout and hands it to bind, or calls bind directly on a tree inflated elsewhere.
 * bind looks up each required child by id in a fixed order and builds the object only when all of
 * them are found. The first absent child stops the process with a NullPointerException that names
 * its resource. Once built, every reference is final, so an instance reflects one view tree for
 * its whole life.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.hitechrush.codegym.R;

/**
 * R.layout.activity_group
 */
public final class ActivityGroupBinding {
  /**
   * Top of the tree, kept private and exposed through getRoot; it is the same CoordinatorLayout
   * that the public coordinatorLayout field holds.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final ImageView groupAvatar;

  public final TextView groupDesc;

  public final TextView groupMemberStatus;

  public final ImageView groupPicture;

  public final TextView groupTitle;

  public final TextView groupUsersCount;

  public final LinearLayout headingStub;

  /**
   * Never looked up by id: bind fills it with the root view itself, so it is the same object that
   * getRoot returns.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final TabLayout tabLayout;

  public final LinearLayout titleContainer;

  public final Toolbar toolbar;

  public final CollapsingToolbarLayout toolbarLayout;

  public final TextView toolbarTitle;

  public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, which passes non-null views only.
   */
  private ActivityGroupBinding(CoordinatorLayout rootView,
      AppBarLayout appBarLayout, ImageView groupAvatar,
      TextView groupDesc, TextView groupMemberStatus,
      ImageView groupPicture, TextView groupTitle,
      TextView groupUsersCount, LinearLayout headingStub,
      CoordinatorLayout coordinatorLayout,
      SwipeRefreshLayout swipeRefreshLayout, TabLayout tabLayout,
      LinearLayout titleContainer, Toolbar toolbar,
      CollapsingToolbarLayout toolbarLayout, TextView toolbarTitle,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.groupAvatar = groupAvatar;
    this.groupDesc = groupDesc;
    this.groupMemberStatus = groupMemberStatus;
    this.groupPicture = groupPicture;
    this.groupTitle = groupTitle;
    this.groupUsersCount = groupUsersCount;
    this.headingStub = headingStub;
    this.coordinatorLayout = coordinatorLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayout = tabLayout;
    this.titleContainer = titleContainer;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  /**
   * Every public field is a descendant of this view, except coordinatorLayout, which is this view.
   */
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere; the caller must place it.
   */
  public static ActivityGroupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityGroupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToRoot) {
    // The inflater is told not to attach, and attaching is done by hand below; passing parent
    // still lets the inflater build the root's layout parameters from it.
    View root = inflater.inflate(R.layout.activity_group, parent, false);
    // When attachToRoot is true, parent must be non-null, or addView is called on null and throws.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityGroupBinding bind(View root) {
    // id holds the id of the view currently being searched, so after a break it names exactly the
    // view that was missing.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the throw
    // below; the only normal way out is the return.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById searches below root rather than root itself, and the cast throws
      // ClassCastException if the view with this id is of another type.
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(root, R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.groupAvatar;
      ImageView groupAvatar = (ImageView) ViewBindings.findChildViewById(root, R.id.groupAvatar);
      if (groupAvatar == null) {
        break missingId;
      }

      id = R.id.groupDesc;
      TextView groupDesc = (TextView) ViewBindings.findChildViewById(root, R.id.groupDesc);
      if (groupDesc == null) {
        break missingId;
      }

      id = R.id.groupMemberStatus;
      TextView groupMemberStatus = (TextView) ViewBindings.findChildViewById(root, R.id.groupMemberStatus);
      if (groupMemberStatus == null) {
        break missingId;
      }

      id = R.id.groupPicture;
      ImageView groupPicture = (ImageView) ViewBindings.findChildViewById(root, R.id.groupPicture);
      if (groupPicture == null) {
        break missingId;
      }

      id = R.id.groupTitle;
      TextView groupTitle = (TextView) ViewBindings.findChildViewById(root, R.id.groupTitle);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.groupUsersCount;
      TextView groupUsersCount = (TextView) ViewBindings.findChildViewById(root, R.id.groupUsersCount);
      if (groupUsersCount == null) {
        break missingId;
      }

      id = R.id.headingStub;
      LinearLayout headingStub = (LinearLayout) ViewBindings.findChildViewById(root, R.id.headingStub);
      if (headingStub == null) {
        break missingId;
      }

      // Uses the root directly instead of a lookup, so there is no null check; a root that is not
      // a CoordinatorLayout fails here with ClassCastException before the later views are checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) root;

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(root, R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      LinearLayout titleContainer = (LinearLayout) ViewBindings.findChildViewById(root, R.id.titleContainer);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(root, R.id.toolbarLayout);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(root, R.id.toolbarTitle);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(root, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned a view, so every field of the new object
      // is non-null.
      return new ActivityGroupBinding((CoordinatorLayout) root, appBarLayout, groupAvatar, groupDesc,
          groupMemberStatus, groupPicture, groupTitle, groupUsersCount, headingStub,
          coordinatorLayout, swipeRefreshLayout, tabLayout, titleContainer, toolbar, toolbarLayout,
          toolbarTitle, viewPager);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if
    // appBarLayout and groupAvatar are found but groupDesc is not, id still holds R.id.groupDesc,
    // the message names groupDesc, and the remaining views are never searched.
    String missingId = root.getResources().getResourceName(id);
    // bind throws rather than returning null, so it either yields a fully filled object or
    // nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
