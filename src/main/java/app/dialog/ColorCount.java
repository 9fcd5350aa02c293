/*
 * Three palette sizes of four, five and six colours, each holding its count as an int. all()
 * returns them in ascending order as a new array.
 */
package app.dialog;

public enum ColorCount {
    FOUR_COLORS(4),
    FIVE_COLORS(5),
    SIX_COLORS(6);
    public int colorCount;

    ColorCount(int colorCount) {
        this.colorCount = colorCount;
    }

    public static ColorCount[] all() {
        return new ColorCount[]
                {FOUR_COLORS, FIVE_COLORS, SIX_COLORS};
    }

    public int getColorCount() {
        return colorCount;
    }
}
