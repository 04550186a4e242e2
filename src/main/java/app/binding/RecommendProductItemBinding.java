/*
 * Binds the selected recommended product item, exposing its discount icon and its title,
 * description, price and weekly price texts. inflate inflates the layout unattached and delegates
 * to bind, which finds each view in order and throws with the first missing id, so a returned
 * binding holds only non-null views. The fields are final and set once by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

/**
 * A view binding class for the layout "item_product_recommend_selected".
 * Provides programmatic access to views defined in the layout XML.
 */
public final class RecommendProductItemBinding {
  /**
   * Held only for getRoot; the public fields are views found beneath it.
   */
  @NonNull
  private final RelativeLayout rootView;
  
  @NonNull
  public final ImageView discountIcon;
  
  @NonNull
  public final TextView recommendProductDesc;
  
  @NonNull
  public final TextView recommendProductPrice;
  
  @NonNull
  public final TextView recommendProductTitle;
  
  @NonNull
  public final TextView recommendProductWeekPrice;

  private RecommendProductItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView discountIcon, @NonNull TextView recommendProductDesc,
      @NonNull TextView recommendProductPrice, @NonNull TextView recommendProductTitle,
      @NonNull TextView recommendProductWeekPrice) {
    this.rootView = rootView;
    this.discountIcon = discountIcon;
    this.recommendProductDesc = recommendProductDesc;
    this.recommendProductPrice = recommendProductPrice;
    this.recommendProductTitle = recommendProductTitle;
    this.recommendProductWeekPrice = recommendProductWeekPrice;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the RelativeLayout root itself; parent only shapes
    // layout parameters, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_product_recommend_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendProductItemBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress so the thrown message can name the view that failed.
    int id;
    missingId: {
      id = R.id.discountIcon;
      // The generic result is cast on assignment, so a view of another class with this id throws
      // ClassCastException instead of being treated as missing.
      ImageView discountIcon = ViewBindings.findChildViewById(rootView, R.id.discountIcon);
      if (discountIcon == null) {
        break missingId;
      }

      id = R.id.recommendProductDesc;
      TextView recommendProductDesc = ViewBindings.findChildViewById(rootView, R.id.recommendProductDesc);
      if (recommendProductDesc == null) {
        break missingId;
      }

      id = R.id.recommendProductPrice;
      TextView recommendProductPrice = ViewBindings.findChildViewById(rootView, R.id.recommendProductPrice);
      if (recommendProductPrice == null) {
        break missingId;
      }

      id = R.id.recommendProductTitle;
      TextView recommendProductTitle = ViewBindings.findChildViewById(rootView, R.id.recommendProductTitle);
      if (recommendProductTitle == null) {
        break missingId;
      }

      id = R.id.recommendProductWeekPrice;
      TextView recommendProductWeekPrice = ViewBindings.findChildViewById(rootView, R.id.recommendProductWeekPrice);
      if (recommendProductWeekPrice == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new RecommendProductItemBinding((RelativeLayout) rootView, discountIcon,
          recommendProductDesc, recommendProductPrice, recommendProductTitle,
          recommendProductWeekPrice);
    }
    // Example: with discountIcon absent, the first check breaks, the message ends in
    // id/discountIcon, and the other four views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
