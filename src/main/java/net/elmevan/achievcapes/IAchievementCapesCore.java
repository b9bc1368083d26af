/*
 * Declares the cape core contract: granting, removing and listing capes per player, tracking each
 * player's current and last CapeProperty, loading and saving the cape visual maps, and resetting
 * stored data. Every method except getVisualMap and getClientVisualMap takes a Side first, so each
 * call names the side whose data it works on. Most player operations come in pairs, one taking a
 * UUID and one taking an EntityPlayer.
 */
package net.elmevan.achievcapes;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.cape.property.CapePropertyManager;

public interface IAchievementCapesCore {
    boolean silentlyAddCapeForPlayer(Side side, UUID playerID, ICape cape);

    boolean silentlyAddCapeForPlayer(Side side, EntityPlayer player, ICape cape);

    /**
     * Each conditional overload pairs a Predicate with a value of the type it tests: an
     * EntityPlayer predicate with a player, or a UUID predicate with a UUID.
     */
    boolean silentlyAddCapeForPlayerIf(Side side, Predicate<EntityPlayer> predicate, EntityPlayer player, ICape cape);

    boolean removeCapeForPlayer(Side side, UUID playerID, ICape cape);

    boolean removeCapeForPlayer(Side side, EntityPlayer player, ICape cape);

    boolean removeCapeForPlayerIf(Side side, Predicate<UUID> predicate, UUID playerID, ICape cape);

    boolean removeCapeForPlayerIf(Side side, Predicate<EntityPlayer> predicate, EntityPlayer player, ICape cape);

    boolean addCapeForPlayer(Side side, EntityPlayer player, ICape cape);

    boolean addCapeForPlayerIf(Side side, Predicate<EntityPlayer> condition, EntityPlayer player, ICape cape);

    CapeProperty getLastCapePropertyForPlayer(Side side, UUID playerID);

    CapeProperty setLastCapePropertyForPlayer(Side side, UUID playerID, CapeProperty newProperty);

    CapePropertyManager getCapePropertyManager(Side side);

    CapeProperty getCapePropertyFromPlayer(Side side, UUID playerID);

    /**
     * The Supplier overloads take the player id, or the property to store, through a Supplier
     * rather than directly.
     */
    CapeProperty getCapePropertyFromPlayer(Side side, Supplier<UUID> playerID);

    void setCapePropertyForPlayer(Side side, UUID playerID, CapeProperty property);

    void setCapePropertyForPlayer(Side side, UUID playerID, Supplier<CapeProperty> property);

    void initVisuals(Side side);

    File getCapeVisualFile(Side side);

    /**
     * Both visual maps are keyed by Long. The map from getVisualMap holds Optional URLs, while the
     * client map holds ResourceLocations.
     */
    ConcurrentHashMap<Long, Optional<URL>> getVisualMap();

    ConcurrentHashMap<Long, ResourceLocation> getClientVisualMap();

    /**
     * readVisualsFromFile returns the same map type as getVisualMap, and writeVisualsToFile
     * accepts any Map of that shape, so a loaded map can be written back unchanged.
     */
    ConcurrentHashMap<Long, Optional<URL>> readVisualsFromFile(Side side);

    void writeVisualsToFile(Side side, Map<Long, Optional<URL>> map);

    /**
     * The per-player lists hold Long keys, the same key type used by the visual maps.
     */
    void initCapeData(Side side, HashMap<UUID, List<Long>> data);

    Collection<ICape> getAvailableCapes(Side side, UUID playerID);

    Collection<ICape> getAvailableCapes(Side side, EntityPlayer player);

    void eraseCapeDataForPlayer(Side side, UUID playerID);

    void eraseCapeDataForPlayer(Side side, EntityPlayer player);

    void initCapeDataForPlayer(Side side, UUID playerID);

    void initCapeDataForPlayer(Side side, EntityPlayer player);

    /**
     * Getting the amount of available capes of the player with UUID.
     */
    int getAvailableCapesCount(Side side, UUID playerID);

    /**
     * Getting the amount of available capes of the player.
     */
    int getAvailableCapesCount(Side side, EntityPlayer player);

    Collection<UUID> getPlayersList(Side side);

    CapeManager<ICape> getCapeManager(Side side);

    void resetAll(Side side);
}
