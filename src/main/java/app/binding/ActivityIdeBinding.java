/*
 * Holds typed references to the views of the activity_ide layout, so callers skip their own
 * findViewById lookups. Either inflate overload builds the layout and passes its root to bind.
 * bind looks up each required child by id, hands the three included sub-layouts to their own
 * binding classes, and stores everything through the private constructor into final fields. The
 * root is kept twice, as rootView behind getRoot and as rootCoordinator. If a layout edit drops or
 * renames a required id, bind throws a NullPointerException naming the first id it cannot find, so
 * the problem appears when binding rather than on first use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hitechrush.codegym.R;

import ru.lanrafen.android.widgets.navigation.IDEBottomView;

public final class ActivityIdeBinding {
  /**
   * The layout root, reachable only through getRoot; bind fills it by casting the view it was
   * given.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout achievementContainer;

  @NonNull
  public final FloatingActionButton addDirFileFab;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout codeFabContainer;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final FloatingActionButton editCodeFab;

  @NonNull
  public final FloatingActionButton editProjectFab;

  @NonNull
  public final IDEBottomView ideBottomView;

  /**
   * Nested binding for the included bottom sheet, built by its own bind from the view with this
   * id; the sheet's children are reached through it, not as fields here.
   */
  @NonNull
  public final LayoutBottomSheetAddDirBinding layoutBottomSheetAddDir;

  @NonNull
  public final LayoutBottomSheetHelpBinding layoutBottomSheetHelp;

  @NonNull
  public final KeyboardPanelBinding layoutKeyboard;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout projectFabContainer;

  /**
   * Same object as the one getRoot returns, because bind assigns it by casting rootView rather
   * than by a lookup.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @NonNull
  public final FloatingActionButton runCodeFab;

  @NonNull
  public final FrameLayout runProgressContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityIdeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout achievementContainer, @NonNull FloatingActionButton addDirFileFab,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout codeFabContainer,
      @NonNull FrameLayout content, @NonNull FloatingActionButton editCodeFab,
      @NonNull FloatingActionButton editProjectFab, @NonNull IDEBottomView ideBottomView,
      @NonNull LayoutBottomSheetAddDirBinding layoutBottomSheetAddDir,
      @NonNull LayoutBottomSheetHelpBinding layoutBottomSheetHelp,
      @NonNull KeyboardPanelBinding layoutKeyboard, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout projectFabContainer, @NonNull CoordinatorLayout rootCoordinator,
      @NonNull FloatingActionButton runCodeFab, @NonNull FrameLayout runProgressContainer,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.achievementContainer = achievementContainer;
    this.addDirFileFab = addDirFileFab;
    this.appBarLayout = appBarLayout;
    this.codeFabContainer = codeFabContainer;
    this.content = content;
    this.editCodeFab = editCodeFab;
    this.editProjectFab = editProjectFab;
    this.ideBottomView = ideBottomView;
    this.layoutBottomSheetAddDir = layoutBottomSheetAddDir;
    this.layoutBottomSheetHelp = layoutBottomSheetHelp;
    this.layoutKeyboard = layoutKeyboard;
    this.progressBar = progressBar;
    this.projectFabContainer = projectFabContainer;
    this.rootCoordinator = rootCoordinator;
    this.runCodeFab = runCodeFab;
    this.runProgressContainer = runProgressContainer;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root, but never lets the
    // inflater attach it, since with attachment inflate would return parent instead of the layout
    // root that bind needs.
    View root = inflater.inflate(R.layout.activity_ide, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so after a break the variable still holds the
      // id that failed; for example, if toolbar is absent, every earlier view was found and id
      // equals R.id.toolbar.
      id = R.id.achievementContainer;
      // findChildViewById searches below rootView, skips rootView itself, and returns null when no
      // descendant has the id.
      LinearLayout achievementContainer = ViewBindings.findChildViewById(rootView, id);
      if (achievementContainer == null) {
        break missingId;
      }

      id = R.id.addDirFileFab;
      FloatingActionButton addDirFileFab = ViewBindings.findChildViewById(rootView, id);
      if (addDirFileFab == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.codeFabContainer;
      LinearLayout codeFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeFabContainer == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.editCodeFab;
      FloatingActionButton editCodeFab = ViewBindings.findChildViewById(rootView, id);
      if (editCodeFab == null) {
        break missingId;
      }

      id = R.id.editProjectFab;
      FloatingActionButton editProjectFab = ViewBindings.findChildViewById(rootView, id);
      if (editProjectFab == null) {
        break missingId;
      }

      id = R.id.ideBottomView;
      IDEBottomView ideBottomView = ViewBindings.findChildViewById(rootView, id);
      if (ideBottomView == null) {
        break missingId;
      }

      id = R.id.layoutBottomSheetAddDir;
      View layoutBottomSheetAddDir = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheetAddDir == null) {
        break missingId;
      }
      // If a child of the included layout is absent, this nested bind throws its own exception
      // here, and the later lookups in this method never run.
      LayoutBottomSheetAddDirBinding binding_layoutBottomSheetAddDir = LayoutBottomSheetAddDirBinding.bind(layoutBottomSheetAddDir);

      id = R.id.layoutBottomSheetHelp;
      View layoutBottomSheetHelp = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSheetHelp == null) {
        break missingId;
      }
      LayoutBottomSheetHelpBinding binding_layoutBottomSheetHelp = LayoutBottomSheetHelpBinding.bind(layoutBottomSheetHelp);

      id = R.id.layoutKeyboard;
      View layoutKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeyboard == null) {
        break missingId;
      }
      KeyboardPanelBinding binding_layoutKeyboard = KeyboardPanelBinding.bind(layoutKeyboard);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.projectFabContainer;
      LinearLayout projectFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (projectFabContainer == null) {
        break missingId;
      }

      // The root is taken by cast, not lookup, because findChildViewById never matches rootView
      // itself; a root that is not a CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      id = R.id.runCodeFab;
      FloatingActionButton runCodeFab = ViewBindings.findChildViewById(rootView, id);
      if (runCodeFab == null) {
        break missingId;
      }

      id = R.id.runProgressContainer;
      FrameLayout runProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (runProgressContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so no argument is null.
      return new ActivityIdeBinding((CoordinatorLayout) rootView, achievementContainer,
          addDirFileFab, appBarLayout, codeFabContainer, content, editCodeFab, editProjectFab,
          ideBottomView, binding_layoutBottomSheetAddDir, binding_layoutBottomSheetHelp,
          binding_layoutKeyboard, progressBar, projectFabContainer, rootCoordinator, runCodeFab,
          runProgressContainer, toolbar, toolbarTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message; only the
    // first absent view is reported, even if several are gone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
