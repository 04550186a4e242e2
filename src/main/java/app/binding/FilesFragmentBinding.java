/*
 * Binds the fragment_files layout, whose FrameLayout root holds an emptyCode ImageView and a
 * ViewPager, to typed fields. inflate produces the tree, and bind resolves the children by id,
 * throwing on the first that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.hitechrush.codegym.R;

public final class FilesFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView emptyCode;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ViewPager viewPager;

  private FilesFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView emptyCode,
      @NonNull FrameLayout container, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.emptyCode = emptyCode;
    this.container = container;
    this.viewPager = viewPager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilesFragmentBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.emptyCode;
      ImageView emptyCode = ViewBindings.findChildViewById(rootView, id);
      if (emptyCode == null) {
        break missingId;
      }

      // container is not a child lookup but the root itself cast to FrameLayout, so id is left
      // unchanged here. A non-FrameLayout root throws ClassCastException at this point, after
      // emptyCode was found and before viewPager is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The first argument and container are the same object; the constructor stores it twice,
      // once privately for getRoot and once as the public container field.
      return new FilesFragmentBinding((FrameLayout) rootView, emptyCode, container, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
