/*
 * Holds one public constant int array of twelve attribute identifiers for the RecyclerView group.
 */
package androidx.recyclerview;

public abstract class R$styleable {
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130903448, 2130903449, 2130903450, 2130903451, 2130903452, 2130903590, 2130903895, 2130903949, 2130903965};
}
