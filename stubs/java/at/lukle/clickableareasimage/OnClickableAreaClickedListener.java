// Stand-in for ClickableAreasImage's OnClickableAreaClickedListener: told the item of the tapped area.
package at.lukle.clickableareasimage;

public interface OnClickableAreaClickedListener<T> {
  void onClickableAreaTouched(T item);
}
