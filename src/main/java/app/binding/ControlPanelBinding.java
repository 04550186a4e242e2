/*
 * Holds typed references to the buttons of a control-panel layout: a container, a joystick image,
 * and image buttons for cursor movement, undo/redo, run, tab, semicolon and openLorvoVio. Unlike
 * the other bindings it has no inflate method or getRoot. The caller must already own a view tree
 * and pass its root, which has to be a RelativeLayout, to bind. bind resolves the ten child views
 * by id in a fixed order and throws on the first one that is absent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class ControlPanelBinding {
  /**
   * Private with no getter; outside code reaches the root only through container, which is the
   * same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name and the layout id differ: this view is found under controlPanelCont, so
   * renaming either side needs the lookup in bind changed to match.
   */
  @NonNull
  public final LinearLayout controlPanelContainer;

  @NonNull
  public final ImageView joystick;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView left;

  @NonNull
  public final ImageView openLorvoVio;

  @NonNull
  public final ImageView redo;

  @NonNull
  public final ImageView right;

  @NonNull
  public final ImageView run;

  @NonNull
  public final ImageView semicolon;

  @NonNull
  public final ImageView tab;

  @NonNull
  public final ImageView undo;

  /**
   * Reachable only from bind, after every lookup has succeeded.
   */
  private ControlPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout controlPanelContainer, @NonNull ImageView joystick,
      @NonNull RelativeLayout container, @NonNull ImageView left,
      @NonNull ImageView openLorvoVio, @NonNull ImageView redo, @NonNull ImageView right,
      @NonNull ImageView run, @NonNull ImageView semicolon, @NonNull ImageView tab,
      @NonNull ImageView undo) {
    this.rootView = rootView;
    this.controlPanelContainer = controlPanelContainer;
    this.joystick = joystick;
    this.container = container;
    this.left = left;
    this.openLorvoVio = openLorvoVio;
    this.redo = redo;
    this.right = right;
    this.run = run;
    this.semicolon = semicolon;
    this.tab = tab;
    this.undo = undo;
  }

  @NonNull
  public static ControlPanelBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, reported below.
    int id;
    missingId: {
      // Checked first, so a tree missing this view fails before any other lookup runs.
      id = R.id.controlPanelCont;
      LinearLayout controlPanelContainer = ViewBindings.findChildViewById(rootView, id);
      if (controlPanelContainer == null) {
        break missingId;
      }

      id = R.id.joystick;
      ImageView joystick = ViewBindings.findChildViewById(rootView, id);
      if (joystick == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root of another type throws ClassCastException
      // before left and the views after it are checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.left;
      ImageView left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.openLorvoVio;
      ImageView openLorvoVio = ViewBindings.findChildViewById(rootView, id);
      if (openLorvoVio == null) {
        break missingId;
      }

      id = R.id.redo;
      ImageView redo = ViewBindings.findChildViewById(rootView, id);
      if (redo == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.run;
      ImageView run = ViewBindings.findChildViewById(rootView, id);
      if (run == null) {
        break missingId;
      }

      id = R.id.semicolon;
      ImageView semicolon = ViewBindings.findChildViewById(rootView, id);
      if (semicolon == null) {
        break missingId;
      }

      id = R.id.tab;
      ImageView tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.undo;
      ImageView undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, so rootView and container
      // are the same object.
      return new ControlPanelBinding((RelativeLayout) rootView, controlPanelContainer, joystick,
          container, left, openLorvoVio, redo, right, run, semicolon, tab, undo);
    }
    // Builds a message naming the first absent view, such as one ending in id/undo. An id unknown
    // to the resources throws Resources.NotFoundException from this call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
