/*
 * Binds one forum-question card layout whose root is a MaterialCardView, exposing seven text views
 * and two image views as final fields. inflate builds the layout from item_forum_question,
 * optionally attaches it, and then delegates to bind. bind resolves each child by id, in the same
 * order as the constructor's parameters, and throws on the first one it cannot find. Because of
 * that, every field of a returned binding is non-null, and getRoot returns the card so a caller
 * can place it in a list or container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.hitechrush.codegym.R;

public final class ForumQuestionItemBinding {
    private final MaterialCardView rootView;

    public final TextView questionCommentsCount;

    public final TextView questionDesc;

    public final ImageView questionLikeIcon;

    public final TextView questionLikesCount;

    public final TextView questionTitle;

    public final TextView userCity;

    public final TextView userLevel;

    public final TextView userName;

    public final ImageView userPicture;

    private ForumQuestionItemBinding(MaterialCardView rootView,
            TextView questionCommentsCount,
            TextView questionDesc,
            ImageView questionLikeIcon,
            TextView questionLikesCount,
            TextView questionTitle,
            TextView userCity,
            TextView userLevel,
            TextView userName,
            ImageView userPicture) {
        this.rootView = rootView;
        this.questionCommentsCount = questionCommentsCount;
        this.questionDesc = questionDesc;
        this.questionLikeIcon = questionLikeIcon;
        this.questionLikesCount = questionLikesCount;
        this.questionTitle = questionTitle;
        this.userCity = userCity;
        this.userLevel = userLevel;
        this.userName = userName;
        this.userPicture = userPicture;
    }

    /**
     * Returns the card that bind cast from its argument; this is the view to hand to whatever
     * hosts the item.
     */
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Always inflates with attachToParent false and passes parent only so the root gets layout
     * params suited to that parent's type. It then adds the root itself when asked; with
     * attachToParent true, a null parent makes addView throw NullPointerException.
     */
    public static ForumQuestionItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_forum_question, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Needs a root that holds all nine ids; a missing one ends in a NullPointerException that
     * names it, and a root that is not a MaterialCardView fails at the cast below.
     */
    public static ForumQuestionItemBinding bind(View rootView) {
        int id;
        // Each lookup writes id before searching, so a break leaves id pointing at the exact view
        // that was absent.
        missingId: {
            id = R.id.questionCommentsCount;
            TextView questionCommentsCount = ViewBindings.findChildViewById(rootView, id);
            if (questionCommentsCount == null) {
                break missingId;
            }

            id = R.id.questionDesc;
            TextView questionDesc = ViewBindings.findChildViewById(rootView, id);
            if (questionDesc == null) {
                break missingId;
            }

            id = R.id.questionLikeIcon;
            ImageView questionLikeIcon = ViewBindings.findChildViewById(rootView, id);
            if (questionLikeIcon == null) {
                break missingId;
            }

            id = R.id.questionLikesCount;
            TextView questionLikesCount = ViewBindings.findChildViewById(rootView, id);
            if (questionLikesCount == null) {
                break missingId;
            }

            id = R.id.questionTitle;
            TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
            if (questionTitle == null) {
                break missingId;
            }

            id = R.id.userCity;
            TextView userCity = ViewBindings.findChildViewById(rootView, id);
            if (userCity == null) {
                break missingId;
            }

            id = R.id.userLevel;
            TextView userLevel = ViewBindings.findChildViewById(rootView, id);
            if (userLevel == null) {
                break missingId;
            }

            id = R.id.userName;
            TextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.userPicture;
            ImageView userPicture = ViewBindings.findChildViewById(rootView, id);
            if (userPicture == null) {
                break missingId;
            }

            // The cast comes only after every lookup has succeeded, so a missing child is reported
            // before a wrong root type can surface.
            return new ForumQuestionItemBinding((MaterialCardView) rootView, questionCommentsCount,
                    questionDesc, questionLikeIcon, questionLikesCount, questionTitle, userCity,
                    userLevel, userName, userPicture);
        }
        // Converts the failing numeric id into its resource name so the message reads as an id
        // like the ones in the layout file.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
