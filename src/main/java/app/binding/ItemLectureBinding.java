/*
 * Holds typed references to the views of one item_lecture row: a rating bar, status icon, lecture
 * title, quest container with level and title texts, and a teacher picture in its own container,
 * inside a RelativeLayout root. inflate builds the tree and passes the root to bind. bind looks up
 * the eight child views in a fixed order and casts the root into container. The object is created
 * only when every view is found; otherwise bind throws naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.hitechrush.codegym.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public final class ItemLectureBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * MaterialRatingBar comes from the materialratingbar library rather than the platform, so the
   * layout must declare it with that class or the lookup here yields the wrong type.
   */
  @NonNull
  public final MaterialRatingBar lectureRating;

  @NonNull
  public final ImageView lectureStatusIcon;

  @NonNull
  public final TextView lectureTitle;

  @NonNull
  public final LinearLayout pictureContainer;

  @NonNull
  public final LinearLayout questContainer;

  @NonNull
  public final TextView questLevelLecture;

  @NonNull
  public final TextView questTitle;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView teacherPicture;

  /**
   * Private, so all ten references come through bind and are non-null by the time they reach this
   * constructor.
   */
  private ItemLectureBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialRatingBar lectureRating, @NonNull ImageView lectureStatusIcon,
      @NonNull TextView lectureTitle, @NonNull LinearLayout pictureContainer,
      @NonNull LinearLayout questContainer, @NonNull TextView questLevelLecture,
      @NonNull TextView questTitle, @NonNull RelativeLayout container,
      @NonNull ImageView teacherPicture) {
    this.rootView = rootView;
    this.lectureRating = lectureRating;
    this.lectureStatusIcon = lectureStatusIcon;
    this.lectureTitle = lectureTitle;
    this.pictureContainer = pictureContainer;
    this.questContainer = questContainer;
    this.questLevelLecture = questLevelLecture;
    this.questTitle = questTitle;
    this.container = container;
    this.teacherPicture = teacherPicture;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLectureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView so that bind
    // receives the row root rather than the parent. A null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.item_lecture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLectureBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, reported below.
    int id;
    // Lookups run in declaration order and stop at the first gap. For example, if questTitle and
    // teacherPicture are both missing, only questTitle is named.
    missingId: {
      id = R.id.lectureRating;
      MaterialRatingBar lectureRating = ViewBindings.findChildViewById(rootView, id);
      if (lectureRating == null) {
        break missingId;
      }

      id = R.id.lectureStatusIcon;
      ImageView lectureStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (lectureStatusIcon == null) {
        break missingId;
      }

      id = R.id.lectureTitle;
      TextView lectureTitle = ViewBindings.findChildViewById(rootView, id);
      if (lectureTitle == null) {
        break missingId;
      }

      id = R.id.pictureContainer;
      LinearLayout pictureContainer = ViewBindings.findChildViewById(rootView, id);
      if (pictureContainer == null) {
        break missingId;
      }

      id = R.id.questContainer;
      LinearLayout questContainer = ViewBindings.findChildViewById(rootView, id);
      if (questContainer == null) {
        break missingId;
      }

      id = R.id.questLevelLecture;
      TextView questLevelLecture = ViewBindings.findChildViewById(rootView, id);
      if (questLevelLecture == null) {
        break missingId;
      }

      id = R.id.questTitle;
      TextView questTitle = ViewBindings.findChildViewById(rootView, id);
      if (questTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a RelativeLayout throws
      // ClassCastException before teacherPicture is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.teacherPicture;
      ImageView teacherPicture = ViewBindings.findChildViewById(rootView, id);
      if (teacherPicture == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed. The root is cast again for rootView, so
      // rootView and container are one object.
      return new ItemLectureBinding((RelativeLayout) rootView, lectureRating, lectureStatusIcon,
          lectureTitle, pictureContainer, questContainer, questLevelLecture, questTitle, container,
          teacherPicture);
    }
    // Resolves the failing id to a name such as one ending in id/teacherPicture. An id the
    // resources lack throws Resources.NotFoundException from this call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
