/*
 * Binds the dialog_rating layout: a linear root holding a rate text view, a material rating bar,
 * and title and message text views. inflate creates the tree detached and, if asked, adds it to
 * the parent before calling bind, which requires all four children and reports the first missing
 * one by resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public final class DialogRatingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rateButton;

  /**
   * Rating bar from a third-party widget library; the binding reads no rating and sets no
   * listener.
   */
  @NonNull
  public final MaterialRatingBar ratingBar;

  @NonNull
  public final TextView ratingMessage;

  @NonNull
  public final TextView ratingTitle;

  private DialogRatingBinding(@NonNull LinearLayout rootView, @NonNull TextView rateButton, @NonNull MaterialRatingBar ratingBar, @NonNull TextView ratingMessage, @NonNull TextView ratingTitle) {
    this.rootView = rootView;
    this.rateButton = rateButton;
    this.ratingBar = ratingBar;
    this.ratingMessage = ratingMessage;
    this.ratingTitle = ratingTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from adding the view itself, so the attach below cannot
    // double-add it.
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching; a break carries that value to the exception, so
    // with ratingBar absent the message ends in id/ratingBar.
    missingId: {
      id = R.id.rateButton;
      TextView rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      MaterialRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratingMessage;
      TextView ratingMessage = ViewBindings.findChildViewById(rootView, id);
      if (ratingMessage == null) {
        break missingId;
      }

      id = R.id.ratingTitle;
      TextView ratingTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; otherwise ClassCastException is thrown here.
      return new DialogRatingBinding((LinearLayout) rootView, rateButton, ratingBar, ratingMessage, ratingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
