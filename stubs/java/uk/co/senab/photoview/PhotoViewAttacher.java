// Stand-in for PhotoView's PhotoViewAttacher (no zooming): a tap on the ImageView's picture is reported to the
// OnPhotoTapListener as a fraction (0..1) of the drawable's width and height, through the view's image matrix.
package uk.co.senab.photoview;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class PhotoViewAttacher {
  public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
  }

  private final ImageView imageView;
  private OnPhotoTapListener listener;
  private float downX, downY;

  public PhotoViewAttacher(ImageView imageView) {
    this.imageView = imageView;
    int slop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
    imageView.setOnTouchListener((v, event) -> {
      if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
        downX = event.getX();
        downY = event.getY();
      } else if (event.getActionMasked() == MotionEvent.ACTION_UP
          && Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
        // A tap is reported as soon as the finger lifts within the touch slop, whereas the library
        // waits until the tap is confirmed not to be a double tap.
        tap(event.getX(), event.getY());
      }
      return true;
    });
  }

  public void setOnPhotoTapListener(OnPhotoTapListener listener) {
    this.listener = listener;
  }

  private void tap(float x, float y) {
    if (listener == null || imageView.getDrawable() == null) return;
    RectF rect = new RectF(imageView.getDrawable().getBounds());
    imageView.getImageMatrix().mapRect(rect);
    rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
    if (rect.contains(x, y)) listener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
  }
}
