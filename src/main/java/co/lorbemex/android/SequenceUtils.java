package co.lorbemex.android;

public final class SequenceUtils {
    public static final int[] VALUES = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9};

    //Returns new array containing first N integers: from [1...N]
    public static int[] firstN(int count) {
        // A count above 9 exceeds VALUES and arraycopy throws. A count of 0 gives an empty array,
        // and a negative count throws.
        final int[] array = new int[count];
        System.arraycopy(VALUES, 0, array, 0, count);

        return array;
    }
}
