/*
 * Exposes the project fragment layout's move-up button, path text and list. inflate produces the
 * view tree, and bind resolves three IDs beneath the root, raising a NullPointerException that
 * names the first absent one. The root LinearLayout is exposed twice, as getRoot() and as the
 * public root field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hitechrush.codegym.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentProjectBinding {
  /**
   * Returned by getRoot(). Holds the same object as the public root field.
   */
  private final LinearLayout rootView;

  public final LinearLayout moveUpButton;

  public final TextView projectPath;

  public final RecyclerView recyclerView;

  /**
   * Filled by casting rootView rather than by an ID lookup, so it is present whenever bind
   * returns.
   */
  public final LinearLayout root;

  private FragmentProjectBinding(LinearLayout rootView,
      LinearLayout moveUpButton, TextView projectPath,
      RecyclerView recyclerView, LinearLayout root) {
    this.rootView = rootView;
    this.moveUpButton = moveUpButton;
    this.projectPath = projectPath;
    this.recyclerView = recyclerView;
    this.root = root;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentProjectBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order moveUpButton, projectPath, recyclerView. If projectPath and
   * recyclerView are both absent, the break at projectPath reports that ID and recyclerView is
   * never searched.
   */
  public static FragmentProjectBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.moveUpButton;
      LinearLayout moveUpButton = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (moveUpButton == null) {
        break missingId;
      }

      id = R.id.projectPath;
      TextView projectPath = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (projectPath == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;

      return new FragmentProjectBinding((LinearLayout) rootView, moveUpButton, projectPath,
          recyclerView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
