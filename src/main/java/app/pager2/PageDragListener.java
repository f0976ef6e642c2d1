/*
 * Callbacks for reordering pages: a move between positions, a swap of two positions, and a
 * removal.
 */
package app.pager2;

public interface PageDragListener {

    public void onMove(int fromPosition, int toPosition);

    public void onSwap(int firstPosition, int secondPosition);

    public void onRemove(int position);
}
