/*
 * Binds the group-posts fragment layout, a FrameLayout root holding an included empty-state view
 * and a RecyclerView. bind finds the include by its id and wraps it in a nested EmptyViewBinding
 * before it looks up the list. The root is exposed both through getRoot and through the container
 * field. inflate uses fragment_group_posts and ends by calling bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class GroupPostsFragmentBinding {
    private final FrameLayout rootView;

    /**
     * Nested binding built from the included layout's root view, so the empty state's own children
     * are reached through it.
     */
    public final EmptyViewBinding emptyState;

    public final RecyclerView recyclerView;

    /**
     * The same object as rootView: bind casts the root once for each field.
     */
    public final FrameLayout container;

    private GroupPostsFragmentBinding(FrameLayout rootView,
            EmptyViewBinding emptyState,
            RecyclerView recyclerView,
            FrameLayout container) {
        this.rootView = rootView;
        this.emptyState = emptyState;
        this.recyclerView = recyclerView;
        this.container = container;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToParent false so the inflater only applies the parent's layout params;
     * when attachToParent is true, the root is added afterwards, which requires parent to be
     * non-null.
     */
    public static GroupPostsFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_group_posts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupPostsFragmentBinding bind(View rootView) {
        int id;
        missingId: {
            // The include is looked up under layoutEmptyView, while the field holding its binding
            // is named emptyState.
            id = R.id.layoutEmptyView;
            View layoutEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyView == null) {
                break missingId;
            }
            // Runs only after the include is known to be present, so the nested bind is never
            // given null.
            EmptyViewBinding emptyState = EmptyViewBinding.bind(layoutEmptyView);

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The fragment's root serves as container, so it needs no lookup; a non-FrameLayout
            // root throws ClassCastException here.
            FrameLayout container = (FrameLayout) rootView;

            return new GroupPostsFragmentBinding((FrameLayout) rootView, emptyState, recyclerView,
                    container);
        }
        // Names the first missing id, since id is not reassigned after the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
