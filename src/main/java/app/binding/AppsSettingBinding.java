/*
 * Holds typed references to the views of the settings layout, so callers do not repeat lookups.
 * inflate builds the view tree from fragment_apps_setting and passes its root to bind. bind looks
 * up eleven required child views by id, casts each one to its widget type and hands them, with the
 * root, to the private constructor. If any lookup comes back null, bind stops at that view and
 * throws a NullPointerException naming its resource id, so a returned binding has every field
 * filled. All fields are final and are set once.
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
import androidx.appcompat.widget.SwitchCompat;

import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class AppsSettingBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed through getRoot, and it is the
   * same object as the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appLanguageContainer;

  @NonNull
  public final TextView appLanguageTextTitle;

  @NonNull
  public final TextView appLanguageTitle;

  @NonNull
  public final RelativeLayout darkThemeContainer;

  @NonNull
  public final SwitchCompat darkThemeSwitch;

  @NonNull
  public final RelativeLayout fontCodeSizeContainer;

  @NonNull
  public final TextView fontCodeSizeTextTitle;

  @NonNull
  public final RelativeLayout fontSizeContainer;

  @NonNull
  public final TextView fontSizeTextTitle;

  @NonNull
  public final RelativeLayout notificationContainer;

  @NonNull
  public final SwitchCompat notificationSwitch;

  /**
   * Set from the same cast of the root view as rootView, so root and getRoot() return one object.
   */
  @NonNull
  public final LinearLayout root;

  private AppsSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appLanguageContainer, @NonNull TextView appLanguageTextTitle,
      @NonNull TextView appLanguageTitle, @NonNull RelativeLayout darkThemeContainer,
      @NonNull SwitchCompat darkThemeSwitch, @NonNull RelativeLayout fontCodeSizeContainer,
      @NonNull TextView fontCodeSizeTextTitle, @NonNull RelativeLayout fontSizeContainer,
      @NonNull TextView fontSizeTextTitle, @NonNull RelativeLayout notificationContainer,
      @NonNull SwitchCompat notificationSwitch, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.appLanguageContainer = appLanguageContainer;
    this.appLanguageTextTitle = appLanguageTextTitle;
    this.appLanguageTitle = appLanguageTitle;
    this.darkThemeContainer = darkThemeContainer;
    this.darkThemeSwitch = darkThemeSwitch;
    this.fontCodeSizeContainer = fontCodeSizeContainer;
    this.fontCodeSizeTextTitle = fontCodeSizeTextTitle;
    this.fontSizeContainer = fontSizeContainer;
    this.fontSizeTextTitle = fontSizeTextTitle;
    this.notificationContainer = notificationContainer;
    this.notificationSwitch = notificationSwitch;
    this.root = root;
  }

  /**
   * Returns the top LinearLayout of the layout. When inflate was called with attachToParent true,
   * this is the view that was added to the parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects rootView to be the root of this layout and to be a LinearLayout; otherwise the casts
   * after the lookups throw ClassCastException.
   */
  @NonNull
  public static AppsSettingBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup, so after a break it names exactly the view
    // that was missing.
    int id;
    // The labeled block lets each failed lookup jump past the return to the shared error path with
    // a single break.
    missingId: {
      id = R.id.appLanguageContainer;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id, which the check below turns into a break.
      RelativeLayout appLanguageContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (appLanguageContainer == null) {
        break missingId;
      }

      id = R.id.appLanguageTextTitle;
      TextView appLanguageTextTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appLanguageTextTitle == null) {
        break missingId;
      }

      id = R.id.appLanguageTitle;
      TextView appLanguageTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appLanguageTitle == null) {
        break missingId;
      }

      id = R.id.darkThemeContainer;
      RelativeLayout darkThemeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (darkThemeContainer == null) {
        break missingId;
      }

      id = R.id.darkThemeSwitch;
      // The found view must be a SwitchCompat or a subclass of it, or this cast throws before the
      // null check runs.
      SwitchCompat darkThemeSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (darkThemeSwitch == null) {
        break missingId;
      }

      id = R.id.fontCodeSizeContainer;
      RelativeLayout fontCodeSizeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fontCodeSizeContainer == null) {
        break missingId;
      }

      id = R.id.fontCodeSizeTextTitle;
      TextView fontCodeSizeTextTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fontCodeSizeTextTitle == null) {
        break missingId;
      }

      id = R.id.fontSizeContainer;
      RelativeLayout fontSizeContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (fontSizeContainer == null) {
        break missingId;
      }

      id = R.id.fontSizeTextTitle;
      TextView fontSizeTextTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fontSizeTextTitle == null) {
        break missingId;
      }

      id = R.id.notificationContainer;
      RelativeLayout notificationContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.notificationSwitch;
      SwitchCompat notificationSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      // The root view itself fills the root field. It is not looked up by id, so it needs no null
      // check.
      LinearLayout root = (LinearLayout) rootView;

      return new AppsSettingBinding((LinearLayout) rootView, appLanguageContainer,
          appLanguageTextTitle, appLanguageTitle, darkThemeContainer, darkThemeSwitch,
          fontCodeSizeContainer, fontCodeSizeTextTitle, fontSizeContainer, fontSizeTextTitle,
          notificationContainer, notificationSwitch, root);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with attachToRoot false so that the inflater returns the layout's own root rather
   * than the parent, which is what bind needs. A non-null parent still supplies the layout params.
   */
  @NonNull
  public static AppsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_apps_setting, parent, false);
    // addView is called on parent, so attachToParent may be true only when parent is non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
