/*
 * Client-only wrapper that forwards each ICape method to the cape given to the constructor. This
 * lets any cape definition be held as a ClientCape in the client capes data, the client cape
 * manager and the chooser screen.
 */
package net.elmevan.achievcapes.client.cape;

import java.util.Map;

import net.minecraft.item.EnumRarity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;
import net.elmevan.achievcapes.cape.ICape;

@SideOnly(Side.CLIENT)
public class ClientCape implements ICape {
    private ICape cape;

    /**
     * The cape is stored as given; if it is null, every method throws NullPointerException when
     * first called.
     */
    public ClientCape(ICape cape ) {
        this.cape = cape;
    }

    @Override
    public Map<String, String> getTranslates() {
        return cape.getTranslates();
    }

    @Override
    public ResourceLocation getAdvancementID() {
        return cape.getAdvancementID();
    }

    @Override
    public long getSerialNumber() {
        return cape.getSerialNumber();
    }

    @Override
    public EnumRarity getRarity() {
        return cape.getRarity();
    }

    @Override
    public String getName() {
        return cape.getName();
    }
}
