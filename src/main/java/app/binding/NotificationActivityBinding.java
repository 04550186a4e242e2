/*
 * Binds the notification activity layout, a CoordinatorLayout root holding an app bar with a
 * toolbar, an avatar, title and body text views, and two buttons. contentContainer is the root
 * itself; the other eight fields are found by id. inflate builds activity_notification, and its
 * one-argument form passes no parent and no attachment. bind stops at the first missing id, so a
 * returned binding has every field filled, and getRoot returns the coordinator.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.hitechrush.codegym.R;

public final class NotificationActivityBinding {
    private final CoordinatorLayout rootView;

    public final AppBarLayout appBarLayout;

    public final ImageView avatar;

    public final TextView contentNotification;

    public final AppCompatButton notificationButton;

    public final AppCompatButton notificationButtonSecond;

    /**
     * Holds the same object as rootView, taken by casting the root in bind.
     */
    public final CoordinatorLayout contentContainer;

    public final TextView titleNotification;

    /**
     * The appcompat Toolbar type; a framework Toolbar under this id would fail the typed lookup at
     * runtime.
     */
    public final Toolbar toolbar;

    public final TextView toolbarTitle;

    private NotificationActivityBinding(CoordinatorLayout rootView,
            AppBarLayout appBarLayout,
            ImageView avatar,
            TextView contentNotification,
            AppCompatButton notificationButton,
            AppCompatButton notificationButtonSecond,
            CoordinatorLayout contentContainer,
            TextView titleNotification,
            Toolbar toolbar,
            TextView toolbarTitle) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.avatar = avatar;
        this.contentNotification = contentNotification;
        this.notificationButton = notificationButton;
        this.notificationButtonSecond = notificationButtonSecond;
        this.contentContainer = contentContainer;
        this.titleNotification = titleNotification;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Passes null and false, so the root gets no parent layout params and is never attached here.
     */
    public static NotificationActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only shapes layout params during inflation; the explicit addView then runs only when
     * attachToParent is true, and it needs parent to be non-null.
     */
    public static NotificationActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves eight ids in order, starting with appBarLayout and ending with toolbarTitle; the
     * first absent one is the one named in the exception.
     */
    public static NotificationActivityBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.contentNotification;
            TextView contentNotification = ViewBindings.findChildViewById(rootView, id);
            if (contentNotification == null) {
                break missingId;
            }

            id = R.id.notificationButton;
            // Both buttons are expected to be AppCompatButton; the type comes from the variable,
            // so a plain Button with this id would fail at runtime.
            AppCompatButton notificationButton = ViewBindings.findChildViewById(rootView, id);
            if (notificationButton == null) {
                break missingId;
            }

            id = R.id.notificationButtonSecond;
            AppCompatButton notificationButtonSecond = ViewBindings.findChildViewById(rootView, id);
            if (notificationButtonSecond == null) {
                break missingId;
            }

            // No lookup is needed because the root is the container; a root that is not a
            // CoordinatorLayout throws ClassCastException here.
            CoordinatorLayout contentContainer = (CoordinatorLayout) rootView;

            id = R.id.titleNotification;
            TextView titleNotification = ViewBindings.findChildViewById(rootView, id);
            if (titleNotification == null) {
                break missingId;
            }

            // toolbar and toolbarTitle are found directly from the root by id, with no lookup
            // through appBarLayout.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            return new NotificationActivityBinding((CoordinatorLayout) rootView, appBarLayout,
                    avatar, contentNotification, notificationButton, notificationButtonSecond,
                    contentContainer, titleNotification, toolbar, toolbarTitle);
        }
        // Converts the id that failed into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
