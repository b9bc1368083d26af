/*
 * Keeps one CapeProperty per player UUID for capes of type C, together with a CapePropertyManager
 * that creates those properties. Reads go through getCapePropertyFromPlayer, which stores a
 * property with no cape the first time a player is looked up, so callers need not set one first.
 * Writes replace any earlier entry for that UUID. reset drops every entry but keeps the same
 * manager.
 */
package net.elmevan.achievcapes.capedata;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.cape.property.CapePropertyManager;

public class AbstractCapesData<C extends ICape> {

    protected Map<UUID, CapeProperty<C>> playerCapeProperties = new HashMap<>();
    private CapePropertyManager<C> capePropertyManager = new CapePropertyManager<>();

    public final CapeProperty<C> getCapePropertyFromPlayer(Supplier<UUID> supplier) {
        return this.getCapePropertyFromPlayer(supplier.get());
    }

    public final void setCapePropertyForPlayer(UUID playerUUID, CapeProperty<C> property) {
        if (this.playerCapeProperties.containsKey(playerUUID)) {
            this.playerCapeProperties.remove(playerUUID);
        }
        this.playerCapeProperties.put(playerUUID, property);
    }

    public final void setCapePropertyForPlayer(UUID playerUUID, Supplier<CapeProperty<C>> supplier) {
        this.setCapePropertyForPlayer(playerUUID, supplier.get());
    }

    public final CapeProperty<C> getCapePropertyFromPlayer(UUID playerUUID) {
        if (!this.playerCapeProperties.containsKey(playerUUID)) {
            // The lambda supplies null, so a property created here on first lookup holds no cape.
            this.setCapePropertyForPlayer(playerUUID, this.capePropertyManager.createProperty(() -> null));
        }
        return this.playerCapeProperties.get(playerUUID);
    }

    public CapePropertyManager<C> getCapePropertyManager() {
        return capePropertyManager;
    }

    public void reset() {
        this.playerCapeProperties = new HashMap<>();
    }

    /**
     * Each build call returns a new instance with its own empty map and manager.
     */
    public static class Builder<C extends ICape> {
        public AbstractCapesData<C> build() {
            return new AbstractCapesData<>();
        }
    }
}
