/*
 * Binds the task list screen from fragment_tasks: a RecyclerView, a SwipeRefreshLayout and an
 * included empty-state layout held as a nested EmptyViewBinding. bind resolves each id in order
 * and throws a NullPointerException naming the first one absent. The FrameLayout root is cast only
 * when the result is built.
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

public final class TasksBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding, not a view; its root is the view found under the layoutEmptyView id.
   */
  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private TasksBinding(@NonNull FrameLayout rootView, @NonNull EmptyViewBinding emptyView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TasksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutEmptyView;
      // Fetched as a plain View because EmptyViewBinding.bind resolves the views inside it.
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // Any exception thrown by EmptyViewBinding.bind propagates before recyclerView and
      // swipeRefreshLayout are checked.
      EmptyViewBinding emptyView = EmptyViewBinding.bind(layoutEmptyView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all three lookups.
      return new TasksBinding((FrameLayout) rootView, emptyView, recyclerView, refreshLayout);
    }
    // id still holds the failed lookup, for example layoutEmptyView when the included layout is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passing false to the inflater returns the layout root for bind. With attachToParent true,
   * parent must be non-null for addView.
   */
  @NonNull
  public static TasksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
