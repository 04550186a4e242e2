/*
 * Binds the community screen layout, which holds a tab strip and a pager inside a RelativeLayout
 * root. inflate creates the layout and passes its root to bind, which requires both the TabLayout
 * and the ViewPager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class CommunityFragmentBinding {
  private final RelativeLayout rootView;

  /**
   * The same object as rootView; bind takes it from the root rather than looking it up.
   */
  public final RelativeLayout container;

  public final TabLayout tabLayout;

  public final ViewPager viewPager;

  private CommunityFragmentBinding(RelativeLayout rootView, RelativeLayout container,
      TabLayout tabLayout, ViewPager viewPager) {
    this.rootView = rootView;
    this.container = container;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  public static CommunityFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      // Because the container is the root itself, it can never take the missing-id path; only the
      // two lookups below can.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new CommunityFragmentBinding((RelativeLayout) rootView, container, tabLayout,
          viewPager);
    }
    // id holds whichever of the tabLayout or viewPager lookups failed, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CommunityFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so that bind gets the RelativeLayout root; a true flag with a
    // null parent fails at addView.
    View view = inflater.inflate(R.layout.fragment_community, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public RelativeLayout getRoot() {
    return rootView;
  }
}
