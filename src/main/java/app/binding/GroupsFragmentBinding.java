/*
 * Binds the groups fragment layout, a FrameLayout root holding an included empty-state view, a
 * RecyclerView and a SwipeRefreshLayout. inflate builds fragment_groups and delegates to bind.
 * bind checks the three ids in order and wraps the include in an EmptyViewBinding as soon as it is
 * found. Every field of a returned binding is non-null, and getRoot returns the frame.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class GroupsFragmentBinding {
    private final FrameLayout rootView;

    /**
     * Wraps the included empty-state layout, found under layoutEmptyView, so its inner views are
     * typed too.
     */
    public final EmptyViewBinding emptyState;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    private GroupsFragmentBinding(FrameLayout rootView,
            EmptyViewBinding emptyState,
            RecyclerView recyclerView,
            SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is never attached by the inflater; the code adds it explicitly when
     * attachToParent is true, and in that case a null parent throws NullPointerException.
     */
    public static GroupsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_groups, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in this order: empty view, list, then refresh layout. If both the list and
     * the refresh layout were missing, only recyclerView would be reported.
     */
    public static GroupsFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.layoutEmptyView;
            View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyView == null) {
                break missingId;
            }
            // Binding the include right after its null check means a failure inside the nested
            // bind surfaces before the later ids are searched.
            EmptyViewBinding emptyState = EmptyViewBinding.bind(layoutEmptyView);

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            // The refresh layout is found as a child by id; nothing here requires the list to sit
            // inside it.
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all three lookups have succeeded.
            return new GroupsFragmentBinding((FrameLayout) rootView, emptyState, recyclerView,
                    swipeRefreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
