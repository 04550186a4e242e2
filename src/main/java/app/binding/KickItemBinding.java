/*
 * Wraps the item_kick layout, whose root is itself a KickGroupView, so the binding has no child
 * lookups. inflate creates the view and bind casts it, storing the same object as both root and
 * kickGroup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hitechrush.codegym.R;

import ru.lanrafen.android.widgets.kick.KickGroupView;

public final class KickItemBinding {
  @NonNull
  private final KickGroupView rootView;

  @NonNull
  public final KickGroupView kickGroup;

  private KickItemBinding(@NonNull KickGroupView rootView, @NonNull KickGroupView kickGroup) {
    this.rootView = rootView;
    this.kickGroup = kickGroup;
  }

  @NonNull
  public KickGroupView getRoot() {
    return rootView;
  }

  @NonNull
  public static KickItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_kick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KickItemBinding bind(@NonNull View rootView) {
    // With no lookups to fail, this explicit check is the only thing that rejects a null root with
    // a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException; both fields then refer to
    // this single view.
    KickGroupView kickGroup = (KickGroupView) rootView;

    return new KickItemBinding((KickGroupView) rootView, kickGroup);
  }
}
