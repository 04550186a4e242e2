/*
 * Wraps an inflated add/edit screen in one object whose final fields point at its app bar,
 * toolbar, title, delete text, hour and minute pickers and two toggle buttons. Callers get an
 * instance from inflate, which inflates the layout and hands its root to bind, or by calling bind
 * on an existing view tree. bind looks up each required view in a fixed order and throws on the
 * first one absent, so a constructed binding never holds a null view. The root is stored twice, as
 * rootView and rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.google.android.material.appbar.AppBarLayout;
import com.hitechrush.codegym.R;

/**
 * A view binding class for the layout "activity_add_edit_kick".
 * Provides programmatic access to views defined in the layout XML.
 */
public final class AddEditKickBinding {
  /**
   * Same object as rootLayout, since bind passes the root view for both; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;
  
  @NonNull
  public final AppBarLayout appBarLayout;
  
  @NonNull
  public final TextView deleteKickButton;
  
  @NonNull
  public final NumberPickerView pickerHours;
  
  @NonNull
  public final NumberPickerView pickerMinutes;
  
  @NonNull
  public final CoordinatorLayout rootLayout;
  
  @NonNull
  public final ToggleButton sundayToggleButtonCG;
  
  @NonNull
  public final ToggleButton sundayToggleButtonJR;
  
  @NonNull
  public final LinearLayout toggleButtonsContainer;
  
  @NonNull
  public final Toolbar toolbar;
  
  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so every instance passes through bind's null checks before it exists.
   */
  private AddEditKickBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView deleteKickButton,
      @NonNull NumberPickerView pickerHours, @NonNull NumberPickerView pickerMinutes,
      @NonNull CoordinatorLayout rootLayout, @NonNull ToggleButton sundayToggleButtonCG,
      @NonNull ToggleButton sundayToggleButtonJR, @NonNull LinearLayout toggleButtonsContainer,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.deleteKickButton = deleteKickButton;
    this.pickerHours = pickerHours;
    this.pickerMinutes = pickerMinutes;
    this.rootLayout = rootLayout;
    this.sundayToggleButtonCG = sundayToggleButtonCG;
    this.sundayToggleButtonJR = sundayToggleButtonJR;
    this.toggleButtonsContainer = toggleButtonsContainer;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddEditKickBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is not attached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddEditKickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, because inflating with attach set returns the parent rather than
    // the layout root, and bind needs the root. A non-null parent still lets the inflater build
    // layout parameters for that parent's type. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_add_edit_kick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddEditKickBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break out of the labeled block it names
    // the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById is generic and the result is cast to the declared type on assignment, so
      // a view of the wrong class with this id throws ClassCastException rather than yielding
      // null.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.deleteKickButton;
      TextView deleteKickButton = ViewBindings.findChildViewById(rootView, R.id.deleteKickButton);
      if (deleteKickButton == null) {
        break missingId;
      }

      id = R.id.pickerHours;
      NumberPickerView pickerHours = ViewBindings.findChildViewById(rootView, R.id.pickerHours);
      if (pickerHours == null) {
        break missingId;
      }

      id = R.id.pickerMinutes;
      NumberPickerView pickerMinutes = ViewBindings.findChildViewById(rootView, R.id.pickerMinutes);
      if (pickerMinutes == null) {
        break missingId;
      }

      // The root itself serves as rootLayout, so there is no lookup and id is not updated; a root
      // that is not a CoordinatorLayout throws ClassCastException here, after the four lookups
      // above have passed.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.sundayToggleButtonCG;
      ToggleButton sundayToggleButtonCG = ViewBindings.findChildViewById(rootView, R.id.sundayToggleButtonCG);
      if (sundayToggleButtonCG == null) {
        break missingId;
      }

      id = R.id.sundayToggleButtonJR;
      ToggleButton sundayToggleButtonJR = ViewBindings.findChildViewById(rootView, R.id.sundayToggleButtonJR);
      if (sundayToggleButtonJR == null) {
        break missingId;
      }

      id = R.id.toggleButtonsContainer;
      LinearLayout toggleButtonsContainer = ViewBindings.findChildViewById(rootView, R.id.toggleButtonsContainer);
      if (toggleButtonsContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbarTitle);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new AddEditKickBinding((CoordinatorLayout) rootView, appBarLayout, deleteKickButton,
          pickerHours, pickerMinutes, rootLayout, sundayToggleButtonCG, sundayToggleButtonJR,
          toggleButtonsContainer, toolbar, toolbarTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form, so a missing toolbar gives a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
