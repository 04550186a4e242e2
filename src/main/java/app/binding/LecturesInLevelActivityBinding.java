/*
 * Binds the activity_lectures_in_level layout: a CoordinatorLayout root holding an AppBarLayout, a
 * Toolbar, a SwipeRefreshLayout, a RecyclerView and an ExtendedFloatingActionButton from an
 * outside widgets library. inflate builds the tree, with the one-argument form using no parent.
 * bind looks up each child by id and returns a binding only if all are present.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.hitechrush.codegym.R;

import ru.lanrafen.android.widgets.fab.ExtendedFloatingActionButton;

public final class LecturesInLevelActivityBinding {
  /**
   * Unlike the other bindings, the private root field is named rootContainer, while the public
   * container field holds the same view.
   */
  @NonNull
  private final CoordinatorLayout rootContainer;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ExtendedFloatingActionButton openLectureFab;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The first parameter fills the private root and the fifth the public container. bind passes the
   * cast root as the first and its local rootContainer as the fifth, which are one object.
   */
  private LecturesInLevelActivityBinding(@NonNull CoordinatorLayout rootContainer,
      @NonNull AppBarLayout appBarLayout, @NonNull ExtendedFloatingActionButton openLectureFab,
      @NonNull RecyclerView recyclerView, @NonNull CoordinatorLayout container,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbar) {
    this.rootContainer = rootContainer;
    this.appBarLayout = appBarLayout;
    this.openLectureFab = openLectureFab;
    this.recyclerView = recyclerView;
    this.container = container;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootContainer;
  }

  @NonNull
  public static LecturesInLevelActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a parent; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LecturesInLevelActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lectures_in_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LecturesInLevelActivityBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.openLectureFab;
      ExtendedFloatingActionButton openLectureFab = ViewBindings.findChildViewById(rootView, id);
      if (openLectureFab == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This local ends up in the public container field, not the private field of the same name.
      // Because it is the cast root, a non-CoordinatorLayout root throws ClassCastException here.
      CoordinatorLayout rootContainer = (CoordinatorLayout) rootView;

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

      return new LecturesInLevelActivityBinding((CoordinatorLayout) rootView, appBarLayout,
          openLectureFab, recyclerView, rootContainer, swipeRefreshLayout, toolbar);
    }
    // Reached only via break, with id holding the id whose lookup failed, for example toolbar when
    // everything before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
