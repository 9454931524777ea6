/*
 * Holds two public constant int arrays of attribute identifiers, with two and seven entries.
 */
package androidx.coordinatorlayout;

public abstract class R$styleable {
    public static final int[] CoordinatorLayout = {2130903581, 2130903978};
    public static final int[] CoordinatorLayout_Layout = {16842931, 2130903591, 2130903592, 2130903593, 2130903642, 2130903652, 2130903653};
}
