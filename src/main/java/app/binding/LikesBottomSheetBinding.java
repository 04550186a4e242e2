/*
 * Wraps an already inflated likes sheet, a LinearLayout holding actionButtonsContainer and
 * recyclerViewLikes. It is created only through bind, which LectureActivityBinding calls on the
 * view it finds under layoutBottomSheetLikes. There is no getRoot, so the root is reachable only
 * through container, the same object.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class LikesBottomSheetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionButtonsContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView recyclerViewLikes;

  private LikesBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionButtonsContainer, @NonNull LinearLayout container,
      @NonNull RecyclerView recyclerViewLikes) {
    this.rootView = rootView;
    this.actionButtonsContainer = actionButtonsContainer;
    this.container = container;
    this.recyclerViewLikes = recyclerViewLikes;
  }

  @NonNull
  public static LikesBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.actionButtonsContainer;
      LinearLayout actionButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonsContainer == null) {
        break missingId;
      }

      // container is the root cast rather than looked up. A root that is not a LinearLayout throws
      // ClassCastException after actionButtonsContainer is found and before recyclerViewLikes is
      // checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.recyclerViewLikes;
      RecyclerView recyclerViewLikes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLikes == null) {
        break missingId;
      }

      return new LikesBottomSheetBinding((LinearLayout) rootView, actionButtonsContainer, container,
          recyclerViewLikes);
    }
    // The message names this inner id, so a caller binding a larger layout sees it rather than its
    // own layoutBottomSheetLikes id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
