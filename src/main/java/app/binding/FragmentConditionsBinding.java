/*
 * Binds the fragment_conditions layout, whose root is a NestedScrollView. inflate builds the tree
 * and passes it to bind, which looks up the progress bar, the requirements container, its title
 * and the web view by id, and throws a NullPointerException naming the first one missing.
 * contentScroll is not searched for: it is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

import ru.lanrafen.android.ui.webview.AppWebView;

/**
 * R.layout.fragment_conditions
 */
public final class FragmentConditionsBinding {
  private final NestedScrollView rootView;

  public final ProgressBar progressBarWebView;

  public final LinearLayout requirementsContainer;

  public final TextView requirementsTitle;

  /**
   * Holds the same NestedScrollView as rootView, because bind assigns the root here instead of
   * looking it up.
   */
  public final NestedScrollView contentScroll;

  public final AppWebView webView;

  private FragmentConditionsBinding(NestedScrollView rootView,
      ProgressBar progressBarWebView, LinearLayout requirementsContainer,
      TextView requirementsTitle, NestedScrollView contentScroll,
      AppWebView webView) {
    this.rootView = rootView;
    this.progressBarWebView = progressBarWebView;
    this.requirementsContainer = requirementsContainer;
    this.requirementsTitle = requirementsTitle;
    this.contentScroll = contentScroll;
    this.webView = webView;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static FragmentConditionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToRoot) {
    // The inflater is not allowed to attach; the flag below decides that, and a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_conditions, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentConditionsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.progressBarWebView;
      ProgressBar progressBarWebView = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBarWebView);
      if (progressBarWebView == null) {
        break missingId;
      }

      id = R.id.requirementsContainer;
      LinearLayout requirementsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.requirementsContainer);
      if (requirementsContainer == null) {
        break missingId;
      }

      id = R.id.requirementsTitle;
      TextView requirementsTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.requirementsTitle);
      if (requirementsTitle == null) {
        break missingId;
      }

      // Taken from the root rather than searched, so no null check applies; because this cast
      // comes after the first three lookups, a root of the wrong type shows up only once those
      // views are found.
      NestedScrollView contentScroll = (NestedScrollView) rootView;

      id = R.id.webView;
      // The cast needs the view with this id to be an AppWebView; a view of any other type throws
      // ClassCastException here.
      AppWebView webView = (AppWebView) ViewBindings.findChildViewById(rootView, R.id.webView);
      if (webView == null) {
        break missingId;
      }

      return new FragmentConditionsBinding((NestedScrollView) rootView, progressBarWebView,
          requirementsContainer, requirementsTitle, contentScroll, webView);
    }
    // For example, if the first three views are present but webView is not, id is R.id.webView,
    // and the message carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
