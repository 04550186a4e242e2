/*
 * Binds a group card layout whose root is a MaterialCardView, holding two image views, four text
 * views and a LinearLayout title container. inflate builds item_group, optionally adds it to the
 * parent, and returns the result of bind on it. bind resolves the seven children by id in a fixed
 * order and stops at the first one that is missing. A returned binding therefore has all of its
 * fields filled, and getRoot gives back the card itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.hitechrush.codegym.R;

public final class GroupItemBinding {
    private final MaterialCardView rootView;

    public final ImageView groupAvatar;

    public final TextView groupDesc;

    public final TextView groupMemberStatus;

    public final ImageView groupPicture;

    public final TextView groupTitle;

    public final TextView groupUsersCount;

    /**
     * A LinearLayout found by its own id inside the card; it is a child of the root, not the root.
     */
    public final LinearLayout titleContainer;

    private GroupItemBinding(MaterialCardView rootView,
            ImageView groupAvatar,
            TextView groupDesc,
            TextView groupMemberStatus,
            ImageView groupPicture,
            TextView groupTitle,
            TextView groupUsersCount,
            LinearLayout titleContainer) {
        this.rootView = rootView;
        this.groupAvatar = groupAvatar;
        this.groupDesc = groupDesc;
        this.groupMemberStatus = groupMemberStatus;
        this.groupPicture = groupPicture;
        this.groupTitle = groupTitle;
        this.groupUsersCount = groupUsersCount;
        this.titleContainer = titleContainer;
    }

    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * parent is passed to the inflater only for layout params, with attachToParent forced to
     * false; the root is then added by hand when requested, which needs a non-null parent.
     */
    public static GroupItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves children one at a time; for example, if groupPicture is absent, groupAvatar,
     * groupDesc and groupMemberStatus are found first and the exception then names groupPicture.
     */
    public static GroupItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.groupAvatar;
            ImageView groupAvatar = ViewBindings.findChildViewById(rootView, id);
            if (groupAvatar == null) {
                break missingId;
            }

            id = R.id.groupDesc;
            TextView groupDesc = ViewBindings.findChildViewById(rootView, id);
            if (groupDesc == null) {
                break missingId;
            }

            id = R.id.groupMemberStatus;
            TextView groupMemberStatus = ViewBindings.findChildViewById(rootView, id);
            if (groupMemberStatus == null) {
                break missingId;
            }

            id = R.id.groupPicture;
            ImageView groupPicture = ViewBindings.findChildViewById(rootView, id);
            if (groupPicture == null) {
                break missingId;
            }

            id = R.id.groupTitle;
            TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
            if (groupTitle == null) {
                break missingId;
            }

            id = R.id.groupUsersCount;
            TextView groupUsersCount = ViewBindings.findChildViewById(rootView, id);
            if (groupUsersCount == null) {
                break missingId;
            }

            id = R.id.titleContainer;
            // findChildViewById is generic, so the expected type here comes from the variable; a
            // view with this id but of another type fails at runtime rather than at compile time.
            LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            // The root is cast to MaterialCardView only here, after all the lookups have
            // succeeded.
            return new GroupItemBinding((MaterialCardView) rootView, groupAvatar, groupDesc,
                    groupMemberStatus, groupPicture, groupTitle, groupUsersCount, titleContainer);
        }
        // Only reached by a break from the block above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
