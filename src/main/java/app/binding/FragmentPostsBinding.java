/*
 * Holds typed references to the fragment_posts layout: a RecyclerView, a SwipeRefreshLayout and a
 * nested empty-state binding, inside a FrameLayout root. inflate builds the tree and passes it to
 * bind. bind looks up each child by id, wraps the empty-state view in its own binding, and throws
 * naming the first absent view.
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

public final class FragmentPostsBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a View: callers reach the empty-state views through its fields,
   * not by id.
   */
  @NonNull
  public final EmptyViewBinding emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private; bind has already confirmed that all three children exist before calling it.
   */
  private FragmentPostsBinding(@NonNull FrameLayout rootView, @NonNull EmptyViewBinding emptyLayout,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper layout params while
    // returning the root itself. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, reported below.
    int id;
    missingId: {
      // The field is emptyLayout, but the view is found under id layoutEmptyView. A rename on
      // either side must be mirrored in this lookup.
      id = R.id.layoutEmptyView;
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // The nested binding is built from the found view right away, before recyclerView and
      // swipeRefreshLayout are looked up.
      EmptyViewBinding emptyLayout = EmptyViewBinding.bind(layoutEmptyView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException after all lookups
      // have passed.
      return new FragmentPostsBinding((FrameLayout) rootView, emptyLayout, recyclerView,
          swipeRefreshLayout);
    }
    // Names the first absent view, such as one ending in id/swipeRefreshLayout. An id unknown to
    // the resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
