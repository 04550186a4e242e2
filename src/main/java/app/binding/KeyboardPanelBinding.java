/*
 * Binds an inflated keyboard panel whose root is a RelativeLayout, splitting its views into
 * required controls and optional key buttons. bind looks up every child by id; required ones go
 * through a null check that ends bind with an exception naming the id, while backspace, dot,
 * enter, equal, semicolon, space and tab are stored as found, null included. Only bind is offered,
 * so the caller inflates the layout. Code using this binding must null-check those seven fields
 * before touching them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class KeyboardPanelBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nullable like the other six key buttons: bind stores whatever the lookup returned, so this is
   * null whenever the root has no backspace child.
   */
  @Nullable
  public final ImageView backspaceButton;

  @NonNull
  public final LinearLayout controlPanel;

  @Nullable
  public final ImageView dotButton;

  @Nullable
  public final ImageView enterButton;

  @Nullable
  public final ImageView equalButton;

  @NonNull
  public final ImageView joystick;

  @NonNull
  public final RelativeLayout keyboardContainer;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final ImageView openTipsButton;

  @NonNull
  public final ImageView redoButton;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final ImageView runButton;

  @Nullable
  public final ImageView semicolonButton;

  @Nullable
  public final ImageView spaceButton;

  @Nullable
  public final ImageView tabButton;

  @NonNull
  public final ImageView undoButton;

  /**
   * Private and called only from bind; the nullable parameters accept the unchecked lookups as
   * they are, while the non-null ones are filled only after their checks pass.
   */
  private KeyboardPanelBinding(@NonNull RelativeLayout rootView,
      @Nullable ImageView backspaceButton, @NonNull LinearLayout controlPanel,
      @Nullable ImageView dotButton, @Nullable ImageView enterButton,
      @Nullable ImageView equalButton, @NonNull ImageView joystick,
      @NonNull RelativeLayout keyboardContainer, @NonNull ImageView leftButton,
      @NonNull ImageView openTipsButton, @NonNull ImageView redoButton,
      @NonNull ImageView rightButton, @NonNull ImageView runButton,
      @Nullable ImageView semicolonButton, @Nullable ImageView spaceButton,
      @Nullable ImageView tabButton, @NonNull ImageView undoButton) {
    this.rootView = rootView;
    this.backspaceButton = backspaceButton;
    this.controlPanel = controlPanel;
    this.dotButton = dotButton;
    this.enterButton = enterButton;
    this.equalButton = equalButton;
    this.joystick = joystick;
    this.keyboardContainer = keyboardContainer;
    this.leftButton = leftButton;
    this.openTipsButton = openTipsButton;
    this.redoButton = redoButton;
    this.rightButton = rightButton;
    this.runButton = runButton;
    this.semicolonButton = semicolonButton;
    this.spaceButton = spaceButton;
    this.tabButton = tabButton;
    this.undoButton = undoButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardPanelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error;
    // the unchecked buttons may be absent from some layout variants.
    int id;
    missingId: {
      // No id is assigned and no check made for optional buttons, so a null result neither stops
      // bind nor changes which id an error would name.
      ImageView backspaceButton = ViewBindings.findChildViewById(rootView, R.id.backspace);

      id = R.id.controlPanelCont;
      LinearLayout controlPanel = ViewBindings.findChildViewById(rootView, R.id.controlPanelCont);
      if (controlPanel == null) {
        break missingId;
      }
      ImageView dotButton = ViewBindings.findChildViewById(rootView, R.id.dot);

      ImageView enterButton = ViewBindings.findChildViewById(rootView, R.id.enter);

      ImageView equalButton = ViewBindings.findChildViewById(rootView, R.id.equal);

      id = R.id.joystick;
      ImageView joystick = ViewBindings.findChildViewById(rootView, R.id.joystick);
      if (joystick == null) {
        break missingId;
      }
      // The root itself serves as keyboardContainer rather than a looked-up child; a root of
      // another type fails here with a ClassCastException.
      RelativeLayout keyboardContainer = (RelativeLayout) rootView;

      id = R.id.left;
      ImageView leftButton = ViewBindings.findChildViewById(rootView, R.id.left);
      if (leftButton == null) {
        break missingId;
      }
      // The field openTipsButton is bound to the id openLorvoVio, so renaming either needs this
      // line changed too.
      id = R.id.openLorvoVio;
      ImageView openTipsButton = ViewBindings.findChildViewById(rootView, R.id.openLorvoVio);
      if (openTipsButton == null) {
        break missingId;
      }
      id = R.id.redo;
      ImageView redoButton = ViewBindings.findChildViewById(rootView, R.id.redo);
      if (redoButton == null) {
        break missingId;
      }
      id = R.id.right;
      ImageView rightButton = ViewBindings.findChildViewById(rootView, R.id.right);
      if (rightButton == null) {
        break missingId;
      }
      id = R.id.run;
      ImageView runButton = ViewBindings.findChildViewById(rootView, R.id.run);
      if (runButton == null) {
        break missingId;
      }
      // Semicolon, space and tab join the other optional buttons: their absence leaves the field
      // null instead of aborting.
      ImageView semicolonButton = ViewBindings.findChildViewById(rootView, R.id.semicolon);

      ImageView spaceButton = ViewBindings.findChildViewById(rootView, R.id.space);

      ImageView tabButton = ViewBindings.findChildViewById(rootView, R.id.tab);

      id = R.id.undo;
      ImageView undoButton = ViewBindings.findChildViewById(rootView, R.id.undo);
      if (undoButton == null) {
        break missingId;
      }
      return new KeyboardPanelBinding((RelativeLayout) rootView, backspaceButton, controlPanel,
          dotButton, enterButton, equalButton, joystick, keyboardContainer, leftButton,
          openTipsButton, redoButton, rightButton, runButton, semicolonButton, spaceButton, tabButton,
          undoButton);
    }
    // Reached only through a break from one of the nine required checks; id holds that view's
    // constant, e.g. R.id.run when the run button is absent, and is resolved to its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
