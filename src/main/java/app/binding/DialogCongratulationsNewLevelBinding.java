/*
 * Holds typed references to the views of the dialog_congratulations_new_level layout: a close
 * control, title and level texts, and three share buttons. Two further views, confuciusImage and
 * share, are looked up but not required. inflate builds the tree and hands its root to bind. bind
 * stops with an exception on the first missing required view and otherwise passes the optional
 * ones through, null included.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class DialogCongratulationsNewLevelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeDialog;

  /**
   * May be null when the inflated layout lacks this id, so callers must check before use.
   */
  @Nullable
  public final ImageView confuciusImage;

  @NonNull
  public final TextView congratulationTitle;

  @NonNull
  public final AppCompatImageButton fbShareButton;

  @NonNull
  public final TextView levelTitle;

  /**
   * Like confuciusImage, this is null whenever the layout has no view with this id, and callers
   * must check before use.
   */
  @Nullable
  public final TextView share;

  @NonNull
  public final AppCompatImageButton twitterShareButton;

  @NonNull
  public final AppCompatImageButton vkShareButton;

  private DialogCongratulationsNewLevelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeDialog, @Nullable ImageView confuciusImage,
      @NonNull TextView congratulationTitle, @NonNull AppCompatImageButton fbShareButton,
      @NonNull TextView levelTitle, @Nullable TextView share,
      @NonNull AppCompatImageButton twitterShareButton,
      @NonNull AppCompatImageButton vkShareButton) {
    this.rootView = rootView;
    this.closeDialog = closeDialog;
    this.confuciusImage = confuciusImage;
    this.congratulationTitle = congratulationTitle;
    this.fbShareButton = fbShareButton;
    this.levelTitle = levelTitle;
    this.share = share;
    this.twitterShareButton = twitterShareButton;
    this.vkShareButton = vkShareButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCongratulationsNewLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // There is no single-argument overload, so callers always state the parent and whether to
    // attach. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_congratulations_new_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCongratulationsNewLevelBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, reported below.
    int id;
    // Required views are checked in declaration order, and the first absent one is reported.
    // Optional lookups never break out, so their absence cannot fail the bind.
    missingId: {
      id = R.id.closeDialog;
      TextView closeDialog = ViewBindings.findChildViewById(rootView, id);
      if (closeDialog == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      ImageView confuciusImage = ViewBindings.findChildViewById(rootView,
          R.id.confuciusImage);

      // The optional lookups above do not touch id, but every required lookup reassigns it before
      // its check. The reported name is therefore always the failing view: a missing
      // congratulationTitle is reported correctly even though confuciusImage was looked up just
      // before it.
      id = R.id.congratulationTitle;
      TextView congratulationTitle = ViewBindings.findChildViewById(rootView, id);
      if (congratulationTitle == null) {
        break missingId;
      }

      id = R.id.fbShareButton;
      AppCompatImageButton fbShareButton = ViewBindings.findChildViewById(rootView, id);
      if (fbShareButton == null) {
        break missingId;
      }

      id = R.id.levelTitle;
      TextView levelTitle = ViewBindings.findChildViewById(rootView, id);
      if (levelTitle == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      TextView share = ViewBindings.findChildViewById(rootView, R.id.share);

      id = R.id.twitterShareButton;
      AppCompatImageButton twitterShareButton = ViewBindings.findChildViewById(rootView, id);
      if (twitterShareButton == null) {
        break missingId;
      }

      id = R.id.vkShareButton;
      AppCompatImageButton vkShareButton = ViewBindings.findChildViewById(rootView, id);
      if (vkShareButton == null) {
        break missingId;
      }

      // confuciusImage and share are passed as found and may be null; the root must be a
      // LinearLayout or this cast throws ClassCastException.
      return new DialogCongratulationsNewLevelBinding((LinearLayout) rootView, closeDialog,
          confuciusImage, congratulationTitle, fbShareButton, levelTitle, share, twitterShareButton,
          vkShareButton);
    }
    // Resolves the failing id to a name such as one ending in id/vkShareButton. An id unknown to
    // the resources throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
