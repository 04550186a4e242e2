/*
 * Wraps the achievement dialog layout so callers get typed references to its views instead of
 * looking them up one by one. Either inflate the layout through inflate, or hand an already
 * inflated root to bind. bind checks six required children and fails on the first one that is
 * absent. The congratulation image, the nested item and the title may be missing, and their fields
 * are then null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class AchievementDialogBinding {
  /**
   * The layout's own root, which is the same object bind received; getRoot returns it.
   */
  private final LinearLayout rootView;

  public final LinearLayout achievementContainer;

  public final TextView closeDialog;

  /**
   * May be null, because bind accepts a layout that has no view with this id.
   */
  public final ImageView dialogCongratsImage;

  public final AppCompatImageButton fbShareButton;

  /**
   * Null when the layout lacks the itemAchievement view; otherwise a binding made from that view.
   */
  public final AchievementItemBinding itemAchievement;

  public final TextView shareTitle;

  /**
   * May be null, like dialogCongratsImage.
   */
  public final TextView title;

  public final AppCompatImageButton twitterShareButton;

  public final AppCompatImageButton vkShareButton;

  private AchievementDialogBinding(LinearLayout rootView, LinearLayout achievementContainer,
      TextView closeDialog, ImageView dialogCongratsImage, AppCompatImageButton fbShareButton,
      AchievementItemBinding itemAchievement, TextView shareTitle, TextView title,
      AppCompatImageButton twitterShareButton, AppCompatImageButton vkShareButton) {
    this.rootView = rootView;
    this.achievementContainer = achievementContainer;
    this.closeDialog = closeDialog;
    this.dialogCongratsImage = dialogCongratsImage;
    this.fbShareButton = fbShareButton;
    this.itemAchievement = itemAchievement;
    this.shareTitle = shareTitle;
    this.title = title;
    this.twitterShareButton = twitterShareButton;
    this.vkShareButton = vkShareButton;
  }

  public static AchievementDialogBinding bind(View view) {
    // Holds the id of the required lookup in progress, so the code after the labeled block can
    // name the first required view that was not found. The optional lookups leave it unchanged
    // because they never break.
    int id;
    missingId: {
      id = R.id.achievementContainer;
      LinearLayout achievementContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (achievementContainer == null) {
        break missingId;
      }

      id = R.id.closeDialog;
      TextView closeDialog = (TextView) ViewBindings.findChildViewById(view, id);
      if (closeDialog == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      ImageView dialogCongratsImage = (ImageView) ViewBindings.findChildViewById(view, R.id.dialogCongratsImage);

      id = R.id.fbShareButton;
      AppCompatImageButton fbShareButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
      if (fbShareButton == null) {
        break missingId;
      }

      // The nested layout is optional: it is bound through AchievementItemBinding.bind only when
      // found, so a missing view yields a null field rather than an exception.
      View itemAchievement = ViewBindings.findChildViewById(view, R.id.itemAchievement);
      AchievementItemBinding binding_itemAchievement;
      if (itemAchievement != null) {
        binding_itemAchievement = AchievementItemBinding.bind(itemAchievement);
      } else {
        binding_itemAchievement = null;
      }

      id = R.id.shareTitle;
      TextView shareTitle = (TextView) ViewBindings.findChildViewById(view, id);
      if (shareTitle == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);

      id = R.id.twitterShareButton;
      AppCompatImageButton twitterShareButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
      if (twitterShareButton == null) {
        break missingId;
      }

      id = R.id.vkShareButton;
      AppCompatImageButton vkShareButton = (AppCompatImageButton) ViewBindings.findChildViewById(view, id);
      if (vkShareButton == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if a view of another type was
      // passed in.
      return new AchievementDialogBinding((LinearLayout) view, achievementContainer, closeDialog,
          dialogCongratsImage, fbShareButton, binding_itemAchievement, shareTitle, title,
          twitterShareButton, vkShareButton);
    }
    // Reached only through a break. For example, if fbShareButton is missing, id still holds
    // R.id.fbShareButton, and the message ends with a name of the form package:id/fbShareButton.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static AchievementDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching returns the layout's own root rather than the parent, which is
    // what bind needs; the attach is then done by hand. A null parent combined with attachToParent
    // true fails at addView.
    View view = inflater.inflate(R.layout.dialog_achievement, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
