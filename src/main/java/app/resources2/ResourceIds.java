/*
 * Holds fixed tables of integer attribute ids, plus constants that name positions inside some of
 * those tables, all set once when the class is first initialized. Every field is assigned in the
 * single static block at the end of the class. Each INDEX constant is a plain int equal to the
 * trailing number in its name and lies within the array whose key it repeats, so reading that
 * array at that index yields one id. The pairing holds only while the array keeps its order:
 * inserting or removing an id shifts every later position, and each INDEX constant above it must
 * change too. None of these fields is a compile-time constant, so the first read of any one of
 * them runs the whole static block.
 */
package app.resources2;

/**
 * Attribute id sets and attribute index constants.
 * Each ARRAY_ name gives the entry count, then the first and the last attribute id in hex;
 * each INDEX_ constant repeats the key of its array and ends with the position it holds.
 */
public final class ResourceIds {

    /**
     * INDEX constants for different arrays are declared interleaved, so to find every position
     * recorded for one array, search by its key (for example 42_01010034_7F0407D2) rather than
     * reading neighbouring lines. Under every key the largest suffix is below the count in that
     * key: 41 for the 42-entry array, 62 for the 63-entry one, 0 for one-entry arrays.
     */
    public static final int INDEX_42_01010034_7F0407D2_24;
    public static final int INDEX_2_7F0405C6_7F0405C7_0;
    public static final int INDEX_10_010101B7_7F0405B0_9;
    /**
     * ARRAY_23_010100D4_7F040724 has constants for positions 0 to 20 only; positions 21 and 22
     * hold 2130970401 and 2130970404 and have none.
     */
    public static final int INDEX_23_010100D4_7F040724_18;
    public static final int INDEX_16_01010095_7F0407CC_6;
    /**
     * ARRAY_63_0101000E_7F04076F has a constant for every position except 53 and 54, which hold
     * 2130970401 and 2130970404, so the suffixes run 0 to 52 and then 55 to 62.
     */
    public static final int INDEX_63_0101000E_7F04076F_42;
    public static final int INDEX_42_01010034_7F0407D2_25;
    public static final int INDEX_2_7F0405C6_7F0405C7_1;
    public static final int INDEX_23_010100D4_7F040724_19;
    public static final int INDEX_16_01010095_7F0407CC_7;
    public static final int INDEX_63_0101000E_7F04076F_43;
    public static final int INDEX_42_01010034_7F0407D2_26;
    public static final int INDEX_23_010100D4_7F040724_20;
    /**
     * Position 0 of ARRAY_8_0101011F_7F040656, which holds 16843039, that is 0x01010000 (16842752)
     * plus 0x11F (287), the first id named in the key. Positions 0 to 7 all have constants.
     */
    public static final int INDEX_8_0101011F_7F040656_0;
    public static final int INDEX_16_01010095_7F0407CC_8;
    public static final int INDEX_63_0101000E_7F04076F_44;
    /**
     * Positions 0 to 6 of ARRAY_7_7F0403A4_7F040858 all have constants, so every id in that array
     * can be reached by name; position 3, for example, reads 2130969972.
     */
    public static final int INDEX_7_7F0403A4_7F040858_0;
    public static final int INDEX_42_01010034_7F0407D2_27;
    /**
     * FIRST and SECOND key two separate arrays that hold the same two ids in the same order; both
     * pairs of constants hold 0 and 1, so they differ only in which array they are read against.
     */
    public static final int INDEX_2_7F0403E2_7F040854_FIRST_0;
    public static final int INDEX_8_0101011F_7F040656_1;
    public static final int INDEX_16_01010095_7F0407CC_9;
    public static final int INDEX_63_0101000E_7F04076F_45;
    public static final int INDEX_7_7F0403A4_7F040858_1;
    public static final int INDEX_42_01010034_7F0407D2_28;
    public static final int INDEX_2_7F0403E2_7F040854_FIRST_1;
    public static final int INDEX_8_0101011F_7F040656_2;
    public static final int INDEX_16_01010095_7F0407CC_10;
    public static final int INDEX_63_0101000E_7F04076F_46;
    public static final int INDEX_7_7F0403A4_7F040858_2;
    public static final int INDEX_42_01010034_7F0407D2_29;
    public static final int INDEX_8_0101011F_7F040656_3;
    public static final int INDEX_16_01010095_7F0407CC_12;
    public static final int INDEX_63_0101000E_7F04076F_47;
    public static final int INDEX_7_7F0403A4_7F040858_3;
    public static final int INDEX_42_01010034_7F0407D2_30;
    public static final int INDEX_2_7F0403E2_7F040854_SECOND_0;
    public static final int INDEX_8_0101011F_7F040656_4;
    public static final int INDEX_16_01010095_7F0407CC_14;
    public static final int INDEX_63_0101000E_7F04076F_48;
    public static final int INDEX_7_7F0403A4_7F040858_4;
    public static final int INDEX_42_01010034_7F0407D2_31;
    public static final int INDEX_2_7F0403E2_7F040854_SECOND_1;
    public static final int INDEX_8_0101011F_7F040656_5;
    public static final int INDEX_63_0101000E_7F04076F_49;
    public static final int INDEX_7_7F0403A4_7F040858_5;
    public static final int INDEX_42_01010034_7F0407D2_32;
    /**
     * A one-entry array has only position 0, so every INDEX_1_ constant is 0; this one reads
     * 16843296 from ARRAY_1_01010220.
     */
    public static final int INDEX_1_01010220_0;
    public static final int INDEX_8_0101011F_7F040656_6;
    public static final int INDEX_1_7F0407CA_0;
    public static final int INDEX_63_0101000E_7F04076F_50;
    public static final int INDEX_7_7F0403A4_7F040858_6;
    public static final int INDEX_42_01010034_7F0407D2_33;
    /**
     * ARRAY_2_7F040721_7F040724 holds only 2130970401 and 2130970404. In the 63-, 23-, 21- and
     * 17-entry 0101000E arrays, the positions that hold these same two ids have no INDEX constant.
     */
    public static final int INDEX_2_7F040721_7F040724_0;
    public static final int INDEX_1_7F040650_0;
    public static final int INDEX_8_0101011F_7F040656_7;
    public static final int INDEX_63_0101000E_7F04076F_51;
    public static final int INDEX_42_01010034_7F0407D2_34;
    /**
     * ARRAY_21_010100D4_7F040766 has constants for positions 0 to 16, 19 and 20. Positions 17 and
     * 18 hold 2130970401 and 2130970404 and have none, so the suffix jumps from 16 to 19.
     */
    public static final int INDEX_21_010100D4_7F040766_0;
    public static final int INDEX_2_7F040721_7F040724_1;
    /**
     * Position 0 of the 63-entry array is declared after position 52; declaration order means
     * nothing here, only the value assigned in the static block does.
     */
    public static final int INDEX_63_0101000E_7F04076F_0;
    public static final int INDEX_63_0101000E_7F04076F_52;
    public static final int INDEX_42_01010034_7F0407D2_35;
    public static final int INDEX_21_010100D4_7F040766_1;
    public static final int INDEX_63_0101000E_7F04076F_1;
    public static final int INDEX_63_0101000E_7F04076F_55;
    public static final int INDEX_42_01010034_7F0407D2_36;
    public static final int INDEX_21_010100D4_7F040766_2;
    /**
     * ARRAY_3_010104B6_7F04060C and ARRAY_3_01010034_7F04060C differ only in their first id, so
     * the same suffix reads the same id at positions 1 and 2 and a different id at 0.
     */
    public static final int INDEX_3_010104B6_7F04060C_0;
    public static final int INDEX_63_0101000E_7F04076F_2;
    public static final int INDEX_63_0101000E_7F04076F_56;
    public static final int INDEX_42_01010034_7F0407D2_37;
    public static final int INDEX_21_010100D4_7F040766_3;
    public static final int INDEX_3_010104B6_7F04060C_1;
    public static final int INDEX_63_0101000E_7F04076F_3;
    public static final int INDEX_63_0101000E_7F04076F_57;
    /**
     * Positions 0 to 11 of ARRAY_13_01010440_7F040724 have constants. Position 12 holds 2130970404
     * and has none, while position 11 holds 2130970401 and does have one.
     */
    public static final int INDEX_13_01010440_7F040724_0;
    public static final int INDEX_42_01010034_7F0407D2_39;
    public static final int INDEX_2_7F0403B6_7F0403B7_0;
    public static final int INDEX_21_010100D4_7F040766_4;
    public static final int INDEX_3_010104B6_7F04060C_2;
    public static final int INDEX_1_7F040594_0;
    public static final int INDEX_63_0101000E_7F04076F_4;
    public static final int INDEX_63_0101000E_7F04076F_58;
    public static final int INDEX_13_01010440_7F040724_1;
    public static final int INDEX_42_01010034_7F0407D2_40;
    public static final int INDEX_2_7F0403B6_7F0403B7_1;
    public static final int INDEX_21_010100D4_7F040766_5;
    public static final int INDEX_63_0101000E_7F04076F_5;
    public static final int INDEX_63_0101000E_7F04076F_59;
    public static final int INDEX_13_01010440_7F040724_2;
    public static final int INDEX_42_01010034_7F0407D2_41;
    public static final int INDEX_21_010100D4_7F040766_6;
    public static final int INDEX_3_01010034_7F04060C_0;
    public static final int INDEX_1_7F0403BD_0;
    public static final int INDEX_63_0101000E_7F04076F_6;
    public static final int INDEX_63_0101000E_7F04076F_60;
    public static final int INDEX_13_01010440_7F040724_3;
    /**
     * ARRAY_17_0101000E_7F040853 has constants for positions 0 to 12, 15 and 16. Positions 13 and
     * 14 hold 2130970401 and 2130970404 and have none.
     */
    public static final int INDEX_17_0101000E_7F040853_0;
    public static final int INDEX_21_010100D4_7F040766_7;
    public static final int INDEX_3_01010034_7F04060C_1;
    public static final int INDEX_63_0101000E_7F04076F_7;
    public static final int INDEX_63_0101000E_7F04076F_61;
    public static final int INDEX_13_01010440_7F040724_4;
    public static final int INDEX_7_7F04040A_7F040739_0;
    public static final int INDEX_17_0101000E_7F040853_1;
    public static final int INDEX_21_010100D4_7F040766_8;
    public static final int INDEX_3_01010034_7F04060C_2;
    public static final int INDEX_63_0101000E_7F04076F_8;
    public static final int INDEX_63_0101000E_7F04076F_62;
    public static final int INDEX_13_01010440_7F040724_5;
    public static final int INDEX_7_7F04040A_7F040739_1;
    public static final int INDEX_17_0101000E_7F040853_2;
    public static final int INDEX_21_010100D4_7F040766_9;
    /**
     * Positions 0 to 9 of ARRAY_10_7F04047C_7F040486 all have constants. That array skips
     * 2130969729, so position 5 reads 2130969730 rather than the next id after 2130969728.
     */
    public static final int INDEX_10_7F04047C_7F040486_0;
    /**
     * Positions 0 to 25 of ARRAY_26_7F04077D_7F040797 all have constants. The array skips
     * 2130970516, so position 22 reads 2130970515 and position 23 reads 2130970517.
     */
    public static final int INDEX_26_7F04077D_7F040797_0;
    public static final int INDEX_63_0101000E_7F04076F_9;
    public static final int INDEX_13_01010440_7F040724_6;
    public static final int INDEX_7_7F04040A_7F040739_2;
    public static final int INDEX_17_0101000E_7F040853_3;
    public static final int INDEX_21_010100D4_7F040766_10;
    public static final int INDEX_2_7F040434_7F0405B3_0;
    public static final int INDEX_10_7F04047C_7F040486_1;
    public static final int INDEX_26_7F04077D_7F040797_1;
    public static final int INDEX_63_0101000E_7F04076F_10;
    public static final int INDEX_3_01010034_7F040501_0;
    public static final int INDEX_13_01010440_7F040724_7;
    public static final int INDEX_7_7F04040A_7F040739_3;
    public static final int INDEX_17_0101000E_7F040853_4;
    public static final int INDEX_21_010100D4_7F040766_11;
    public static final int INDEX_2_7F040434_7F0405B3_1;
    public static final int INDEX_10_7F04047C_7F040486_2;
    public static final int INDEX_26_7F04077D_7F040797_2;
    public static final int INDEX_63_0101000E_7F04076F_11;
    public static final int INDEX_3_01010034_7F040501_1;
    public static final int INDEX_13_01010440_7F040724_8;
    public static final int INDEX_7_7F04040A_7F040739_4;
    public static final int INDEX_17_0101000E_7F040853_5;
    public static final int INDEX_21_010100D4_7F040766_12;
    public static final int INDEX_10_7F04047C_7F040486_3;
    public static final int INDEX_26_7F04077D_7F040797_3;
    public static final int INDEX_63_0101000E_7F04076F_12;
    public static final int INDEX_3_01010034_7F040501_2;
    public static final int INDEX_13_01010440_7F040724_9;
    public static final int INDEX_7_7F04040A_7F040739_5;
    public static final int INDEX_17_0101000E_7F040853_6;
    public static final int INDEX_21_010100D4_7F040766_13;
    public static final int INDEX_1_7F040684_0;
    public static final int INDEX_10_7F04047C_7F040486_4;
    public static final int INDEX_26_7F04077D_7F040797_4;
    public static final int INDEX_63_0101000E_7F04076F_13;
    public static final int INDEX_13_01010440_7F040724_10;
    public static final int INDEX_7_7F04040A_7F040739_6;
    public static final int INDEX_17_0101000E_7F040853_7;
    public static final int INDEX_21_010100D4_7F040766_14;
    public static final int INDEX_10_7F04047C_7F040486_5;
    public static final int INDEX_26_7F04077D_7F040797_5;
    public static final int INDEX_63_0101000E_7F04076F_14;
    public static final int INDEX_13_01010440_7F040724_11;
    public static final int INDEX_17_0101000E_7F040853_8;
    public static final int INDEX_21_010100D4_7F040766_15;
    public static final int INDEX_10_7F04047C_7F040486_6;
    public static final int INDEX_26_7F04077D_7F040797_6;
    public static final int INDEX_63_0101000E_7F04076F_15;
    /**
     * Positions 0 to 6 of ARRAY_7_01010034_7F0403AD all have constants; position 6 reads
     * 2130969517, the only 7F04 id in that array.
     */
    public static final int INDEX_7_01010034_7F0403AD_0;
    public static final int INDEX_17_0101000E_7F040853_9;
    public static final int INDEX_21_010100D4_7F040766_16;
    public static final int INDEX_10_7F04047C_7F040486_7;
    public static final int INDEX_26_7F04077D_7F040797_7;
    public static final int INDEX_63_0101000E_7F04076F_16;
    public static final int INDEX_7_01010034_7F0403AD_1;
    public static final int INDEX_2_7F040432_7F040435_0;
    public static final int INDEX_17_0101000E_7F040853_10;
    public static final int INDEX_21_010100D4_7F040766_19;
    public static final int INDEX_10_7F04047C_7F040486_8;
    public static final int INDEX_26_7F04077D_7F040797_8;
    public static final int INDEX_63_0101000E_7F04076F_17;
    public static final int INDEX_7_01010034_7F0403AD_2;
    public static final int INDEX_2_7F040432_7F040435_1;
    public static final int INDEX_17_0101000E_7F040853_11;
    public static final int INDEX_21_010100D4_7F040766_20;
    public static final int INDEX_10_7F04047C_7F040486_9;
    public static final int INDEX_26_7F04077D_7F040797_9;
    public static final int INDEX_63_0101000E_7F04076F_18;
    public static final int INDEX_7_01010034_7F0403AD_3;
    /**
     * ARRAY_42_01010034_7F0407D2 has a constant for every position except 2 and 38, which hold
     * 16842904 and 2130970404; that is why suffix 1 is followed by 3 here.
     */
    public static final int INDEX_42_01010034_7F0407D2_0;
    public static final int INDEX_17_0101000E_7F040853_12;
    public static final int INDEX_26_7F04077D_7F040797_10;
    public static final int INDEX_63_0101000E_7F04076F_19;
    public static final int INDEX_7_01010034_7F0403AD_4;
    public static final int INDEX_42_01010034_7F0407D2_1;
    public static final int INDEX_3_7F040433_7F04071F_0;
    public static final int INDEX_17_0101000E_7F040853_15;
    public static final int INDEX_3_7F040409_7F040739_0;
    public static final int INDEX_26_7F04077D_7F040797_11;
    public static final int INDEX_63_0101000E_7F04076F_20;
    public static final int INDEX_7_01010034_7F0403AD_5;
    public static final int INDEX_42_01010034_7F0407D2_3;
    public static final int INDEX_3_7F040433_7F04071F_1;
    public static final int INDEX_17_0101000E_7F040853_16;
    public static final int INDEX_3_7F040409_7F040739_1;
    /**
     * ARRAY_22_0101000E_7F040809 has a constant for every position except 1, which holds 16842788.
     */
    public static final int INDEX_22_0101000E_7F040809_0;
    public static final int INDEX_26_7F04077D_7F040797_12;
    public static final int INDEX_63_0101000E_7F04076F_21;
    public static final int INDEX_7_01010034_7F0403AD_6;
    public static final int INDEX_42_01010034_7F0407D2_4;
    public static final int INDEX_3_7F040433_7F04071F_2;
    public static final int INDEX_3_7F040409_7F040739_2;
    public static final int INDEX_22_0101000E_7F040809_2;
    public static final int INDEX_26_7F04077D_7F040797_13;
    public static final int INDEX_63_0101000E_7F04076F_22;
    public static final int INDEX_42_01010034_7F0407D2_5;
    public static final int INDEX_1_7F0403B6_0;
    public static final int INDEX_22_0101000E_7F040809_3;
    public static final int INDEX_26_7F04077D_7F040797_14;
    public static final int INDEX_63_0101000E_7F04076F_23;
    public static final int INDEX_42_01010034_7F0407D2_6;
    /**
     * Positions 0 to 16 of ARRAY_17_7F040442_7F0407F9 all have constants.
     */
    public static final int INDEX_17_7F040442_7F0407F9_0;
    /**
     * Suffixes for ARRAY_10_0101020D_7F04087D start at 1 and skip 5: positions 0 (16843277) and 5
     * (2130970250) have no constant.
     */
    public static final int INDEX_10_0101020D_7F04087D_1;
    public static final int INDEX_23_010100D4_7F040724_0;
    public static final int INDEX_22_0101000E_7F040809_4;
    public static final int INDEX_26_7F04077D_7F040797_15;
    public static final int INDEX_63_0101000E_7F04076F_24;
    public static final int INDEX_42_01010034_7F0407D2_7;
    public static final int INDEX_17_7F040442_7F0407F9_1;
    public static final int INDEX_2_7F0405AA_7F04060E_0;
    public static final int INDEX_10_0101020D_7F04087D_2;
    public static final int INDEX_23_010100D4_7F040724_1;
    public static final int INDEX_22_0101000E_7F040809_5;
    public static final int INDEX_26_7F04077D_7F040797_16;
    public static final int INDEX_63_0101000E_7F04076F_25;
    public static final int INDEX_42_01010034_7F0407D2_8;
    public static final int INDEX_17_7F040442_7F0407F9_2;
    public static final int INDEX_2_7F0405AA_7F04060E_1;
    public static final int INDEX_10_0101020D_7F04087D_3;
    public static final int INDEX_23_010100D4_7F040724_2;
    public static final int INDEX_22_0101000E_7F040809_6;
    public static final int INDEX_26_7F04077D_7F040797_17;
    public static final int INDEX_63_0101000E_7F04076F_26;
    /**
     * Positions 0 to 7 of ARRAY_8_010100D4_7F040763 all have constants. Position 7 reads
     * 2130970467, which is 0x7F040000 (2130968576) plus 0x763 (1891), the last id named in the
     * key.
     */
    public static final int INDEX_8_010100D4_7F040763_0;
    public static final int INDEX_42_01010034_7F0407D2_9;
    public static final int INDEX_17_7F040442_7F0407F9_3;
    public static final int INDEX_10_0101020D_7F04087D_4;
    public static final int INDEX_23_010100D4_7F040724_3;
    public static final int INDEX_22_0101000E_7F040809_7;
    public static final int INDEX_26_7F04077D_7F040797_18;
    public static final int INDEX_63_0101000E_7F04076F_27;
    public static final int INDEX_8_010100D4_7F040763_1;
    public static final int INDEX_42_01010034_7F0407D2_10;
    public static final int INDEX_17_7F040442_7F0407F9_4;
    public static final int INDEX_10_0101020D_7F04087D_6;
    public static final int INDEX_23_010100D4_7F040724_4;
    public static final int INDEX_22_0101000E_7F040809_8;
    public static final int INDEX_26_7F04077D_7F040797_19;
    public static final int INDEX_63_0101000E_7F04076F_28;
    public static final int INDEX_8_010100D4_7F040763_2;
    public static final int INDEX_42_01010034_7F0407D2_11;
    public static final int INDEX_17_7F040442_7F0407F9_5;
    public static final int INDEX_10_0101020D_7F04087D_7;
    public static final int INDEX_23_010100D4_7F040724_5;
    public static final int INDEX_22_0101000E_7F040809_9;
    public static final int INDEX_26_7F04077D_7F040797_20;
    public static final int INDEX_63_0101000E_7F04076F_29;
    public static final int INDEX_8_010100D4_7F040763_3;
    public static final int INDEX_42_01010034_7F0407D2_12;
    public static final int INDEX_17_7F040442_7F0407F9_6;
    public static final int INDEX_3_01010109_7F040559_0;
    public static final int INDEX_10_0101020D_7F04087D_8;
    public static final int INDEX_23_010100D4_7F040724_6;
    public static final int INDEX_22_0101000E_7F040809_10;
    public static final int INDEX_26_7F04077D_7F040797_21;
    public static final int INDEX_63_0101000E_7F04076F_30;
    public static final int INDEX_8_010100D4_7F040763_4;
    public static final int INDEX_42_01010034_7F0407D2_13;
    public static final int INDEX_17_7F040442_7F0407F9_7;
    public static final int INDEX_3_01010109_7F040559_1;
    public static final int INDEX_10_0101020D_7F04087D_9;
    public static final int INDEX_23_010100D4_7F040724_7;
    public static final int INDEX_22_0101000E_7F040809_11;
    public static final int INDEX_26_7F04077D_7F040797_22;
    public static final int INDEX_63_0101000E_7F04076F_31;
    public static final int INDEX_8_010100D4_7F040763_5;
    public static final int INDEX_42_01010034_7F0407D2_14;
    public static final int INDEX_17_7F040442_7F0407F9_8;
    public static final int INDEX_3_01010109_7F040559_2;
    public static final int INDEX_23_010100D4_7F040724_8;
    public static final int INDEX_22_0101000E_7F040809_12;
    public static final int INDEX_26_7F04077D_7F040797_23;
    public static final int INDEX_63_0101000E_7F04076F_32;
    public static final int INDEX_8_010100D4_7F040763_6;
    public static final int INDEX_42_01010034_7F0407D2_15;
    public static final int INDEX_17_7F040442_7F0407F9_9;
    /**
     * Positions 0 to 9 of ARRAY_10_010101B7_7F0405B0 all have constants; positions 0 to 3 read
     * 16843191 to 16843194.
     */
    public static final int INDEX_10_010101B7_7F0405B0_0;
    public static final int INDEX_23_010100D4_7F040724_9;
    public static final int INDEX_22_0101000E_7F040809_13;
    public static final int INDEX_26_7F04077D_7F040797_24;
    public static final int INDEX_63_0101000E_7F04076F_33;
    public static final int INDEX_8_010100D4_7F040763_7;
    public static final int INDEX_42_01010034_7F0407D2_16;
    public static final int INDEX_17_7F040442_7F0407F9_10;
    public static final int INDEX_10_010101B7_7F0405B0_1;
    public static final int INDEX_23_010100D4_7F040724_10;
    public static final int INDEX_22_0101000E_7F040809_14;
    public static final int INDEX_26_7F04077D_7F040797_25;
    public static final int INDEX_63_0101000E_7F04076F_34;
    public static final int INDEX_42_01010034_7F0407D2_17;
    public static final int INDEX_17_7F040442_7F0407F9_11;
    public static final int INDEX_10_010101B7_7F0405B0_2;
    public static final int INDEX_23_010100D4_7F040724_11;
    public static final int INDEX_22_0101000E_7F040809_15;
    public static final int INDEX_63_0101000E_7F04076F_35;
    public static final int INDEX_42_01010034_7F0407D2_18;
    public static final int INDEX_17_7F040442_7F0407F9_12;
    public static final int INDEX_10_010101B7_7F0405B0_3;
    public static final int INDEX_23_010100D4_7F040724_12;
    public static final int INDEX_22_0101000E_7F040809_16;
    /**
     * ARRAY_16_01010095_7F0407CC has constants for positions 0 to 10, 12 and 14. Positions 11, 13
     * and 15 hold 16844165, 2130969936 and 2130970572 and have none.
     */
    public static final int INDEX_16_01010095_7F0407CC_0;
    public static final int INDEX_63_0101000E_7F04076F_36;
    public static final int INDEX_2_7F040605_7F040606_0;
    public static final int INDEX_42_01010034_7F0407D2_19;
    public static final int INDEX_17_7F040442_7F0407F9_13;
    public static final int INDEX_10_010101B7_7F0405B0_4;
    public static final int INDEX_23_010100D4_7F040724_13;
    public static final int INDEX_22_0101000E_7F040809_17;
    public static final int INDEX_16_01010095_7F0407CC_1;
    public static final int INDEX_63_0101000E_7F04076F_37;
    public static final int INDEX_2_7F040605_7F040606_1;
    public static final int INDEX_42_01010034_7F0407D2_20;
    public static final int INDEX_17_7F040442_7F0407F9_14;
    public static final int INDEX_10_010101B7_7F0405B0_5;
    public static final int INDEX_23_010100D4_7F040724_14;
    public static final int INDEX_22_0101000E_7F040809_18;
    public static final int INDEX_16_01010095_7F0407CC_2;
    public static final int INDEX_63_0101000E_7F04076F_38;
    public static final int INDEX_42_01010034_7F0407D2_21;
    public static final int INDEX_17_7F040442_7F0407F9_15;
    public static final int INDEX_10_010101B7_7F0405B0_6;
    public static final int INDEX_23_010100D4_7F040724_15;
    public static final int INDEX_22_0101000E_7F040809_19;
    public static final int INDEX_16_01010095_7F0407CC_3;
    public static final int INDEX_63_0101000E_7F04076F_39;
    public static final int INDEX_42_01010034_7F0407D2_22;
    public static final int INDEX_17_7F040442_7F0407F9_16;
    public static final int INDEX_10_010101B7_7F0405B0_7;
    public static final int INDEX_23_010100D4_7F040724_16;
    public static final int INDEX_22_0101000E_7F040809_20;
    public static final int INDEX_16_01010095_7F0407CC_4;
    public static final int INDEX_63_0101000E_7F04076F_40;
    public static final int INDEX_42_01010034_7F0407D2_23;
    public static final int INDEX_10_010101B7_7F0405B0_8;
    public static final int INDEX_23_010100D4_7F040724_17;
    public static final int INDEX_22_0101000E_7F040809_21;
    public static final int INDEX_16_01010095_7F0407CC_5;
    public static final int INDEX_63_0101000E_7F04076F_41;
    /**
     * Each array's length equals the first number in its name, and its first and last entries are
     * the two hex ids the name gives; one-entry arrays name just their single id. Two names end in
     * FIRST or SECOND to keep otherwise equal keys apart.
     */
    public static final int[] ARRAY_29_7F0403A3_7F0407F7;
    public static final int[] ARRAY_1_010100B3;
    public static final int[] ARRAY_1_0101013F;
    /**
     * Carries no key because it has no entries; no INDEX constant points into it, and reading any
     * position throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ARRAY_EMPTY;
    public static final int[] ARRAY_6_7F0403A3_7F0407F7;
    public static final int[] ARRAY_2_7F04050F_7F040591;
    public static final int[] ARRAY_8_010100F2_7F040736;
    /**
     * Same six ids in the same order as ARRAY_6_0101011C_0101030D_SECOND, but each field gets its
     * own new array, so the two are distinct objects and == between them is false.
     */
    public static final int[] ARRAY_6_0101011C_0101030D_FIRST;
    public static final int[] ARRAY_2_010100D0_01010199;
    public static final int[] ARRAY_4_01010199_0101044B;
    public static final int[] ARRAY_8_010100D4_7F040763;
    public static final int[] ARRAY_4_7F04075C_7F040761;
    public static final int[] ARRAY_2_7F040605_7F040606;
    public static final int[] ARRAY_4_01010119_7F0407EB;
    public static final int[] ARRAY_4_01010142_7F0407E8;
    public static final int[] ARRAY_7_01010034_01010393;
    public static final int[] ARRAY_22_01010034_7F0407CC;
    public static final int[] ARRAY_127_01010057_7F04087A;
    public static final int[] ARRAY_7_7F0403A4_7F040858;
    public static final int[] ARRAY_9_01010139_7F04080A;
    public static final int[] ARRAY_11_7F0403AD_7F04069E;
    public static final int[] ARRAY_12_7F0403AD_7F040660;
    public static final int[] ARRAY_13_01010440_7F040724;
    public static final int[] ARRAY_1_7F040041;
    public static final int[] ARRAY_13_0101013F_7F040477;
    public static final int[] ARRAY_42_01010034_7F0407D2;
    public static final int[] ARRAY_7_7F04040A_7F040739;
    public static final int[] ARRAY_3_7F04058D_7F040590;
    public static final int[] ARRAY_2_7F040432_7F040435;
    public static final int[] ARRAY_3_7F040433_7F04071F;
    public static final int[] ARRAY_17_7F040442_7F0407F9;
    public static final int[] ARRAY_2_7F0405C6_7F0405C7;
    public static final int[] ARRAY_5_010101A5_7F0405B5;
    public static final int[] ARRAY_4_01010107_7F0403E3;
    public static final int[] ARRAY_124_010100C4_7F04085F;
    public static final int[] ARRAY_115_010100C4_7F040607;
    public static final int[] ARRAY_2_7F040469_7F0406BA;
    public static final int[] ARRAY_122_010100C4_7F040811;
    public static final int[] ARRAY_2_7F0405B4_7F040762;
    public static final int[] ARRAY_7_010100B3_7F040601;
    public static final int[] ARRAY_11_7F040399_7F040661;
    public static final int[] ARRAY_8_7F040397_7F0407D9;
    public static final int[] ARRAY_6_7F040441_7F040735;
    public static final int[] ARRAY_2_7F0403B6_7F0403B7;
    public static final int[] ARRAY_17_0101000E_7F040853;
    public static final int[] ARRAY_1_7F0403B6;
    public static final int[] ARRAY_2_7F0405AA_7F04060E;
    public static final int[] ARRAY_7_7F040548_7F04054E;
    public static final int[] ARRAY_10_01010532_7F040816;
    public static final int[] ARRAY_3_01010109_7F040559;
    public static final int[] ARRAY_12_0101019D_01010513;
    public static final int[] ARRAY_2_010101A5_01010514;
    public static final int[] ARRAY_14_7F040044_7F040867;
    public static final int[] ARRAY_3_7F04069B_7F04069E;
    public static final int[] ARRAY_19_0101031F_7F040811;
    public static final int[] ARRAY_21_0101031F_7F04086F;
    public static final int[] ARRAY_12_7F0404AF_7F04080F;
    public static final int[] ARRAY_21_0101031F_7F04086E;
    public static final int[] ARRAY_13_7F04055B_7F04085E;
    public static final int[] ARRAY_76_010100C4_7F040668;
    public static final int[] ARRAY_9_010100AF_7F04072D;
    public static final int[] ARRAY_4_010100B3_01010181;
    public static final int[] ARRAY_2_7F04058A_7F04058E;
    public static final int[] ARRAY_2_010102AC_010102AD;
    public static final int[] ARRAY_4_7F0403A6_7F0403A9;
    public static final int[] ARRAY_5_7F040639_7F04063D;
    public static final int[] ARRAY_1_01010220;
    public static final int[] ARRAY_21_010100D4_7F040766;
    public static final int[] ARRAY_3_7F040409_7F040739;
    public static final int[] ARRAY_10_0101020D_7F04087D;
    public static final int[] ARRAY_10_010101B7_7F0405B0;
    public static final int[] ARRAY_12_010101E5_7F040766;
    /**
     * Holds the same two ids as ARRAY_2_7F0403E2_7F040854_SECOND, each in its own array object;
     * each has its own pair of INDEX constants.
     */
    public static final int[] ARRAY_2_7F0403E2_7F040854_FIRST;
    public static final int[] ARRAY_2_7F0403E2_7F040854_SECOND;
    public static final int[] ARRAY_2_7F040721_7F040724;
    public static final int[] ARRAY_3_010104B6_7F04060C;
    public static final int[] ARRAY_3_01010034_7F04060C;
    public static final int[] ARRAY_2_7F040434_7F0405B3;
    public static final int[] ARRAY_1_7F040684;
    public static final int[] ARRAY_6_0101000E_010101E0;
    public static final int[] ARRAY_23_01010002_7F0407FF;
    public static final int[] ARRAY_9_010100AE_7F040767;
    public static final int[] ARRAY_6_7F040669_7F04066E;
    public static final int[] ARRAY_10_7F040390_7F04080F;
    public static final int[] ARRAY_2_7F04068F_7F040692;
    public static final int[] ARRAY_6_7F040394_7F040730;
    public static final int[] ARRAY_2_7F0404C4_7F0405C1;
    public static final int[] ARRAY_3_7F0407A2_7F0407A4;
    public static final int[] ARRAY_23_010100D4_7F040724;
    public static final int[] ARRAY_2_7F040430_7F0407A0;
    public static final int[] ARRAY_19_7F04039A_7F040803;
    public static final int[] ARRAY_3_01010176_7F040697;
    public static final int[] ARRAY_1_7F04075B;
    public static final int[] ARRAY_5_010100DC_7F04085F;
    public static final int[] ARRAY_1_7F040650;
    public static final int[] ARRAY_2_7F040666_7F040857;
    public static final int[] ARRAY_2_7F04069A_7F0406A0;
    public static final int[] ARRAY_12_010100C4_7F040752;
    public static final int[] ARRAY_1_7F040594;
    public static final int[] ARRAY_1_7F0403BD;
    public static final int[] ARRAY_17_010100DA_7F040860;
    public static final int[] ARRAY_10_7F04047C_7F040486;
    public static final int[] ARRAY_11_7F040471_7F040766;
    public static final int[] ARRAY_22_0101000E_7F040809;
    public static final int[] ARRAY_3_7F04073D_7F04073F;
    public static final int[] ARRAY_8_0101011F_7F040656;
    public static final int[] ARRAY_5_010100B2_7F0406C2;
    public static final int[] ARRAY_2_010100D0_7F040467;
    public static final int[] ARRAY_6_0101011C_0101030D_SECOND;
    public static final int[] ARRAY_1_01010199;
    public static final int[] ARRAY_1_7F0404C7;
    public static final int[] ARRAY_14_01010124_7F04080C;
    public static final int[] ARRAY_1_7F040854;
    public static final int[] ARRAY_3_01010002_0101014F;
    public static final int[] ARRAY_26_7F04077D_7F040797;
    public static final int[] ARRAY_16_01010095_7F0407CC;
    public static final int[] ARRAY_1_7F0407CA;
    public static final int[] ARRAY_63_0101000E_7F04076F;
    public static final int[] ARRAY_3_01010034_7F040501;
    public static final int[] ARRAY_30_010100AF_7F0407F6;
    public static final int[] ARRAY_7_01010034_7F0403AD;
    public static final int[] ARRAY_12_01010320_7F04080D;
    public static final int[] ARRAY_11_010100D0_7F040810;
    public static final int[] ARRAY_5_7F040467_7F0406F3;
    public static final int[] ARRAY_5_01010000_7F0407D7;
    public static final int[] ARRAY_3_010100D4_7F0403AE;
    public static final int[] ARRAY_1_010100C4;
    public static final int[] ARRAY_3_010100D0_010100F3;

    static {
        // A final static field must be assigned exactly once here: declaring a field without an
        // assignment below, or assigning one twice, fails to compile. Because values are set here
        // and not in the declarations, other classes read them at run time instead of copying them
        // in, and they cannot serve as switch case labels.
        INDEX_42_01010034_7F0407D2_24 = 24;
        INDEX_2_7F0405C6_7F0405C7_0 = 0;
        INDEX_10_010101B7_7F0405B0_9 = 9;
        INDEX_23_010100D4_7F040724_18 = 18;
        INDEX_16_01010095_7F0407CC_6 = 6;
        INDEX_63_0101000E_7F04076F_42 = 42;
        INDEX_42_01010034_7F0407D2_25 = 25;
        INDEX_2_7F0405C6_7F0405C7_1 = 1;
        INDEX_23_010100D4_7F040724_19 = 19;
        INDEX_16_01010095_7F0407CC_7 = 7;
        INDEX_63_0101000E_7F04076F_43 = 43;
        INDEX_42_01010034_7F0407D2_26 = 26;
        INDEX_23_010100D4_7F040724_20 = 20;
        INDEX_8_0101011F_7F040656_0 = 0;
        INDEX_16_01010095_7F0407CC_8 = 8;
        INDEX_63_0101000E_7F04076F_44 = 44;
        INDEX_7_7F0403A4_7F040858_0 = 0;
        INDEX_42_01010034_7F0407D2_27 = 27;
        INDEX_2_7F0403E2_7F040854_FIRST_0 = 0;
        INDEX_8_0101011F_7F040656_1 = 1;
        INDEX_16_01010095_7F0407CC_9 = 9;
        INDEX_63_0101000E_7F04076F_45 = 45;
        INDEX_7_7F0403A4_7F040858_1 = 1;
        INDEX_42_01010034_7F0407D2_28 = 28;
        INDEX_2_7F0403E2_7F040854_FIRST_1 = 1;
        INDEX_8_0101011F_7F040656_2 = 2;
        INDEX_16_01010095_7F0407CC_10 = 10;
        INDEX_63_0101000E_7F04076F_46 = 46;
        INDEX_7_7F0403A4_7F040858_2 = 2;
        INDEX_42_01010034_7F0407D2_29 = 29;
        INDEX_8_0101011F_7F040656_3 = 3;
        INDEX_16_01010095_7F0407CC_12 = 12;
        INDEX_63_0101000E_7F04076F_47 = 47;
        INDEX_7_7F0403A4_7F040858_3 = 3;
        INDEX_42_01010034_7F0407D2_30 = 30;
        INDEX_2_7F0403E2_7F040854_SECOND_0 = 0;
        INDEX_8_0101011F_7F040656_4 = 4;
        INDEX_16_01010095_7F0407CC_14 = 14;
        INDEX_63_0101000E_7F04076F_48 = 48;
        INDEX_7_7F0403A4_7F040858_4 = 4;
        INDEX_42_01010034_7F0407D2_31 = 31;
        INDEX_2_7F0403E2_7F040854_SECOND_1 = 1;
        INDEX_8_0101011F_7F040656_5 = 5;
        INDEX_63_0101000E_7F04076F_49 = 49;
        INDEX_7_7F0403A4_7F040858_5 = 5;
        INDEX_42_01010034_7F0407D2_32 = 32;
        INDEX_1_01010220_0 = 0;
        INDEX_8_0101011F_7F040656_6 = 6;
        INDEX_1_7F0407CA_0 = 0;
        INDEX_63_0101000E_7F04076F_50 = 50;
        INDEX_7_7F0403A4_7F040858_6 = 6;
        INDEX_42_01010034_7F0407D2_33 = 33;
        INDEX_2_7F040721_7F040724_0 = 0;
        INDEX_1_7F040650_0 = 0;
        INDEX_8_0101011F_7F040656_7 = 7;
        INDEX_63_0101000E_7F04076F_51 = 51;
        INDEX_42_01010034_7F0407D2_34 = 34;
        INDEX_21_010100D4_7F040766_0 = 0;
        INDEX_2_7F040721_7F040724_1 = 1;
        // Every INDEX assignment is a literal that depends on no other field, so the order of
        // these lines has no effect on the result.
        INDEX_63_0101000E_7F04076F_0 = 0;
        INDEX_63_0101000E_7F04076F_52 = 52;
        INDEX_42_01010034_7F0407D2_35 = 35;
        INDEX_21_010100D4_7F040766_1 = 1;
        INDEX_63_0101000E_7F04076F_1 = 1;
        INDEX_63_0101000E_7F04076F_55 = 55;
        INDEX_42_01010034_7F0407D2_36 = 36;
        INDEX_21_010100D4_7F040766_2 = 2;
        INDEX_3_010104B6_7F04060C_0 = 0;
        INDEX_63_0101000E_7F04076F_2 = 2;
        INDEX_63_0101000E_7F04076F_56 = 56;
        INDEX_42_01010034_7F0407D2_37 = 37;
        INDEX_21_010100D4_7F040766_3 = 3;
        INDEX_3_010104B6_7F04060C_1 = 1;
        INDEX_63_0101000E_7F04076F_3 = 3;
        INDEX_63_0101000E_7F04076F_57 = 57;
        INDEX_13_01010440_7F040724_0 = 0;
        INDEX_42_01010034_7F0407D2_39 = 39;
        INDEX_2_7F0403B6_7F0403B7_0 = 0;
        INDEX_21_010100D4_7F040766_4 = 4;
        INDEX_3_010104B6_7F04060C_2 = 2;
        INDEX_1_7F040594_0 = 0;
        INDEX_63_0101000E_7F04076F_4 = 4;
        INDEX_63_0101000E_7F04076F_58 = 58;
        INDEX_13_01010440_7F040724_1 = 1;
        INDEX_42_01010034_7F0407D2_40 = 40;
        INDEX_2_7F0403B6_7F0403B7_1 = 1;
        INDEX_21_010100D4_7F040766_5 = 5;
        INDEX_63_0101000E_7F04076F_5 = 5;
        INDEX_63_0101000E_7F04076F_59 = 59;
        INDEX_13_01010440_7F040724_2 = 2;
        INDEX_42_01010034_7F0407D2_41 = 41;
        INDEX_21_010100D4_7F040766_6 = 6;
        INDEX_3_01010034_7F04060C_0 = 0;
        INDEX_1_7F0403BD_0 = 0;
        INDEX_63_0101000E_7F04076F_6 = 6;
        INDEX_63_0101000E_7F04076F_60 = 60;
        INDEX_13_01010440_7F040724_3 = 3;
        INDEX_17_0101000E_7F040853_0 = 0;
        INDEX_21_010100D4_7F040766_7 = 7;
        INDEX_3_01010034_7F04060C_1 = 1;
        INDEX_63_0101000E_7F04076F_7 = 7;
        INDEX_63_0101000E_7F04076F_61 = 61;
        INDEX_13_01010440_7F040724_4 = 4;
        INDEX_7_7F04040A_7F040739_0 = 0;
        INDEX_17_0101000E_7F040853_1 = 1;
        INDEX_21_010100D4_7F040766_8 = 8;
        INDEX_3_01010034_7F04060C_2 = 2;
        INDEX_63_0101000E_7F04076F_8 = 8;
        INDEX_63_0101000E_7F04076F_62 = 62;
        INDEX_13_01010440_7F040724_5 = 5;
        INDEX_7_7F04040A_7F040739_1 = 1;
        INDEX_17_0101000E_7F040853_2 = 2;
        INDEX_21_010100D4_7F040766_9 = 9;
        INDEX_10_7F04047C_7F040486_0 = 0;
        INDEX_26_7F04077D_7F040797_0 = 0;
        INDEX_63_0101000E_7F04076F_9 = 9;
        INDEX_13_01010440_7F040724_6 = 6;
        INDEX_7_7F04040A_7F040739_2 = 2;
        INDEX_17_0101000E_7F040853_3 = 3;
        INDEX_21_010100D4_7F040766_10 = 10;
        INDEX_2_7F040434_7F0405B3_0 = 0;
        INDEX_10_7F04047C_7F040486_1 = 1;
        INDEX_26_7F04077D_7F040797_1 = 1;
        INDEX_63_0101000E_7F04076F_10 = 10;
        INDEX_3_01010034_7F040501_0 = 0;
        INDEX_13_01010440_7F040724_7 = 7;
        INDEX_7_7F04040A_7F040739_3 = 3;
        INDEX_17_0101000E_7F040853_4 = 4;
        INDEX_21_010100D4_7F040766_11 = 11;
        INDEX_2_7F040434_7F0405B3_1 = 1;
        INDEX_10_7F04047C_7F040486_2 = 2;
        INDEX_26_7F04077D_7F040797_2 = 2;
        INDEX_63_0101000E_7F04076F_11 = 11;
        INDEX_3_01010034_7F040501_1 = 1;
        INDEX_13_01010440_7F040724_8 = 8;
        INDEX_7_7F04040A_7F040739_4 = 4;
        INDEX_17_0101000E_7F040853_5 = 5;
        INDEX_21_010100D4_7F040766_12 = 12;
        INDEX_10_7F04047C_7F040486_3 = 3;
        INDEX_26_7F04077D_7F040797_3 = 3;
        INDEX_63_0101000E_7F04076F_12 = 12;
        INDEX_3_01010034_7F040501_2 = 2;
        INDEX_13_01010440_7F040724_9 = 9;
        INDEX_7_7F04040A_7F040739_5 = 5;
        INDEX_17_0101000E_7F040853_6 = 6;
        INDEX_21_010100D4_7F040766_13 = 13;
        INDEX_1_7F040684_0 = 0;
        INDEX_10_7F04047C_7F040486_4 = 4;
        INDEX_26_7F04077D_7F040797_4 = 4;
        INDEX_63_0101000E_7F04076F_13 = 13;
        INDEX_13_01010440_7F040724_10 = 10;
        INDEX_7_7F04040A_7F040739_6 = 6;
        INDEX_17_0101000E_7F040853_7 = 7;
        INDEX_21_010100D4_7F040766_14 = 14;
        INDEX_10_7F04047C_7F040486_5 = 5;
        INDEX_26_7F04077D_7F040797_5 = 5;
        INDEX_63_0101000E_7F04076F_14 = 14;
        INDEX_13_01010440_7F040724_11 = 11;
        INDEX_17_0101000E_7F040853_8 = 8;
        INDEX_21_010100D4_7F040766_15 = 15;
        INDEX_10_7F04047C_7F040486_6 = 6;
        INDEX_26_7F04077D_7F040797_6 = 6;
        INDEX_63_0101000E_7F04076F_15 = 15;
        INDEX_7_01010034_7F0403AD_0 = 0;
        INDEX_17_0101000E_7F040853_9 = 9;
        INDEX_21_010100D4_7F040766_16 = 16;
        INDEX_10_7F04047C_7F040486_7 = 7;
        INDEX_26_7F04077D_7F040797_7 = 7;
        INDEX_63_0101000E_7F04076F_16 = 16;
        INDEX_7_01010034_7F0403AD_1 = 1;
        INDEX_2_7F040432_7F040435_0 = 0;
        INDEX_17_0101000E_7F040853_10 = 10;
        INDEX_21_010100D4_7F040766_19 = 19;
        INDEX_10_7F04047C_7F040486_8 = 8;
        INDEX_26_7F04077D_7F040797_8 = 8;
        INDEX_63_0101000E_7F04076F_17 = 17;
        INDEX_7_01010034_7F0403AD_2 = 2;
        INDEX_2_7F040432_7F040435_1 = 1;
        INDEX_17_0101000E_7F040853_11 = 11;
        INDEX_21_010100D4_7F040766_20 = 20;
        INDEX_10_7F04047C_7F040486_9 = 9;
        INDEX_26_7F04077D_7F040797_9 = 9;
        INDEX_63_0101000E_7F04076F_18 = 18;
        INDEX_7_01010034_7F0403AD_3 = 3;
        // The 42-entry array's positions are assigned in two runs, 24 to 41 above and 0 to 23
        // here; together they give every position except 2 and 38.
        INDEX_42_01010034_7F0407D2_0 = 0;
        INDEX_17_0101000E_7F040853_12 = 12;
        INDEX_26_7F04077D_7F040797_10 = 10;
        INDEX_63_0101000E_7F04076F_19 = 19;
        INDEX_7_01010034_7F0403AD_4 = 4;
        INDEX_42_01010034_7F0407D2_1 = 1;
        INDEX_3_7F040433_7F04071F_0 = 0;
        INDEX_17_0101000E_7F040853_15 = 15;
        INDEX_3_7F040409_7F040739_0 = 0;
        INDEX_26_7F04077D_7F040797_11 = 11;
        INDEX_63_0101000E_7F04076F_20 = 20;
        INDEX_7_01010034_7F0403AD_5 = 5;
        INDEX_42_01010034_7F0407D2_3 = 3;
        INDEX_3_7F040433_7F04071F_1 = 1;
        INDEX_17_0101000E_7F040853_16 = 16;
        INDEX_3_7F040409_7F040739_1 = 1;
        INDEX_22_0101000E_7F040809_0 = 0;
        INDEX_26_7F04077D_7F040797_12 = 12;
        INDEX_63_0101000E_7F04076F_21 = 21;
        INDEX_7_01010034_7F0403AD_6 = 6;
        INDEX_42_01010034_7F0407D2_4 = 4;
        INDEX_3_7F040433_7F04071F_2 = 2;
        INDEX_3_7F040409_7F040739_2 = 2;
        INDEX_22_0101000E_7F040809_2 = 2;
        INDEX_26_7F04077D_7F040797_13 = 13;
        INDEX_63_0101000E_7F04076F_22 = 22;
        INDEX_42_01010034_7F0407D2_5 = 5;
        INDEX_1_7F0403B6_0 = 0;
        INDEX_22_0101000E_7F040809_3 = 3;
        INDEX_26_7F04077D_7F040797_14 = 14;
        INDEX_63_0101000E_7F04076F_23 = 23;
        INDEX_42_01010034_7F0407D2_6 = 6;
        INDEX_17_7F040442_7F0407F9_0 = 0;
        INDEX_10_0101020D_7F04087D_1 = 1;
        INDEX_23_010100D4_7F040724_0 = 0;
        INDEX_22_0101000E_7F040809_4 = 4;
        INDEX_26_7F04077D_7F040797_15 = 15;
        INDEX_63_0101000E_7F04076F_24 = 24;
        INDEX_42_01010034_7F0407D2_7 = 7;
        INDEX_17_7F040442_7F0407F9_1 = 1;
        INDEX_2_7F0405AA_7F04060E_0 = 0;
        INDEX_10_0101020D_7F04087D_2 = 2;
        INDEX_23_010100D4_7F040724_1 = 1;
        INDEX_22_0101000E_7F040809_5 = 5;
        INDEX_26_7F04077D_7F040797_16 = 16;
        INDEX_63_0101000E_7F04076F_25 = 25;
        INDEX_42_01010034_7F0407D2_8 = 8;
        INDEX_17_7F040442_7F0407F9_2 = 2;
        INDEX_2_7F0405AA_7F04060E_1 = 1;
        INDEX_10_0101020D_7F04087D_3 = 3;
        INDEX_23_010100D4_7F040724_2 = 2;
        INDEX_22_0101000E_7F040809_6 = 6;
        INDEX_26_7F04077D_7F040797_17 = 17;
        INDEX_63_0101000E_7F04076F_26 = 26;
        INDEX_8_010100D4_7F040763_0 = 0;
        INDEX_42_01010034_7F0407D2_9 = 9;
        INDEX_17_7F040442_7F0407F9_3 = 3;
        INDEX_10_0101020D_7F04087D_4 = 4;
        INDEX_23_010100D4_7F040724_3 = 3;
        INDEX_22_0101000E_7F040809_7 = 7;
        INDEX_26_7F04077D_7F040797_18 = 18;
        INDEX_63_0101000E_7F04076F_27 = 27;
        INDEX_8_010100D4_7F040763_1 = 1;
        INDEX_42_01010034_7F0407D2_10 = 10;
        INDEX_17_7F040442_7F0407F9_4 = 4;
        INDEX_10_0101020D_7F04087D_6 = 6;
        INDEX_23_010100D4_7F040724_4 = 4;
        INDEX_22_0101000E_7F040809_8 = 8;
        INDEX_26_7F04077D_7F040797_19 = 19;
        INDEX_63_0101000E_7F04076F_28 = 28;
        INDEX_8_010100D4_7F040763_2 = 2;
        INDEX_42_01010034_7F0407D2_11 = 11;
        INDEX_17_7F040442_7F0407F9_5 = 5;
        INDEX_10_0101020D_7F04087D_7 = 7;
        INDEX_23_010100D4_7F040724_5 = 5;
        INDEX_22_0101000E_7F040809_9 = 9;
        INDEX_26_7F04077D_7F040797_20 = 20;
        INDEX_63_0101000E_7F04076F_29 = 29;
        INDEX_8_010100D4_7F040763_3 = 3;
        INDEX_42_01010034_7F0407D2_12 = 12;
        INDEX_17_7F040442_7F0407F9_6 = 6;
        INDEX_3_01010109_7F040559_0 = 0;
        INDEX_10_0101020D_7F04087D_8 = 8;
        INDEX_23_010100D4_7F040724_6 = 6;
        INDEX_22_0101000E_7F040809_10 = 10;
        INDEX_26_7F04077D_7F040797_21 = 21;
        INDEX_63_0101000E_7F04076F_30 = 30;
        INDEX_8_010100D4_7F040763_4 = 4;
        INDEX_42_01010034_7F0407D2_13 = 13;
        INDEX_17_7F040442_7F0407F9_7 = 7;
        INDEX_3_01010109_7F040559_1 = 1;
        INDEX_10_0101020D_7F04087D_9 = 9;
        INDEX_23_010100D4_7F040724_7 = 7;
        INDEX_22_0101000E_7F040809_11 = 11;
        INDEX_26_7F04077D_7F040797_22 = 22;
        INDEX_63_0101000E_7F04076F_31 = 31;
        INDEX_8_010100D4_7F040763_5 = 5;
        INDEX_42_01010034_7F0407D2_14 = 14;
        INDEX_17_7F040442_7F0407F9_8 = 8;
        INDEX_3_01010109_7F040559_2 = 2;
        INDEX_23_010100D4_7F040724_8 = 8;
        INDEX_22_0101000E_7F040809_12 = 12;
        INDEX_26_7F04077D_7F040797_23 = 23;
        INDEX_63_0101000E_7F04076F_32 = 32;
        INDEX_8_010100D4_7F040763_6 = 6;
        INDEX_42_01010034_7F0407D2_15 = 15;
        INDEX_17_7F040442_7F0407F9_9 = 9;
        INDEX_10_010101B7_7F0405B0_0 = 0;
        INDEX_23_010100D4_7F040724_9 = 9;
        INDEX_22_0101000E_7F040809_13 = 13;
        INDEX_26_7F04077D_7F040797_24 = 24;
        INDEX_63_0101000E_7F04076F_33 = 33;
        INDEX_8_010100D4_7F040763_7 = 7;
        INDEX_42_01010034_7F0407D2_16 = 16;
        INDEX_17_7F040442_7F0407F9_10 = 10;
        INDEX_10_010101B7_7F0405B0_1 = 1;
        INDEX_23_010100D4_7F040724_10 = 10;
        INDEX_22_0101000E_7F040809_14 = 14;
        INDEX_26_7F04077D_7F040797_25 = 25;
        INDEX_63_0101000E_7F04076F_34 = 34;
        INDEX_42_01010034_7F0407D2_17 = 17;
        INDEX_17_7F040442_7F0407F9_11 = 11;
        INDEX_10_010101B7_7F0405B0_2 = 2;
        INDEX_23_010100D4_7F040724_11 = 11;
        INDEX_22_0101000E_7F040809_15 = 15;
        INDEX_63_0101000E_7F04076F_35 = 35;
        INDEX_42_01010034_7F0407D2_18 = 18;
        INDEX_17_7F040442_7F0407F9_12 = 12;
        INDEX_10_010101B7_7F0405B0_3 = 3;
        INDEX_23_010100D4_7F040724_12 = 12;
        INDEX_22_0101000E_7F040809_16 = 16;
        INDEX_16_01010095_7F0407CC_0 = 0;
        INDEX_63_0101000E_7F04076F_36 = 36;
        INDEX_2_7F040605_7F040606_0 = 0;
        INDEX_42_01010034_7F0407D2_19 = 19;
        INDEX_17_7F040442_7F0407F9_13 = 13;
        INDEX_10_010101B7_7F0405B0_4 = 4;
        INDEX_23_010100D4_7F040724_13 = 13;
        INDEX_22_0101000E_7F040809_17 = 17;
        INDEX_16_01010095_7F0407CC_1 = 1;
        INDEX_63_0101000E_7F04076F_37 = 37;
        INDEX_2_7F040605_7F040606_1 = 1;
        INDEX_42_01010034_7F0407D2_20 = 20;
        INDEX_17_7F040442_7F0407F9_14 = 14;
        INDEX_10_010101B7_7F0405B0_5 = 5;
        INDEX_23_010100D4_7F040724_14 = 14;
        INDEX_22_0101000E_7F040809_18 = 18;
        INDEX_16_01010095_7F0407CC_2 = 2;
        INDEX_63_0101000E_7F04076F_38 = 38;
        INDEX_42_01010034_7F0407D2_21 = 21;
        INDEX_17_7F040442_7F0407F9_15 = 15;
        INDEX_10_010101B7_7F0405B0_6 = 6;
        INDEX_23_010100D4_7F040724_15 = 15;
        INDEX_22_0101000E_7F040809_19 = 19;
        INDEX_16_01010095_7F0407CC_3 = 3;
        INDEX_63_0101000E_7F04076F_39 = 39;
        INDEX_42_01010034_7F0407D2_22 = 22;
        INDEX_17_7F040442_7F0407F9_16 = 16;
        INDEX_10_010101B7_7F0405B0_7 = 7;
        INDEX_23_010100D4_7F040724_16 = 16;
        INDEX_22_0101000E_7F040809_20 = 20;
        INDEX_16_01010095_7F0407CC_4 = 4;
        INDEX_63_0101000E_7F04076F_40 = 40;
        INDEX_42_01010034_7F0407D2_23 = 23;
        INDEX_10_010101B7_7F0405B0_8 = 8;
        INDEX_23_010100D4_7F040724_17 = 17;
        INDEX_22_0101000E_7F040809_21 = 21;
        INDEX_16_01010095_7F0407CC_5 = 5;
        INDEX_63_0101000E_7F04076F_41 = 41;
        // Worked check of the naming rule: 2130969507 is 0x7F040000 (2130968576) plus 931 (0x3A3),
        // giving 7F0403A3, and 2130970615 gives 7F0407F7. The 29 ids ascend, and no INDEX constant
        // carries this key. Ids 2130969707 to 2130969712 also appear in
        // ARRAY_30_010100AF_7F0407F6.
        ARRAY_29_7F0403A3_7F0407F7 = new int[]{
                2130969507,
                2130969515,
                2130969516,
                2130969707,
                2130969708,
                2130969709,
                2130969710,
                2130969711,
                2130969712,
                2130969782,
                2130969815,
                2130969816,
                2130969844,
                2130969957,
                2130969964,
                2130969970,
                2130969971,
                2130969974,
                2130969995,
                2130970017,
                2130970150,
                2130970245,
                2130970306,
                2130970330,
                2130970331,
                2130970473,
                2130970476,
                2130970604,
                2130970615};
        // One id: 16842931 is 0x01010000 (16842752) plus 0xB3 (179). The same id opens
        // ARRAY_7_010100B3_7F040601 and ARRAY_4_010100B3_01010181.
        ARRAY_1_010100B3 = new int[]{
                16842931};
        // One id, 16843071, which is also the first entry of ARRAY_13_0101013F_7F040477.
        ARRAY_1_0101013F = new int[]{
                16843071};
        // A new zero-length array; its length is 0, so a loop over it runs no iterations.
        ARRAY_EMPTY = new int[0];
        // Six ascending ids. Five of them also appear in ARRAY_29_7F0403A3_7F0407F7, but
        // 2130969662 does not, so this array is not a prefix or slice of that one.
        ARRAY_6_7F0403A3_7F0407F7 = new int[]{
                2130969507,
                2130969515,
                2130969662,
                2130969957,
                2130970476,
                2130970615};
        // Two ids, 2130969871 and 2130970001; 2130969871 is 0x7F040000 plus 0x50F (1295), matching
        // the key.
        ARRAY_2_7F04050F_7F040591 = new int[]{
                2130969871,
                2130970001};
        // Eight ascending ids: one 0101 id, 16842994, followed by seven 7F04 ids. No INDEX
        // constant addresses it.
        ARRAY_8_010100F2_7F040736 = new int[]{
                16842994,
                2130969565,
                2130969566,
                2130970133,
                2130970134,
                2130970240,
                2130970420,
                2130970422};
        // Six ascending ids, all in the 0101 range; entry for entry identical to
        // ARRAY_6_0101011C_0101030D_SECOND, which is filled from its own separate literal.
        ARRAY_6_0101011C_0101030D_FIRST = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533};
        // Two ids; the second, 16843161, is also the only entry of ARRAY_1_01010199 and the first
        // of ARRAY_4_01010199_0101044B.
        ARRAY_2_010100D0_01010199 = new int[]{
                16842960,
                16843161};
        // Four ascending 0101 ids, 16843161 and then three consecutive ids from 16843849 to
        // 16843851.
        ARRAY_4_01010199_0101044B = new int[]{
                16843161,
                16843849,
                16843850,
                16843851};
        // Eight ascending ids, three in the 0101 range followed by five in the 7F04 range; each
        // position 0 to 7 has an INDEX_8_010100D4_7F040763 constant.
        ARRAY_8_010100D4_7F040763 = new int[]{
                16842964,
                16843919,
                16844096,
                2130969844,
                2130969872,
                2130970121,
                2130970122,
                2130970467};
        // Four ascending ids in two consecutive pairs, 2130970460 and 2130970461, then 2130970464
        // and 2130970465.
        ARRAY_4_7F04075C_7F040761 = new int[]{
                2130970460,
                2130970461,
                2130970464,
                2130970465};
        // Two consecutive ids, 2130970117 and 2130970118, at positions 0 and 1 named by
        // INDEX_2_7F040605_7F040606_0 and _1.
        ARRAY_2_7F040605_7F040606 = new int[]{
                2130970117,
                2130970118};
        // Four ascending ids; the last two, 2130970602 and 2130970603, are consecutive.
        ARRAY_4_01010119_7F0407EB = new int[]{
                16843033,
                2130970449,
                2130970602,
                2130970603};
        // Four ascending ids; the last three, 2130970598 to 2130970600, are consecutive, and the
        // first, 16843074, also appears in ARRAY_14_01010124_7F04080C.
        ARRAY_4_01010142_7F0407E8 = new int[]{
                16843074,
                2130970598,
                2130970599,
                2130970600};
        // Seven ascending ids, all in the 0101 range; 16843117 to 16843120 form a consecutive run.
        ARRAY_7_01010034_01010393 = new int[]{
                16842804,
                16843117,
                16843118,
                16843119,
                16843120,
                16843666,
                16843667};
        // Twenty-two ascending ids, starting with 16842804 and then 7F04 ids. Its last four
        // entries equal the last four of ARRAY_16_01010095_7F0407CC, which is why both keys end in
        // 7F0407CC. No INDEX constant carries this key.
        ARRAY_22_01010034_7F0407CC = new int[]{
                16842804,
                2130969500,
                2130969501,
                2130969502,
                2130969503,
                2130969504,
                2130969824,
                2130969825,
                2130969826,
                2130969827,
                2130969830,
                2130969831,
                2130969832,
                2130969834,
                2130969847,
                2130969905,
                2130969927,
                2130969936,
                2130970041,
                2130970124,
                2130970534,
                2130970572};
        // The largest table, 127 ascending ids, two from the 0101 range and then 125 from the 7F04
        // range. 16842839 is 0x01010000 plus 0x57 (87), and 2130970746 is 0x7F040000 plus 0x87A
        // (2170), matching the key. No INDEX constant addresses it.
        ARRAY_127_01010057_7F04087A = new int[]{
                16842839,
                16842926,
                2130968583,
                2130968584,
                2130968585,
                2130968586,
                2130968587,
                2130968588,
                2130968589,
                2130968590,
                2130968591,
                2130968592,
                2130968593,
                2130968594,
                2130968595,
                2130968597,
                2130968598,
                2130968599,
                2130968600,
                2130968601,
                2130968602,
                2130968603,
                2130968604,
                2130968605,
                2130968606,
                2130968607,
                2130968608,
                2130968609,
                2130968610,
                2130968611,
                2130968612,
                2130968613,
                2130968614,
                2130968615,
                2130968620,
                2130968634,
                2130968635,
                2130968636,
                2130968637,
                2130969499,
                2130969541,
                2130969558,
                2130969559,
                2130969560,
                2130969561,
                2130969562,
                2130969568,
                2130969569,
                2130969608,
                2130969617,
                2130969670,
                2130969671,
                2130969672,
                2130969673,
                2130969674,
                2130969675,
                2130969676,
                2130969685,
                2130969686,
                2130969693,
                2130969722,
                2130969806,
                2130969811,
                2130969812,
                2130969817,
                2130969819,
                2130969836,
                2130969837,
                2130969840,
                2130969841,
                2130969843,
                2130969970,
                2130969988,
                2130970129,
                2130970130,
                2130970131,
                2130970132,
                2130970135,
                2130970136,
                2130970137,
                2130970138,
                2130970139,
                2130970140,
                2130970141,
                2130970142,
                2130970143,
                2130970274,
                2130970275,
                2130970276,
                2130970305,
                2130970307,
                2130970341,
                2130970344,
                2130970345,
                2130970346,
                2130970386,
                2130970392,
                2130970394,
                2130970395,
                2130970435,
                2130970437,
                2130970489,
                2130970546,
                2130970548,
                2130970549,
                2130970550,
                2130970552,
                2130970553,
                2130970554,
                2130970555,
                2130970564,
                2130970565,
                2130970618,
                2130970619,
                2130970620,
                2130970621,
                2130970714,
                2130970737,
                2130970738,
                2130970739,
                2130970740,
                2130970741,
                2130970742,
                2130970743,
                2130970744,
                2130970745,
                2130970746};
        // Seven ascending ids, each position named by an INDEX_7_7F0403A4_7F040858 constant; for
        // example, position 6 reads 2130970712.
        ARRAY_7_7F0403A4_7F040858 = new int[]{
                2130969508,
                2130969519,
                2130969521,
                2130969972,
                2130970200,
                2130970252,
                2130970712};
        // Nine ascending ids, one from the 0101 range (16843065) and eight from the 7F04 range.
        ARRAY_9_01010139_7F04080A = new int[]{
                16843065,
                2130969962,
                2130969996,
                2130970213,
                2130970409,
                2130970412,
                2130970629,
                2130970632,
                2130970634};
        // Eleven ascending ids; the last three, 2130970267, 2130970269 and 2130970270, make up all
        // of ARRAY_3_7F04069B_7F04069E, and the first two also open ARRAY_12_7F0403AD_7F040660.
        ARRAY_11_7F0403AD_7F04069E = new int[]{
                2130969517,
                2130969844,
                2130969883,
                2130969884,
                2130969885,
                2130969886,
                2130969887,
                2130969965,
                2130970267,
                2130970269,
                2130970270};
        // Twelve ascending ids sharing their first two entries, 2130969517 and 2130969844, with
        // ARRAY_11_7F0403AD_7F04069E; that shared first id is why both keys begin 7F0403AD.
        ARRAY_12_7F0403AD_7F040660 = new int[]{
                2130969517,
                2130969844,
                2130970009,
                2130970012,
                2130970014,
                2130970015,
                2130970018,
                2130970030,
                2130970031,
                2130970032,
                2130970040,
                2130970208};
        // Thirteen ascending ids; INDEX constants cover positions 0 to 11, so the last entry,
        // 2130970404, has no named position.
        ARRAY_13_01010440_7F040724 = new int[]{
                16843840,
                2130969517,
                2130969528,
                2130969529,
                2130969530,
                2130969531,
                2130969532,
                2130969534,
                2130969535,
                2130969536,
                2130969950,
                2130970401,
                2130970404};
        // One id, 2130968641, which is 0x7F040000 plus 0x41 (65).
        ARRAY_1_7F040041 = new int[]{
                2130968641};
        // Thirteen ascending ids; the last five (2130969713, 714, 716, 717 and 719) also appear in
        // ARRAY_11_7F040471_7F040766, which additionally holds 715 and 718.
        ARRAY_13_0101013F_7F040477 = new int[]{
                16843071,
                16843072,
                2130969580,
                2130969582,
                2130969583,
                2130969585,
                2130969586,
                2130969590,
                2130969713,
                2130969714,
                2130969716,
                2130969717,
                2130969719};
        // Forty-two ascending ids, seven from the 0101 range then thirty-five from the 7F04 range.
        // Worked lookup: INDEX_42_01010034_7F0407D2_24 is 24, and position 24 holds 2130969637.
        ARRAY_42_01010034_7F0407D2 = new int[]{
                16842804,
                16842901,
                16842904,
                16842923,
                16843039,
                16843087,
                16843237,
                2130969611,
                2130969612,
                2130969615,
                2130969616,
                2130969618,
                2130969619,
                2130969620,
                2130969622,
                2130969623,
                2130969624,
                2130969625,
                2130969626,
                2130969627,
                2130969628,
                2130969633,
                2130969634,
                2130969635,
                2130969637,
                2130969655,
                2130969656,
                2130969657,
                2130969658,
                2130969659,
                2130969660,
                2130969661,
                2130969858,
                2130969963,
                2130969975,
                2130969980,
                2130970359,
                2130970401,
                2130970404,
                2130970415,
                2130970567,
                2130970578};
        // Seven ascending ids, each addressed by an INDEX_7_7F04040A_7F040739 constant; 2130970398
        // and 2130970425 also appear in ARRAY_3_7F040409_7F040739.
        ARRAY_7_7F04040A_7F040739 = new int[]{
                2130969610,
                2130969629,
                2130969630,
                2130969631,
                2130970398,
                2130970423,
                2130970425};
        // Three ascending ids, 2130969997, 2130969999 and 2130970000; 2130969998 is absent here
        // but sits in ARRAY_2_7F04058A_7F04058E.
        ARRAY_3_7F04058D_7F040590 = new int[]{
                2130969997,
                2130969999,
                2130970000};
        // Two ids, 2130969650 and 2130969653, at positions 0 and 1 named by
        // INDEX_2_7F040432_7F040435 constants.
        ARRAY_2_7F040432_7F040435 = new int[]{
                2130969650,
                2130969653};
        // Three ascending ids, each addressed by an INDEX_3_7F040433_7F04071F constant; the middle
        // one, 2130970192, is also the only entry of ARRAY_1_7F040650.
        ARRAY_3_7F040433_7F04071F = new int[]{
                2130969651,
                2130970192,
                2130970399};
        // Seventeen ascending ids, every position named by an INDEX_17_7F040442_7F0407F9 constant;
        // 2130969874 to 2130969880 form a run of seven consecutive ids at positions 3 to 9.
        ARRAY_17_7F040442_7F0407F9 = new int[]{
                2130969666,
                2130969667,
                2130969720,
                2130969874,
                2130969875,
                2130969876,
                2130969877,
                2130969878,
                2130969879,
                2130969880,
                2130970203,
                2130970381,
                2130970383,
                2130970468,
                2130970604,
                2130970605,
                2130970617};
        // Two consecutive ids, 2130970054 and 2130970055, addressed by INDEX_2_7F0405C6_7F0405C7_0
        // and _1.
        ARRAY_2_7F0405C6_7F0405C7 = new int[]{
                2130970054,
                2130970055};
        // Five ascending ids, three from the 0101 range and two from the 7F04 range; its first id,
        // 16843173, also opens ARRAY_2_010101A5_01010514.
        ARRAY_5_010101A5_7F0405B5 = new int[]{
                16843173,
                16843551,
                16844359,
                2130968642,
                2130970037};
        // Four ascending ids; 2130969570 also opens both ARRAY_2_7F0403E2_7F040854 arrays.
        ARRAY_4_01010107_7F0403E3 = new int[]{
                16843015,
                2130969563,
                2130969570,
                2130969571};
        // 124 ascending ids: 27 from the 0101 range, then 97 from the 7F04 range, including the
        // long consecutive run from 2130970056 to 2130970101. It overlaps heavily with the 115-,
        // 122- and 76-entry tables that also begin with 16842948, and contains all five ids of
        // ARRAY_5_010100DC_7F04085F.
        ARRAY_124_010100C4_7F04085F = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130969488,
                2130969489,
                2130969523,
                2130969524,
                2130969525,
                2130969603,
                2130969701,
                2130969702,
                2130969823,
                2130969907,
                2130969908,
                2130969909,
                2130969910,
                2130969911,
                2130969912,
                2130969913,
                2130969914,
                2130969915,
                2130969916,
                2130969917,
                2130969918,
                2130969919,
                2130969921,
                2130969922,
                2130969923,
                2130969924,
                2130969925,
                2130969953,
                2130970056,
                2130970057,
                2130970058,
                2130970059,
                2130970060,
                2130970061,
                2130970062,
                2130970063,
                2130970064,
                2130970065,
                2130970066,
                2130970067,
                2130970068,
                2130970069,
                2130970070,
                2130970071,
                2130970072,
                2130970073,
                2130970074,
                2130970075,
                2130970076,
                2130970077,
                2130970078,
                2130970079,
                2130970080,
                2130970081,
                2130970082,
                2130970083,
                2130970084,
                2130970085,
                2130970086,
                2130970087,
                2130970088,
                2130970089,
                2130970090,
                2130970091,
                2130970092,
                2130970093,
                2130970094,
                2130970095,
                2130970096,
                2130970097,
                2130970098,
                2130970099,
                2130970100,
                2130970101,
                2130970103,
                2130970104,
                2130970105,
                2130970106,
                2130970107,
                2130970108,
                2130970109,
                2130970110,
                2130970111,
                2130970114,
                2130970119,
                2130970234,
                2130970235,
                2130970282,
                2130970291,
                2130970299,
                2130970335,
                2130970336,
                2130970337,
                2130970637,
                2130970639,
                2130970641,
                2130970719};
        // 115 ascending ids beginning, like the other 010100C4 tables, with 16842948. Unlike
        // ARRAY_124_010100C4_7F04085F, it holds 16842965 to 16842969 and ends with 2130970116 and
        // 2130970119. No INDEX constant addresses it.
        ARRAY_115_010100C4_7F040607 = new int[]{
                16842948,
                16842965,
                16842966,
                16842967,
                16842968,
                16842969,
                16842972,
                16842996,
                16842997,
                16842998,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843699,
                16843700,
                16843701,
                16843702,
                16843840,
                16844091,
                16844092,
                2130969523,
                2130969524,
                2130969525,
                2130969603,
                2130969641,
                2130969642,
                2130969643,
                2130969644,
                2130969645,
                2130969698,
                2130969701,
                2130969702,
                2130969907,
                2130969908,
                2130969909,
                2130969910,
                2130969911,
                2130969912,
                2130969913,
                2130969914,
                2130969915,
                2130969916,
                2130969917,
                2130969918,
                2130969919,
                2130969921,
                2130969922,
                2130969923,
                2130969924,
                2130969925,
                2130969953,
                2130970048,
                2130970056,
                2130970057,
                2130970058,
                2130970059,
                2130970060,
                2130970061,
                2130970062,
                2130970063,
                2130970064,
                2130970065,
                2130970066,
                2130970067,
                2130970068,
                2130970069,
                2130970070,
                2130970071,
                2130970072,
                2130970073,
                2130970074,
                2130970075,
                2130970076,
                2130970077,
                2130970078,
                2130970079,
                2130970080,
                2130970081,
                2130970082,
                2130970083,
                2130970084,
                2130970085,
                2130970086,
                2130970087,
                2130970088,
                2130970089,
                2130970090,
                2130970091,
                2130970092,
                2130970093,
                2130970094,
                2130970095,
                2130970096,
                2130970097,
                2130970098,
                2130970099,
                2130970100,
                2130970101,
                2130970103,
                2130970104,
                2130970105,
                2130970106,
                2130970107,
                2130970108,
                2130970109,
                2130970110,
                2130970111,
                2130970114,
                2130970116,
                2130970119};
        // Two ids, 2130969705 and 2130970298.
        ARRAY_2_7F040469_7F0406BA = new int[]{
                2130969705,
                2130970298};
        // 122 ascending ids; it differs from ARRAY_124_010100C4_7F04085F in both directions, for
        // example holding 16843189 and 16843190 but not 2130970074 or 2130970097. No INDEX
        // constant addresses it.
        ARRAY_122_010100C4_7F040811 = new int[]{
                16842948,
                16842960,
                16842972,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843039,
                16843040,
                16843071,
                16843072,
                16843189,
                16843190,
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843701,
                16843702,
                16843770,
                16843840,
                2130969488,
                2130969489,
                2130969523,
                2130969524,
                2130969525,
                2130969603,
                2130969697,
                2130969701,
                2130969702,
                2130969804,
                2130969823,
                2130969907,
                2130969908,
                2130969909,
                2130969910,
                2130969911,
                2130969912,
                2130969913,
                2130969914,
                2130969915,
                2130969916,
                2130969917,
                2130969918,
                2130969919,
                2130969921,
                2130969922,
                2130969923,
                2130969924,
                2130969925,
                2130969953,
                2130970056,
                2130970057,
                2130970058,
                2130970059,
                2130970060,
                2130970061,
                2130970062,
                2130970063,
                2130970064,
                2130970065,
                2130970066,
                2130970067,
                2130970068,
                2130970069,
                2130970070,
                2130970071,
                2130970072,
                2130970073,
                2130970075,
                2130970076,
                2130970077,
                2130970078,
                2130970079,
                2130970080,
                2130970081,
                2130970082,
                2130970083,
                2130970084,
                2130970085,
                2130970086,
                2130970087,
                2130970088,
                2130970089,
                2130970090,
                2130970091,
                2130970092,
                2130970093,
                2130970094,
                2130970095,
                2130970096,
                2130970098,
                2130970099,
                2130970100,
                2130970101,
                2130970103,
                2130970104,
                2130970105,
                2130970106,
                2130970107,
                2130970108,
                2130970109,
                2130970110,
                2130970111,
                2130970114,
                2130970119,
                2130970234,
                2130970235,
                2130970282,
                2130970291,
                2130970299,
                2130970337,
                2130970639,
                2130970641};
        // Two ids, 2130970036 and 2130970466.
        ARRAY_2_7F0405B4_7F040762 = new int[]{
                2130970036,
                2130970466};
        // Seven ascending ids: 16842931, then three consecutive ids from 2130970051 and three more
        // ids of which the last two are consecutive.
        ARRAY_7_010100B3_7F040601 = new int[]{
                16842931,
                2130970051,
                2130970052,
                2130970053,
                2130970102,
                2130970112,
                2130970113};
        // Eleven ascending ids; 2130969776 to 2130969785 is a consecutive run except for
        // 2130969782, which is missing here but present in ARRAY_29_7F0403A3_7F0407F7.
        ARRAY_11_7F040399_7F040661 = new int[]{
                2130969497,
                2130969776,
                2130969777,
                2130969778,
                2130969779,
                2130969780,
                2130969781,
                2130969783,
                2130969784,
                2130969785,
                2130970209};
        // Eight ascending ids, all in the 7F04 range; the first two, 2130969495 and 2130969496,
        // are consecutive.
        ARRAY_8_7F040397_7F0407D9 = new int[]{
                2130969495,
                2130969496,
                2130969522,
                2130969669,
                2130969828,
                2130969948,
                2130970434,
                2130970585};
        // Six ascending ids; 2130969844, the second, is one of the ids shared by many arrays here,
        // including the 17-entry 0101000E table.
        ARRAY_6_7F040441_7F040735 = new int[]{
                2130969665,
                2130969844,
                2130969881,
                2130969963,
                2130970415,
                2130970421};
        // Two consecutive ids, 2130969526 and 2130969527. The first is also the only entry of
        // ARRAY_1_7F0403B6, so INDEX_2_7F0403B6_7F0403B7_0 and INDEX_1_7F0403B6_0 both read
        // 2130969526 from their own arrays.
        ARRAY_2_7F0403B6_7F0403B7 = new int[]{
                2130969526,
                2130969527};
        // Seventeen ascending ids, one from the 0101 range (16842766) and sixteen from the 7F04
        // range; positions 13 and 14, holding 2130970401 and 2130970404, are the only ones without
        // INDEX constants.
        ARRAY_17_0101000E_7F040853 = new int[]{
                16842766,
                2130969517,
                2130969518,
                2130969540,
                2130969844,
                2130969858,
                2130969888,
                2130969889,
                2130969963,
                2130969973,
                2130970202,
                2130970324,
                2130970359,
                2130970401,
                2130970404,
                2130970415,
                2130970707};
        // One id, 2130969526, read through INDEX_1_7F0403B6_0.
        ARRAY_1_7F0403B6 = new int[]{
                2130969526};
        // Two ids, 2130970026 and 2130970126, each addressed by an INDEX_2_7F0405AA_7F04060E
        // constant.
        ARRAY_2_7F0405AA_7F04060E = new int[]{
                2130970026,
                2130970126};
        // Seven consecutive ids: 0x7F040000 plus 0x548 (1352) is 2130969928, and each entry adds
        // 1, up to 0x54E, 2130969934.
        ARRAY_7_7F040548_7F04054E = new int[]{
                2130969928,
                2130969929,
                2130969930,
                2130969931,
                2130969932,
                2130969933,
                2130969934};
        // Ten ascending ids, five from the 0101 range and five from the 7F04 range; 2130969935 to
        // 2130969937 are consecutive.
        ARRAY_10_01010532_7F040816 = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969926,
                2130969935,
                2130969936,
                2130969937,
                2130970646};
        // Three ascending ids, each addressed by an INDEX_3_01010109_7F040559 constant; position 2
        // reads 2130969945.
        ARRAY_3_01010109_7F040559 = new int[]{
                16843017,
                16843264,
                2130969945};
        // Twelve ascending ids, all in the 0101 range; it ends at 16844051 (0x01010513), and the
        // next id, 16844052, is the second entry of ARRAY_2_010101A5_01010514.
        ARRAY_12_0101019D_01010513 = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051};
        // Two ids: 16843173, shared with ARRAY_5_010101A5_7F0405B5, and 16844052.
        ARRAY_2_010101A5_01010514 = new int[]{
                16843173,
                16844052};
        // Fourteen ascending ids, all in the 7F04 range; the first is 2130968644, 0x7F040000 plus
        // 0x44 (68).
        ARRAY_14_7F040044_7F040867 = new int[]{
                2130968644,
                2130969537,
                2130969557,
                2130969721,
                2130969773,
                2130969989,
                2130969990,
                2130969991,
                2130969992,
                2130970264,
                2130970361,
                2130970367,
                2130970377,
                2130970727};
        // Three ids, 2130970267, 2130970269 and 2130970270, equal to the last three entries of
        // ARRAY_11_7F0403AD_7F04069E.
        ARRAY_3_7F04069B_7F04069E = new int[]{
                2130970267,
                2130970269,
                2130970270};
        // Nineteen ascending ids; its twelve 0101 ids include every 0101 id of
        // ARRAY_12_01010320_7F04080D, and that array's one 7F04 id, 2130970637, is here too.
        ARRAY_19_0101031F_7F040811 = new int[]{
                16843551,
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130969775,
                2130969947,
                2130970234,
                2130970236,
                2130970637,
                2130970639,
                2130970641};
        // Twenty-one ascending ids ending with 2130970731 to 2130970735. It matches
        // ARRAY_21_0101031F_7F04086E entry for entry except that that array holds 2130970730 in
        // place of 2130970735.
        ARRAY_21_0101031F_7F04086F = new int[]{
                16843551,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130969775,
                2130969947,
                2130970234,
                2130970236,
                2130970639,
                2130970641,
                2130970731,
                2130970732,
                2130970733,
                2130970734,
                2130970735};
        // Twelve ascending ids, all in the 7F04 range; 2130970284 to 2130970287 form a consecutive
        // run.
        ARRAY_12_7F0404AF_7F04080F = new int[]{
                2130969775,
                2130969823,
                2130969947,
                2130970034,
                2130970236,
                2130970282,
                2130970284,
                2130970285,
                2130970286,
                2130970287,
                2130970427,
                2130970639};
        // Twenty-one ascending ids ending with 2130970730 to 2130970734; it differs from
        // ARRAY_21_0101031F_7F04086F only in those trailing ids, so the same position reads
        // different ids near the end.
        ARRAY_21_0101031F_7F04086E = new int[]{
                16843551,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130969775,
                2130969947,
                2130970234,
                2130970236,
                2130970639,
                2130970641,
                2130970730,
                2130970731,
                2130970732,
                2130970733,
                2130970734};
        // Thirteen ascending ids, all in the 7F04 range, ending with three consecutive runs of
        // three ids.
        ARRAY_13_7F04055B_7F04085E = new int[]{
                2130969947,
                2130970236,
                2130970237,
                2130970238,
                2130970254,
                2130970256,
                2130970257,
                2130970643,
                2130970644,
                2130970645,
                2130970716,
                2130970717,
                2130970718};
        // Seventy-six ascending ids, nine from the 0101 range and sixty-seven from the 7F04 range;
        // it omits 2130970090, which the 124-entry table holds, and ends with four ids found in no
        // other 010100C4 table.
        ARRAY_76_010100C4_7F040668 = new int[]{
                16842948,
                16842996,
                16842997,
                16842999,
                16843000,
                16843001,
                16843002,
                16843701,
                16843702,
                2130969523,
                2130969524,
                2130969525,
                2130969603,
                2130969701,
                2130969702,
                2130969953,
                2130970056,
                2130970057,
                2130970058,
                2130970059,
                2130970060,
                2130970061,
                2130970062,
                2130970063,
                2130970064,
                2130970065,
                2130970066,
                2130970067,
                2130970068,
                2130970069,
                2130970070,
                2130970071,
                2130970072,
                2130970073,
                2130970074,
                2130970075,
                2130970076,
                2130970077,
                2130970078,
                2130970079,
                2130970080,
                2130970081,
                2130970082,
                2130970083,
                2130970084,
                2130970085,
                2130970086,
                2130970087,
                2130970088,
                2130970089,
                2130970091,
                2130970092,
                2130970093,
                2130970094,
                2130970095,
                2130970096,
                2130970097,
                2130970098,
                2130970099,
                2130970100,
                2130970101,
                2130970103,
                2130970104,
                2130970105,
                2130970106,
                2130970107,
                2130970108,
                2130970109,
                2130970110,
                2130970111,
                2130970114,
                2130970119,
                2130970201,
                2130970206,
                2130970212,
                2130970216};
        // Nine ascending ids; 16843046 to 16843048 are consecutive, and 16842927 also opens
        // ARRAY_30_010100AF_7F0407F6.
        ARRAY_9_010100AF_7F04072D = new int[]{
                16842927,
                16842948,
                16843046,
                16843047,
                16843048,
                2130969816,
                2130969818,
                2130970207,
                2130970413};
        // Four ascending ids, all in the 0101 range; the middle two, 16842996 and 16842997, are
        // consecutive.
        ARRAY_4_010100B3_01010181 = new int[]{
                16842931,
                16842996,
                16842997,
                16843137};
        // Two ids, 2130969994 and 2130969998.
        ARRAY_2_7F04058A_7F04058E = new int[]{
                2130969994,
                2130969998};
        // Two consecutive ids, 16843436 and 16843437.
        ARRAY_2_010102AC_010102AD = new int[]{
                16843436,
                16843437};
        // Four consecutive ids, 2130969510 to 2130969513.
        ARRAY_4_7F0403A6_7F0403A9 = new int[]{
                2130969510,
                2130969511,
                2130969512,
                2130969513};
        // Five consecutive ids, 2130970169 to 2130970173.
        ARRAY_5_7F040639_7F04063D = new int[]{
                2130970169,
                2130970170,
                2130970171,
                2130970172,
                2130970173};
        // One id, 16843296, which also sits at position 2 of ARRAY_17_010100DA_7F040860.
        ARRAY_1_01010220 = new int[]{
                16843296};
        // Twenty-one ascending ids; positions 1 to 4 hold the same four ids that open
        // ARRAY_10_010101B7_7F0405B0, but under different INDEX constants, so one id has a
        // different position in each array.
        ARRAY_21_010100D4_7F040766 = new int[]{
                16842964,
                16843191,
                16843192,
                16843193,
                16843194,
                16843237,
                2130969517,
                2130969518,
                2130969729,
                2130969844,
                2130969974,
                2130969976,
                2130969977,
                2130969978,
                2130969981,
                2130969982,
                2130970359,
                2130970401,
                2130970404,
                2130970469,
                2130970470};
        // Three ascending ids, addressed by INDEX_3_7F040409_7F040739 constants; the last two also
        // appear in ARRAY_7_7F04040A_7F040739 at positions 4 and 6.
        ARRAY_3_7F040409_7F040739 = new int[]{
                2130969609,
                2130970398,
                2130970425};
        // Ten ascending ids; INDEX constants exist for positions 1 to 4 and 6 to 9, so 16843277 at
        // position 0 and 2130970250 at position 5 have no named position.
        ARRAY_10_0101020D_7F04087D = new int[]{
                16843277,
                2130969792,
                2130969793,
                2130969794,
                2130969795,
                2130970250,
                2130970343,
                2130970747,
                2130970748,
                2130970749};
        // Ten ascending ids, each named by an INDEX_10_010101B7_7F0405B0 constant; the first four
        // are the consecutive ids 16843191 to 16843194.
        ARRAY_10_010101B7_7F0405B0 = new int[]{
                16843191,
                16843192,
                16843193,
                16843194,
                2130970010,
                2130970019,
                2130970020,
                2130970027,
                2130970028,
                2130970032};
        // Twelve ascending ids ending with 2130970401, 2130970404, 2130970462, 2130970469 and
        // 2130970470. No INDEX constant carries this key.
        ARRAY_12_010101E5_7F040766 = new int[]{
                16843237,
                2130969584,
                2130969611,
                2130969613,
                2130969614,
                2130969615,
                2130970359,
                2130970401,
                2130970404,
                2130970462,
                2130970469,
                2130970470};
        // Holds 2130969570 and 2130970708; positions 0 and 1 are named by
        // INDEX_2_7F0403E2_7F040854_FIRST_0 and _1.
        ARRAY_2_7F0403E2_7F040854_FIRST = new int[]{
                2130969570,
                2130970708};
        // A second array with the same two ids, created separately so it can be told apart from
        // the FIRST array by identity; positions are named by the SECOND constants.
        ARRAY_2_7F0403E2_7F040854_SECOND = new int[]{
                2130969570,
                2130970708};
        // Two ids, 2130970401 and 2130970404, named by INDEX_2_7F040721_7F040724_0 and _1.
        ARRAY_2_7F040721_7F040724 = new int[]{
                2130970401,
                2130970404};
        // Three ascending ids; the last, 2130970124, is 0x7F040000 plus 0x60C (1548), matching the
        // key.
        ARRAY_3_010104B6_7F04060C = new int[]{
                16843958,
                16844159,
                2130970124};
        // Three ids sharing their last two entries with ARRAY_3_010104B6_7F04060C; only position 0
        // differs, holding 16842804 instead of 16843958.
        ARRAY_3_01010034_7F04060C = new int[]{
                16842804,
                16844159,
                2130970124};
        // Two ids, 2130969652 and 2130970035, named by INDEX_2_7F040434_7F0405B3_0 and _1.
        ARRAY_2_7F040434_7F0405B3 = new int[]{
                2130969652,
                2130970035};
        // One id, 2130970244, read through INDEX_1_7F040684_0.
        ARRAY_1_7F040684 = new int[]{
                2130970244};
        // Six ascending ids, all in the 0101 range; five of them also appear in
        // ARRAY_23_01010002_7F0407FF, but 16843232 does not.
        ARRAY_6_0101000E_010101E0 = new int[]{
                16842766,
                16842960,
                16843156,
                16843230,
                16843231,
                16843232};
        // Twenty-three ascending ids, thirteen from the 0101 range and ten from the 7F04 range;
        // its first entry, 16842754, is 0x01010000 plus 2.
        ARRAY_23_01010002_7F0407FF = new int[]{
                16842754,
                16842766,
                16842960,
                16843014,
                16843156,
                16843230,
                16843231,
                16843233,
                16843234,
                16843235,
                16843236,
                16843237,
                16843375,
                2130968596,
                2130968616,
                2130968618,
                2130968643,
                2130969706,
                2130969981,
                2130969982,
                2130970253,
                2130970410,
                2130970623};
        // Nine ascending ids; positions 1 to 6 are the consecutive ids 16843052 to 16843057.
        ARRAY_9_010100AE_7F040767 = new int[]{
                16842926,
                16843052,
                16843053,
                16843054,
                16843055,
                16843056,
                16843057,
                2130970322,
                2130970471};
        // Six consecutive ids, 2130970217 to 2130970222.
        ARRAY_6_7F040669_7F04066E = new int[]{
                2130970217,
                2130970218,
                2130970219,
                2130970220,
                2130970221,
                2130970222};
        // Ten ascending ids, all in the 7F04 range; 2130970335 to 2130970337 are consecutive.
        ARRAY_10_7F040390_7F04080F = new int[]{
                2130969488,
                2130969489,
                2130969823,
                2130970233,
                2130970235,
                2130970282,
                2130970335,
                2130970336,
                2130970337,
                2130970639};
        // Two ids, 2130970255 and 2130970258.
        ARRAY_2_7F04068F_7F040692 = new int[]{
                2130970255,
                2130970258};
        // Six ascending ids, all in the 7F04 range.
        ARRAY_6_7F040394_7F040730 = new int[]{
                2130969492,
                2130969774,
                2130970048,
                2130970223,
                2130970234,
                2130970416};
        // Two ids, 2130969796 and 2130970049.
        ARRAY_2_7F0404C4_7F0405C1 = new int[]{
                2130969796,
                2130970049};
        // Three consecutive ids, 2130970530 to 2130970532.
        ARRAY_3_7F0407A2_7F0407A4 = new int[]{
                2130970530,
                2130970531,
                2130970532};
        // Twenty-three ascending ids; INDEX constants cover positions 0 to 20, and the last two
        // entries, 2130970401 and 2130970404, have none.
        ARRAY_23_010100D4_7F040724 = new int[]{
                16842964,
                16842973,
                16843039,
                2130969844,
                2130969956,
                2130970009,
                2130970011,
                2130970013,
                2130970014,
                2130970015,
                2130970016,
                2130970019,
                2130970020,
                2130970021,
                2130970022,
                2130970023,
                2130970024,
                2130970025,
                2130970029,
                2130970032,
                2130970208,
                2130970401,
                2130970404};
        // Two ids, 2130969648 and 2130970528.
        ARRAY_2_7F040430_7F0407A0 = new int[]{
                2130969648,
                2130970528};
        // Nineteen ascending ids, all in the 7F04 range; 2130970444 to 2130970448 form a run of
        // five consecutive ids.
        ARRAY_19_7F04039A_7F040803 = new int[]{
                2130969498,
                2130969820,
                2130969821,
                2130969822,
                2130970123,
                2130970197,
                2130970205,
                2130970239,
                2130970248,
                2130970260,
                2130970360,
                2130970444,
                2130970445,
                2130970446,
                2130970447,
                2130970448,
                2130970625,
                2130970626,
                2130970627};
        // Three ascending ids; 16843126 also appears in ARRAY_5_010100B2_7F0406C2.
        ARRAY_3_01010176_7F040697 = new int[]{
                16843126,
                16843465,
                2130970263};
        // One id, 2130970459.
        ARRAY_1_7F04075B = new int[]{
                2130970459};
        // Five ascending ids, all of which also appear in ARRAY_124_010100C4_7F04085F, including
        // its last, 2130970719, which is why both keys end in 7F04085F.
        ARRAY_5_010100DC_7F04085F = new int[]{
                16842972,
                16843551,
                2130970090,
                2130970234,
                2130970719};
        // One id, 2130970192, read through INDEX_1_7F040650_0.
        ARRAY_1_7F040650 = new int[]{
                2130970192};
        // Two ids, 2130970214 and 2130970711.
        ARRAY_2_7F040666_7F040857 = new int[]{
                2130970214,
                2130970711};
        // Two ids, 2130970266 and 2130970272.
        ARRAY_2_7F04069A_7F0406A0 = new int[]{
                2130970266,
                2130970272};
        // Twelve ascending ids; 2130969896 to 2130969900 form a consecutive run.
        ARRAY_12_010100C4_7F040752 = new int[]{
                16842948,
                16842987,
                16842993,
                2130969896,
                2130969897,
                2130969898,
                2130969899,
                2130969900,
                2130970050,
                2130970358,
                2130970433,
                2130970450};
        // One id, 2130970004, read through INDEX_1_7F040594_0.
        ARRAY_1_7F040594 = new int[]{
                2130970004};
        // One id, 2130969533, read through INDEX_1_7F0403BD_0.
        ARRAY_1_7F0403BD = new int[]{
                2130969533};
        // Seventeen ascending ids, four from the 0101 range and thirteen from the 7F04 range;
        // position 2 holds 16843296, the only entry of ARRAY_1_01010220.
        ARRAY_17_010100DA_7F040860 = new int[]{
                16842970,
                16843039,
                16843296,
                16843364,
                2130969655,
                2130969694,
                2130969798,
                2130969951,
                2130969983,
                2130970047,
                2130970338,
                2130970339,
                2130970384,
                2130970385,
                2130970472,
                2130970480,
                2130970720};
        // Ten ascending ids running from 2130969724 to 2130969734 with 2130969729 left out; every
        // position has an INDEX_10_7F04047C_7F040486 constant.
        ARRAY_10_7F04047C_7F040486 = new int[]{
                2130969724,
                2130969725,
                2130969726,
                2130969727,
                2130969728,
                2130969730,
                2130969731,
                2130969732,
                2130969733,
                2130969734};
        // Eleven ascending ids: the consecutive run 2130969713 to 2130969719, then 2130970401,
        // 2130970404, 2130970469 and 2130970470. No INDEX constant carries this key.
        ARRAY_11_7F040471_7F040766 = new int[]{
                2130969713,
                2130969714,
                2130969715,
                2130969716,
                2130969717,
                2130969718,
                2130969719,
                2130970401,
                2130970404,
                2130970469,
                2130970470};
        // Twenty-two ascending ids; INDEX constants cover every position except 1, so 16842788 can
        // be read only by a literal position.
        ARRAY_22_0101000E_7F040809 = new int[]{
                16842766,
                16842788,
                16843078,
                16843486,
                16843487,
                2130969954,
                2130969955,
                2130970038,
                2130970039,
                2130970586,
                2130970587,
                2130970588,
                2130970589,
                2130970590,
                2130970595,
                2130970596,
                2130970597,
                2130970601,
                2130970629,
                2130970630,
                2130970631,
                2130970633};
        // Three consecutive ids, 2130970429 to 2130970431.
        ARRAY_3_7F04073D_7F04073F = new int[]{
                2130970429,
                2130970430,
                2130970431};
        // Eight ascending ids, each named by an INDEX_8_0101011F_7F040656 constant; position 1,
        // 2130968617, lies far below the other 7F04 ids in this array.
        ARRAY_8_0101011F_7F040656 = new int[]{
                16843039,
                2130968617,
                2130969490,
                2130969514,
                2130969517,
                2130969518,
                2130969844,
                2130970198};
        // Five ascending ids, four from the 0101 range and one, 2130970306, from the 7F04 range.
        ARRAY_5_010100B2_7F0406C2 = new int[]{
                16842930,
                16843126,
                16843131,
                16843362,
                2130970306};
        // Two ids; the second, 2130969703, also opens ARRAY_5_7F040467_7F0406F3.
        ARRAY_2_010100D0_7F040467 = new int[]{
                16842960,
                2130969703};
        // Filled from its own literal with the same six ids as ARRAY_6_0101011C_0101030D_FIRST, so
        // the two arrays are equal by content and distinct by identity.
        ARRAY_6_0101011C_0101030D_SECOND = new int[]{
                16843036,
                16843156,
                16843157,
                16843158,
                16843532,
                16843533};
        // One id, 16843161, shared with the two other arrays whose keys contain 01010199.
        ARRAY_1_01010199 = new int[]{
                16843161};
        // One id, 2130969799.
        ARRAY_1_7F0404C7 = new int[]{
                2130969799};
        // Fourteen ascending ids, three from the 0101 range and eleven from the 7F04 range.
        ARRAY_14_01010124_7F04080C = new int[]{
                16843044,
                16843045,
                16843074,
                2130970418,
                2130970443,
                2130970485,
                2130970486,
                2130970490,
                2130970591,
                2130970592,
                2130970593,
                2130970628,
                2130970635,
                2130970636};
        // One id, 2130970708, the second entry of both ARRAY_2_7F0403E2_7F040854 arrays.
        ARRAY_1_7F040854 = new int[]{
                2130970708};
        // Three ascending ids, all in the 0101 range.
        ARRAY_3_01010002_0101014F = new int[]{
                16842754,
                16842994,
                16843087};
        // Twenty-six ascending ids: 2130970493 to 2130970515, then 2130970517 to 2130970519,
        // skipping 2130970516. The last id is 0x7F040000 plus 0x797 (1943); every position has an
        // INDEX_26_7F04077D_7F040797 constant.
        ARRAY_26_7F04077D_7F040797 = new int[]{
                2130970493,
                2130970494,
                2130970495,
                2130970496,
                2130970497,
                2130970498,
                2130970499,
                2130970500,
                2130970501,
                2130970502,
                2130970503,
                2130970504,
                2130970505,
                2130970506,
                2130970507,
                2130970508,
                2130970509,
                2130970510,
                2130970511,
                2130970512,
                2130970513,
                2130970514,
                2130970515,
                2130970517,
                2130970518,
                2130970519};
        // Sixteen ascending ids, twelve from the 0101 range and four from the 7F04 range;
        // positions 11, 13 and 15 have no INDEX constant.
        ARRAY_16_01010095_7F0407CC = new int[]{
                16842901,
                16842902,
                16842903,
                16842904,
                16842906,
                16842907,
                16843105,
                16843106,
                16843107,
                16843108,
                16843692,
                16844165,
                2130969927,
                2130969936,
                2130970534,
                2130970572};
        // One id, 2130970570, read through INDEX_1_7F0407CA_0.
        ARRAY_1_7F0407CA = new int[]{
                2130970570};
        // Sixty-three ascending ids; 2130970479 is 0x7F040000 plus 0x76F (1903), matching the key.
        // Positions 53 and 54 hold 2130970401 and 2130970404, the only positions without INDEX
        // constants.
        ARRAY_63_0101000E_7F04076F = new int[]{
                16842766,
                16842906,
                16843088,
                2130969546,
                2130969547,
                2130969548,
                2130969549,
                2130969550,
                2130969551,
                2130969552,
                2130969553,
                2130969554,
                2130969555,
                2130969556,
                2130969735,
                2130969736,
                2130969737,
                2130969738,
                2130969739,
                2130969740,
                2130969850,
                2130969851,
                2130969852,
                2130969853,
                2130969854,
                2130969855,
                2130969862,
                2130969863,
                2130969864,
                2130969865,
                2130969866,
                2130969867,
                2130969868,
                2130969873,
                2130969958,
                2130969959,
                2130969960,
                2130969961,
                2130969966,
                2130969967,
                2130969968,
                2130969969,
                2130970277,
                2130970278,
                2130970279,
                2130970280,
                2130970281,
                2130970295,
                2130970296,
                2130970297,
                2130970319,
                2130970320,
                2130970321,
                2130970401,
                2130970404,
                2130970453,
                2130970454,
                2130970455,
                2130970456,
                2130970457,
                2130970477,
                2130970478,
                2130970479};
        // Three ascending ids, 16842804 and the consecutive pair 2130969856 and 2130969857, each
        // named by an INDEX_3_01010034_7F040501 constant.
        ARRAY_3_01010034_7F040501 = new int[]{
                16842804,
                2130969856,
                2130969857};
        // Thirty ascending ids; it shares the run 2130969707 to 2130969712 with
        // ARRAY_29_7F0403A3_7F0407F7, and 2130970606 to 2130970611 form another consecutive run.
        // No INDEX constant carries this key.
        ARRAY_30_010100AF_7F0407F6 = new int[]{
                16842927,
                16843072,
                2130969564,
                2130969663,
                2130969664,
                2130969707,
                2130969708,
                2130969709,
                2130969710,
                2130969711,
                2130969712,
                2130970150,
                2130970151,
                2130970199,
                2130970208,
                2130970242,
                2130970243,
                2130970306,
                2130970473,
                2130970474,
                2130970475,
                2130970604,
                2130970606,
                2130970607,
                2130970608,
                2130970609,
                2130970610,
                2130970611,
                2130970613,
                2130970614};
        // Seven ascending ids, six from the 0101 range and, last, 2130969517; every position has
        // an INDEX_7_01010034_7F0403AD constant.
        ARRAY_7_01010034_7F0403AD = new int[]{
                16842804,
                16842965,
                16842998,
                16843071,
                16843072,
                16843087,
                2130969517};
        // Twelve ascending ids, every one of which also appears in ARRAY_19_0101031F_7F040811;
        // positions differ between the two arrays because that one holds extra ids.
        ARRAY_12_01010320_7F04080D = new int[]{
                16843552,
                16843553,
                16843554,
                16843555,
                16843556,
                16843557,
                16843558,
                16843559,
                16843560,
                16843770,
                16843840,
                2130970637};
        // Eleven ascending ids, one from the 0101 range (16842960) followed by ten from the 7F04
        // range.
        ARRAY_11_010100D0_7F040810 = new int[]{
                16842960,
                2130969505,
                2130969699,
                2130969700,
                2130969839,
                2130970049,
                2130970232,
                2130970282,
                2130970451,
                2130970638,
                2130970640};
        // Five ascending ids: 2130969703, then the consecutive ids 2130970352 to 2130970355.
        ARRAY_5_7F040467_7F0406F3 = new int[]{
                2130969703,
                2130970352,
                2130970353,
                2130970354,
                2130970355};
        // Five ascending ids; the first, 16842752, is exactly 0x01010000, which is why its key
        // begins 01010000.
        ARRAY_5_01010000_7F0407D7 = new int[]{
                16842752,
                16842970,
                2130970268,
                2130970271,
                2130970583};
        // Three ascending ids; 2130969517 and 2130969518 also sit together in
        // ARRAY_8_0101011F_7F040656 and ARRAY_17_0101000E_7F040853.
        ARRAY_3_010100D4_7F0403AE = new int[]{
                16842964,
                2130969517,
                2130969518};
        // One id, 16842948, which opens every table whose key begins 010100C4.
        ARRAY_1_010100C4 = new int[]{
                16842948};
        // Three ascending ids; the last two, 16842994 and 16842995, are consecutive, and the
        // first, 16842960, also appears in several other tables here.
        ARRAY_3_010100D0_010100F3 = new int[]{
                16842960,
                16842994,
                16842995};
    }
}
