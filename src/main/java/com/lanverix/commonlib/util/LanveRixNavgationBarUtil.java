/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.lanverix.commonlib.util;

public class LanveRixNavgationBarUtil {
}
