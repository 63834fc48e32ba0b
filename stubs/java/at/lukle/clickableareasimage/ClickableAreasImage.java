// Stand-in for ClickableAreasImage: turns a photo tap into image coordinates (the drawable's intrinsic size) and
// calls the listener with the item of the first area containing it.
package at.lukle.clickableareasimage;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ClickableAreasImage<T> implements PhotoViewAttacher.OnPhotoTapListener {
  private final OnClickableAreaClickedListener<T> listener;
  private List<ClickableArea<T>> areas = new ArrayList<>();

  public ClickableAreasImage(PhotoViewAttacher attacher, OnClickableAreaClickedListener<T> listener) {
    this.listener = listener;
    attacher.setOnPhotoTapListener(this);
  }

  public void setClickableAreas(List<ClickableArea<T>> areas) {
    this.areas = areas;
  }

  @Override
  public void onPhotoTap(View view, float x, float y) {
    Drawable drawable = ((ImageView) view).getDrawable();
    int px = (int) (x * drawable.getIntrinsicWidth());
    int py = (int) (y * drawable.getIntrinsicHeight());
    for (ClickableArea<T> area : areas) {
      if (area.contains(px, py)) {
        listener.onClickableAreaTouched(area.item);
        return;
      }
    }
  }
}
