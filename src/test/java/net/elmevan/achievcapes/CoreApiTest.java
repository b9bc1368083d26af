/*
 * Exercises the cape API from AchievementCapes.getCore() on a client world, where the integrated
 * server and the client keep separate cape data. One test covers adding, removing and counting
 * owned capes, which only the SERVER side accepts. The other covers the worn and last cape
 * properties on each side. Worlds.chat() drains the collected chat, so each chat check sees only
 * the lines sent since the previous drain.
 */
package net.elmevan.achievcapes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.common.cape.CommonCapesList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * IAchievementCapesCore as other mods call it.
 */
class CoreApiTest {
    @Test
    void capesAreAddedRemovedAndCountedOnTheServerSideOnly(@TempDir Path dir) throws Exception {
        Game game = Worlds.start(dir, Side.CLIENT);
        IAchievementCapesCore core = AchievementCapes.getCore();
        EntityPlayerMP alice = game.join("Alice", UUID.randomUUID());
        UUID stranger = UUID.randomUUID();
        Worlds.chat();

        // The stranger never joined and has no record yet: a silent add fails, the count is 0 and
        // the collection is null until initCapeDataForPlayer creates one.
        assertFalse(core.silentlyAddCapeForPlayer(Side.SERVER, stranger, CommonCapesList.RED_CAPE));
        assertEquals(0, core.getAvailableCapesCount(Side.SERVER, stranger));
        assertNull(core.getAvailableCapes(Side.SERVER, stranger));
        // A null UUID gives -1, not the 0 of an unknown player; the CLIENT side below gives -1
        // too.
        assertEquals(-1, core.getAvailableCapesCount(Side.SERVER, (UUID) null));
        core.initCapeDataForPlayer(Side.SERVER, stranger);
        assertTrue(core.silentlyAddCapeForPlayer(Side.SERVER, stranger, CommonCapesList.RED_CAPE));
        // Re-adding a cape the player already owns returns false.
        assertFalse(core.silentlyAddCapeForPlayer(Side.SERVER, stranger, CommonCapesList.RED_CAPE));
        assertTrue(core.getPlayersList(Side.SERVER).contains(stranger));
        // Erasing drops the player from getPlayersList together with the capes, so the removal
        // after it finds nothing to remove.
        core.eraseCapeDataForPlayer(Side.SERVER, stranger);
        assertFalse(core.getPlayersList(Side.SERVER).contains(stranger));
        assertFalse(core.removeCapeForPlayer(Side.SERVER, stranger, CommonCapesList.RED_CAPE));

        assertFalse(core.addCapeForPlayerIf(Side.SERVER, p -> false, alice, CommonCapesList.BLUE_CAPE));
        assertTrue(Worlds.chat().isEmpty());
        // The announced add sends exactly one chat line; repeating it adds nothing and stays
        // quiet.
        assertTrue(core.addCapeForPlayer(Side.SERVER, alice, CommonCapesList.BLUE_CAPE));
        assertEquals(1, Worlds.chat().size());
        assertFalse(core.addCapeForPlayer(Side.SERVER, alice, CommonCapesList.BLUE_CAPE));
        assertTrue(Worlds.chat().isEmpty());
        EntityPlayerMP bob = game.join("Bob", UUID.randomUUID());
        // Being online does not recreate an erased record, so adding to Bob fails without a
        // message.
        core.eraseCapeDataForPlayer(Side.SERVER, bob);
        Worlds.chat();
        assertFalse(core.addCapeForPlayer(Side.SERVER, bob, CommonCapesList.BLUE_CAPE));
        assertTrue(Worlds.chat().isEmpty());
        assertTrue(core.silentlyAddCapeForPlayerIf(Side.SERVER, p -> true, alice, CommonCapesList.RED_CAPE));
        assertTrue(Worlds.chat().isEmpty());
        assertEquals(2, core.getAvailableCapesCount(Side.SERVER, alice));

        // A false UUID predicate keeps Red; the plain removal then succeeds once, taking the count
        // from 2 to 1.
        assertFalse(core.removeCapeForPlayerIf(Side.SERVER, (UUID uuid) -> false, alice.func_110124_au(), CommonCapesList.RED_CAPE));
        assertTrue(core.removeCapeForPlayer(Side.SERVER, alice, CommonCapesList.RED_CAPE));
        assertFalse(core.removeCapeForPlayer(Side.SERVER, alice, CommonCapesList.RED_CAPE));
        assertEquals(1, core.getAvailableCapesCount(Side.SERVER, alice));

        // The CLIENT side refuses adds, returns an empty collection rather than null and counts
        // -1.
        assertFalse(core.silentlyAddCapeForPlayer(Side.CLIENT, alice, CommonCapesList.RED_CAPE));
        assertTrue(core.getAvailableCapes(Side.CLIENT, alice).isEmpty());
        assertEquals(-1, core.getAvailableCapesCount(Side.CLIENT, alice));
    }

    @Test
    void propertiesAreKeptPerSide(@TempDir Path dir) throws Exception {
        Game game = Worlds.start(dir, Side.CLIENT);
        IAchievementCapesCore core = AchievementCapes.getCore();
        UUID uuid = game.join("Alice", UUID.randomUUID()).func_110124_au();

        CapeProperty red = core.getCapePropertyManager(Side.SERVER).createProperty(CommonCapesList.RED_CAPE);
        core.setCapePropertyForPlayer(Side.SERVER, uuid, red);
        assertEquals(CommonCapesList.RED_CAPE.getSerialNumber(), core.getCapePropertyFromPlayer(Side.SERVER, () -> uuid).getCapeSerialNumber());
        // The client keeps its own property for Alice, one without a cape, apart from the
        // server's.
        assertFalse(core.getCapePropertyFromPlayer(Side.CLIENT, uuid).hasCape());
        assertNull(core.getCapePropertyFromPlayer(Side.SERVER, (UUID) null));

        core.setLastCapePropertyForPlayer(Side.SERVER, uuid, red);
        assertEquals(red, core.getLastCapePropertyForPlayer(Side.SERVER, uuid));
        // The client side's setter returns null and stores no last property.
        assertNull(core.setLastCapePropertyForPlayer(Side.CLIENT, uuid, red));
        assertNull(core.getLastCapePropertyForPlayer(Side.CLIENT, uuid));

        // Resetting the client removes Alice's client property outright, while the server's stays
        // red.
        core.resetAll(Side.CLIENT);
        assertNull(core.getCapePropertyFromPlayer(Side.CLIENT, uuid));
        assertEquals(red, core.getCapePropertyFromPlayer(Side.SERVER, uuid));
    }
}
