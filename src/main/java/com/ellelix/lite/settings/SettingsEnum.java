/*
 * Gives each setting shown in the UI the resource ids it needs: a description id set when the
 * constant is built, and name and icon ids picked per constant by switch statements.
 * PreferencesUtil keys each setting's enabled flag by the constant's name, so renaming a constant
 * loses its stored value.
 */
package com.ellelix.lite.settings;

import com.ellelix.lite.R;

/**
 * Class containing metadata about each of the settings viewable/configurable in the UI
 *
 */
public enum SettingsEnum {
    ROOT(R.string.setting_description_root),
    ALT_KEYBOARD(R.string.setting_description_keyboard),
    ACCESSIBILITY_SERVICES(R.string.setting_description_accessibility_services),
    BG_PROCESSES(R.string.setting_description_background_processes),
    ADB(R.string.setting_description_adb);

    private int descriptionId;

    SettingsEnum(int descriptionId) {
        this.descriptionId = descriptionId;
    }

    public int getDescriptionStringId() {
        return descriptionId;
    }

    public int getNameStringId() {
        // Stays 0 when a constant has no case below, so any new constant needs a case here, or it
        // returns 0, which is never a valid resource id.
        int nameId = 0;

        switch (this) {
            case ACCESSIBILITY_SERVICES:
                nameId = R.string.setting_accessibility_services;
                break;
            case ADB:
                nameId = R.string.setting_adb;
                break;
            case ALT_KEYBOARD:
                nameId = R.string.setting_keyboard;
                break;
            case BG_PROCESSES:
                nameId = R.string.setting_background_processes;
                break;
            case ROOT:
                nameId = R.string.setting_root;
                break;
        }

        return nameId;
    }

    public int getIconId() {
        // Returns 0 for a constant without a case, as in getNameStringId; ADB, BG_PROCESSES and
        // ROOT share one phone icon.
        int iconId = 0;

        switch (this) {
            case ACCESSIBILITY_SERVICES:
                iconId = R.drawable.ic_accessibility;
                break;
            case ADB:
                iconId = R.drawable.ic_phone;
                break;
            case ALT_KEYBOARD:
                iconId = R.drawable.ic_action_keyboard;
                break;
            case BG_PROCESSES:
                iconId = R.drawable.ic_phone;
                break;
            case ROOT:
                iconId = R.drawable.ic_phone;
                break;
        }

        return iconId;
    }
}
