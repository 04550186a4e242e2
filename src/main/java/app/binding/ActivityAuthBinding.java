/*
 * Wraps the activity_auth layout in typed references. inflate builds the view tree and hands its
 * root to bind, which finds seven child views by id in a fixed order and creates the binding from
 * them. Two of those views, the header and the social section, are wrapped in their own nested
 * bindings. The first id that finds nothing stops the sequence and becomes a NullPointerException
 * naming that resource. The object holds these references in final fields and keeps no other
 * state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

import ru.lanrafen.android.widgets.viewpager.MeasuredViewPager;

public final class ActivityAuthBinding {

    /**
     * Top-level view of the inflated layout. bind gets it by casting the view it receives, and it
     * is exposed only through getRoot.
     */
    private final NestedScrollView rootView;

    /**
     * Holds the nested binding for the header view, not the raw view that bind found.
     */
    public final AuthHeaderBinding authHeader;

    public final TextView changeLoginFragment;

    public final TextView firstTimeLink;

    public final TextView firstTimeTitle;

    public final SocialLoginBinding layoutSocialNetworks;

    public final FrameLayout rootLayout;

    public final MeasuredViewPager viewPager;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so none of the arguments
     * bind passes is null.
     */
    private ActivityAuthBinding(
            NestedScrollView rootView,
            AuthHeaderBinding authHeader,
            TextView changeLoginFragment,
            TextView firstTimeLink,
            TextView firstTimeTitle,
            SocialLoginBinding layoutSocialNetworks,
            FrameLayout rootLayout,
            MeasuredViewPager viewPager) {
        this.rootView = rootView;
        this.authHeader = authHeader;
        this.changeLoginFragment = changeLoginFragment;
        this.firstTimeLink = firstTimeLink;
        this.firstTimeTitle = firstTimeTitle;
        this.layoutSocialNetworks = layoutSocialNetworks;
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
    }

    /**
     * Returns the same object that was passed to bind, typed as the layout's root class.
     */
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    public static ActivityAuthBinding inflate(LayoutInflater inflater) {
        // There is no parent here, so the inflater has no parent from which to build the root's
        // layout params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("ConstantConditions")
    public static ActivityAuthBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. Passing parent still lets the inflater build layout params
        // for the root, and inflate returns the inflated root itself rather than parent, which
        // bind needs.
        View view = inflater.inflate(R.layout.activity_auth, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @SuppressWarnings("ConstantConditions")
    public static ActivityAuthBinding bind(View rootView) {
        // id of the view looked up last, reported when it is missing
        int id;
        // Each step stores its id before searching. Breaking out of this block therefore leaves id
        // set to the first view that was not found, and the ids after it are never checked.
        missingId: {
            id = R.id.authHeader;
            // Gives null when no view under rootView has this id.
            View authHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (authHeaderView == null) {
                break missingId;
            }
            // The header view is bound through AuthHeaderBinding, and only the resulting nested
            // binding is stored.
            AuthHeaderBinding authHeader = AuthHeaderBinding.bind(authHeaderView);

            id = R.id.changeLoginFragment;
            // If a view with this id exists but is not a TextView, the cast throws
            // ClassCastException rather than reporting a missing view.
            TextView changeLoginFragment = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (changeLoginFragment == null) {
                break missingId;
            }
            id = R.id.firstTimeLink;
            TextView firstTimeLink = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstTimeLink == null) {
                break missingId;
            }
            id = R.id.firstTimeTitle;
            TextView firstTimeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstTimeTitle == null) {
                break missingId;
            }

            id = R.id.layoutSocialNetworks;
            View layoutSocialNetworksView = ViewBindings.findChildViewById(rootView, id);
            if (layoutSocialNetworksView == null) {
                break missingId;
            }
            SocialLoginBinding layoutSocialNetworks = SocialLoginBinding.bind(layoutSocialNetworksView);

            id = R.id.rootLayout;
            FrameLayout rootLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            MeasuredViewPager viewPager = (MeasuredViewPager) ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast only after all seven lookups succeed. A root that is not a
            // NestedScrollView therefore fails with ClassCastException, never with the
            // missing-view error.
            return new ActivityAuthBinding(
                    (NestedScrollView) rootView,
                    authHeader,
                    changeLoginFragment,
                    firstTimeLink,
                    firstTimeTitle,
                    layoutSocialNetworks,
                    rootLayout,
                    viewPager);
        }
        // Example: changeLoginFragment is found but firstTimeLink is not. Here id holds
        // R.id.firstTimeLink, and the message ends with its full resource name in the form
        // "<package>:id/firstTimeLink".
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
