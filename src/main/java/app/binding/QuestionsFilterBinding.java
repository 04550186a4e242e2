/*
 * Binds the activity_questions_filter layout, rooted in a CoordinatorLayout, to typed fields.
 * Either inflate overload builds the view tree and delegates to bind. bind checks five required
 * children and exposes the root itself as coordinatorLayout. The first missing child aborts with a
 * NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class QuestionsFilterBinding {

  /**
   * Backs getRoot. It is the same instance as coordinatorLayout, because bind passes the one cast
   * root into both.
   */
  private final CoordinatorLayout rootView;

  public final FloatingActionButton addQuestionFab;

  public final AppBarLayout appBarLayout;

  /**
   * Obtained by casting the root rather than by ID lookup. findChildViewById searches only
   * descendants, so the root's own ID would never be found that way.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  public final ViewPager viewPager;

  private QuestionsFilterBinding(CoordinatorLayout rootView, FloatingActionButton addQuestionFab,
      AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout, TabLayout tabLayout,
      Toolbar toolbar, TextView toolbarTitle, ViewPager viewPager) {
    this.rootView = rootView;
    this.addQuestionFab = addQuestionFab;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and no attachment, so the root's layout params
   * come from the layout alone. The result can be passed straight to an activity's setContentView.
   */
  public static QuestionsFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QuestionsFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // false is passed here and attachment is done below, so bind receives the inflated root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_questions_filter, parent, false);
    // A true flag with a null parent fails at addView. The one-argument inflate avoids this by
    // always passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static QuestionsFilterBinding bind(View rootView) {
    int id;
    // id tracks the lookup in progress. When a child is null, control leaves the block, and the
    // throw reports that child while skipping the rest.
    missingId: {
      id = R.id.addQuestionFab;
      FloatingActionButton addQuestionFab = ViewBindings.findChildViewById(rootView, id);
      if (addQuestionFab != null) {
        id = R.id.appBarLayout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
          // Cast before tabLayout is checked. A root of the wrong type with addQuestionFab and
          // appBarLayout present throws ClassCastException here, even if later children are
          // missing.
          CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

          id = R.id.tabLayout;
          TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
          if (tabLayout != null) {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar != null) {
              id = R.id.toolbarTitle;
              TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
              if (toolbarTitle != null) {
                id = R.id.viewPager;
                ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
                if (viewPager != null) {
                  return new QuestionsFilterBinding((CoordinatorLayout) rootView, addQuestionFab,
                      appBarLayout, coordinatorLayout, tabLayout, toolbar, toolbarTitle, viewPager);
                }
              }
            }
          }
        }
      }
    }
    // Only reached after a failed lookup. For instance, a missing viewPager makes the message end
    // in ":id/viewPager", in getResourceName's package:type/entry form.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
