/*
 * Converts between strings, boxed numbers and primitive int, long, float and double values so that
 * no exception reaches the caller. Each method runs a single library conversion inside a try
 * block. When that conversion throws, the exception is logged through LogUtils.e under
 * CLASS_NAME_TAG and the preset result comes back instead: 0 for numbers, or the empty string for
 * text. The methods share no state and can be called in any order.
 */
package com.pelvania.cctv5ultimate.utils;

import java.math.BigDecimal;

/**
 * @Description :基本数据类型转换的包装，如整型，长整，单精度，双精度
 * 每个转换都加了try-catch，出错时返回默认值
 */

public class BasicTypeUtils {
    private static final String CLASS_NAME_TAG = "BasicTypeUtils";

    /**
     * Integer.valueOf accepts only an optional sign followed by decimal digits, so null, "",
     * "12.5" and "3000000000" (beyond int range) all throw and give 0; a genuine 0 and a failed
     * parse look the same to the caller.
     */
    public static int stringToInt(String string) {
        int num = 0;
        try {

            num = Integer.valueOf(string).intValue();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }
        return num;
    }


    public static String intToString(int num) {
        String string = "";
        try {
            string = (new Integer(num)).toString();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }

        return string;
    }


    public static long stringToLong(String string) {
        long num = 0;
        try {

            num = Long.valueOf(string).longValue();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }
        return num;
    }


    public static String longToString(long num) {
        String string = "";
        try {
            string = (new Long(num)).toString();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }

        return string;
    }


    /**
     * Float.valueOf also takes forms such as "1e3" (giving 1000.0) and "NaN"; null throws and
     * yields 0.
     */
    public static float stringToFloat(String string) {
        float num = 0;
        try {

            num = Float.valueOf(string).floatValue();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }
        return num;
    }


    public static String floatToString(float num) {
        String string = "";
        try {
            string = (new Float(num)).toString();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }

        return string;
    }


    public static double stringToDouble(String string) {
        double num = 0;
        try {

            num = (Double.valueOf(string)).doubleValue();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }
        return num;
    }


    public static String doubleToString(double num) {
        String string = "";
        try {
            string = (new Double(num)).toString();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }

        return string;
    }


    /**
     * A null argument throws NullPointerException on unboxing, which is caught, so null maps to 0;
     * the three unboxing methods below behave the same way.
     */
    public static int IntegerToInt(Integer num) {
        int n = 0;
        try {
            n = num.intValue();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }

        return n;
    }


    public static long LongTolong(Long num) {
        long n = 0;
        try {
            n = num.longValue();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }

        return n;
    }


    public static double DoubleTodouble(Double num) {
        double n = 0;
        try {
            n = num.doubleValue();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }

        return n;
    }


    public static float FloatTofloat(Float num) {
        float n = 0;
        try {
            n = num.floatValue();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }

        return n;
    }

    /**
     * 经字符串转换，保留float的十进制表示
     */
    public static double floatTodouble(float num) {
        double n = 0;
        try {
            // Going through String.valueOf keeps the float's shortest decimal form: 0.1f becomes
            // "0.1" and then 0.1, whereas plain widening would give 0.10000000149011612. NaN and
            // the infinities have no BigDecimal form, so they throw and return 0.
            n = new BigDecimal(String.valueOf(num)).doubleValue();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }

        return n;
    }

    /**
     * 丢精度
     */
    public static float doubleTofloat(double num) {
        float n = 0;
        try {
            // The decimal string is rounded to the nearest float, so 1.23456789 becomes
            // 1.2345679f; values beyond float range become infinity, and NaN or infinite input
            // returns 0.
            n = new BigDecimal(String.valueOf(num)).floatValue();

        } catch (Exception e) {
            LogUtils.e(CLASS_NAME_TAG, e);

        }

        return n;
    }
}
