/*
 * Turns a plugin type string into a new Plugin instance. PluginEnum pairs each type string with a
 * Plugin class. getPlugin and getPluginSubItem scan the constants in declaration order, stop at
 * the first whose string equals the argument, and create an instance by reflection through that
 * class's no-argument constructor. Nothing is cached, so each call returns a new object.
 */
package com.obtebex.cuae.plugin;

/**
 * <p>
 *     This class is a simple helper that is used to aggregate all plugins into a
 *     single place and also select them by string type.
 * </p>
 */
public class PluginMapper {

    /**
     * Type strings are matched exactly and are case-sensitive, and they differ from the constant
     * names: MEDIA_CENTER uses "categories" and LOCATIONS maps to BranchLocationsPlugin. Each
     * string appears once, so the first match is the only one.
     */
    public enum PluginEnum {
        NEWS ("news_items", NewsPlugin.class),
        MESSAGES ("messages", MessagePlugin.class),
        CALCULATOR ("calculators", CalculatorPlugin.class),
        QR_READER ("qr_codes", QRReaderPlugin.class),
        SPECIALS ("specials", SpecialsPlugin.class),
        LINKS ("links", LinksPlugin.class),
        SOCIAL_MEDIA ("social_media", SocialMediaPlugin.class),
        RATES_GROUP ("rate_groups", RatesGroupPlugin.class),
        MEDIA_CENTER ("categories", MediaCenterPlugin.class),
        HOME ("home_screens", HomePlugin.class),
        CONTACTS ("contacts", ContactsPlugin.class),
        LOCATIONS ("locations", BranchLocationsPlugin.class),
        ATM_LOCATIONS ("atm_locations", ATMLocationsPlugin.class),
        REMOTE_DEPOSIT ("remote_deposits", RemoteDepositPlugin.class),
        TERMS ("terms", TermsOfUsePlugin.class),
        FORMS ("forms", FormsPlugin.class),
        LOCATION_SEARCH ("location_search", LocationSearchPlugin.class),
        WEBSITES ("websites", WebsitesPlugin.class),
        MOBILE_BANKING ("mobile_bankings", MobileBankingPlugin.class),
        SHARED_NETWORKS ("shared_networks", SharedNetworkPlugin.class),
        ELLELIX ("snoopwalls", ElleLixPlugin.class),
        CUSTOM_SCREENS("custom_screens", CustomScreenPlugin.class);


        /**
         * Set once through the private setters in the constructor, so each constant's pairing is
         * fixed.
         */
        private Class<? extends Plugin> pluginClass;
        private String pluginType;

        private PluginEnum(String pluginType, Class<? extends Plugin> pluginClass) {
            setPluginType(pluginType);
            setPluginClass(pluginClass);
        }

        public Class<? extends Plugin> getPluginClass() {
            return pluginClass;
        }

        private void setPluginClass(Class<? extends Plugin> pluginClass) {
            this.pluginClass = pluginClass;
        }

        public String getPluginType() {
            return pluginType;
        }

        private void setPluginType(String pluginType) {
            this.pluginType = pluginType;
        }
    }

    private PluginMapper() {}

    /**
     * Returns null when no constant matches, including when pluginType is null, since equals(null)
     * is false. For example, "atm_locations" matches ATM_LOCATIONS and yields a new
     * ATMLocationsPlugin.
     */
    public static Plugin getPlugin(String pluginType) throws InstantiationException, IllegalAccessException {
        Plugin plugin = null;
        PluginEnum[] pluginEnumArray = PluginEnum.values();

        for(PluginEnum pluginEnum: pluginEnumArray) {
            if (pluginEnum.pluginType.equals(pluginType)) {
                plugin = pluginEnum.getPluginClass().newInstance();
                break;
            }
        }

        return plugin;
    }

    /**
     * Uses the same lookup, but the created plugin must also implement PluginSubItem. On a match
     * that does not, the plugin has already been instantiated, and the method then throws
     * ClassCastException naming both simple class names instead of returning. It returns null only
     * when no type string matches.
     */
    public static PluginSubItem getPluginSubItem(String pluginType) throws InstantiationException, IllegalAccessException, ClassCastException {
        PluginSubItem pluginSubItem = null;
        PluginEnum[] pluginEnumArray = PluginEnum.values();

        for(PluginEnum pluginEnum: pluginEnumArray) {
            if (pluginEnum.pluginType.equals(pluginType)) {
                Plugin plugin = pluginEnum.getPluginClass().newInstance();
                if (plugin instanceof PluginSubItem) {
                    pluginSubItem = (PluginSubItem) plugin;
                    break;
                } else {
                    throw new ClassCastException(plugin.getClass().getSimpleName() + " does not implement " + PluginSubItem.class.getSimpleName() );
                }
            }
        }

        return pluginSubItem;
    }
}
