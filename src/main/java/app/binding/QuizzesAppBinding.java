/*
 * Binds the quizzes list screen: a FrameLayout root, a list, a swipe-refresh layout and an
 * included empty-state layout that gets its own nested binding. bind builds the nested binding as
 * soon as its container is found, so the include's own views are resolved before the list is
 * looked up. Any failure ends the method with an exception instead of a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

/**
 * A view binding class for the layout "fragment_quizzes_app".
 * Provides programmatic access to views defined in the layout XML.
 */
public final class QuizzesAppBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Wraps the view found under id layoutEmptyView, not an id named emptyView.
   */
  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView; the root is cast rather than searched for.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private QuizzesAppBinding(@NonNull FrameLayout rootView, @NonNull EmptyViewBinding emptyView,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout container,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.container = container;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizzesAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quizzes_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizzesAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutEmptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, R.id.layoutEmptyView);
      if (emptyView == null) {
        break missingId;
      }
      // Any exception from EmptyViewBinding.bind propagates unchanged out of this method and skips
      // the missing-id message below.
      EmptyViewBinding binding_emptyView = EmptyViewBinding.bind(emptyView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, before swipeRefreshLayout
      // is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new QuizzesAppBinding((FrameLayout) rootView, binding_emptyView, recyclerView,
          container, swipeRefreshLayout);
    }
    // Names only lookups made in this method; for example, a missing recyclerView gives a message
    // ending in id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
