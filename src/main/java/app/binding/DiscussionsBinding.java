/*
 * Binds the discussions activity layout: a toolbar with a title, tabs, a ViewPager, a floating
 * action button and an included likes bottom sheet. inflate creates the root without attaching,
 * optionally adds it to a parent, and passes it to bind. bind resolves seven children in a fixed
 * order and wraps the bottom sheet in LikesBottomSheetBinding. It returns a complete binding, or
 * throws for the first ID not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class DiscussionsBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addCommentFab;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LikesBottomSheetBinding layoutBottomSheetLikes;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Reached only through bind. The fields are final and set once, so the binding stays tied to the
   * tree it was built from.
   */
  private DiscussionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addCommentFab, @NonNull AppBarLayout appBarLayout,
      @NonNull LikesBottomSheetBinding layoutBottomSheetLikes,
      @NonNull CoordinatorLayout contentLayout, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.addCommentFab = addCommentFab;
    this.appBarLayout = appBarLayout;
    this.layoutBottomSheetLikes = layoutBottomSheetLikes;
    this.contentLayout = contentLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscussionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscussionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The addView below attaches manually, which requires
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_discussions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscussionsBinding bind(@NonNull View rootView) {
    // A failed check breaks to the throw with id still set to the view that was missing. The
    // labeled block lets one shared error path serve all seven lookups.
    int id;
    missingId: {
      id = R.id.addCommentFab;
      FloatingActionButton addCommentFab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (addCommentFab == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.layoutBottomSheetLikes;
      // Found as a plain View because only the include's root is needed here;
      // LikesBottomSheetBinding.bind below provides typed access to its contents.
      View layoutBottomSheetLikes = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheetLikes == null) {
        break missingId;
      }
      LikesBottomSheetBinding binding_layoutBottomSheetLikes = LikesBottomSheetBinding.bind(layoutBottomSheetLikes);

      // This is a cast of the root, not a lookup, so it cannot be missing; contentLayout and
      // getRoot() return the same object.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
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

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DiscussionsBinding((CoordinatorLayout) rootView, addCommentFab, appBarLayout,
          binding_layoutBottomSheetLikes, contentLayout, tabLayout, toolbar, toolbarTitle,
          viewPager);
    }
    // For example, if viewPager alone is absent, the message ends in id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
