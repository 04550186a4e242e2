/*
 * Gives typed access to the bookmarks fragment layout: a RecyclerView, a swipe-to-refresh
 * container and an included empty-state layout. inflate creates the tree unattached and passes it
 * to bind. bind finds each child and wraps the empty-state root in EmptyViewBinding. It then
 * either returns the instance or throws naming the first missing ID.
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

import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class BookmarksBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private BookmarksBinding(@NonNull FrameLayout rootView, @NonNull EmptyViewBinding emptyView,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout contentLayout,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only factory that inflates, and there is no parent-less overload. Callers
   * therefore pass a parent, or null together with attachToParent false.
   */
  @NonNull
  public static BookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up as a plain View because the included layout's root is wrapped by
      // EmptyViewBinding rather than stored directly.
      id = R.id.layoutEmptyView;
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // EmptyViewBinding.bind validates its own children, so a gap there surfaces with that
      // binding's message.
      EmptyViewBinding binding_layoutEmptyView = EmptyViewBinding.bind(layoutEmptyView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root doubles as contentLayout, so both fields point to the same FrameLayout. A root
      // that is not a FrameLayout throws ClassCastException here.
      FrameLayout contentLayout = (FrameLayout) rootView;

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new BookmarksBinding((FrameLayout) rootView, binding_layoutEmptyView, recyclerView,
          contentLayout, swipeRefreshLayout);
    }
    // Only reached by a break, when id is the ID whose lookup just returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
