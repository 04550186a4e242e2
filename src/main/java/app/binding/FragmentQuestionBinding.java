/*
 * Binds the fragment_question layout: a linear root holding text views for the question and user,
 * two image views, a task-info container and an AppWebView. Unlike the other bindings, two
 * children, progressBar and userName, are optional: bind looks them up without recording their IDs
 * or checking for null, so their absence never throws and their fields may be null. Every other
 * child is required in the order shown, and the first one missing ends bind with an error naming
 * it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

import ru.lanrafen.android.ui.webview.AppWebView;

public final class FragmentQuestionBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the inflated layout has no progressBar; callers must check before use.
   */
  @Nullable
  public final ProgressBar progressBar;

  /**
   * The first required child; if it alone is missing, the message names questionStatus even when
   * progressBar is also absent.
   */
  @NonNull
  public final TextView questionStatus;

  @NonNull
  public final TextView questionTaskTitle;

  @NonNull
  public final TextView questionTitle;

  @NonNull
  public final TextView questionType;

  @NonNull
  public final ImageView questionTypeIcon;

  /**
   * The root view itself, cast to LinearLayout in bind; it and getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout h;

  @NonNull
  public final LinearLayout taskInfoContainer;

  @NonNull
  public final TextView questionTaskInfo;

  @NonNull
  public final TextView userCity;

  @NonNull
  public final TextView userLevel;

  /**
   * May be null; read it only after a null check.
   */
  @Nullable
  public final TextView userName;

  @NonNull
  public final ImageView userPicture;

  /**
   * Custom web view type; bind only locates it and configures nothing.
   */
  @NonNull
  public final AppWebView webView;

  private FragmentQuestionBinding(@NonNull LinearLayout rootView, @Nullable ProgressBar progressBar, @NonNull TextView questionStatus, @NonNull TextView questionTaskTitle, @NonNull TextView questionTitle, @NonNull TextView questionType, @NonNull ImageView questionTypeIcon, @NonNull LinearLayout h, @NonNull LinearLayout taskInfoContainer, @NonNull TextView questionTaskInfo, @NonNull TextView userCity, @NonNull TextView userLevel, @Nullable TextView userName, @NonNull ImageView userPicture, @NonNull AppWebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.questionStatus = questionStatus;
    this.questionTaskTitle = questionTaskTitle;
    this.questionTitle = questionTitle;
    this.questionType = questionType;
    this.questionTypeIcon = questionTypeIcon;
    this.h = h;
    this.taskInfoContainer = taskInfoContainer;
    this.questionTaskInfo = questionTaskInfo;
    this.userCity = userCity;
    this.userLevel = userLevel;
    this.userName = userName;
    this.userPicture = userPicture;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent given but not attached here, so layout parameters come from the parent while the add
    // stays under the flag below.
    View root = inflater.inflate(R.layout.fragment_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional lookup: the ID is passed directly, leaving id unchanged, and a null result flows
      // into the binding instead of a break.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);

      id = R.id.questionStatus;
      TextView questionStatus = ViewBindings.findChildViewById(rootView, id);
      if (questionStatus == null) {
        break missingId;
      }

      id = R.id.questionTaskTitle;
      TextView questionTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTaskTitle == null) {
        break missingId;
      }

      id = R.id.questionTitle;
      TextView questionTitle = ViewBindings.findChildViewById(rootView, id);
      if (questionTitle == null) {
        break missingId;
      }

      id = R.id.questionType;
      TextView questionType = ViewBindings.findChildViewById(rootView, id);
      if (questionType == null) {
        break missingId;
      }

      id = R.id.questionTypeIcon;
      ImageView questionTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (questionTypeIcon == null) {
        break missingId;
      }

      id = R.id.taskInfoContainer;
      LinearLayout taskInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskInfoContainer == null) {
        break missingId;
      }

      id = R.id.questionTaskInfo;
      TextView questionTaskInfo = ViewBindings.findChildViewById(rootView, id);
      if (questionTaskInfo == null) {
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

      // Placing this optional lookup between required ones doesn't affect error reporting, since
      // id still holds userLevel's ID until userPicture sets it.
      TextView userName = ViewBindings.findChildViewById(rootView, R.id.userName);

      id = R.id.userPicture;
      ImageView userPicture = ViewBindings.findChildViewById(rootView, id);
      if (userPicture == null) {
        break missingId;
      }

      // Example: if every view but webView exists, id is R.id.webView at the break and the message
      // ends in id/webView.
      id = R.id.webView;
      AppWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Cast once for h and once again for rootView; a non-LinearLayout root throws
      // ClassCastException here.
      LinearLayout h = (LinearLayout) rootView;

      return new FragmentQuestionBinding((LinearLayout) rootView, progressBar, questionStatus, questionTaskTitle, questionTitle, questionType, questionTypeIcon, h, taskInfoContainer, questionTaskInfo, userCity, userLevel, userName, userPicture, webView);
    }
    // getResourceName resolves the failed ID to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
