/*
 * Declares two public constant int arrays, themeAttrs and layoutAttrs.
 */
package attrs;

public final class Attributes {

    public static final int[] themeAttrs = { 2130969079, 2130969421 };

    public static final int[] layoutAttrs = { 16842931, 2130969090, 2130969091, 2130969092, 2130969141, 2130969151, 2130969152 };

}
