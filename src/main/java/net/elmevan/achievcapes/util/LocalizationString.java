/*
 * Builds translation keys as prefix.name.achievcapes.name and passes them to I18n, so
 * ofCapeName("red") looks up "cape.red.achievcapes.name".
 */
package net.elmevan.achievcapes.util;

import net.minecraft.client.resources.I18n;

public class LocalizationString {

	public static String ofCapeName(String name) {
		return I18n.func_135052_a("cape.".concat(name + "." + "achievcapes") + ".name");
	}
	
	/**
	 * The extra objects are passed to I18n along with the key, unlike the one-argument overload
	 * below.
	 */
	public static String ofText(String name, Object... objects) {
		return I18n.func_135052_a("text.".concat(name + "." + "achievcapes") + ".name", objects);
	}
	
	public static String ofText(String name) {
		return I18n.func_135052_a("text.".concat(name + "." + "achievcapes") + ".name");
	}
}
