/*
 * Gives typed access to the views of a congratulations dialog: Lottie animation views, the dialog
 * title, a close button, and text and container views grouped into statistics and reward sections.
 * inflate builds the dialog_congratulations layout, optionally adds it to a parent, then hands the
 * root to bind. bind resolves all seventeen children by id in a fixed order and builds the binding
 * only when every one is present. Any absent child aborts with an exception naming it, so callers
 * never receive a partly filled binding and can use every public field without null checks.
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

import com.airbnb.lottie.LottieAnimationView;
import com.hitechrush.codegym.R;

public final class CongratsDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView arrowLottie;

  @NonNull
  public final LinearLayout averageAttemptsContainer;

  @NonNull
  public final TextView averageAttempts;

  @NonNull
  public final TextView averageTitle;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final LottieAnimationView imageLottie;

  @NonNull
  public final TextView numberAttempts;

  @NonNull
  public final TextView numberTitle;

  @NonNull
  public final TextView rewardDarkMatter;

  @NonNull
  public final TextView rewardDarkMatterTitle;

  @NonNull
  public final LinearLayout statisticsContainer;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout numberAttemptsContainer;

  @NonNull
  public final LottieAnimationView planetLottie;

  @NonNull
  public final LottieAnimationView ratingLottie;

  @NonNull
  public final LinearLayout rewardDarkMatterContainer;

  @NonNull
  public final LottieAnimationView targetLottie;

  /**
   * Private and reached only from bind, which calls it after all lookups succeed; argument order
   * must match bind's return statement exactly, since most arguments share the types TextView,
   * LinearLayout or LottieAnimationView and a swap would still compile.
   */
  private CongratsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView arrowLottie, @NonNull LinearLayout averageAttemptsContainer,
      @NonNull TextView averageAttempts, @NonNull TextView averageTitle,
      @NonNull TextView closeButton, @NonNull LottieAnimationView imageLottie,
      @NonNull TextView numberAttempts, @NonNull TextView numberTitle,
      @NonNull TextView rewardDarkMatter, @NonNull TextView rewardDarkMatterTitle,
      @NonNull LinearLayout statisticsContainer, @NonNull TextView title,
      @NonNull LinearLayout numberAttemptsContainer, @NonNull LottieAnimationView planetLottie,
      @NonNull LottieAnimationView ratingLottie,
      @NonNull LinearLayout rewardDarkMatterContainer,
      @NonNull LottieAnimationView targetLottie) {
    this.rootView = rootView;
    this.arrowLottie = arrowLottie;
    this.averageAttemptsContainer = averageAttemptsContainer;
    this.averageAttempts = averageAttempts;
    this.averageTitle = averageTitle;
    this.closeButton = closeButton;
    this.imageLottie = imageLottie;
    this.numberAttempts = numberAttempts;
    this.numberTitle = numberTitle;
    this.rewardDarkMatter = rewardDarkMatter;
    this.rewardDarkMatterTitle = rewardDarkMatterTitle;
    this.statisticsContainer = statisticsContainer;
    this.title = title;
    this.numberAttemptsContainer = numberAttemptsContainer;
    this.planetLottie = planetLottie;
    this.ratingLottie = ratingLottie;
    this.rewardDarkMatterContainer = rewardDarkMatterContainer;
    this.targetLottie = targetLottie;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CongratsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters suited to it, while
    // attachToRoot is false so the view is not yet added; adding is left to the explicit step
    // below.
    View root = inflater.inflate(R.layout.dialog_congratulations, parent, false);
    // With attachToParent true the caller must supply a non-null parent, because addView is then
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root in both cases, so a layout missing any required id fails here
    // right after inflation.
    return bind(root);
  }

  @NonNull
  public static CongratsDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path after it; falling
    // through to the return means all seventeen views were found.
    missingId: {
      id = R.id.arrowLottie;
      // Lookups run in a fixed order and stop at the first null, so when several views are missing
      // only the first in this order is named.
      LottieAnimationView arrowLottie = ViewBindings.findChildViewById(rootView, R.id.arrowLottie);
      if (arrowLottie == null) {
        break missingId;
      }
      id = R.id.averageAttemptsContainer;
      LinearLayout averageAttemptsContainer = ViewBindings.findChildViewById(rootView, R.id.averageAttemptsContainer);
      if (averageAttemptsContainer == null) {
        break missingId;
      }
      id = R.id.dialogCongratsAverageAttempts;
      TextView averageAttempts = ViewBindings.findChildViewById(rootView, R.id.dialogCongratsAverageAttempts);
      if (averageAttempts == null) {
        break missingId;
      }
      id = R.id.dialogCongratsAverageTitle;
      TextView averageTitle = ViewBindings.findChildViewById(rootView, R.id.dialogCongratsAverageTitle);
      if (averageTitle == null) {
        break missingId;
      }
      id = R.id.dialogCongratsCloseButton;
      TextView closeButton = ViewBindings.findChildViewById(rootView, R.id.dialogCongratsCloseButton);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.dialogCongratsImage;
      // The field imageLottie is bound to the id dialogCongratsImage, not to an id of the same
      // name, so renaming either one needs this line changed too.
      LottieAnimationView imageLottie = ViewBindings.findChildViewById(rootView, R.id.dialogCongratsImage);
      if (imageLottie == null) {
        break missingId;
      }
      id = R.id.dialogCongratsNumberAttempts;
      TextView numberAttempts = ViewBindings.findChildViewById(rootView, R.id.dialogCongratsNumberAttempts);
      if (numberAttempts == null) {
        break missingId;
      }
      id = R.id.dialogCongratsNumberTitle;
      TextView numberTitle = ViewBindings.findChildViewById(rootView, R.id.dialogCongratsNumberTitle);
      if (numberTitle == null) {
        break missingId;
      }
      id = R.id.dialogCongratsRewardDarkMatter;
      TextView rewardDarkMatter = ViewBindings.findChildViewById(rootView, R.id.dialogCongratsRewardDarkMatter);
      if (rewardDarkMatter == null) {
        break missingId;
      }
      id = R.id.dialogCongratsRewardDarkMatterTitle;
      TextView rewardDarkMatterTitle = ViewBindings.findChildViewById(rootView, R.id.dialogCongratsRewardDarkMatterTitle);
      if (rewardDarkMatterTitle == null) {
        break missingId;
      }
      id = R.id.dialogCongratsStatistics;
      LinearLayout statisticsContainer = ViewBindings.findChildViewById(rootView, R.id.dialogCongratsStatistics);
      if (statisticsContainer == null) {
        break missingId;
      }
      id = R.id.dialogCongratsTitle;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.dialogCongratsTitle);
      if (title == null) {
        break missingId;
      }
      id = R.id.numberAttemptsContainer;
      LinearLayout numberAttemptsContainer = ViewBindings.findChildViewById(rootView, R.id.numberAttemptsContainer);
      if (numberAttemptsContainer == null) {
        break missingId;
      }
      id = R.id.planetLottie;
      LottieAnimationView planetLottie = ViewBindings.findChildViewById(rootView, R.id.planetLottie);
      if (planetLottie == null) {
        break missingId;
      }
      id = R.id.ratingLottie;
      LottieAnimationView ratingLottie = ViewBindings.findChildViewById(rootView, R.id.ratingLottie);
      if (ratingLottie == null) {
        break missingId;
      }
      id = R.id.rewardDarkMatterContainer;
      LinearLayout rewardDarkMatterContainer = ViewBindings.findChildViewById(rootView, R.id.rewardDarkMatterContainer);
      if (rewardDarkMatterContainer == null) {
        break missingId;
      }
      id = R.id.targetLottie;
      LottieAnimationView targetLottie = ViewBindings.findChildViewById(rootView, R.id.targetLottie);
      if (targetLottie == null) {
        break missingId;
      }
      // The root is cast to LinearLayout only at this point, so a root of another type passes
      // every lookup and then fails here with a ClassCastException.
      return new CongratsDialogBinding((LinearLayout) rootView, arrowLottie, averageAttemptsContainer,
          averageAttempts, averageTitle, closeButton, imageLottie, numberAttempts, numberTitle,
          rewardDarkMatter, rewardDarkMatterTitle, statisticsContainer, title, numberAttemptsContainer,
          planetLottie, ratingLottie, rewardDarkMatterContainer, targetLottie);
    }
    // id still holds the constant set just before the lookup that failed, so the message names
    // that view; for instance a missing ratingLottie yields its full resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
