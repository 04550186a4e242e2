/*
 * Binds the main activity layout, whose root is a DrawerLayout holding a toolbar, a bottom
 * navigation bar, a side navigation view, two floating buttons, a search view and several
 * containers. Eleven public fields are set; drawerLayout is the root itself and the other ten are
 * found by id. inflate builds activity_main, and its one-argument form passes no parent, which
 * suits a layout used as an activity's content view. bind stops at the first missing id, so every
 * field of a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.hitechrush.codegym.R;

import ru.lanrafen.android.widgets.fab.ExtendedFloatingActionButton;
import ru.lanrafen.android.widgets.profile.FinishProfileView;
import ru.lanrafen.android.widgets.search.MaterialSearchView;

public final class MainActivityBinding {
    private final DrawerLayout rootView;

    public final LinearLayout achievementContainer;

    public final FloatingActionButton addQuestionFab;

    public final BottomNavigationView bottomNavigationView;

    /**
     * A FrameLayout found by id inside the drawer; it is a child of the root, not the root.
     */
    public final FrameLayout content;

    /**
     * Holds the same object as rootView, cast from the root in bind rather than found by id.
     */
    public final DrawerLayout drawerLayout;

    public final FinishProfileView finishProfileView;

    public final NavigationView navigationView;

    /**
     * This is the ExtendedFloatingActionButton type from the imported ru.lanrafen widgets package,
     * not the Material library class of the same simple name.
     */
    public final ExtendedFloatingActionButton openLectureFab;

    public final MaterialSearchView searchView;

    public final Toolbar toolbar;

    public final TextView toolbarTitle;

    private MainActivityBinding(DrawerLayout rootView,
            LinearLayout achievementContainer,
            FloatingActionButton addQuestionFab,
            BottomNavigationView bottomNavigationView,
            FrameLayout content,
            DrawerLayout drawerLayout,
            FinishProfileView finishProfileView,
            NavigationView navigationView,
            ExtendedFloatingActionButton openLectureFab,
            MaterialSearchView searchView,
            Toolbar toolbar,
            TextView toolbarTitle) {
        this.rootView = rootView;
        this.achievementContainer = achievementContainer;
        this.addQuestionFab = addQuestionFab;
        this.bottomNavigationView = bottomNavigationView;
        this.content = content;
        this.drawerLayout = drawerLayout;
        this.finishProfileView = finishProfileView;
        this.navigationView = navigationView;
        this.openLectureFab = openLectureFab;
        this.searchView = searchView;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater cannot derive layout params for the root, which is fine when
     * the caller makes this root the activity's content view.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
    }

    /**
     * Inflates with attachToParent false in every case and adds the root itself when
     * attachToParent is true; that path calls addView on parent, so parent must not be null.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ten ids in a fixed order. For example, if finishProfileView were absent,
     * achievementContainer, addQuestionFab, bottomNavigationView and content would be found first,
     * and the message would then name finishProfileView.
     */
    public static MainActivityBinding bind(View rootView) {
        int id;
        // Every lookup writes id before searching, so the code after the block knows which view
        // broke out.
        missingId: {
            id = R.id.achievementContainer;
            LinearLayout achievementContainer = ViewBindings.findChildViewById(rootView, id);
            if (achievementContainer == null) {
                break missingId;
            }

            id = R.id.addQuestionFab;
            FloatingActionButton addQuestionFab = ViewBindings.findChildViewById(rootView, id);
            if (addQuestionFab == null) {
                break missingId;
            }

            id = R.id.bottomNavigationView;
            BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationView == null) {
                break missingId;
            }

            id = R.id.content;
            FrameLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // Casting the root here throws ClassCastException if activity_main's root is not a
            // DrawerLayout, even though later lookups could still have succeeded.
            DrawerLayout drawerLayout = (DrawerLayout) rootView;

            id = R.id.finishProfileView;
            FinishProfileView finishProfileView = ViewBindings.findChildViewById(rootView, id);
            if (finishProfileView == null) {
                break missingId;
            }

            id = R.id.navigationView;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            id = R.id.openLectureFab;
            ExtendedFloatingActionButton openLectureFab = ViewBindings.findChildViewById(rootView, id);
            if (openLectureFab == null) {
                break missingId;
            }

            id = R.id.searchView;
            MaterialSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // Casts the root again for the private rootView field; it is the same object as
            // drawerLayout.
            return new MainActivityBinding((DrawerLayout) rootView, achievementContainer,
                    addQuestionFab, bottomNavigationView, content, drawerLayout, finishProfileView,
                    navigationView, openLectureFab, searchView, toolbar, toolbarTitle);
        }
        // getResourceName turns the failing numeric id into its name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
