/*
 * Wraps the item_profile layout, whose root is a LinearLayout, with one final reference per child
 * view. inflate builds the tree under an optional parent and passes its root to bind. bind finds
 * five child views by id in a fixed order and builds the binding only when all five are present.
 * The first id that finds nothing ends the method with a NullPointerException naming that
 * resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class ItemProfileBinding {

    /**
     * The inflated root. bind casts it to LinearLayout only after every child lookup succeeds.
     */
    private final LinearLayout rootView;

    public final TextView displayName;

    public final TextView profileBlackMatter;

    public final ImageView profileImage;

    public final TextView profileLevel;

    public final TextView profileRating;

    private ItemProfileBinding(
            LinearLayout rootView,
            TextView displayName,
            TextView profileBlackMatter,
            ImageView profileImage,
            TextView profileLevel,
            TextView profileRating) {
        this.rootView = rootView;
        this.displayName = displayName;
        this.profileBlackMatter = profileBlackMatter;
        this.profileImage = profileImage;
        this.profileLevel = profileLevel;
        this.profileRating = profileRating;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * There is no one-argument inflate here. Callers must pass a parent, which may be null only
     * when attachToParent is false.
     */
    public static ItemProfileBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing attachToRoot as false makes the inflater return the item root itself. When
        // attachToParent is true, the code then adds that root to parent.
        View view = inflater.inflate(R.layout.item_profile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemProfileBinding bind(View rootView) {
        // id of the view looked up last, reported when it is missing
        int id;
        // Every lookup records its id first. A break therefore leaves id naming the first missing
        // view, and the later lookups never run.
        missingId: {
            id = R.id.displayName;
            TextView displayName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (displayName == null) {
                break missingId;
            }
            id = R.id.profileBlackMatter;
            TextView profileBlackMatter = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (profileBlackMatter == null) {
                break missingId;
            }
            id = R.id.profileImage;
            // A view with this id that is not an ImageView makes the cast throw
            // ClassCastException, not the missing-view error.
            ImageView profileImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (profileImage == null) {
                break missingId;
            }
            id = R.id.profileLevel;
            TextView profileLevel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (profileLevel == null) {
                break missingId;
            }
            id = R.id.profileRating;
            TextView profileRating = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (profileRating == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException after all
            // five lookups have succeeded.
            return new ItemProfileBinding(
                    (LinearLayout) rootView,
                    displayName,
                    profileBlackMatter,
                    profileImage,
                    profileLevel,
                    profileRating);
        }
        // Example: displayName and profileBlackMatter are found but profileImage is not. Here id
        // holds R.id.profileImage, and the message ends with a name in the form
        // "<package>:id/profileImage".
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
