/*
 * Wraps the item_post card, a MaterialCardView whose fourteen child views are exposed as final
 * fields: three ImageViews, nine TextViews and two LinearLayout containers. Either inflate
 * overload builds the card and passes it to bind. bind resolves the children by ID in alphabetical
 * order of field name, from authorPicture to shareGroupInfoContainer. The first child that is not
 * found stops the search and becomes the ID named in the thrown NullPointerException. Every one of
 * the fourteen views is required, so a layout that leaves any of them out cannot be bound at all,
 * even if the caller never touches that view.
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

import com.google.android.material.card.MaterialCardView;
import com.hitechrush.codegym.R;

public final class ItemPostBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView authorPicture;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final LinearLayout groupInfoContainer;

  @NonNull
  public final TextView groupInfoOriginalTitle;

  @NonNull
  public final TextView groupInfoTitle;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final TextView postCommentsCount;

  @NonNull
  public final TextView postCreatedTime;

  @NonNull
  public final TextView postDesc;

  @NonNull
  public final ImageView postLikeIcon;

  @NonNull
  public final TextView postLikesCount;

  @NonNull
  public final ImageView postPicture;

  @NonNull
  public final TextView postTitle;

  @NonNull
  public final LinearLayout shareGroupInfoContainer;

  /**
   * The arguments are positional, and nine of them share the TextView type, so swapping two of
   * them still compiles but binds each field to the wrong view.
   */
  private ItemPostBinding(@NonNull MaterialCardView rootView, @NonNull ImageView authorPicture, @NonNull TextView displayName, @NonNull LinearLayout groupInfoContainer, @NonNull TextView groupInfoOriginalTitle, @NonNull TextView groupInfoTitle, @NonNull TextView groupTitle, @NonNull TextView postCommentsCount, @NonNull TextView postCreatedTime, @NonNull TextView postDesc, @NonNull ImageView postLikeIcon, @NonNull TextView postLikesCount, @NonNull ImageView postPicture, @NonNull TextView postTitle, @NonNull LinearLayout shareGroupInfoContainer) {
    this.rootView = rootView;
    this.authorPicture = authorPicture;
    this.displayName = displayName;
    this.groupInfoContainer = groupInfoContainer;
    this.groupInfoOriginalTitle = groupInfoOriginalTitle;
    this.groupInfoTitle = groupInfoTitle;
    this.groupTitle = groupTitle;
    this.postCommentsCount = postCommentsCount;
    this.postCreatedTime = postCreatedTime;
    this.postDesc = postDesc;
    this.postLikeIcon = postLikeIcon;
    this.postLikesCount = postLikesCount;
    this.postPicture = postPicture;
    this.postTitle = postTitle;
    this.shareGroupInfoContainer = shareGroupInfoContainer;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When the card is inflated with a parent and attach set to false, the parent only supplies
    // layout params. This lets a container such as a list add the card itself later.
    View root = inflater.inflate(R.layout.item_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each field is assigned only after its lookup succeeds. For example, if postDesc is the
      // only missing view, the eight lookups before it succeed and the error names postDesc.
      id = R.id.authorPicture;
      ImageView authorPicture = ViewBindings.findChildViewById(rootView, id);
      if (authorPicture == null) {
        break missingId;
      }

      id = R.id.displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.groupInfoContainer;
      LinearLayout groupInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoContainer == null) {
        break missingId;
      }

      id = R.id.groupInfoOriginalTitle;
      TextView groupInfoOriginalTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoOriginalTitle == null) {
        break missingId;
      }

      id = R.id.groupInfoTitle;
      TextView groupInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupInfoTitle == null) {
        break missingId;
      }

      id = R.id.groupTitle;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.postCommentsCount;
      TextView postCommentsCount = ViewBindings.findChildViewById(rootView, id);
      if (postCommentsCount == null) {
        break missingId;
      }

      id = R.id.postCreatedTime;
      TextView postCreatedTime = ViewBindings.findChildViewById(rootView, id);
      if (postCreatedTime == null) {
        break missingId;
      }

      id = R.id.postDesc;
      TextView postDesc = ViewBindings.findChildViewById(rootView, id);
      if (postDesc == null) {
        break missingId;
      }

      id = R.id.postLikeIcon;
      ImageView postLikeIcon = ViewBindings.findChildViewById(rootView, id);
      if (postLikeIcon == null) {
        break missingId;
      }

      id = R.id.postLikesCount;
      TextView postLikesCount = ViewBindings.findChildViewById(rootView, id);
      if (postLikesCount == null) {
        break missingId;
      }

      id = R.id.postPicture;
      ImageView postPicture = ViewBindings.findChildViewById(rootView, id);
      if (postPicture == null) {
        break missingId;
      }

      id = R.id.postTitle;
      TextView postTitle = ViewBindings.findChildViewById(rootView, id);
      if (postTitle == null) {
        break missingId;
      }

      id = R.id.shareGroupInfoContainer;
      LinearLayout shareGroupInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareGroupInfoContainer == null) {
        break missingId;
      }

      // The root must be a MaterialCardView. The fourteen children are passed in the same order as
      // the constructor parameters.
      return new ItemPostBinding((MaterialCardView) rootView, authorPicture, displayName, groupInfoContainer, groupInfoOriginalTitle, groupInfoTitle, groupTitle, postCommentsCount, postCreatedTime, postDesc, postLikeIcon, postLikesCount, postPicture, postTitle, shareGroupInfoContainer);
    }
    // Resolving the name here, rather than at each lookup, keeps the cost of getResourceName to
    // the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
