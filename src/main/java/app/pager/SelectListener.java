/*
 * A single callback that receives the index of a selected item.
 */
package app.pager;

public interface SelectListener {
    void onIndexSelected(int index);
}
