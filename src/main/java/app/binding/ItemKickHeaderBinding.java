/*
 * Wraps the item_kick_header layout, which exposes no child views. inflate builds the tree, and
 * bind only checks the root for null and casts it to LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hitechrush.codegym.R;

public final class ItemKickHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemKickHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKickHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_kick_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKickHeaderBinding bind(@NonNull View rootView) {
    // No child lookup touches rootView here, so without this check a null root would pass silently
    // into the cast and the constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a LinearLayout throws ClassCastException here.
    return new ItemKickHeaderBinding((LinearLayout) rootView);
  }
}
