// Stand-in for ZXing's ByteMatrix: b = width, c = height, d = the rows.
package R0;

public final class b_2 {
    public final int b;
    public final int c;
    public final byte[][] d;

    public b_2(int width, int height) {
        this.b = width;
        this.c = height;
        this.d = new byte[height][width];
    }
}
