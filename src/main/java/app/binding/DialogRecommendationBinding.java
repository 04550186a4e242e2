/*
 * Binds the dialog_recommendation layout: a linear root with two text views,
 * dialogRecommendationBack and recommendationDesc. inflate builds the tree detached, attaches it
 * if requested, and calls bind, which looks both children up by ID and throws naming the first
 * absent one.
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

public final class DialogRecommendationBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogRecommendationBack;

  @NonNull
  public final TextView recommendationDesc;

  private DialogRecommendationBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogRecommendationBack, @NonNull TextView recommendationDesc) {
    this.rootView = rootView;
    this.dialogRecommendationBack = dialogRecommendationBack;
    this.recommendationDesc = recommendationDesc;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root picks up layout parameters from parent when one is given, even though the inflater
    // does not attach it.
    View root = inflater.inflate(R.layout.dialog_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecommendationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both views are absent the error names
      // dialogRecommendationBack.
      id = R.id.dialogRecommendationBack;
      TextView dialogRecommendationBack = ViewBindings.findChildViewById(rootView, id);
      if (dialogRecommendationBack == null) {
        break missingId;
      }

      id = R.id.recommendationDesc;
      TextView recommendationDesc = ViewBindings.findChildViewById(rootView, id);
      if (recommendationDesc == null) {
        break missingId;
      }

      // No alias field is made for this root; callers reach it via getRoot(), and a
      // non-LinearLayout root fails this cast.
      return new DialogRecommendationBinding((LinearLayout) rootView, dialogRecommendationBack, recommendationDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
