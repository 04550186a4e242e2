/*
 * Gives typed access to six follow-button image views inside a LinearLayout root. bind looks up
 * each button by id in a fixed order and passes them all to the private constructor, so no field
 * of an instance is null. There is no inflate or getRoot, so a caller must bind a view tree it
 * already holds. The root is kept only in a private field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class SocialFollowBinding {
    private final LinearLayout rootView;

    public final ImageView fbFollowButton;

    public final ImageView instagramFollowButton;

    public final ImageView telegramFollowButton;

    public final ImageView twitterFollowButton;

    public final ImageView vkFollowButton;

    public final ImageView youtubeFollowButton;

    /**
     * Private: instances come only from bind, after every lookup has succeeded.
     */
    private SocialFollowBinding(LinearLayout rootView, ImageView fbFollowButton,
            ImageView instagramFollowButton, ImageView telegramFollowButton,
            ImageView twitterFollowButton, ImageView vkFollowButton,
            ImageView youtubeFollowButton) {
        this.rootView = rootView;
        this.fbFollowButton = fbFollowButton;
        this.instagramFollowButton = instagramFollowButton;
        this.telegramFollowButton = telegramFollowButton;
        this.twitterFollowButton = twitterFollowButton;
        this.vkFollowButton = vkFollowButton;
        this.youtubeFollowButton = youtubeFollowButton;
    }

    /**
     * Stops at the first button it cannot find. For example, if twitterFollowButton is absent, the
     * three lookups before it succeed and the exception names twitterFollowButton, even if later
     * ids are missing too.
     */
    public static SocialFollowBinding bind(View rootView) {
        int id;
        // Each failed check breaks out of the labelled block, skipping the constructor and going
        // straight to the exception.
        missingId: {
            id = R.id.fbFollowButton;
            ImageView fbFollowButton = ViewBindings.findChildViewById(rootView, id);
            if (fbFollowButton == null) {
                break missingId;
            }

            id = R.id.instagramFollowButton;
            ImageView instagramFollowButton = ViewBindings.findChildViewById(rootView, id);
            if (instagramFollowButton == null) {
                break missingId;
            }

            id = R.id.telegramFollowButton;
            ImageView telegramFollowButton = ViewBindings.findChildViewById(rootView, id);
            if (telegramFollowButton == null) {
                break missingId;
            }

            id = R.id.twitterFollowButton;
            ImageView twitterFollowButton = ViewBindings.findChildViewById(rootView, id);
            if (twitterFollowButton == null) {
                break missingId;
            }

            id = R.id.vkFollowButton;
            ImageView vkFollowButton = ViewBindings.findChildViewById(rootView, id);
            if (vkFollowButton == null) {
                break missingId;
            }

            id = R.id.youtubeFollowButton;
            ImageView youtubeFollowButton = ViewBindings.findChildViewById(rootView, id);
            if (youtubeFollowButton == null) {
                break missingId;
            }

            // The root is cast to LinearLayout last, so ClassCastException can occur only after
            // all six buttons are found.
            return new SocialFollowBinding((LinearLayout) rootView, fbFollowButton,
                    instagramFollowButton, telegramFollowButton, twitterFollowButton, vkFollowButton,
                    youtubeFollowButton);
        }
        // Only reached by a break; getResourceName turns the failing id into readable text for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
