/*
 * Holds typed references to every view of the forum question add/edit layout: a TextView, two edit
 * fields, toolbar pieces and an included keyboard layout. inflate builds the tree unattached,
 * optionally adds it to a parent, then calls bind. bind resolves each child in declaration order
 * and returns a complete instance, or throws for the first view it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class AddForumQuestionBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addForumQuestionButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final KeyboardLayoutBinding layoutKeyboard;

  @NonNull
  public final AppCompatEditText questionContent;

  @NonNull
  public final AppCompatEditText questionTitle;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, so every field is non-null by construction.
   */
  private AddForumQuestionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addForumQuestionButton, @NonNull AppBarLayout appBarLayout,
      @NonNull KeyboardLayoutBinding layoutKeyboard, @NonNull AppCompatEditText questionContent,
      @NonNull AppCompatEditText questionTitle, @NonNull CoordinatorLayout contentLayout,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.addForumQuestionButton = addForumQuestionButton;
    this.appBarLayout = appBarLayout;
    this.layoutKeyboard = layoutKeyboard;
    this.questionContent = questionContent;
    this.questionTitle = questionTitle;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddForumQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddForumQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so it never attaches; given a parent, it still derives
    // layout params from it. attachToParent true therefore needs a non-null parent for the addView
    // below.
    View root = inflater.inflate(R.layout.actvitiy_forum_question_add_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddForumQuestionBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. Every break happens right after it is set, so the code
    // after the block reports exactly the ID that came back null.
    int id;
    missingId: {
      id = R.id.addForumQuestionButton;
      TextView addForumQuestionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addForumQuestionButton == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.layoutKeyboard;
      View layoutKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeyboard == null) {
        break missingId;
      }
      // The included layout's root is handed to its own binding class, so callers reach its views
      // through layoutKeyboard rather than through fields of this class.
      KeyboardLayoutBinding binding_layoutKeyboard = KeyboardLayoutBinding.bind(layoutKeyboard);

      id = R.id.questionContent;
      AppCompatEditText questionContent = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.questionTitle;
      AppCompatEditText questionTitle = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      // This is not a lookup: the root is reused as contentLayout, so the two fields refer to the
      // same CoordinatorLayout.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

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

      // Reached only when all seven lookups succeeded. The root cast cannot fail here, because the
      // same cast already succeeded for contentLayout.
      return new AddForumQuestionBinding((CoordinatorLayout) rootView, addForumQuestionButton,
          appBarLayout, binding_layoutKeyboard, questionContent, questionTitle, contentLayout,
          toolbar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name. For example, the message ends
    // in id/questionTitle when only questionTitle is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
