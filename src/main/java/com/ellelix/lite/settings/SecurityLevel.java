package com.ellelix.lite.settings;

/**
 * Class/enum representing different threat detection configuration levels
 *
 */
public enum SecurityLevel {
	/**
	 * Ordinals are persisted and reused as seek bar positions 0 to 2, so the order of constants
	 * matters.
	 */
	OFF, WARN, BLOCK
}
