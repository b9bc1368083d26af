/*
 * Client-side map from cape serial number to an optional model, kept in insertion order; reset
 * swaps in a new empty map.
 */
package net.elmevan.achievcapes.client.model;

import java.util.LinkedHashMap;
import java.util.Optional;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class CapeModels
{

    public static LinkedHashMap<Long, Optional<CapeModel>> models = new LinkedHashMap<>();

    public static void reset ()
    {
        CapeModels.models = new LinkedHashMap<>();
    }

}
