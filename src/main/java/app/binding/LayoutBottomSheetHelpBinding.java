/*
 * Binds an included bottom sheet whose FrameLayout root holds four buttons: back to user code,
 * help, reset and right solution. It offers only bind, which ActivityIdeBinding.bind calls with
 * the included view. bind finds the buttons in order, keeps the root as rootFrame, and throws a
 * NullPointerException naming the first absent id. That exception also aborts the enclosing
 * activity binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class LayoutBottomSheetHelpBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout backUserCodeButton;

  /**
   * Same object as the private rootView, and the only public way to reach the root since this
   * class has no getRoot.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final LinearLayout helpButton;

  @NonNull
  public final LinearLayout resetButton;

  @NonNull
  public final LinearLayout rightSolutionButton;

  private LayoutBottomSheetHelpBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout backUserCodeButton, @NonNull FrameLayout rootFrame,
      @NonNull LinearLayout helpButton, @NonNull LinearLayout resetButton,
      @NonNull LinearLayout rightSolutionButton) {
    this.rootView = rootView;
    this.backUserCodeButton = backUserCodeButton;
    this.rootFrame = rootFrame;
    this.helpButton = helpButton;
    this.resetButton = resetButton;
    this.rightSolutionButton = rightSolutionButton;
  }

  @NonNull
  public static LayoutBottomSheetHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Storing id before each lookup keeps the failing id after a break; for example, if
      // resetButton is absent, id equals R.id.resetButton.
      id = R.id.backUserCodeButton;
      LinearLayout backUserCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (backUserCodeButton == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a FrameLayout throws
      // ClassCastException only after backUserCodeButton was found.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.helpButton;
      LinearLayout helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.resetButton;
      LinearLayout resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.rightSolutionButton;
      LinearLayout rightSolutionButton = ViewBindings.findChildViewById(rootView, id);
      if (rightSolutionButton == null) {
        break missingId;
      }

      return new LayoutBottomSheetHelpBinding((FrameLayout) rootView, backUserCodeButton, rootFrame,
          helpButton, resetButton, rightSolutionButton);
    }
    // Converts the numeric id to its resource name so the message identifies the absent button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
