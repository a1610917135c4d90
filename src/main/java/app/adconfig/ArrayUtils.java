/*
 * True for a null array or one of length zero, for String and int arrays alike.
 */
package app.adconfig;

/**
 * Null-or-empty checks for arrays.
 */
public class ArrayUtils {

    public static boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }
}
