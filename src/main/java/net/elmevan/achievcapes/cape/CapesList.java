/*
 * Holds one shared DeveloperCape instance, created when the class loads.
 */
package net.elmevan.achievcapes.cape;

import net.elmevan.achievcapes.capes.DeveloperCape;

public class CapesList {
    public static final ICape DEVELOPER_CAPE = new DeveloperCape();
}
