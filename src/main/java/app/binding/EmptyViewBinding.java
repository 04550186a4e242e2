/*
 * Wraps an already inflated empty-state view, a LinearLayout with a title and a description
 * TextView. It has no inflate, so other bindings call bind on a view found inside their own tree.
 * The root is kept in a private field with no getter and is exposed only through container, which
 * is the same object.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class EmptyViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView emptyViewDesc;

  @NonNull
  public final TextView emptyViewTitle;

  private EmptyViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView emptyViewDesc, @NonNull TextView emptyViewTitle) {
    this.rootView = rootView;
    this.container = container;
    this.emptyViewDesc = emptyViewDesc;
    this.emptyViewTitle = emptyViewTitle;
  }

  public static EmptyViewBinding bind(View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    LinearLayout container = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.emptyViewDesc;
      TextView emptyViewDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewDesc == null) {
        break missingId;
      }

      id = R.id.emptyViewTitle;
      TextView emptyViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewTitle == null) {
        break missingId;
      }

      return new EmptyViewBinding((LinearLayout) rootView, container, emptyViewDesc, emptyViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
