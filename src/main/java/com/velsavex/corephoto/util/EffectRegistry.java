/*
 * Builds lists of image effect operations in two families: style variants grouped 1 to 15 and
 * filter variants grouped 1 to 9. Every public method creates fresh instances with new on each
 * call and returns a new ArrayList, so callers own what they receive and the class keeps nothing
 * between calls. getAllEffects joins every filter group in ascending order, while getEffectsUpTo
 * and getDefaultEffects join style groups. Only filter groups are tagged: getFilterGroup stamps
 * each filter with its zero-based position inside its group and its group number before returning
 * it. The order of the add calls inside each case therefore decides those tags.
 */
package com.velsavex.corephoto.util;

import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.effect.IndexedEffect;
import com.velsavex.corephoto.overlay.operation.collage.layout.CurveOperation;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter1Variant1;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter1Variant2;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter1Variant3;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter1Variant4;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter1Variant5;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter1Variant6;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter1Variant7;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter1Variant8;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant1;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant2;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant3;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant4;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant5;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant6;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant7;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant8;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant9;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant10;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant11;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant12;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant13;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant14;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant15;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant16;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant17;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant18;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant19;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant20;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant21;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant22;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant23;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant24;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant25;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant26;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant27;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter2Variant28;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant1;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant2;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant3;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant4;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant5;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant6;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant7;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant8;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant9;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant10;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant11;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant12;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant13;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant14;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant15;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant16;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant17;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant18;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant19;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant20;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant21;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant22;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant23;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant24;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant25;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant26;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant27;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter3Variant28;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant1;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant2;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant3;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant4;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant5;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant6;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant7;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant8;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant9;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant10;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant11;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant12;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant13;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant14;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant15;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant16;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant17;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant18;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant19;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant20;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant21;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant22;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant23;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant24;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant25;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant26;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant27;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant28;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant29;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant30;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant31;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter4Variant32;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter5Variant1;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter5Variant2;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter5Variant3;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter5Variant4;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter5Variant5;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter5Variant6;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter5Variant7;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter5Variant8;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter5Variant9;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant1;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant2;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant3;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant4;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant5;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant6;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant7;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant8;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant9;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant10;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant11;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter6Variant12;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter7Variant1;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter7Variant2;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter7Variant3;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter7Variant4;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter7Variant5;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter7Variant6;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter7Variant7;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter7Variant8;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter7Variant9;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter8Variant1;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter8Variant2;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter8Variant3;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter8Variant4;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter8Variant5;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter8Variant6;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter9Variant1;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter9Variant2;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter9Variant3;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter9Variant4;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter9Variant5;
import com.velsavex.corephoto.overlay.operation.effect.filter.Filter9Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style1Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style2Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style2Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style2Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style2Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style2Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style2Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style3Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style3Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style3Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style3Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style3Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style3Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style3Variant7;
import com.velsavex.corephoto.overlay.operation.effect.style.Style3Variant8;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant7;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant8;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant9;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant10;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant11;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant12;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant13;
import com.velsavex.corephoto.overlay.operation.effect.style.Style4Variant14;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant7;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant8;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant9;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant10;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant11;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant12;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant13;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant14;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant15;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant16;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant17;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant18;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant19;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant20;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant21;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant22;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant23;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant24;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant25;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant26;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant27;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant28;
import com.velsavex.corephoto.overlay.operation.effect.style.Style5Variant29;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant7;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant8;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant9;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant10;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant11;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant12;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant13;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant14;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant15;
import com.velsavex.corephoto.overlay.operation.effect.style.Style6Variant16;
import com.velsavex.corephoto.overlay.operation.effect.style.Style7Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style7Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style7Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style7Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style7Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style7Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style8Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style8Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style8Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style8Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style8Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style8Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style9Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style9Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style9Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style9Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style9Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style9Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style10Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style10Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style10Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style10Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style10Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style10Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style11Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style11Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style11Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style11Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style11Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style11Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style12Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style12Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style12Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style12Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style12Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style12Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style13Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style13Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style13Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style13Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style13Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style13Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style14Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style14Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style14Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style14Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style14Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style14Variant6;
import com.velsavex.corephoto.overlay.operation.effect.style.Style15Variant1;
import com.velsavex.corephoto.overlay.operation.effect.style.Style15Variant2;
import com.velsavex.corephoto.overlay.operation.effect.style.Style15Variant3;
import com.velsavex.corephoto.overlay.operation.effect.style.Style15Variant4;
import com.velsavex.corephoto.overlay.operation.effect.style.Style15Variant5;
import com.velsavex.corephoto.overlay.operation.effect.style.Style15Variant6;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The class has only static methods and no fields, so it is used without an instance and carries
 * no state from one call to the next. Group numbers are plain ints matched by switch cases.
 * Nothing but hand-written literals ties the 1..15 style range and the 1..9 filter range to the
 * loop bounds below, so when a group is added, its case and those bounds have to be changed
 * together.
 */
public class EffectRegistry {

    /**
     * Returns every filter variant from groups 1 to 9, in group order and then variant order, and
     * no style variants; those come from getEffectsUpTo. Adding up the cases in getFilterGroup
     * gives 8+28+28+32+9+12+9+6+6 = 138 entries. Each entry comes back already tagged by
     * getFilterGroup, so a filter's index is its position inside its own group, not its position
     * in this combined list.
     */
    public static List<Operation> getAllEffects() {
        // A new list on each call, filled with new objects, so callers may add, remove or reorder
        // entries without changing what later calls return.
        List<Operation> list = new ArrayList<>();
        // The upper bound 9 matches the highest case in getFilterGroup. Raising it without adding
        // a case only appends empty groups, and lowering it drops the later groups from the
        // result.
        for (int i = 1; i <= 9; i++) {
            // Appending group by group fixes the positions: group 1 at 0–7, group 2 at 8–35, group
            // 3 at 36–63, group 4 at 64–95, group 5 at 96–104, group 6 at 105–116, group 7 at
            // 117–125, group 8 at 126–131 and group 9 at 132–137. For example, Filter2Variant1
            // sits at position 8 here but carries index 0 and group 2.
            list.addAll(getFilterGroup(i));
        }
        // Never null. With the bounds above it holds all 138 filters unless a constructor throws,
        // in which case the exception propagates and no list is returned.
        return list;
    }

    /**
     * Joins style groups 1 through maxGroup in ascending order. A maxGroup of zero or less skips
     * the loop and gives an empty list. Numbers above 15 reach no case and add nothing, so any
     * maxGroup of 15 or more gives the same 128 entries. Worked example: maxGroup 3 gives 1 + 6 +
     * 8 = 15 entries, with Style1Variant1 first and Style3Variant8 last. Unlike filters, these
     * entries get no index or group from this class.
     */
    public static List<Operation> getEffectsUpTo(int maxGroup) {
        List<Operation> list = new ArrayList<>();
        // Starting at 1 matches the lowest style case; there is no group 0. Each pass calls
        // getStyleGroup once, including for numbers above 15 that return empty lists, so the work
        // grows with maxGroup even though the result stops growing after 15.
        for (int i = 1; i <= maxGroup; i++) {
            // Appending keeps group order. In a full run, group 5's 29 variants take positions
            // 29–57, after the 1 + 6 + 8 + 14 = 29 entries from groups 1 to 4.
            list.addAll(getStyleGroup(i));
        }
        // Every entry is an object created during this call, so no instance is shared with earlier
        // results.
        return list;
    }

    /**
     * Returns every style variant. getEffectsUpTo(15) covers groups 1 to 15: 1+6+8+14+29+16 = 74
     * for groups 1 to 6, plus nine groups of 6 = 54, for 128 entries. No filter variants are
     * included; those come only from getAllEffects or getFilterGroup.
     */
    public static List<Operation> getDefaultEffects() {
        // 15 is the highest style case in getStyleGroup. If a group 16 case is added, this
        // argument has to rise as well, or the new group stays out of the default list.
        return getEffectsUpTo(15);
    }

    /**
     * Builds a new list holding one new instance of each variant in the given style group, in
     * variant-number order. A group number with no case (0, negatives, 16 and above) falls through
     * the switch, which has no default, and the method returns an empty list instead of throwing.
     * Unlike getFilterGroup, it sets no index or group on the instances it creates.
     */
    public static List<Operation> getStyleGroup(int group) {
        List<Operation> list = new ArrayList<>();
        // Each case ends in break. Without one, control would fall into the next case and append
        // that group's variants too, so a call for group 2 would also return all of group 3.
        switch (group) {
            // Group 1 holds a single variant, so getEffectsUpTo(1) returns a one-element list.
            case 1:
                list.add(new Style1Variant1());
                break;
            // Six variants; in the joined style list they take positions 1–6.
            case 2:
                list.add(new Style2Variant1());
                list.add(new Style2Variant2());
                list.add(new Style2Variant3());
                list.add(new Style2Variant4());
                list.add(new Style2Variant5());
                list.add(new Style2Variant6());
                break;
            // Eight variants, at positions 7–14 in the full style list.
            case 3:
                list.add(new Style3Variant1());
                list.add(new Style3Variant2());
                list.add(new Style3Variant3());
                list.add(new Style3Variant4());
                list.add(new Style3Variant5());
                list.add(new Style3Variant6());
                list.add(new Style3Variant7());
                list.add(new Style3Variant8());
                break;
            // Fourteen variants, at positions 15–28 in the full style list.
            case 4:
                list.add(new Style4Variant1());
                list.add(new Style4Variant2());
                list.add(new Style4Variant3());
                list.add(new Style4Variant4());
                list.add(new Style4Variant5());
                list.add(new Style4Variant6());
                list.add(new Style4Variant7());
                list.add(new Style4Variant8());
                list.add(new Style4Variant9());
                list.add(new Style4Variant10());
                list.add(new Style4Variant11());
                list.add(new Style4Variant12());
                list.add(new Style4Variant13());
                list.add(new Style4Variant14());
                break;
            // At 29 variants, group 5 is the largest style group. It takes positions 29–57 in the
            // full list, so it alone makes up nearly a quarter of the 128 default effects.
            case 5:
                list.add(new Style5Variant1());
                list.add(new Style5Variant2());
                list.add(new Style5Variant3());
                list.add(new Style5Variant4());
                list.add(new Style5Variant5());
                list.add(new Style5Variant6());
                list.add(new Style5Variant7());
                list.add(new Style5Variant8());
                list.add(new Style5Variant9());
                list.add(new Style5Variant10());
                list.add(new Style5Variant11());
                list.add(new Style5Variant12());
                list.add(new Style5Variant13());
                list.add(new Style5Variant14());
                list.add(new Style5Variant15());
                list.add(new Style5Variant16());
                list.add(new Style5Variant17());
                list.add(new Style5Variant18());
                list.add(new Style5Variant19());
                list.add(new Style5Variant20());
                list.add(new Style5Variant21());
                list.add(new Style5Variant22());
                list.add(new Style5Variant23());
                list.add(new Style5Variant24());
                list.add(new Style5Variant25());
                list.add(new Style5Variant26());
                list.add(new Style5Variant27());
                list.add(new Style5Variant28());
                list.add(new Style5Variant29());
                break;
            // Sixteen variants, at positions 58–73. From group 7 onward every style group has
            // exactly six.
            case 6:
                list.add(new Style6Variant1());
                list.add(new Style6Variant2());
                list.add(new Style6Variant3());
                list.add(new Style6Variant4());
                list.add(new Style6Variant5());
                list.add(new Style6Variant6());
                list.add(new Style6Variant7());
                list.add(new Style6Variant8());
                list.add(new Style6Variant9());
                list.add(new Style6Variant10());
                list.add(new Style6Variant11());
                list.add(new Style6Variant12());
                list.add(new Style6Variant13());
                list.add(new Style6Variant14());
                list.add(new Style6Variant15());
                list.add(new Style6Variant16());
                break;
            // Groups 7 through 15 hold six variants each. Group 7 takes positions 74–79, group 8
            // takes 80–85, and so on in steps of six, up to group 15 at 122–127.
            case 7:
                list.add(new Style7Variant1());
                list.add(new Style7Variant2());
                list.add(new Style7Variant3());
                list.add(new Style7Variant4());
                list.add(new Style7Variant5());
                list.add(new Style7Variant6());
                break;
            case 8:
                list.add(new Style8Variant1());
                list.add(new Style8Variant2());
                list.add(new Style8Variant3());
                list.add(new Style8Variant4());
                list.add(new Style8Variant5());
                list.add(new Style8Variant6());
                break;
            case 9:
                list.add(new Style9Variant1());
                list.add(new Style9Variant2());
                list.add(new Style9Variant3());
                list.add(new Style9Variant4());
                list.add(new Style9Variant5());
                list.add(new Style9Variant6());
                break;
            case 10:
                list.add(new Style10Variant1());
                list.add(new Style10Variant2());
                list.add(new Style10Variant3());
                list.add(new Style10Variant4());
                list.add(new Style10Variant5());
                list.add(new Style10Variant6());
                break;
            case 11:
                list.add(new Style11Variant1());
                list.add(new Style11Variant2());
                list.add(new Style11Variant3());
                list.add(new Style11Variant4());
                list.add(new Style11Variant5());
                list.add(new Style11Variant6());
                break;
            case 12:
                list.add(new Style12Variant1());
                list.add(new Style12Variant2());
                list.add(new Style12Variant3());
                list.add(new Style12Variant4());
                list.add(new Style12Variant5());
                list.add(new Style12Variant6());
                break;
            case 13:
                list.add(new Style13Variant1());
                list.add(new Style13Variant2());
                list.add(new Style13Variant3());
                list.add(new Style13Variant4());
                list.add(new Style13Variant5());
                list.add(new Style13Variant6());
                break;
            case 14:
                list.add(new Style14Variant1());
                list.add(new Style14Variant2());
                list.add(new Style14Variant3());
                list.add(new Style14Variant4());
                list.add(new Style14Variant5());
                list.add(new Style14Variant6());
                break;
            // This is the last style case. Its six variants close the default list, ending at
            // position 127, the 128th entry.
            case 15:
                list.add(new Style15Variant1());
                list.add(new Style15Variant2());
                list.add(new Style15Variant3());
                list.add(new Style15Variant4());
                list.add(new Style15Variant5());
                list.add(new Style15Variant6());
                break;
        }
        // Never null; the list is empty for any group number without a case.
        return list;
    }

    /**
     * Builds a new list of the given filter group's variants in variant-number order, then tags
     * each one with its group and its position within the group. An unknown group number falls
     * through a switch with no default, so the list is empty, the tagging loop runs zero times and
     * nothing is tagged. Group sizes are 8, 28, 28, 32, 9, 12, 9, 6 and 6 for groups 1 to 9.
     * Because the tags go on new instances, two calls for the same group return separate objects
     * carrying the same tag values.
     */
    public static List<Operation> getFilterGroup(int group) {
        List<Operation> list = new ArrayList<>();
        // As with styles, every case must end in break. Fall-through would append the next group's
        // filters, and the tagging loop would then keep numbering them as part of this group; for
        // example, Filter2Variant1 would get index 8 and group 1.
        switch (group) {
            // Eight variants, tagged with index 0 to 7 and group 1, at positions 0–7 in
            // getAllEffects.
            case 1:
                list.add(new Filter1Variant1());
                list.add(new Filter1Variant2());
                list.add(new Filter1Variant3());
                list.add(new Filter1Variant4());
                list.add(new Filter1Variant5());
                list.add(new Filter1Variant6());
                list.add(new Filter1Variant7());
                list.add(new Filter1Variant8());
                break;
            // Twenty-eight variants tagged 0 to 27. In getAllEffects they sit at positions 8–35,
            // so position minus 8 equals the tag index.
            case 2:
                list.add(new Filter2Variant1());
                list.add(new Filter2Variant2());
                list.add(new Filter2Variant3());
                list.add(new Filter2Variant4());
                list.add(new Filter2Variant5());
                list.add(new Filter2Variant6());
                list.add(new Filter2Variant7());
                list.add(new Filter2Variant8());
                list.add(new Filter2Variant9());
                list.add(new Filter2Variant10());
                list.add(new Filter2Variant11());
                list.add(new Filter2Variant12());
                list.add(new Filter2Variant13());
                list.add(new Filter2Variant14());
                list.add(new Filter2Variant15());
                list.add(new Filter2Variant16());
                list.add(new Filter2Variant17());
                list.add(new Filter2Variant18());
                list.add(new Filter2Variant19());
                list.add(new Filter2Variant20());
                list.add(new Filter2Variant21());
                list.add(new Filter2Variant22());
                list.add(new Filter2Variant23());
                list.add(new Filter2Variant24());
                list.add(new Filter2Variant25());
                list.add(new Filter2Variant26());
                list.add(new Filter2Variant27());
                list.add(new Filter2Variant28());
                break;
            // Twenty-eight variants again, with index 0 to 27, at positions 36–63 in
            // getAllEffects.
            case 3:
                list.add(new Filter3Variant1());
                list.add(new Filter3Variant2());
                list.add(new Filter3Variant3());
                list.add(new Filter3Variant4());
                list.add(new Filter3Variant5());
                list.add(new Filter3Variant6());
                list.add(new Filter3Variant7());
                list.add(new Filter3Variant8());
                list.add(new Filter3Variant9());
                list.add(new Filter3Variant10());
                list.add(new Filter3Variant11());
                list.add(new Filter3Variant12());
                list.add(new Filter3Variant13());
                list.add(new Filter3Variant14());
                list.add(new Filter3Variant15());
                list.add(new Filter3Variant16());
                list.add(new Filter3Variant17());
                list.add(new Filter3Variant18());
                list.add(new Filter3Variant19());
                list.add(new Filter3Variant20());
                list.add(new Filter3Variant21());
                list.add(new Filter3Variant22());
                list.add(new Filter3Variant23());
                list.add(new Filter3Variant24());
                list.add(new Filter3Variant25());
                list.add(new Filter3Variant26());
                list.add(new Filter3Variant27());
                list.add(new Filter3Variant28());
                break;
            // At thirty-two variants, this is the largest filter group. Filter4Variant32 gets
            // index 31 and sits at position 95 in getAllEffects.
            case 4:
                list.add(new Filter4Variant1());
                list.add(new Filter4Variant2());
                list.add(new Filter4Variant3());
                list.add(new Filter4Variant4());
                list.add(new Filter4Variant5());
                list.add(new Filter4Variant6());
                list.add(new Filter4Variant7());
                list.add(new Filter4Variant8());
                list.add(new Filter4Variant9());
                list.add(new Filter4Variant10());
                list.add(new Filter4Variant11());
                list.add(new Filter4Variant12());
                list.add(new Filter4Variant13());
                list.add(new Filter4Variant14());
                list.add(new Filter4Variant15());
                list.add(new Filter4Variant16());
                list.add(new Filter4Variant17());
                list.add(new Filter4Variant18());
                list.add(new Filter4Variant19());
                list.add(new Filter4Variant20());
                list.add(new Filter4Variant21());
                list.add(new Filter4Variant22());
                list.add(new Filter4Variant23());
                list.add(new Filter4Variant24());
                list.add(new Filter4Variant25());
                list.add(new Filter4Variant26());
                list.add(new Filter4Variant27());
                list.add(new Filter4Variant28());
                list.add(new Filter4Variant29());
                list.add(new Filter4Variant30());
                list.add(new Filter4Variant31());
                list.add(new Filter4Variant32());
                break;
            // Nine variants, with index 0 to 8, at positions 96–104 in getAllEffects.
            case 5:
                list.add(new Filter5Variant1());
                list.add(new Filter5Variant2());
                list.add(new Filter5Variant3());
                list.add(new Filter5Variant4());
                list.add(new Filter5Variant5());
                list.add(new Filter5Variant6());
                list.add(new Filter5Variant7());
                list.add(new Filter5Variant8());
                list.add(new Filter5Variant9());
                break;
            // Twelve variants, with index 0 to 11, at positions 105–116 in getAllEffects.
            case 6:
                list.add(new Filter6Variant1());
                list.add(new Filter6Variant2());
                list.add(new Filter6Variant3());
                list.add(new Filter6Variant4());
                list.add(new Filter6Variant5());
                list.add(new Filter6Variant6());
                list.add(new Filter6Variant7());
                list.add(new Filter6Variant8());
                list.add(new Filter6Variant9());
                list.add(new Filter6Variant10());
                list.add(new Filter6Variant11());
                list.add(new Filter6Variant12());
                break;
            // Nine variants, with index 0 to 8, at positions 117–125 in getAllEffects.
            case 7:
                list.add(new Filter7Variant1());
                list.add(new Filter7Variant2());
                list.add(new Filter7Variant3());
                list.add(new Filter7Variant4());
                list.add(new Filter7Variant5());
                list.add(new Filter7Variant6());
                list.add(new Filter7Variant7());
                list.add(new Filter7Variant8());
                list.add(new Filter7Variant9());
                break;
            // Six variants, with index 0 to 5, at positions 126–131 in getAllEffects.
            case 8:
                list.add(new Filter8Variant1());
                list.add(new Filter8Variant2());
                list.add(new Filter8Variant3());
                list.add(new Filter8Variant4());
                list.add(new Filter8Variant5());
                list.add(new Filter8Variant6());
                break;
            // This is the last filter case, matching the loop bound 9 in getAllEffects. Its six
            // variants fill positions 132–137.
            case 9:
                list.add(new Filter9Variant1());
                list.add(new Filter9Variant2());
                list.add(new Filter9Variant3());
                list.add(new Filter9Variant4());
                list.add(new Filter9Variant5());
                list.add(new Filter9Variant6());
                break;
        }
        // Tag each filter with its position in the group and the group number
        int i = 0;
        // The iterator walks the list in insertion order, which is the order of the add calls
        // above. Reordering those calls therefore changes the tags of every filter that moves.
        Iterator<Operation> it = list.iterator();
        while (it.hasNext()) {
            // The two casts that follow require every filter class to be both an IndexedEffect and
            // a CurveOperation. A class that is not would raise ClassCastException here, and the
            // whole call would fail with no list returned. That includes getAllEffects, which
            // reaches every group.
            Operation effect = it.next();
            ((IndexedEffect) effect).setIndex(i);
            ((CurveOperation) effect).setGroup(group);
            // i starts at 0, so the first filter in any group gets index 0 and the last gets the
            // group size minus 1. For example, in group 5 Filter5Variant9 gets index 8.
            i++;
        }
        // Never null. For groups 1 to 9, each entry's index equals its position in this returned
        // list, and its group equals the argument.
        return list;
    }
}
