/*
 * Holds one public constant int array of thirteen attribute identifiers for the CardView group.
 */
package androidx.cardview;

public abstract class R$styleable {
    public static final int[] CardView = {16843071, 16843072, 2130903174, 2130903175, 2130903176, 2130903178, 2130903179, 2130903180, 2130903295, 2130903296, 2130903298, 2130903299, 2130903301};
}
