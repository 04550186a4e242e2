/*
 * Binds an included bottom sheet whose FrameLayout root holds add-directory and add-file buttons.
 * It has no inflate or getRoot; ActivityIdeBinding.bind builds it from the included view it finds.
 * rootView is private with no getter, so rootFrame, the same root object, is the only way to reach
 * the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class LayoutBottomSheetAddDirBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addDirButton;

  @NonNull
  public final LinearLayout addFileButton;

  @NonNull
  public final FrameLayout rootFrame;

  private LayoutBottomSheetAddDirBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addDirButton, @NonNull LinearLayout addFileButton,
      @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.addDirButton = addDirButton;
    this.addFileButton = addFileButton;
    this.rootFrame = rootFrame;
  }

  @NonNull
  public static LayoutBottomSheetAddDirBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addDirButton;
      LinearLayout addDirButton = ViewBindings.findChildViewById(rootView, id);
      if (addDirButton == null) {
        break missingId;
      }

      id = R.id.addFileButton;
      LinearLayout addFileButton = ViewBindings.findChildViewById(rootView, id);
      if (addFileButton == null) {
        break missingId;
      }

      // Cast, not lookup, because findChildViewById never matches rootView itself; a root of
      // another type throws ClassCastException.
      FrameLayout rootFrame = (FrameLayout) rootView;

      return new LayoutBottomSheetAddDirBinding((FrameLayout) rootView, addDirButton, addFileButton,
          rootFrame);
    }
    // The exception propagates out of ActivityIdeBinding.bind, naming the first absent button's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
