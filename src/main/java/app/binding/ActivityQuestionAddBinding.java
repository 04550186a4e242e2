/*
 * Holds typed references to the views of the activity_question_add layout, so callers use fields
 * instead of repeated id lookups. Either inflate overload builds the tree and passes its root to
 * bind. bind finds fifteen child views by id in a fixed order, then takes the root itself as
 * container. No object is built unless every required view is present; otherwise bind throws
 * before the constructor runs, naming the first absent view. getRoot returns the inflated tree for
 * the caller to display or attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;
import com.hitechrush.codegym.R;

import ru.lanrafen.android.ui.webview.AppWebView;

public final class ActivityQuestionAddBinding {
  /**
   * Root of the inflated tree. The same object is also published as container, so getRoot() and
   * container always refer to one view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView addQuestionButton;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout attachCodeContainer;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final SwitchCompat codeAttachSwitch;

  @NonNull
  public final TextView codeAttachTitle;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final AppCompatEditText questionContent;

  @NonNull
  public final TextView questionPreviewButton;

  @NonNull
  public final AppCompatEditText questionTitle;

  /**
   * Not looked up by id: bind casts the root to this type, so it is identical to getRoot().
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final TextView taskErrorMessage;

  @NonNull
  public final AutoCompleteTextView taskTitleSearch;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final AppWebView webView;

  /**
   * Private, so instances come only from bind. The non-null promise on every field therefore rests
   * on bind's checks, which run before this constructor.
   */
  private ActivityQuestionAddBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView addQuestionButton, @NonNull AppBarLayout appBarLayout,
      @NonNull LinearLayout attachCodeContainer, @NonNull ChipGroup chipGroup,
      @NonNull SwitchCompat codeAttachSwitch, @NonNull TextView codeAttachTitle,
      @NonNull FrameLayout previewContainer, @NonNull AppCompatEditText questionContent,
      @NonNull TextView questionPreviewButton, @NonNull AppCompatEditText questionTitle,
      @NonNull CoordinatorLayout container, @NonNull TextView taskErrorMessage,
      @NonNull AutoCompleteTextView taskTitleSearch, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull AppWebView webView) {
    this.rootView = rootView;
    this.addQuestionButton = addQuestionButton;
    this.appBarLayout = appBarLayout;
    this.attachCodeContainer = attachCodeContainer;
    this.chipGroup = chipGroup;
    this.codeAttachSwitch = codeAttachSwitch;
    this.codeAttachTitle = codeAttachTitle;
    this.previewContainer = previewContainer;
    this.questionContent = questionContent;
    this.questionPreviewButton = questionPreviewButton;
    this.questionTitle = questionTitle;
    this.container = container;
    this.taskErrorMessage = taskErrorMessage;
    this.taskTitleSearch = taskTitleSearch;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.webView = webView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from. The root's
    // layout_width and layout_height attributes then have no effect until the view is attached
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params; attaching is done by hand. If
    // attachToRoot were true, inflate would return the parent instead of the new root, and bind
    // would search the wrong tree. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_question_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionAddBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, reported below.
    int id;
    // Lookups stop at the first absent view, so only that view is reported. For example, if
    // chipGroup and toolbar are both missing, the message names chipGroup and toolbar is never
    // checked.
    missingId: {
      id = R.id.addQuestionButton;
      TextView addQuestionButton = ViewBindings.findChildViewById(rootView, id);
      if (addQuestionButton == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attachCodeContainer;
      LinearLayout attachCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachCodeContainer == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.codeAttachSwitch;
      SwitchCompat codeAttachSwitch = ViewBindings.findChildViewById(rootView, id);
      if (codeAttachSwitch == null) {
        break missingId;
      }

      id = R.id.codeAttachTitle;
      TextView codeAttachTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeAttachTitle == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.questionContent;
      AppCompatEditText questionContent = ViewBindings.findChildViewById(rootView, id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.questionPreviewButton;
      TextView questionPreviewButton = ViewBindings.findChildViewById(rootView, id);
      if (questionPreviewButton == null) {
        break missingId;
      }

      id = R.id.questionTitle;
      AppCompatEditText questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, before
      // taskErrorMessage and the views after it are checked.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.taskErrorMessage;
      TextView taskErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (taskErrorMessage == null) {
        break missingId;
      }

      id = R.id.taskTitleSearch;
      AutoCompleteTextView taskTitleSearch = ViewBindings.findChildViewById(rootView, id);
      if (taskTitleSearch == null) {
        break missingId;
      }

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

      id = R.id.webView;
      AppWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views; the root is cast again for
      // the rootView field.
      return new ActivityQuestionAddBinding((CoordinatorLayout) rootView, addQuestionButton,
          appBarLayout, attachCodeContainer, chipGroup, codeAttachSwitch, codeAttachTitle,
          previewContainer, questionContent, questionPreviewButton, questionTitle, container,
          taskErrorMessage, taskTitleSearch, toolbar, toolbarTitle, webView);
    }
    // Converts the int id held at the break into a readable name of the form package:id/entry, for
    // example one ending in id/webView. An id missing from the resources would make this call
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The name is appended so the stack trace shows which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
