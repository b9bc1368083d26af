/*
 * Keeps, on the logical server, each player's owned capes in a map from player UUID to a list of
 * ICape. init builds that map from stored serial numbers, which it resolves through the common
 * cape manager. The add and remove methods then change those lists in place. addCapeForPlayer also
 * sends a PacketCapeAlertMessage to every client, while the "silently" variants change only the
 * map. Each public method checks the effective side, either itself or through the overload it
 * delegates to, and throws when run on the client. A player needs an entry, made by init or
 * initCapeData, before addCapeForPlayer can give them a cape.
 */
package net.elmevan.achievcapes.common.capedata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.capedata.AbstractCapesData;
import net.elmevan.achievcapes.common.network.PacketCapeAlertMessage;

public class CommonCapesData extends AbstractCapesData<ICape>
{
    /**
     * A UUID with no entry is not the same as one with an empty list: for a missing entry
     * addCapeForPlayer returns false, getAvailableCapes returns null and getAvailableCapesCount
     * returns -1.
     */
    private Map<UUID, List<ICape>> playersCapes = new HashMap<>();

    /**
     * Replaces the whole map rather than merging into it, and drops serials the manager cannot
     * resolve; for example, serials [1, 99] where only 1 resolves give a one-cape list.
     */
    public void init(HashMap<UUID, List<Long>> playersData)
    {
        throwIfClient();

        Set<UUID> uuids = playersData.keySet();

        HashMap<UUID, List<ICape>> playersCapes = new HashMap<>();

        uuids.forEach(uuid ->
        {
            List<ICape> capes = new ArrayList<>();

            playersData.get(uuid).forEach(serial ->
            {
                Optional<ICape> cape = AchievementCapes.logicalSideSplitter.commonCapeManager.getCapeBySerialNumber(serial);
                cape.ifPresent(capes::add);
            });

            playersCapes.put(uuid, capes);
        });

        // The field is assigned only once the new map is complete, so until then readers still see
        // the old map.
        this.playersCapes = playersCapes;
    }

    /**
     * Returns true only when both arguments are non-null, the player already has an entry and the
     * list does not yet contain the cape, judged by equals.
     */
    public boolean addCapeForPlayer(EntityPlayer player, ICape cape)
    {
        this.throwIfClient();

        if ((cape != null) && (player != null))
        {
            if (this.playersCapes.containsKey(player.func_110124_au()))
            {
                List<ICape> capes = this.playersCapes.get(player.func_110124_au());

                if (!capes.contains(cape))
                {
                    capes.add(cape);

                    // The packet carries only the player's UUID and the cape's serial number, not
                    // the cape object.
                    PacketCapeAlertMessage packet = new PacketCapeAlertMessage(player.func_110124_au(), cape.getSerialNumber());

                    AchievementCapes.getInstance().network.sendToAll(packet);

                    // This stores the same list object that was just changed, so the map's
                    // contents are the same either way.
                    this.playersCapes.put(player.func_110124_au(), capes);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * A null predicate yields false without calling it; otherwise the predicate receives the
     * player even when the player is null.
     */
    public boolean addCapeForPlayerIf(Predicate<EntityPlayer> predicate, EntityPlayer player, ICape cape)
    {
        this.throwIfClient();

        if (predicate == null)
        {
            return false;
        }

        if (predicate.test(player))
        {
            return this.addCapeForPlayer(player, cape);
        }

        return false;
    }

    /**
     * Works like addCapeForPlayer but sends no packet, so clients are not told about the new cape.
     */
    public boolean silentlyAddCapeForPlayer(UUID playerUUID, ICape cape)
    {
        this.throwIfClient();

        if ((cape != null) && (playerUUID != null))
        {
            List<ICape> capes = this.playersCapes.get(playerUUID);

            if (capes.contains(cape))
            {
                return false;
            }


            capes.add(cape);

            this.playersCapes.put(playerUUID, capes);

            return true;
        }

        return false;
    }

    public boolean silentlyAddCapeForPlayer(EntityPlayer player, ICape cape)
    {
        this.throwIfClient();

        return this.silentlyAddCapeForPlayer(player.func_110124_au(), cape);
    }

    public boolean silentlyAddCapeForPlayerIf(Predicate<EntityPlayer> predicate, EntityPlayer player, ICape cape)
    {
        this.throwIfClient();

        if (predicate == null)
        {
            return false;
        }

        if (predicate.test(player))
        {
            return this.silentlyAddCapeForPlayer(player, cape);
        }

        return false;
    }

    /**
     * Removes one occurrence of the cape, judged by equals, and returns whether anything was
     * removed.
     */
    public boolean removeCapeForPlayer(UUID playerUUID, ICape cape)
    {
        this.throwIfClient();

        if ((cape != null) && (playerUUID != null))
        {
            List<ICape> capes = this.playersCapes.get(playerUUID);

            // A player with no entry, e.g. one erased or reset, has nothing to remove.
            if (capes != null && capes.contains(cape))
            {
                capes.remove(cape);

                this.playersCapes.put(playerUUID, capes);

                return true;
            }
        }

        return false;
    }

    public boolean removeCapeForPlayer(EntityPlayer player, ICape cape)
    {
        this.throwIfClient();

        return this.removeCapeForPlayer(player.func_110124_au(), cape);
    }

    /**
     * This overload tests the predicate against the UUID rather than against a player object.
     */
    public boolean removeCapeForPlayerIf(Predicate<UUID> predicate, UUID playerUUID, ICape cape)
    {
        this.throwIfClient();

        if (predicate == null)
        {
            return false;
        }

        if (predicate.test(playerUUID))
        {
            return this.removeCapeForPlayer(playerUUID, cape);
        }

        return false;
    }

    public boolean removeCapeForPlayerIf(Predicate<EntityPlayer> predicate, EntityPlayer player, ICape cape)
    {
        this.throwIfClient();

        if (predicate == null)
        {
            return false;
        }

        if (predicate.test(player))
        {
            return this.removeCapeForPlayer(player.func_110124_au(), cape);
        }

        return false;
    }

    /**
     * Returns the map's own list, not a copy, so any change a caller makes also changes the stored
     * data.
     */
    public Collection<ICape> getAvailableCapes(UUID playerUUID)
    {
        this.throwIfClient();

        if (playerUUID == null)
        {
            return null;
        }

        return this.playersCapes.get(playerUUID);
    }

    public Collection<ICape> getAvailableCapes(EntityPlayer player)
    {
        return this.getAvailableCapes(player.func_110124_au());
    }

    public int getAvailableCapesCount(UUID playerUUID)
    {
        this.throwIfClient();

        // The -1 result tells "no entry" apart from an entry that holds zero capes.
        return this.playersCapes.containsKey(playerUUID) ? this.playersCapes.get(playerUUID).size() : -1;
    }

    public int getAvailableCapesCount(EntityPlayer player)
    {
        return this.getAvailableCapesCount(player.func_110124_au());
    }

    public void eraseCapeData(UUID playerUUID)
    {
        this.throwIfClient();

        this.playersCapes.remove(playerUUID);
    }

    public void eraseCapeData(EntityPlayer player)
    {
        this.throwIfClient();

        this.eraseCapeData(player.func_110124_au());
    }

    /**
     * Overwrites any existing entry with an empty list, so all capes that player had are lost.
     */
    public void initCapeData(UUID playerUUID)
    {
        this.throwIfClient();

        this.playersCapes.put(playerUUID, new ArrayList<>());
    }

    public void initCapeData(EntityPlayer player)
    {
        this.throwIfClient();

        this.initCapeData(player.func_110124_au());
    }

    public Collection<UUID> getPlayersList()
    {
        this.throwIfClient();

        // keySet is a live view of the map: removing from it removes players, and later changes to
        // the map show up in it.
        return this.playersCapes.keySet();
    }

    private void throwIfClient()
    {
        if (FMLCommonHandler.instance().getEffectiveSide() == Side.CLIENT)
        {
            throw new IllegalStateException("Called method for server from CLIENT!");
        }
    }

    /**
     * A new map is assigned instead of clearing the old one, so lists or key views handed out
     * earlier keep their old contents. The inherited reset runs afterwards.
     */
    public void resetAll()
    {
        this.throwIfClient();

        this.playersCapes = new HashMap<>();

        this.reset();
    }
}
