/*
 * Holds typed references to the dialog_countries layout: a RecyclerView list and an AppSearchView
 * inside a LinearLayout root. inflate builds the tree and passes its root to bind. bind finds both
 * children by id and builds the object only when both exist, otherwise it throws naming the absent
 * view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

import ru.lanrafen.android.widgets.search.AppSearchView;

public final class DialogCountriesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppSearchView searchView;

  /**
   * Private, so callers reach it only through bind, which has already confirmed both children
   * exist.
   */
  private DialogCountriesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull AppSearchView searchView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCountriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params without attaching, so the inflater returns the new root that
    // bind needs. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_countries, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCountriesBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, reported below.
    int id;
    // recyclerView is checked before searchView. If both are absent, only recyclerView is named.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchView;
      AppSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups have
      // passed.
      return new DialogCountriesBinding((LinearLayout) rootView, recyclerView, searchView);
    }
    // Names the first missing view, such as one ending in id/searchView. An id unknown to the
    // resources makes this call throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
