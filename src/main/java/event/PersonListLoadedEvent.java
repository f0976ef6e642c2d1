/*
 * Carries the loaded list to the event's receivers as given, without copying it.
 */
package event;

import com.peltebex.schedule.order.bean.PersonChooseItem;

import java.util.ArrayList;

/**
 * The people a chooser page loaded.
 */
public class PersonListLoadedEvent {
    public ArrayList<PersonChooseItem> items;

    public PersonListLoadedEvent(ArrayList<PersonChooseItem> items) {
        this.items = items;
    }
}
