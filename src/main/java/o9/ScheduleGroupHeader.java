package o9;

/**
 * Marks a list item that heads a group of the schedule list (ScheduleTitleItem). It has no
 * members, and nothing in the app tests for it.
 */
public interface ScheduleGroupHeader {
}
