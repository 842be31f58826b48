/*
 * Supplies a promoted package's icon, promo image, title and description; PromoHelper loads an
 * implementation by class name for packages it does not map itself.
 */
package com.velsavex.corephoto.promo;

import android.content.res.Resources;

public interface PromoDataProvider {
    /**
     * icon resource id.
     * promoPackage := package name, for instance:
     * "com.velsavex.blendercamera"
     */
    int getIconResId(Resources resources, String packageName);

    int getPromoResId(Resources resources, String promoPackage);

    String getTitle(Resources resources, String promoPackage);

    String getDescription(Resources resources, String promoPackage);
}
