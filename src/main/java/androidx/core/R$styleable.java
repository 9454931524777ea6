/*
 * Holds six public constant int arrays of attribute identifiers for colour-state-list, font-family
 * and gradient groups. Several arrays share identifiers, so one identifier can appear in more than
 * one group.
 */
package androidx.core;

public abstract class R$styleable {
    public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130903088, 2130903582};
    public static final int[] FontFamily = {2130903484, 2130903485, 2130903486, 2130903487, 2130903488, 2130903489, 2130903490, 2130903491};
    public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903482, 2130903492, 2130903493, 2130903494, 2130904231};
    /**
     * Every entry here also appears in FontFamily, and the last one also appears in
     * FontFamilyFont.
     */
    public static final int[] FontFamilyProviderFallback = {2130903490, 2130903491, 2130903493};
    public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    /**
     * Shares its first identifier with ColorStateListItem.
     */
    public static final int[] GradientColorItem = {16843173, 16844052};
}
