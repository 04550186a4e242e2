/*
 * Wraps the activity_bookmarks layout, whose root is a CoordinatorLayout. inflate builds the tree
 * and passes its root to bind. bind casts the root first, then finds five child views by id in
 * order. It stops at the first id that finds nothing and throws a NullPointerException naming that
 * resource. The finished binding holds final references only.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hitechrush.codegym.R;

import ru.lanrafen.android.widgets.search.MaterialSearchView;

public final class ActivityBookmarksBinding {

    private final CoordinatorLayout rootView;

    /**
     * This is the same object as rootView. The root is reachable both here and through getRoot.
     */
    public final CoordinatorLayout coordinatorLayout;

    public final MaterialSearchView searchView;

    public final TabLayout tabLayout;

    public final Toolbar toolbar;

    public final TextView toolbarTitle;

    public final ViewPager viewPager;

    private ActivityBookmarksBinding(
            CoordinatorLayout rootView,
            CoordinatorLayout coordinatorLayout,
            MaterialSearchView searchView,
            TabLayout tabLayout,
            Toolbar toolbar,
            TextView toolbarTitle,
            ViewPager viewPager) {
        this.rootView = rootView;
        this.coordinatorLayout = coordinatorLayout;
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.viewPager = viewPager;
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with a null parent, so nothing is attached and no parent layout params apply to the
     * root.
     */
    public static ActivityBookmarksBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBookmarksBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only when the inflater builds layout params. Attaching is done below
        // so that the inflated root, not parent, is returned and bound.
        View view = inflater.inflate(R.layout.activity_bookmarks, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityBookmarksBinding bind(View rootView) {
        // The cast comes before any lookup. A root of another type therefore throws
        // ClassCastException before any id is checked.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

        // id of the view looked up last, reported when it is missing
        int id;
        // id is set ahead of every search. A break leaves it naming the first missing view in the
        // order searchView, tabLayout, toolbar, toolbarTitle, viewPager.
        missingId: {
            id = R.id.searchView;
            // A view found under this id that is not a MaterialSearchView makes the cast throw
            // ClassCastException.
            MaterialSearchView searchView = (MaterialSearchView) ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }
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

            // The first two arguments are the same CoordinatorLayout instance, cast again from
            // rootView.
            return new ActivityBookmarksBinding(
                    (CoordinatorLayout) rootView,
                    coordinatorLayout,
                    searchView,
                    tabLayout,
                    toolbar,
                    toolbarTitle,
                    viewPager);
        }
        // Example: searchView and tabLayout are found but toolbar is not. Here id equals
        // R.id.toolbar, and the exception text ends with a name in the form
        // "<package>:id/toolbar".
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
