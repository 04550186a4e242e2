/*
 * Binds the activity_splash layout, a frame root holding a Lottie animation view. inflate creates
 * the tree detached, optionally attaches it, and calls bind, which requires the animation child
 * and otherwise throws with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.hitechrush.codegym.R;

public final class ActivitySplashBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainLayout;

  /**
   * The binding does not start or configure the animation; it only finds the view.
   */
  @NonNull
  public final LottieAnimationView splashView;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainLayout, @NonNull LottieAnimationView splashView) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.splashView = splashView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required child, a missing splashView is the only way bind reaches the throw
      // below.
      id = R.id.splashView;
      LottieAnimationView splashView = ViewBindings.findChildViewById(rootView, id);
      if (splashView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException, before any
      // binding is built.
      FrameLayout mainLayout = (FrameLayout) rootView;

      return new ActivitySplashBinding((FrameLayout) rootView, mainLayout, splashView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
