// Stand-in for ClickableAreasImage's ClickableArea: a rectangle in image coordinates and the item it stands for.
package at.lukle.clickableareasimage;

public class ClickableArea<T> {
  final int x, y, w, h;
  final T item;

  public ClickableArea(int x, int y, int w, int h, T item) {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.item = item;
  }

  boolean contains(int px, int py) {
    return px >= x && px <= x + w && py >= y && py <= y + h;
  }
}
