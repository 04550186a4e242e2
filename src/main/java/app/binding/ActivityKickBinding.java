/*
 * Binds the activity_kick layout: inflate builds it and bind gathers the add button, app bar,
 * emptyKickView, recycler view, refresh layout, toolbar and title into final fields. bind looks
 * the views up in a fixed order and stops at the first absent id, which it reports in a
 * NullPointerException carrying the resource name. The root CoordinatorLayout is exposed both
 * through getRoot and as the rootCoordinator field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hitechrush.codegym.R;

public final class ActivityKickBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addKickFab;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout emptyKickView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as getRoot returns; bind fills it by casting the root, not by lookup.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityKickBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addKickFab, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout emptyKickView, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout rootCoordinator, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.addKickFab = addKickFab;
    this.appBarLayout = appBarLayout;
    this.emptyKickView = emptyKickView;
    this.recyclerView = recyclerView;
    this.rootCoordinator = rootCoordinator;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKickBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is unattached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout root rather than parent, and
    // parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_kick, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKickBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup leaves the failing id in place for the message after a
      // break; for example, if swipeRefreshLayout is absent, id holds R.id.swipeRefreshLayout.
      id = R.id.addKickFab;
      FloatingActionButton addKickFab = ViewBindings.findChildViewById(rootView, id);
      if (addKickFab == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.emptyKickView;
      LinearLayout emptyKickView = ViewBindings.findChildViewById(rootView, id);
      if (emptyKickView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Cast instead of lookup because findChildViewById only searches below rootView; a root of
      // another type throws ClassCastException.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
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

      return new ActivityKickBinding((CoordinatorLayout) rootView, addKickFab, appBarLayout,
          emptyKickView, recyclerView, rootCoordinator, swipeRefreshLayout, toolbar, toolbarTitle);
    }
    // Converts the id to its resource name so the exception names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
