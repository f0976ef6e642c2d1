package event;

/**
 * The keyword searched on the hotel search screen.
 */
public class SearchKeywordEvent {
    /**
     * Used by hotel search only; the person lists listen for SearchEvent instead.
     */
    public String keyword;

    public SearchKeywordEvent(String keyword) {
        this.keyword = keyword;
    }
}
