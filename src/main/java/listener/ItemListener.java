/*
 * Callbacks for one list item removed from, or inserted at, a position.
 */
package listener;

public interface ItemListener {
    void onItemRemoved(int position);

    void onItemInserted(int position);
}
