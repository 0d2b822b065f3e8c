package com.britevex.birthday.domain.licenses;

/**
 * Contains strings used as keys for features that can be requested from {@link LicenseManager#isLicensed(Context, String)}
 */
public class LicenseFeatures {
    /**
     * The fields are not final, so any code can reassign these keys.
     */
    public static String SHOW_UPGRADE_MENU_ITEM = "showUpgradeMenu";
    public static String PAID_VERSION = "com.britevex.license.FreeVersion";
    public static String DEFAULT_THEME_LICENSE = "com.britevex.activities.DefaultTheme.license";
    public static String SELECT_GIFTS = "select gifts";
}
