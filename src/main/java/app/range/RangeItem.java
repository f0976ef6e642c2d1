/*
 * Holds a label with integer start and end positions in public mutable fields, also readable
 * through getters, and no order between start and end is enforced.
 */
package app.range;

public class RangeItem {
    public String label;
    public int start;

    public int end;

    public RangeItem(String label, int start, int end) {
        this.label = label;
        this.start = start;
        this.end = end;
    }

    /**
     * 返回此对象的启始位置。
     *
     * @return 此对象的启始位置。
     */
    public int getStart() {
        return start;
    }

    /**
     * 返回此对象的标签。
     *
     * @return 此对象的标签。
     */
    public String getLabel() {
        return label;
    }

    /**
     * 返回一个整数结果，该结果表示此对象的结束位置。
     *
     * @return 一个整数结果，表示此对象的结束位置。
     */
    public int getEnd() {
        return end;
    }
}
