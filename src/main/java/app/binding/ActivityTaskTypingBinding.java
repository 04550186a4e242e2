/*
 * Wraps the activity_task_typing layout, which has a CoordinatorLayout root and twenty public
 * references. inflate builds the tree and passes its root to bind. bind runs nineteen id lookups
 * in a fixed order and, partway through, also casts the root itself. The first lookup that returns
 * null ends the sequence with a NullPointerException naming that id. The layout pairs a template
 * section and a solution section, each with its own background scroll view, SyntaxHighlighter and
 * LineCountLayout. bind checks only that each id exists, not how these views are nested.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hitechrush.codegym.R;

import ru.lanrafen.android.widgets.syntaxhighlight.LineCountLayout;
import ru.lanrafen.android.widgets.syntaxhighlight.SyntaxHighlighter;

public final class ActivityTaskTypingBinding {

    /**
     * The root of the inflated tree, returned by getRoot. bind also stores it in
     * coordinatorLayout.
     */
    private final CoordinatorLayout rootView;

    public final LinearLayout achievementContainer;

    public final AppBarLayout appBarLayout;

    public final LinearLayout content;

    public final ImageView cursorStub;

    public final FloatingActionButton editCodeFab;

    /**
     * Kept as a plain View: bind does not cast it, so any view class with this id is accepted.
     */
    public final View highlighterSolution;

    /**
     * Like highlighterSolution, this is stored uncast as View.
     */
    public final View highlighterTemplate;

    /**
     * Holds the nested binding made from the view with id layoutKeyboardTyping, not that view
     * itself.
     */
    public final ControlPanelBinding layoutKeyboardTyping;

    /**
     * The same instance as rootView, cast from the root rather than found by id.
     */
    public final CoordinatorLayout coordinatorLayout;

    /**
     * This is looked up by its own id and is separate from the two NestedScrollView backgrounds
     * below.
     */
    public final NestedScrollView scrollView;

    /**
     * The solution block's NestedScrollView. Its code text and line layout sit in solutionCodeText
     * and solutionLineLayout.
     */
    public final NestedScrollView solutionBackground;

    public final SyntaxHighlighter solutionCodeText;

    public final LineCountLayout solutionLineLayout;

    /**
     * The template block's NestedScrollView. Its code text and line layout sit in templateCodeText
     * and templateLineLayout.
     */
    public final NestedScrollView templateBackground;

    public final SyntaxHighlighter templateCodeText;

    public final LineCountLayout templateLineLayout;

    public final TextView templateTitle;

    public final Toolbar toolbar;

    public final TextView toolbarTitle;

    public final TextView yourCodeTitle;

    /**
     * Only bind calls this, once all nineteen lookups have succeeded. Every argument it receives
     * is therefore non-null, and the first and tenth are the same object.
     */
    private ActivityTaskTypingBinding(
            CoordinatorLayout rootView,
            LinearLayout achievementContainer,
            AppBarLayout appBarLayout,
            LinearLayout content,
            ImageView cursorStub,
            FloatingActionButton editCodeFab,
            View highlighterSolution,
            View highlighterTemplate,
            ControlPanelBinding layoutKeyboardTyping,
            CoordinatorLayout coordinatorLayout,
            NestedScrollView scrollView,
            NestedScrollView solutionBackground,
            SyntaxHighlighter solutionCodeText,
            LineCountLayout solutionLineLayout,
            NestedScrollView templateBackground,
            SyntaxHighlighter templateCodeText,
            LineCountLayout templateLineLayout,
            TextView templateTitle,
            Toolbar toolbar,
            TextView toolbarTitle,
            TextView yourCodeTitle) {
        this.rootView = rootView;
        this.achievementContainer = achievementContainer;
        this.appBarLayout = appBarLayout;
        this.content = content;
        this.cursorStub = cursorStub;
        this.editCodeFab = editCodeFab;
        this.highlighterSolution = highlighterSolution;
        this.highlighterTemplate = highlighterTemplate;
        this.layoutKeyboardTyping = layoutKeyboardTyping;
        this.coordinatorLayout = coordinatorLayout;
        this.scrollView = scrollView;
        this.solutionBackground = solutionBackground;
        this.solutionCodeText = solutionCodeText;
        this.solutionLineLayout = solutionLineLayout;
        this.templateBackground = templateBackground;
        this.templateCodeText = templateCodeText;
        this.templateLineLayout = templateLineLayout;
        this.templateTitle = templateTitle;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.yourCodeTitle = yourCodeTitle;
    }

    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with a null parent and no attachment.
     */
    public static ActivityTaskTypingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityTaskTypingBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params for the
        // root while still returning the root itself. Attaching is then done by hand.
        View view = inflater.inflate(R.layout.activity_task_typing, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityTaskTypingBinding bind(View rootView) {
        // id of the view looked up last, reported when it is missing
        int id;
        // Each id is stored before its lookup. On a break, id names the first view not found, and
        // the lookups after it are skipped.
        missingId: {
            id = R.id.achievementContainer;
            // If a view with this id is found but is not a LinearLayout, the cast throws
            // ClassCastException.
            LinearLayout achievementContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (achievementContainer == null) {
                break missingId;
            }
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }
            id = R.id.content;
            LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.cursorStub;
            ImageView cursorStub = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cursorStub == null) {
                break missingId;
            }
            id = R.id.editCodeFab;
            FloatingActionButton editCodeFab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (editCodeFab == null) {
                break missingId;
            }
            id = R.id.highlighterSolution;
            // This result is not cast, so only a missing view, never a wrong type, can fail this
            // step.
            View highlighterSolution = ViewBindings.findChildViewById(rootView, id);
            if (highlighterSolution == null) {
                break missingId;
            }
            id = R.id.highlighterTemplate;
            View highlighterTemplate = ViewBindings.findChildViewById(rootView, id);
            if (highlighterTemplate == null) {
                break missingId;
            }

            id = R.id.layoutKeyboardTyping;
            // The raw view is needed only to build the nested binding, so it is checked for null
            // first.
            View layoutKeyboardTypingView = ViewBindings.findChildViewById(rootView, id);
            if (layoutKeyboardTypingView == null) {
                break missingId;
            }
            // Only the binding that ControlPanelBinding.bind returns is kept.
            ControlPanelBinding layoutKeyboardTyping = ControlPanelBinding.bind(layoutKeyboardTypingView);

            // This is not a lookup. A root that is not a CoordinatorLayout throws
            // ClassCastException here, after the first eight lookups succeed, and id plays no part
            // in that error.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.solutionBackground;
            NestedScrollView solutionBackground = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (solutionBackground == null) {
                break missingId;
            }

            // The solution and template blocks repeat the same three lookups: background,
            // SyntaxHighlighter and LineCountLayout. A missing view is reported under its own id,
            // so the message shows which block lacks it.
            id = R.id.solutionCodeText;
            SyntaxHighlighter solutionCodeText = (SyntaxHighlighter) ViewBindings.findChildViewById(rootView, id);
            if (solutionCodeText == null) {
                break missingId;
            }
            id = R.id.solutionLineLayout;
            LineCountLayout solutionLineLayout = (LineCountLayout) ViewBindings.findChildViewById(rootView, id);
            if (solutionLineLayout == null) {
                break missingId;
            }

            id = R.id.templateBackground;
            NestedScrollView templateBackground = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (templateBackground == null) {
                break missingId;
            }

            id = R.id.templateCodeText;
            SyntaxHighlighter templateCodeText = (SyntaxHighlighter) ViewBindings.findChildViewById(rootView, id);
            if (templateCodeText == null) {
                break missingId;
            }
            id = R.id.templateLineLayout;
            LineCountLayout templateLineLayout = (LineCountLayout) ViewBindings.findChildViewById(rootView, id);
            if (templateLineLayout == null) {
                break missingId;
            }

            id = R.id.templateTitle;
            TextView templateTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (templateTitle == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.toolbarTitle;
            TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = R.id.yourCodeTitle;
            TextView yourCodeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (yourCodeTitle == null) {
                break missingId;
            }

            // The root is cast a second time here. The first argument and coordinatorLayout end up
            // referring to one object.
            return new ActivityTaskTypingBinding(
                    (CoordinatorLayout) rootView,
                    achievementContainer,
                    appBarLayout,
                    content,
                    cursorStub,
                    editCodeFab,
                    highlighterSolution,
                    highlighterTemplate,
                    layoutKeyboardTyping,
                    coordinatorLayout,
                    scrollView,
                    solutionBackground,
                    solutionCodeText,
                    solutionLineLayout,
                    templateBackground,
                    templateCodeText,
                    templateLineLayout,
                    templateTitle,
                    toolbar,
                    toolbarTitle,
                    yourCodeTitle);
        }
        // Example: the first eleven lookups succeed and solutionBackground is missing. Here id is
        // R.id.solutionBackground, and the message ends with a name in the form
        // "<package>:id/solutionBackground".
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
