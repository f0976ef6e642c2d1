package event;

import com.peltebex.schedule.order.bean.PersonChooseItem;

import java.util.ArrayList;

/**
 * The chosen people after item was selected or deselected (item may be null).
 */
public class SelectionChangedEvent {
    public PersonChooseItem item;
    public ArrayList<PersonChooseItem> selectedItems;

    /**
     * selectedItems is the list passed in, not a copy. item may be null.
     */
    public SelectionChangedEvent(PersonChooseItem item, ArrayList<PersonChooseItem> selectedItems) {
        this.item = item;
        this.selectedItems = selectedItems;
    }
}
