/*
 * Holds one promoted app's package, title, description, drawable ids, priority and a selected
 * flag, and orders items so unselected ones come first, then lower priority.
 */
package com.velsavex.corephoto.promo;

public class PromoItem implements Comparable {
    private String title, description;
    private int promoId, iconId, priority;
    private String packageName;
    private boolean selected;

    public PromoItem(String packageName, String title, String description,
                     int promoId,
                     int iconId, int priority) {
        this.packageName = packageName;
        this.title = title;
        this.description = description;
        this.promoId = promoId;
        this.iconId = iconId;
        this.priority = priority;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    // negative := less, zero := equal, positive := greater
    public int compareItem(PromoItem other) {
        // Selection decides first: an unselected item sorts before a selected one whatever the
        // priorities, so unselected priority 9 precedes selected priority 1.
        if (!isSelected() && other.isSelected()) {
            return -1;
        } else if (isSelected() && !other.isSelected()) {
            return 1;
        } else {
            // Equal selection falls back to ascending priority: 2 against 5 gives -3.
            return priority - other.priority;
        }
    }

    @Override
    public int compareTo(Object promoItemObject) {
        // The cast throws ClassCastException when compared with anything that is not a PromoItem,
        // since Comparable is used raw.
        return compareItem((PromoItem) promoItemObject);
    }

    public int getPromoId() {
        return promoId;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isSelected() {
        return selected;
    }
}
