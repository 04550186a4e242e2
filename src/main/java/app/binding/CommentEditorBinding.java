/*
 * Holds typed references to the views of a comment-editing layout: a text field, a panel of
 * formatting buttons and a send button. Only bind is offered here, so the caller supplies an
 * already inflated root, which must be a RelativeLayout. bind looks up each child by id and hands
 * all of them to the private constructor in one call. A binding therefore either has every view or
 * is never created, because the first view that cannot be found ends bind with an exception naming
 * its id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class CommentEditorBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatEditText addCommentText;

  @NonNull
  public final ImageView boldButton;

  @NonNull
  public final ImageView codeButton;

  @NonNull
  public final ImageView italicButton;

  @NonNull
  public final RelativeLayout contentRoot;

  @NonNull
  public final ImageView linkButton;

  @NonNull
  public final LinearLayout htmlTagsPanel;

  @NonNull
  public final ImageView pictureButton;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final ImageView strikethroughButton;

  @NonNull
  public final ImageView underlinedButton;

  /**
   * Called only from bind, after every lookup has returned non-null, which is what makes the
   * non-null annotations on the public fields hold.
   */
  private CommentEditorBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatEditText addCommentText, @NonNull ImageView boldButton,
      @NonNull ImageView codeButton, @NonNull ImageView italicButton,
      @NonNull RelativeLayout contentRoot, @NonNull ImageView linkButton,
      @NonNull LinearLayout htmlTagsPanel, @NonNull ImageView pictureButton,
      @NonNull ImageView sendButton, @NonNull ImageView strikethroughButton,
      @NonNull ImageView underlinedButton) {
    this.rootView = rootView;
    this.addCommentText = addCommentText;
    this.boldButton = boldButton;
    this.codeButton = codeButton;
    this.italicButton = italicButton;
    this.contentRoot = contentRoot;
    this.linkButton = linkButton;
    this.htmlTagsPanel = htmlTagsPanel;
    this.pictureButton = pictureButton;
    this.sendButton = sendButton;
    this.strikethroughButton = strikethroughButton;
    this.underlinedButton = underlinedButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentEditorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Every failed lookup breaks out of this labeled block to the error path below it, so reaching
    // the return inside means all ten children were found. Lookups run in a fixed order and stop
    // at the first gap, so only one missing id is ever reported even when several views are
    // absent.
    missingId: {
      id = R.id.addCommentText;
      AppCompatEditText addCommentText = ViewBindings.findChildViewById(rootView, R.id.addCommentText);
      if (addCommentText == null) {
        break missingId;
      }
      id = R.id.bold;
      ImageView boldButton = ViewBindings.findChildViewById(rootView, R.id.bold);
      if (boldButton == null) {
        break missingId;
      }
      id = R.id.code;
      ImageView codeButton = ViewBindings.findChildViewById(rootView, R.id.code);
      if (codeButton == null) {
        break missingId;
      }
      id = R.id.italic;
      ImageView italicButton = ViewBindings.findChildViewById(rootView, R.id.italic);
      if (italicButton == null) {
        break missingId;
      }
      // The root itself is used here rather than looked up by id; a root of any other type fails
      // with a ClassCastException before the remaining lookups run.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      id = R.id.link;
      ImageView linkButton = ViewBindings.findChildViewById(rootView, R.id.link);
      if (linkButton == null) {
        break missingId;
      }
      id = R.id.panelHtmlTags;
      LinearLayout htmlTagsPanel = ViewBindings.findChildViewById(rootView, R.id.panelHtmlTags);
      if (htmlTagsPanel == null) {
        break missingId;
      }
      id = R.id.picture;
      ImageView pictureButton = ViewBindings.findChildViewById(rootView, R.id.picture);
      if (pictureButton == null) {
        break missingId;
      }
      id = R.id.sendNewComment;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, R.id.sendNewComment);
      if (sendButton == null) {
        break missingId;
      }
      id = R.id.strikethrough;
      ImageView strikethroughButton = ViewBindings.findChildViewById(rootView, R.id.strikethrough);
      if (strikethroughButton == null) {
        break missingId;
      }
      id = R.id.underlined;
      ImageView underlinedButton = ViewBindings.findChildViewById(rootView, R.id.underlined);
      if (underlinedButton == null) {
        break missingId;
      }
      return new CommentEditorBinding((RelativeLayout) rootView, addCommentText, boldButton,
          codeButton, italicButton, contentRoot, linkButton, htmlTagsPanel, pictureButton,
          sendButton, strikethroughButton, underlinedButton);
    }
    // Reached only through a break, so id still holds the constant assigned just before the failed
    // lookup. For example, if the italic view is absent, id equals R.id.italic and the message
    // ends with that id's full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
