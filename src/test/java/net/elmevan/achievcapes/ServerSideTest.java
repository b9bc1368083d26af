/*
 * Runs the mod end to end through Game: servers start, players join and leave, complete
 * advancements, use the cape pattern item and send requests. The tests then check owned capes,
 * chat announcements, what the client receives and the files under the world's achievcapes folder.
 * The counts rest on 15 capes written to disk with an Imgur visual each, plus a developer cape
 * with neither, 16 in the cape manager. Calling Worlds.start again on the same folder stops the
 * server, loads a new mod instance and starts on the saved files, which is how persistence and
 * file repair are tested.
 */
package net.elmevan.achievcapes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.ImgurStandIn;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.cape.CapesList;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.client.model.CapeModels;
import net.elmevan.achievcapes.client.network.PacketGetCapesList;
import net.elmevan.achievcapes.client.network.PacketGetCapesVisuals;
import net.elmevan.achievcapes.client.network.PacketRequestSyncPlayerCapes;
import net.elmevan.achievcapes.common.cape.CommonCapesList;
import net.elmevan.achievcapes.reference.Reference;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerSideTest {
    /**
     * Completing this advancement grants Blue, as the advancement test checks.
     */
    private static final String BLUE_ADVANCEMENT = "minecraft:story/mine_diamond";

    private static IAchievementCapesCore core() {
        return AchievementCapes.getCore();
    }

    private static Collection<ICape> owned(EntityPlayerMP player) {
        return core().getAvailableCapes(Side.SERVER, player.func_110124_au());
    }

    /**
     * Announcements are counted by this phrase, so join notices and other messages do not change
     * the counts.
     */
    private static long gotCapeLines(List<String> chat) {
        return chat.stream().filter(line -> line.contains("has got the cape")).count();
    }

    @Test
    void firstRunWritesDefaultsAndLaterRunLoadsDiskWithHandAddedCape(@TempDir Path dir) throws Exception {
        Worlds.start(dir, Side.SERVER);
        File capes = new File(Worlds.saveDir(dir), "capes");
        // One folder is written per default cape, each with data.json and cape.png; the developer
        // cape gets no folder and no visual entry, which is why the manager holds one more cape
        // than the map.
        assertEquals(15, capes.listFiles().length);
        for (File cape : capes.listFiles()) {
            assertTrue(new File(cape, "data.json").isFile() && new File(cape, "cape.png").isFile(), cape.getName());
        }
        Map<Long, Optional<URL>> visuals = core().getVisualMap();
        assertEquals(15, visuals.size());
        assertFalse(visuals.containsKey(CapesList.DEVELOPER_CAPE.getSerialNumber()));
        assertTrue(visuals.values().stream().allMatch(Optional::isPresent));
        assertEquals(16, core().getCapeManager(Side.SERVER).getAllCapes().size());

        File gold = new File(capes, "gold");
        gold.mkdir();
        String blue = new String(Files.readAllBytes(new File(capes, "blue/data.json").toPath()), StandardCharsets.UTF_8);
        // The gold cape copies blue's files with the number 112452442 replaced by 777000111 and
        // the name blue by gold, so it loads as a new cape under 777000111.
        Files.write(new File(gold, "data.json").toPath(), blue.replace("112452442", "777000111").replace("\"blue\"", "\"gold\"").getBytes(StandardCharsets.UTF_8));
        Files.copy(new File(capes, "blue/cape.png").toPath(), new File(gold, "cape.png").toPath());
        File broken = new File(capes, "broken");
        broken.mkdir();
        // An empty data.json must be skipped without failing the start: 17 is the 16 known capes
        // plus gold alone.
        Files.write(new File(broken, "data.json").toPath(), new byte[0]); // left by an interrupted write
        Worlds.start(dir, Side.SERVER);

        assertEquals(17, core().getCapeManager(Side.SERVER).getAllCapes().size());
        // The hand-added cape gets an Imgur URL at start, and that URL is also written to
        // .achievcapes_visual.
        assertTrue(core().getVisualMap().get(777000111L).get().toString().startsWith("https://i.imgur.com/"));
        String visualFile = new String(Files.readAllBytes(new File(Worlds.saveDir(dir), ".achievcapes_visual").toPath()), StandardCharsets.UTF_8);
        assertTrue(visualFile.contains("777000111"));

        // Imgur is lost after the connection check: no default can be downloaded, nothing is half-written,
        // and the defaults are written on the next start with Imgur back.
        Game down = Worlds.load(dir.resolve("down"), Side.SERVER, true);
        // The mod was loaded with Imgur reachable, so its connection check passed; Imgur goes down
        // only for the server start and comes back in finally even if the start throws.
        ImgurStandIn.setOnline(false);
        try {
            down.startServer(new File(dir.toFile(), "down/saves/world"));
        } finally {
            ImgurStandIn.setOnline(true);
        }
        // Without Imgur the start keeps a single cape and writes no default folder.
        assertEquals(1, core().getCapeManager(Side.SERVER).getAllCapes().size());
        assertFalse(new File(Worlds.saveDir(dir.resolve("down")), "capes/blue").exists());
        Worlds.start(dir.resolve("down"), Side.SERVER);
        assertEquals(16, core().getCapeManager(Side.SERVER).getAllCapes().size());
    }

    @Test
    void joiningClientGetsCapesVisualsAndProperties(@TempDir Path dir) throws Exception {
        Game game = Worlds.start(dir, Side.CLIENT);
        // On a client world the first player to join is the client's own player, so Alice sees
        // what the server sends.
        EntityPlayerMP alice = game.join("Alice", UUID.randomUUID());

        assertTrue(AchievementCapes.hasInternetConnection);
        // On join the client receives all 16 capes and 16 visuals, developer cape included, unlike
        // the server's getVisualMap with 15, and CapeModels ends up with 16 models.
        assertEquals(16, core().getCapeManager(Side.CLIENT).getAllCapes().size());
        assertEquals(16, core().getClientVisualMap().size());
        assertEquals(16, CapeModels.models.size());
        assertFalse(core().getCapePropertyFromPlayer(Side.CLIENT, alice.func_110124_au()).hasCape());
        assertTrue(owned(alice).isEmpty());

        // The developer UUID is granted the developer cape alone on join, with one announcement,
        // and is not made to wear it.
        EntityPlayerMP developer = game.join("Dev", Reference.DEVELOPER_UUID);
        assertEquals(Arrays.asList(CapesList.DEVELOPER_CAPE), owned(developer));
        assertEquals(1, gotCapeLines(Worlds.chat()));
        assertFalse(core().getCapePropertyFromPlayer(Side.CLIENT, developer.func_110124_au()).hasCape());

        // A player who rejoins wearing a cape is shown wearing it on the other clients.
        core().silentlyAddCapeForPlayer(Side.SERVER, developer, CommonCapesList.RED_CAPE);
        // The developer now owns and wears Red on the server; after his rejoin Alice's client must
        // hold that property for him, though he is not the client's player.
        core().setCapePropertyForPlayer(Side.SERVER, developer.func_110124_au(), core().getCapePropertyManager(Side.SERVER).createProperty(CommonCapesList.RED_CAPE));
        game.leave(developer);
        game.join("Dev", Reference.DEVELOPER_UUID);
        assertEquals(CommonCapesList.RED_CAPE.getSerialNumber(), core().getCapePropertyFromPlayer(Side.CLIENT, Reference.DEVELOPER_UUID).getCapeSerialNumber());
    }

    @Test
    void offlineJoinGetsOnlyTheNotice(@TempDir Path dir) throws Exception {
        // Started with Imgur offline: the joining player gets only the notice, the client gets no
        // capes and no capes folder is written.
        Game game = Worlds.start(dir, Side.CLIENT, false);
        game.join("Alice", UUID.randomUUID());

        assertFalse(AchievementCapes.hasInternetConnection);
        assertEquals(Arrays.asList("Alice: Achievement Capes: the server can't reach Imgur, capes are disabled."), Worlds.chat());
        assertTrue(core().getCapeManager(Side.CLIENT).getAllCapes().isEmpty());
        assertFalse(new File(Worlds.saveDir(dir), "capes").exists());
    }

    @Test
    void advancementGrantsItsCapeOnceAndOthersNothing(@TempDir Path dir) throws Exception {
        Game game = Worlds.start(dir, Side.CLIENT);
        EntityPlayerMP alice = game.join("Alice", UUID.randomUUID());
        Worlds.chat();

        // This advancement grants nothing; only BLUE_ADVANCEMENT gives a cape in these tests.
        game.completeAdvancement(alice, "minecraft:story/smelt_iron");
        assertTrue(owned(alice).isEmpty());
        game.completeAdvancement(alice, BLUE_ADVANCEMENT);
        assertEquals(Arrays.asList(CommonCapesList.BLUE_CAPE.getSerialNumber()), owned(alice).stream().map(ICape::getSerialNumber).collect(java.util.stream.Collectors.toList()));
        assertEquals(Arrays.asList("Alice: Player Alice has got the cape Blue !"), Worlds.chat());

        // Rejoining with the cape owned announces nothing; a done advancement whose cape was taken
        // away grants it again.
        game.leave(alice);
        alice = game.join("Alice", alice.func_110124_au());
        assertEquals(0, gotCapeLines(Worlds.chat()));
        // Using the item without sneaking while owning a cape takes every cape away, as the cape
        // pattern item test shows for a second use.
        game.useItem(alice, "achievcapes:cape_pattern_item", false);
        assertTrue(owned(alice).isEmpty());
        Worlds.chat();
        game.leave(alice);
        alice = game.join("Alice", alice.func_110124_au());
        assertEquals(1, owned(alice).size());
        assertEquals(1, gotCapeLines(Worlds.chat()));

        EntityPlayerMP bob = game.join("Bob", UUID.randomUUID());
        game.minecraft.field_71441_e.field_73010_i.removeIf(player -> player.func_110124_au().equals(bob.func_110124_au())); // another dimension
        game.completeAdvancement(bob, BLUE_ADVANCEMENT);
        // With Bob missing from the client's world, the announcement shows his UUID where a name
        // would be.
        assertEquals(Arrays.asList("Alice: Player " + bob.func_110124_au() + " has got the cape Blue !"), Worlds.chat());
    }

    @Test
    void capePatternItemGivesAllButDeveloperCapeThenTakesThem(@TempDir Path dir) throws Exception {
        Game game = Worlds.start(dir, Side.CLIENT);
        EntityPlayerMP alice = game.join("Alice", UUID.randomUUID());
        EntityPlayerMP developer = game.join("Dev", Reference.DEVELOPER_UUID);
        EntityPlayerMP bob = game.join("Bob", UUID.randomUUID());
        Worlds.chat();

        // Used without sneaking by a player with no capes, the item gives every cape but the
        // developer one, announcing each, and puts the item on a 10-tick cooldown.
        game.useItem(alice, "achievcapes:cape_pattern_item", false);
        assertEquals(15, owned(alice).size());
        assertFalse(owned(alice).contains(CapesList.DEVELOPER_CAPE));
        assertEquals(15, gotCapeLines(Worlds.chat()));
        assertEquals(10, alice.func_184811_cZ().cooldownTicks(net.minecraftforge.fml.common.registry.ForgeRegistries.ITEMS
                .getValue(new net.minecraft.util.ResourceLocation("achievcapes:cape_pattern_item"))));

        // Sneaking gives the same 15 capes without any announcement.
        game.useItem(bob, "achievcapes:cape_pattern_item", true);
        assertEquals(15, owned(bob).size());
        assertEquals(0, gotCapeLines(Worlds.chat()));

        // The second use takes every cape back; Game.useItem calls the item's handler directly, so
        // the cooldown from the first use does not block it.
        game.useItem(alice, "achievcapes:cape_pattern_item", false);
        assertTrue(owned(alice).isEmpty());

        // The developer's join gave him the developer cape, so his first use takes it away, and
        // the next gives all 16 including it.
        game.useItem(developer, "achievcapes:cape_pattern_item", false);
        assertTrue(owned(developer).isEmpty());
        game.useItem(developer, "achievcapes:cape_pattern_item", false);
        assertEquals(16, owned(developer).size());
    }

    @Test
    void capesSavedOnLeaveAreBackAfterRestart(@TempDir Path dir) throws Exception {
        Game game = Worlds.start(dir, Side.SERVER);
        UUID uuid = UUID.randomUUID();
        EntityPlayerMP alice = game.join("Alice", uuid);
        game.completeAdvancement(alice, BLUE_ADVANCEMENT);
        game.leave(alice);
        EntityPlayerMP bob = game.join("Bob", UUID.randomUUID());
        // Bob is still online at the restart; Game.stopServer logs every player out, so his capes
        // are saved through the same leave path as Alice's.
        game.useItem(bob, "achievcapes:cape_pattern_item", true);

        game = Worlds.start(dir, Side.SERVER);

        // After the restart both players' capes are read back from disk before either joins:
        // Alice's single Blue and Bob's 15.
        assertTrue(core().getPlayersList(Side.SERVER).contains(uuid));
        assertEquals(1, core().getAvailableCapesCount(Side.SERVER, uuid));
        assertEquals(15, core().getAvailableCapesCount(Side.SERVER, bob.func_110124_au()));
        alice = game.join("Alice", uuid);
        assertEquals(1, owned(alice).size());
    }

    @Test
    void requestsAreAnsweredToTheSender(@TempDir Path dir) throws Exception {
        Game game = Worlds.start(dir, Side.CLIENT);
        EntityPlayerMP alice = game.join("Alice", UUID.randomUUID());
        // Empties the client's capes and visuals and gives Alice a server-only Red property, so
        // each value checked below can only come from the server's reply.
        core().getCapeManager(Side.CLIENT).clear();
        core().getClientVisualMap().clear();
        core().setCapePropertyForPlayer(Side.SERVER, alice.func_110124_au(),
                core().getCapePropertyManager(Side.SERVER).createProperty(CommonCapesList.RED_CAPE));

        // Each request goes from the client to the server, and the reply reaches the sender, here
        // the client's own player.
        AchievementCapes.getInstance().network.sendToServer(new PacketGetCapesList());
        assertEquals(16, core().getCapeManager(Side.CLIENT).getAllCapes().size());
        AchievementCapes.getInstance().network.sendToServer(new PacketGetCapesVisuals());
        assertEquals(16, core().getClientVisualMap().size());
        AchievementCapes.getInstance().network.sendToServer(new PacketRequestSyncPlayerCapes());
        assertEquals(CommonCapesList.RED_CAPE.getSerialNumber(), core().getCapePropertyFromPlayer(Side.CLIENT, alice.func_110124_au()).getCapeSerialNumber());
    }

    @Test
    void visualFileIsRebuiltCleanedAndRevalidated(@TempDir Path dir) throws Exception {
        Worlds.start(dir, Side.SERVER);
        File visualFile = new File(Worlds.saveDir(dir), ".achievcapes_visual");
        // An empty visual file is rebuilt at the next start with all 15 entries, and invalid JSON
        // below is handled the same way.
        Files.write(visualFile.toPath(), new byte[0]); // left by an interrupted write
        Worlds.start(dir, Side.SERVER);
        assertEquals(15, core().getVisualMap().size());
        Files.write(visualFile.toPath(), "not json {".getBytes(StandardCharsets.UTF_8));

        Worlds.start(dir, Side.SERVER);
        assertEquals(15, core().getVisualMap().size());
        assertTrue(new String(Files.readAllBytes(visualFile.toPath()), StandardCharsets.UTF_8).contains("https://i.imgur.com/"));

        String blueURL = core().getVisualMap().get(CommonCapesList.BLUE_CAPE.getSerialNumber()).get().toString();
        String text = new String(Files.readAllBytes(visualFile.toPath()), StandardCharsets.UTF_8);
        // Blue's URL is swapped for gone404.png and an entry for 123, a number no cape uses here,
        // is inserted; String.replace changes every brace, so any other brace in the file would
        // get the entry too.
        Files.write(visualFile.toPath(), text.replace(blueURL, "https://i.imgur.com/gone404.png").replace("{", "{\n  \"123\": \"https://i.imgur.com/old.png\",").getBytes(StandardCharsets.UTF_8));
        File config = new File(dir.toFile(), "config/achievcapes.cfg");
        // Turns on textureValidation, written as false by default, so the next start revalidates
        // the edited file.
        Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)
                .replace("textureValidation=false", "textureValidation=true").getBytes(StandardCharsets.UTF_8));

        Worlds.start(dir, Side.SERVER);
        // The 123 entry is dropped, and blue gets a fresh Imgur URL in place of gone404.
        assertNull(core().getVisualMap().get(123L));
        String newBlue = core().getVisualMap().get(CommonCapesList.BLUE_CAPE.getSerialNumber()).get().toString();
        assertTrue(newBlue.startsWith("https://i.imgur.com/") && !newBlue.contains("gone404"), newBlue);
    }
}
