/*
 * Binds the nine child views of the activity_billing layout, among them the buy and close buttons,
 * several text views, a picture, the premium container and the product list, plus the coordinator
 * root. inflate builds the tree detached, attaches it only when asked, and delegates to bind; bind
 * checks the children one at a time in the order below and throws on the first missing one, so a
 * returned binding never has an unset field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class ActivityBillingBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton buyButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView endDateView;

  @NonNull
  public final ImageView pictureView;

  @NonNull
  public final LinearLayout premiumContainer;

  /**
   * RecyclerView for the products; its adapter and layout manager are not set by the binding.
   */
  @NonNull
  public final RecyclerView productsList;

  /**
   * Not a separate child: bind fills it with the root view, so it and getRoot() return the same
   * object.
   */
  @NonNull
  public final CoordinatorLayout snackbarAnchor;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView subscriptionTitle;

  @NonNull
  public final TextView titleText;

  private ActivityBillingBinding(@NonNull CoordinatorLayout rootView, @NonNull AppCompatButton buyButton, @NonNull ImageView closeButton, @NonNull TextView endDateView, @NonNull ImageView pictureView, @NonNull LinearLayout premiumContainer, @NonNull RecyclerView productsList, @NonNull CoordinatorLayout snackbarAnchor, @NonNull TextView statusView, @NonNull TextView subscriptionTitle, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.closeButton = closeButton;
    this.endDateView = endDateView;
    this.pictureView = pictureView;
    this.premiumContainer = premiumContainer;
    this.productsList = productsList;
    this.snackbarAnchor = snackbarAnchor;
    this.statusView = statusView;
    this.subscriptionTitle = subscriptionTitle;
    this.titleText = titleText;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so the binding decides; attachToParent true adds the root
    // exactly once here.
    View root = inflater.inflate(R.layout.activity_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; it is the only state that survives a break, which is
    // what names the missing view.
    int id;
    missingId: {
      // Order matters only for reporting: with both buyButton and titleText absent, the message
      // names buyButton, since that lookup runs first and breaks immediately.
      id = R.id.buyButton;
      AppCompatButton buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.endDateView;
      TextView endDateView = ViewBindings.findChildViewById(rootView, id);
      if (endDateView == null) {
        break missingId;
      }

      id = R.id.pictureView;
      ImageView pictureView = ViewBindings.findChildViewById(rootView, id);
      if (pictureView == null) {
        break missingId;
      }

      id = R.id.premiumContainer;
      LinearLayout premiumContainer = ViewBindings.findChildViewById(rootView, id);
      if (premiumContainer == null) {
        break missingId;
      }

      id = R.id.productsList;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.statusView;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.subscriptionTitle;
      TextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast succeeds for a layout whose root is a CoordinatorLayout; any other root view
      // fails here with ClassCastException.
      CoordinatorLayout snackbarAnchor = (CoordinatorLayout) rootView;

      return new ActivityBillingBinding((CoordinatorLayout) rootView, buyButton, closeButton, endDateView, pictureView, premiumContainer, productsList, snackbarAnchor, statusView, subscriptionTitle, titleText);
    }
    // getResourceName turns the int ID back into its package:type/entry name; an ID unknown to
    // these resources would make it throw NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
