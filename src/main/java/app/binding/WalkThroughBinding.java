/*
 * Binds the walk-through fragment layout: a LinearLayout root holding an image, two text views and
 * a RelativeLayout container. inflate creates the root unattached and optionally adds it to a
 * parent. bind then finds the four children and either returns the binding or throws naming the
 * first ID not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class WalkThroughBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView startedImageView;

  @NonNull
  public final TextView startedTextView;

  @NonNull
  public final TextView startedTextViewHeader;

  @NonNull
  public final RelativeLayout textsContainer;

  private WalkThroughBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView startedImageView,
      @NonNull TextView startedTextView, @NonNull TextView startedTextViewHeader,
      @NonNull RelativeLayout textsContainer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.startedImageView = startedImageView;
    this.startedTextView = startedTextView;
    this.startedTextViewHeader = startedTextViewHeader;
    this.textsContainer = textsContainer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkThroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. attachToParent true adds the root by hand below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_walk_through, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkThroughBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast comes before any id assignment. This works because id is read only after a
      // break, and every break follows an assignment. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.startedImageView;
      ImageView startedImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (startedImageView == null) {
        break missingId;
      }

      id = R.id.startedTextView;
      TextView startedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startedTextView == null) {
        break missingId;
      }

      id = R.id.startedTextViewHeader;
      TextView startedTextViewHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (startedTextViewHeader == null) {
        break missingId;
      }

      id = R.id.textsContainer;
      RelativeLayout textsContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (textsContainer == null) {
        break missingId;
      }

      // contentLayout and the private root are the same LinearLayout, so getRoot() and
      // contentLayout are interchangeable.
      return new WalkThroughBinding((LinearLayout) rootView, contentLayout, startedImageView,
          startedTextView, startedTextViewHeader, textsContainer);
    }
    // With textsContainer missing, for instance, id still holds R.id.textsContainer, and the
    // message ends in id/textsContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
