/*
 * Binds the walkthrough screen to typed fields: a ViewPager with its TabLayout of dots, a start
 * button and a two-part enter link. The inflate methods build the tree and call bind. bind checks
 * five ids in order and throws a NullPointerException naming the first missing one. Otherwise it
 * casts the root to LinearLayout for the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class WalkThroughActivityBinding {
  /**
   * Root of the tree, cast from the bound view only after all five lookups succeed.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView enterTextViewLink;

  @NonNull
  public final TextView enterTextViewTitle;

  @NonNull
  public final AppCompatButton start;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final ViewPager viewPager;

  private WalkThroughActivityBinding(@NonNull LinearLayout root,
      @NonNull TextView enterTextViewLink, @NonNull TextView enterTextViewTitle,
      @NonNull AppCompatButton start, @NonNull TabLayout tabDots, @NonNull ViewPager viewPager) {
    this.root = root;
    this.enterTextViewLink = enterTextViewLink;
    this.enterTextViewTitle = enterTextViewTitle;
    this.start = start;
    this.tabDots = tabDots;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WalkThroughActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays unattached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkThroughActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that addView below decides attachment; attachToParent true with a null
    // parent throws there.
    View root = inflater.inflate(R.layout.activity_walk_through, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkThroughActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Order sets the error: if the start button and the view pager are both missing, only the
    // start id is reported.
    missingId: {
      id = R.id.enterTextViewLink;
      TextView enterTextViewLink = ViewBindings.findChildViewById(rootView, R.id.enterTextViewLink);
      if (enterTextViewLink == null) {
        break missingId;
      }

      id = R.id.enterTextViewTitle;
      TextView enterTextViewTitle = ViewBindings.findChildViewById(rootView, R.id.enterTextViewTitle);
      if (enterTextViewTitle == null) {
        break missingId;
      }

      id = R.id.start;
      AppCompatButton start = ViewBindings.findChildViewById(rootView, R.id.start);
      if (start == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, R.id.tabDots);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, which can only
      // happen after every child was found.
      return new WalkThroughActivityBinding((LinearLayout) rootView, enterTextViewLink,
          enterTextViewTitle, start, tabDots, viewPager);
    }
    // id still names the step that broke out of the block, giving the message its view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
