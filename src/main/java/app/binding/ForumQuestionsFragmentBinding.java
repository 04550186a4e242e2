/*
 * Binds the fragment_forum_questions layout: a FrameLayout root with a SwipeRefreshLayout, a
 * RecyclerView and a nested empty-state view. bind finds each child by id and hands the nested
 * view to EmptyViewBinding.bind, so that binding is built before the remaining lookups. A missing
 * view at either level ends with a NullPointerException naming the id that was missing.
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

public final class ForumQuestionsFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyViewBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ForumQuestionsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyViewBinding emptyView, @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout container, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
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
  public static ForumQuestionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forum_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForumQuestionsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.layoutEmptyView;
      // This view is fetched as a plain View because its type is checked only by
      // EmptyViewBinding.bind, which casts it to LinearLayout.
      View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmptyView == null) {
        break missingId;
      }
      // If the nested view lacks emptyViewTitle or emptyViewDesc, the exception comes from
      // EmptyViewBinding.bind and names that inner id. In that case recyclerView and
      // swipeRefreshLayout are never looked up.
      EmptyViewBinding emptyView = EmptyViewBinding.bind(layoutEmptyView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // container is the root cast, not a lookup, so it is the same FrameLayout that getRoot
      // returns.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new ForumQuestionsFragmentBinding((FrameLayout) rootView, emptyView, recyclerView,
          container, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
