/*
 * Binds the fragment_lectures layout: a FrameLayout root with a RecyclerView, a SwipeRefreshLayout
 * and an included empty-state layout. inflate creates the view and passes it to bind, which looks
 * up each required child and throws an exception naming the first one missing. The empty-state
 * part is bound by its own EmptyViewBinding, so its inner views are checked by that class rather
 * than here.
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

public final class LecturesFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyViewBinding emptyState;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private LecturesFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyViewBinding emptyState, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LecturesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lectures, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LecturesFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.layoutEmptyView;
      // Looked up as a plain View because it is handed on to EmptyViewBinding.bind rather than
      // used directly.
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, R.id.layoutEmptyView);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // Any failure inside the nested bind comes from EmptyViewBinding itself and escapes as-is,
      // without passing through the error path below.
      EmptyViewBinding emptyState = EmptyViewBinding.bind(layoutEmptyView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }
      return new LecturesFragmentBinding((FrameLayout) rootView, emptyState, recyclerView,
          swipeRefreshLayout);
    }
    // Reached only through a break; id names the failed lookup, such as R.id.swipeRefreshLayout,
    // and is resolved to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
