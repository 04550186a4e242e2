/*
 * Binds the fragment_console layout, whose only bound view is its FrameLayout root. No child
 * lookups happen, so bind can fail only on a null or wrongly typed root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hitechrush.codegym.R;

public final class FragmentConsoleBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout consoleLayout;

  private FragmentConsoleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout consoleLayout) {
    this.rootView = rootView;
    this.consoleLayout = consoleLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_console, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConsoleBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, this explicit check is the only guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // consoleLayout and rootView are the same object; a root that is not a FrameLayout throws
    // ClassCastException.
    FrameLayout consoleLayout = (FrameLayout) rootView;

    return new FragmentConsoleBinding((FrameLayout) rootView, consoleLayout);
  }
}
