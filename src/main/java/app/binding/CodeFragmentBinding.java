/*
 * Inflates the fragment_code layout and binds its code text view, two cursor image views and line
 * layout to typed fields. bind checks the four children in order and throws a NullPointerException
 * naming the first one absent. The root FrameLayout is held twice: as the private rootView
 * returned by getRoot and as the public root field.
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

import com.hitechrush.codegym.R;

import ru.lanrafen.android.widgets.syntaxhighlight.LineCountLayout;
import ru.lanrafen.android.widgets.syntaxhighlight.SyntaxHighlighter;

public final class CodeFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SyntaxHighlighter codeText;

  @NonNull
  public final ImageView cursorHighlighter;

  @NonNull
  public final ImageView cursorStub;

  @NonNull
  public final LineCountLayout lineLayout;

  @NonNull
  public final FrameLayout root;

  private CodeFragmentBinding(@NonNull FrameLayout rootView, @NonNull SyntaxHighlighter codeText,
      @NonNull ImageView cursorHighlighter, @NonNull ImageView cursorStub,
      @NonNull LineCountLayout lineLayout, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.codeText = codeText;
    this.cursorHighlighter = cursorHighlighter;
    this.cursorStub = cursorStub;
    this.lineLayout = lineLayout;
    this.root = root;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built, and attaching is done separately
    // below. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // A break from any check skips the return below and lands on the throw.
    missingId: {
      id = R.id.codeText;
      SyntaxHighlighter codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.cursorHighlighter;
      ImageView cursorHighlighter = ViewBindings.findChildViewById(rootView, id);
      if (cursorHighlighter == null) {
        break missingId;
      }

      id = R.id.cursorStub;
      ImageView cursorStub = ViewBindings.findChildViewById(rootView, id);
      if (cursorStub == null) {
        break missingId;
      }

      id = R.id.lineLayout;
      LineCountLayout lineLayout = ViewBindings.findChildViewById(rootView, id);
      if (lineLayout == null) {
        break missingId;
      }

      // root is the same object as rootView, obtained by cast rather than lookup; a root that is
      // not a FrameLayout throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      return new CodeFragmentBinding((FrameLayout) rootView, codeText, cursorHighlighter,
          cursorStub, lineLayout, root);
    }
    // id still holds the failed lookup, e.g. R.id.cursorStub if only that view is absent, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
