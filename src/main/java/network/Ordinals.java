package network;

public final class Ordinals {
    public static final int[] VALUES = new int[]{1, 2, 3, 4};

    public Ordinals() {
    }

    /**
     * Only 0 is rejected; any other value is shifted down by one, so 5 gives 4, which lies outside
     * VALUES.
     */
    public static int toIndex(int mode) {
        switch (mode) {
            case 0:
                throw new NullPointerException();
            default:
                return (mode - 1);
        }

    }

    /**
     * Copies the first size mode values; a size above 4 throws.
     */
    public static int[] copyPrefix(int size) {
        int[] copy = new int[size];
        System.arraycopy(VALUES, 0, copy, 0, size);
        return copy;
    }
}
