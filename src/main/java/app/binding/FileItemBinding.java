/*
 * Gives typed access to one item_file row: a LinearLayout holding a fileName TextView and two
 * ImageViews, fileType and selectionStatusFile. inflate builds the row and passes it to bind,
 * which checks each child in turn and returns a complete binding or throws on the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

public final class FileItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView fileType;

  @NonNull
  public final ImageView selectionStatusFile;

  private FileItemBinding(@NonNull LinearLayout rootView, @NonNull TextView fileName,
      @NonNull ImageView fileType, @NonNull ImageView selectionStatusFile) {
    this.rootView = rootView;
    this.fileName = fileName;
    this.fileType = fileType;
    this.selectionStatusFile = selectionStatusFile;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params for the row from parent
    // while leaving the row detached; only the attachToParent branch adds it.
    View root = inflater.inflate(R.layout.item_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileItemBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first missing view, so if both fileType and
    // selectionStatusFile are absent the message names only fileType.
    missingId: {
      id = R.id.fileName;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.fileType;
      ImageView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      id = R.id.selectionStatusFile;
      ImageView selectionStatusFile = ViewBindings.findChildViewById(rootView, id);
      if (selectionStatusFile == null) {
        break missingId;
      }

      return new FileItemBinding((LinearLayout) rootView, fileName, fileType, selectionStatusFile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
