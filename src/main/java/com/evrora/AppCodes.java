/*
 * Mutable static integers: two type values and one code limit.
 */
package com.evrora;

public class AppCodes {
    public static int typeFirst = 1;
    public static int typeSecond = 2;

    public static int codeLimit = 10000;
}
