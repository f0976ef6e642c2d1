package event;

/**
 * Removes the chosen person with this record id from the selection.
 */
public class ItemRemoveEvent {
    /**
     * Compared with the record id of each chosen person.
     */
    public String recordId;

    public ItemRemoveEvent(String recordId) {
        this.recordId = recordId;
    }
}
