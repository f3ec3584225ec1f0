package com.obdera.framework.utils;

/**
 * Finds the element before or after a given value in an array, optionally wrapping around at the
 * ends.
 */
public class ArrayUtils {

    private ArrayUtils() { /* cannot be instantiated */
        // Throws so that even reflective construction fails.
        throw new AssertionError();
    }

    /********************* V ***********************/

    /**
     * @param source 原数组
     * @param key 当前的值
     * @param cycled 是否循环，true第一个元素返回最后一个元素
     * @return
     */
    public static <V> V getLast(V[] source, V key, boolean cycled) {
        // The default is null, so a null result can mean either "not found" or a null neighbour.
        return getLast(source, key, null, cycled);
    }
    /**
     * @param source 原数组
     * @param key  当前的值
     * @param defaultValue 找不到key的上一个元素时，要返回的默认值
     * @param cycled 是否循环，true第一个元素返回最后一个元素
     * @return
     */
    public static <V> V getLast(V[] source, V key, V defaultValue, boolean cycled) {
        if (isEmpty(source)) {
            // 数组为空返回默认值
            return defaultValue;
        }
        // The first match wins. With duplicate values, the neighbour of the first occurrence is
        // returned.
        int currentIndex = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(key, source[i])) {
                // 标签元素在数组中的下标
                currentIndex = i;
                break;
            }
        }

        if (currentIndex == -1) {
            // 集合中没有 标签对应的元素, 返回默认值
            return defaultValue;
        } else if (currentIndex == 0) {
            // Example: for {a, b, c} and key a, cycled gives c, otherwise the default. For a
            // one-element array, cycled returns that same element.
            if (cycled) {
                // 退回最后一个
                return source[source.length - 1];
            } else {
                // 不退回, 返回默认值.
                return defaultValue;
            }
        } else {
            return source[currentIndex - 1];
        }
    }
    /**
     * @param source  原数组
     * @param key  当前的值
     * @param cycled 是否循环，true最后一个元素返回第一个元素
     * @return
     */
    public static <V> V getNext(V[] source, V key, boolean cycled) {
        return getNext(source, key, null, cycled);
    }
    /**
     * @param source    原数组
     * @param key       当前的值
     * @param defaultValue  找不到key的下一个元素时，要返回的默认值
     * @param cycled    是否循环，true最后一个元素返回第一个元素
     * @return
     */
    public static <V> V getNext(V[] source, V key, V defaultValue, boolean cycled) {
        if (isEmpty(source)) {
            // 数组为空返回默认值
            return defaultValue;
        }
        int currentIndex = -1;
        for (int i = 0; i < source.length; i++) {
            if (ObjectUtils.isEquals(key, source[i])) {
                // 标签元素在数组中的下标
                currentIndex = i;
                break;
            }
        }

        if (currentIndex == -1) {
            // 集合中没有 标签对应的元素, 返回默认值
            return defaultValue;
        } else if (currentIndex == (source.length - 1)) {
            // Example: for {a, b, c} and key c, cycled gives a, otherwise the default.
            if (cycled) {
                // 退回第一个
                return source[0];
            } else {
                // 不退回, 返回默认值.
                return defaultValue;
            }
        } else {
            return source[currentIndex + 1];
        }
    }
    /***********************
     * V --- END
     ************************/


    /********************* long ***********************/
    /**
     * @param source 原数组
     * @param key 当前的值
     * @param defaultValue  找不到key的上一个元素时，要返回的默认值
     * @param cycled 是否循环，true第一个元素返回最后一个元素
     * @return
     */
    public static long getLast(long[] source, long key, long defaultValue, boolean cycled) {
        // Unlike the generic version, an empty primitive array throws instead of returning the
        // default. A null array throws NullPointerException here.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // Elements and default are boxed for the generic search, then the result is unboxed back
        // to long.
        return getLast(ObjectUtils.transformLongArray(source), key, defaultValue, cycled);
    }
    /**
     * @param source  原数组
     * @param key  当前的值
     * @param defaultValue   找不到key的下一个元素时，要返回的默认值
     * @param cycled 是否循环，true最后一个元素返回第一个元素
     * @return
     */
    public static long getNext(long[] source, long key, long defaultValue, boolean cycled) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformLongArray(source), key, defaultValue, cycled);
    }
    /***********************
     * long --- END
     ************************/

    /********************* int ***********************/

    /**
     * @param source 原数组
     * @param key  当前的值
     * @param defaultValue  找不到key的上一个元素时，要返回的默认值
     * @param cycled 是否循环，true第一个元素返回最后一个元素
     * @return
     */
    public static int getLast(int[] source, int key, int defaultValue, boolean cycled) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        // Boxed through Integer like the long variant, so the not-found result is defaultValue.
        return getLast(ObjectUtils.transformIntArray(source), key, defaultValue, cycled);
    }

    /**
     * @param source  原数组
     * @param key  当前的值
     * @param defaultValue  找不到key的下一个元素时，要返回的默认值
     * @param cycled  是否循环，true最后一个元素返回第一个元素
     * @return
     */
    public static int getNext(int[] source, int key, int defaultValue, boolean cycled) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }
        return getNext(ObjectUtils.transformIntArray(source), key, defaultValue, cycled);
    }
    /***********************
     * int --- END
     ************************/

    /**
     * Return whether array is empty or not.
     *
     * @param array The array.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static <V> boolean isEmpty(V[] array) {
        // Null is treated the same as an empty array.
        return array == null || array.length == 0;
    }

}
