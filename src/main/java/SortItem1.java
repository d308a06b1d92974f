/*
 * Holds a board position (row and column), a facing and an integer value, with BY_VALUE ordering
 * items by ascending value for sorting.
 */
import java.util.Comparator;

final class SortItem1 {
    public static Comparator<SortItem1> BY_VALUE = new ValueComparator();

    private int row;
    private int col;
    private int facing;
    private int value;

    public SortItem1(int row, int col, int facing, int val) {
        this.row = row;
        this.col = col;
        this.facing = facing;
        this.value = val;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(row);
        sb.append(":");
        sb.append(col);
        sb.append(" (facing ");
        sb.append(facing);
        sb.append(") ");
        sb.append("value: ");
        sb.append(value);
        return sb.toString();
    }

    public int getRow() { return row; }
    public int getCol() { return col; }
    public int getFacing() { return facing; }
    public int getValue() { return value; }

    private static final class ValueComparator implements Comparator<SortItem1> {

        @Override
        public int compare(SortItem1 si1, SortItem1 si2) {
            // Compares the values directly instead of subtracting them, so values near the int
            // limits cannot overflow. Equal values return 0, which leaves the order of ties to the
            // sort being used.
            if (si1.value < si2.value) {
                return -1;
            }
            if (si1.value > si2.value) {
                return 1;
            }
            return 0;
        }
    }
}
