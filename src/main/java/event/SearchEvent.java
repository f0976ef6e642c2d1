package event;

/**
 * The keyword the person lists are filtered by.
 */
public class SearchEvent {
    /**
     * The keyword as typed; the receivers filter their person lists by it.
     */
    public String keyword;

    public SearchEvent(String keyword) {
        this.keyword = keyword;
    }
}
