/*
 * Base for the analytics wrapper: defines the custom dimensions that can be attached to hits, maps
 * each one to its fixed numeric slot, and turns booleans into Yes/No labels.
 */
package com.valdatec.tracks;

public abstract class AbstractGAWrapper {

    /**
     * Declaration order has no bearing on slot numbers; getDimensionIndex assigns them.
     */
    public enum CustomDimension {
        LOGGED,
        CATEGORY_L1,
        CATEGORY_L2,
        CATEGORY_L3,
        CATEGORY_L4,
        PAGE_LAYOUT,
        BUSINESS,
        PAGE_VERTICAL,
        OFFICIAL_STORE,
        FEEDBACK,
        CONNECTION_TYPE,
        USER_TYPE,
        SELLER_PROFILE,
        BUY_EQUALS_PAY,
        FIRST_PAGE_LISTING_COUNT,
        LISTING_SOURCE,
        LISTING_TYPE_ID,
        ITEM_SELLER_TYPE
    }

    public static String toYesNo(boolean value) {
        return value ? "Yes" : "No";
    }

    /**
     * Every constant listed in the switch has its own slot; PAGE_VERTICAL, the one constant not
     * listed, falls to default and gets 8, so all eighteen slots are distinct. A null argument
     * throws NullPointerException from the switch.
     */
    protected static int getDimensionIndex(CustomDimension dimension) {
        switch (dimension) {
            case LOGGED:
                return 2;
            case CATEGORY_L1:
                return 3;
            case CATEGORY_L2:
                return 4;
            case CATEGORY_L3:
                return 5;
            case PAGE_LAYOUT:
                return 6;
            case BUSINESS:
                return 7;
            case OFFICIAL_STORE:
                return 9;
            case FEEDBACK:
                return 10;
            case CATEGORY_L4:
                return 11;
            case SELLER_PROFILE:
                return 16;
            case BUY_EQUALS_PAY:
                return 18;
            case LISTING_TYPE_ID:
                return 19;
            case LISTING_SOURCE:
                return 20;
            case FIRST_PAGE_LISTING_COUNT:
                return 22;
            case CONNECTION_TYPE:
                return 13;
            case USER_TYPE:
                return 15;
            case ITEM_SELLER_TYPE:
                return 35;
            default:
                return 8;
        }
    }
}
