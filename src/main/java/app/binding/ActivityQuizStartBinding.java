/*
 * Wraps the quiz start layout, whose only bound view is its root FrameLayout, so bind needs no ID
 * lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hitechrush.codegym.R;

public final class ActivityQuizStartBinding {
  private final FrameLayout rootView;

  public final FrameLayout rootFrame;

  private ActivityQuizStartBinding(FrameLayout rootView, FrameLayout rootFrame) {
    this.rootView = rootView;
    this.rootFrame = rootFrame;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityQuizStartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityQuizStartBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_quiz_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityQuizStartBinding bind(View rootView) {
    // Explicit check because nothing else here dereferences rootView. Without it, a null would
    // pass the cast and yield a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as the root, so rootFrame and getRoot() return one view.
    FrameLayout rootFrame = (FrameLayout) rootView;

    return new ActivityQuizStartBinding((FrameLayout) rootView, rootFrame);
  }
}
