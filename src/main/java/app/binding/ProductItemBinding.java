/*
 * Binds the product list item layout: inflate builds the view tree and bind pulls its background,
 * title, description, divider, price and weekly price views into public final fields. bind checks
 * them in declaration order and throws on the first one absent, so every field of a returned
 * binding is non-null. Each call makes a new binding over the views it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

/**
 * A view binding class for the layout "item_product".
 * Provides programmatic access to views defined in the layout XML.
 */
public final class ProductItemBinding {
  @NonNull
  private final RelativeLayout rootView;
  
  @NonNull
  public final LinearLayout productBackground;
  
  @NonNull
  public final TextView productDesc;
  
  /**
   * Typed as plain View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View productDivider;
  
  @NonNull
  public final TextView productPrice;
  
  @NonNull
  public final TextView productTitle;
  
  @NonNull
  public final TextView productWeekPrice;

  private ProductItemBinding(
      @NonNull RelativeLayout rootView,
      @NonNull LinearLayout productBackground, @NonNull TextView productDesc,
      @NonNull View productDivider, @NonNull TextView productPrice,
      @NonNull TextView productTitle, @NonNull TextView productWeekPrice) {
    this.rootView = rootView;
    this.productBackground = productBackground;
    this.productDesc = productDesc;
    this.productDivider = productDivider;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.productWeekPrice = productWeekPrice;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the item's own RelativeLayout root; parent, if given, only
    // shapes layout parameters, and attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the exception at the end can name the view that was missing.
    int id;
    missingId: {
      id = R.id.productBackground;
      LinearLayout productBackground = ViewBindings.findChildViewById(rootView, R.id.productBackground);
      if (productBackground == null) {
        break missingId;
      }

      id = R.id.productDesc;
      TextView productDesc = ViewBindings.findChildViewById(rootView, R.id.productDesc);
      if (productDesc == null) {
        break missingId;
      }

      id = R.id.productDivider;
      View productDivider = ViewBindings.findChildViewById(rootView, R.id.productDivider);
      if (productDivider == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, R.id.productPrice);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, R.id.productTitle);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.productWeekPrice;
      TextView productWeekPrice = ViewBindings.findChildViewById(rootView, R.id.productWeekPrice);
      if (productWeekPrice == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here rather than the missing-view exception.
      return new ProductItemBinding((RelativeLayout) rootView, productBackground, productDesc,
          productDivider, productPrice, productTitle, productWeekPrice);
    }
    // Example: if productPrice is missing, the background, description and divider lookups pass,
    // the break leaves id at productPrice, and the message ends in id/productPrice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
