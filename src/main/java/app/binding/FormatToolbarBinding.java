/*
 * Gives typed access to the child views of a formatting toolbar whose root is a RelativeLayout:
 * seven image views plus the root itself. bind is the only way to build an instance, and it fills
 * every field in one pass. It looks up each child by resource id in a fixed order and hands them
 * all to the private constructor, so an instance never holds a null field. There is no inflate
 * method, so the caller must pass a view tree it has already inflated.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class FormatToolbarBinding {
    /**
     * Holds the same object as container; both are set from the cast root in bind.
     */
    private final RelativeLayout rootView;

    public final ImageView bold;

    public final ImageView code;

    public final ImageView italic;

    public final RelativeLayout container;

    public final ImageView link;

    public final ImageView picture;

    public final ImageView strikethrough;

    public final ImageView underlined;

    private FormatToolbarBinding(RelativeLayout rootView,
            ImageView bold,
            ImageView code,
            ImageView italic,
            RelativeLayout container,
            ImageView link,
            ImageView picture,
            ImageView strikethrough,
            ImageView underlined) {
        this.rootView = rootView;
        this.bold = bold;
        this.code = code;
        this.italic = italic;
        this.container = container;
        this.link = link;
        this.picture = picture;
        this.strikethrough = strikethrough;
        this.underlined = underlined;
    }

    /**
     * Fails fast: the first required child that cannot be found by id stops the lookup and raises
     * an exception, so a partial binding is never returned.
     */
    public static FormatToolbarBinding bind(View rootView) {
        int id;
        // Labelled block: a failed lookup breaks out with id still holding the id that was just
        // tried, so the message after the block names the first missing view rather than the last
        // id in the list.
        missingId: {
            id = R.id.bold;
            ImageView bold = ViewBindings.findChildViewById(rootView, id);
            if (bold == null) {
                break missingId;
            }

            id = R.id.code;
            ImageView code = ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }

            id = R.id.italic;
            ImageView italic = ViewBindings.findChildViewById(rootView, id);
            if (italic == null) {
                break missingId;
            }

            // The root doubles as the container, so it needs no lookup; the cast throws
            // ClassCastException if the root is not a RelativeLayout.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.link;
            ImageView link = ViewBindings.findChildViewById(rootView, id);
            if (link == null) {
                break missingId;
            }

            id = R.id.picture;
            ImageView picture = ViewBindings.findChildViewById(rootView, id);
            if (picture == null) {
                break missingId;
            }

            id = R.id.strikethrough;
            ImageView strikethrough = ViewBindings.findChildViewById(rootView, id);
            if (strikethrough == null) {
                break missingId;
            }

            id = R.id.underlined;
            ImageView underlined = ViewBindings.findChildViewById(rootView, id);
            if (underlined == null) {
                break missingId;
            }

            return new FormatToolbarBinding((RelativeLayout) rootView, bold, code, italic, container,
                    link, picture, strikethrough, underlined);
        }
        // Reached only through a break; getResourceName turns the numeric id into its readable
        // "package:type/entry" form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
