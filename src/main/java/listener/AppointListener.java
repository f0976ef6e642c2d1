package listener;

/**
 * Receives the name and phone number entered in the appointment dialog.
 */
public interface AppointListener {
    /**
     * Called with the name and phone texts as they were entered.
     */
    void submit(String name, String phone);
}
