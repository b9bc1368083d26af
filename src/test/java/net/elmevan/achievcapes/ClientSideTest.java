/*
 * Runs the cape features on a client world end to end. Each test starts a fresh world in its own
 * temporary directory and has Alice join, usually granted every cape. It then presses keys and
 * clicks buttons and checks the text of the drawn screen or of the rendered players. worn builds
 * the render prefix expected for whatever cape the server records for Alice, so checks follow the
 * server's state rather than a fixed cape. Several tests change static Configs and
 * AchievementCapes fields that the code under test reads.
 */
package net.elmevan.achievcapes;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.ImgurStandIn;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.cape.CapesList;
import net.elmevan.achievcapes.cape.config.Configs;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.client.model.CapeModels;
import net.elmevan.achievcapes.client.network.PacketSelectCape;
import net.elmevan.achievcapes.common.network.PacketSendAvailablesCapes;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientSideTest {
    /**
     * nameUUIDFromBytes is deterministic, so this is the same UUID in every run and matches the
     * one used for server and client lookups.
     */
    private static final UUID ALICE = UUID.nameUUIDFromBytes("Alice".getBytes(UTF_8));

    /**
     * A client world where Alice, the player at this client, has joined, holding every cape or none.
     */
    private static Game alice(Path dir, boolean capes) throws Exception {
        Game game = Worlds.start(dir, Side.CLIENT);
        game.join("Alice", ALICE);
        if (capes) {
            // Alice owns nothing yet, so the cape pattern item takes its granting branch and gives
            // her every cape.
            game.useItem(game.player("Alice"), "achievcapes:cape_pattern_item", true);
        }
        return game;
    }

    /** The last of that many frames of the open screen. */
    private static String screen(Game game, int frames) {
        String drawn = "";
        // Every frame is drawn so animations advance, but only the last frame's lines are
        // returned.
        for (int i = 0; i < frames; i++) {
            drawn = String.join("\n", game.drawScreen(1.0F));
        }
        return drawn;
    }

    private static String capes(Game game) {
        return String.join("\n", game.renderPlayers());
    }

    private static String worn(Game game) {
        // The serial comes from the server side, so the expected texture follows the cape the
        // server accepted.
        long serial = AchievementCapes.getCore().getCapePropertyFromPlayer(Side.SERVER, ALICE).getCapeSerialNumber();
        return "Alice: cape texture " + AchievementCapes.getCore().getClientVisualMap().get(serial) + " translations";
    }

    @Test
    void keyOpensChooserOnWornCapePageShiftOpensDebugAndKeyOrInventoryKeyCloses(@TempDir Path dir) throws Exception {
        Game game = alice(dir, false);
        game.pressKey(47, 0);
        // With no capes, opening the chooser shows only the notice, and the next key closes it
        // again.
        assertTrue(screen(game, 1).contains("text You haven't any capes yet"));
        game.pressKey(18, 0);
        assertNull(game.minecraft.field_71462_r);

        game.useItem(game.player("Alice"), "achievcapes:cape_pattern_item", true);
        Configs.guiAnimation = false;
        game.pressKey(47, 0);
        game.pressKey(205, 0);
        game.pressKey(205, 0);
        game.pressKey(57, 0);
        game.pressKey(47, 0);
        // The presses after the grant leave the chooser on page 3 before it is closed; reopening
        // below must land on that page again.
        assertNull(game.minecraft.field_71462_r);
        game.pressKey(47, 0);
        String chooser = screen(game, 1);
        assertTrue(chooser.startsWith("screen GuiCapeChooserScreen\n") && chooser.contains("text 3/15 @"), chooser);
        game.pressKey(47, 0);
        game.pressKey(47, 54);
        String debug = screen(game, 1);
        // Modifier 54 with the same key opens the debug variant, which also starts on page 3.
        assertTrue(debug.startsWith("screen GuiCapeChooserScreenDebug\n") && debug.contains("text 3/15 @"), debug);
        game.pressKey(18, 0);
        assertNull(game.minecraft.field_71462_r);
    }

    @Test
    void chooserPagesWrapByButtonsAndKeysAfterTheSlideOnlyWhenAnimated(@TempDir Path dir) throws Exception {
        Game game = alice(dir, true);
        game.pressKey(47, 0);
        game.click(5);
        game.click(6); // ignored while the slide runs
        // After 3 frames the slide still shows page 1, and after 5 more it ends on 15, so the
        // click on button 6 during the slide changed nothing.
        assertTrue(screen(game, 3).contains("text 1/15 @"));
        assertTrue(screen(game, 5).contains("text 15/15 @"));
        game.pressKey(205, 0);
        assertTrue(screen(game, 8).contains("text 1/15 @"));

        Configs.guiAnimation = false;
        // A negative first value means clicking the button of that number; otherwise that key is
        // pressed. The second value is the page expected right after. From page 1 the four steps
        // give 15, 1, 15 and 1, each within one frame now that animation is off.
        int[][] steps = {{203, 15}, {32, 1}, {30, 15}, {-6, 1}};
        for (int[] step : steps) {
            if (step[0] < 0) {
                game.click(-step[0]);
            } else {
                game.pressKey(step[0], 0);
            }
            assertTrue(screen(game, 1).contains("text " + step[1] + "/15 @"), "after " + step[0]);
        }
    }

    @Test
    void chooserSelectsTakesOffSyncsOpensImgurAndClosesAndServerRefusesUnownedCape(@TempDir Path dir) throws Exception {
        Game game = alice(dir, true);
        game.pressKey(47, 0);
        game.click(1);
        // Captured once after button 1, so later checks compare against the same cape.
        String worn = worn(game);
        assertTrue(capes(game).startsWith(worn), capes(game));
        game.pressKey(57, 0); // the cape shown is worn: the jump key takes it off
        assertTrue(capes(game).startsWith("Alice: no cape"));
        game.pressKey(57, 0);
        assertTrue(capes(game).startsWith(worn));
        game.click(2);
        assertTrue(capes(game).startsWith("Alice: no cape"));
        // Button 2 took the cape off on the server as well, not only in the render.
        assertFalse(AchievementCapes.getCore().getCapePropertyFromPlayer(Side.SERVER, ALICE).hasCape());

        // Alice is not the developer UUID, so the server must refuse this request and both sides
        // stay without a cape.
        AchievementCapes.getInstance().network.sendToServer(new PacketSelectCape(CapesList.DEVELOPER_CAPE.getSerialNumber()));
        assertTrue(capes(game).startsWith("Alice: no cape"));
        assertFalse(AchievementCapes.getCore().getCapePropertyFromPlayer(Side.SERVER, ALICE).hasCape());

        game.click(1);
        AchievementCapes.getCore().setCapePropertyForPlayer(Side.CLIENT, ALICE, AchievementCapes.getCore().getCapePropertyManager(Side.CLIENT).createEmptyProperty());
        // The client property was just emptied; button 3 has to bring the worn cape back into the
        // render.
        game.click(3);
        assertTrue(capes(game).startsWith(worn));

        // A list that tolerates appends from other threads, since the appender may be called off
        // the test thread.
        List<String> logged = new CopyOnWriteArrayList<>();
        AbstractAppender appender = new AbstractAppender("capture", null, null) {
            @Override
            public void append(LogEvent event) {
                logged.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        ((Logger) AchievementCapes.logger).addAppender(appender);
        try {
            game.click(4);
        } finally {
            ((Logger) AchievementCapes.logger).removeAppender(appender);
        }
        assertTrue(logged.stream().anyMatch(line -> line.startsWith("Couldn't open link")), logged.toString());
        game.click(0);
        assertNull(game.minecraft.field_71462_r);
    }

    @Test
    void debugKeysMoveCapeOffsetsByTheirStepsAndTheCapeLayerAppliesThem(@TempDir Path dir) throws Exception {
        Game game = alice(dir, true);
        try {
            game.pressKey(47, 54);
            game.click(1);
            // A +0.001 +0.01 (shift), D -0.001; W -0.1 (control), S +0.001; Z +0.01 (shift), X -0.001
            int[][] keys = {{30, 0}, {30, 42}, {32, 0}, {17, 29}, {31, 0}, {44, 42}, {45, 0}, {99, 0}};
            for (int[] key : keys) {
                game.pressKey(key[0], key[1]);
            }
            String debug = screen(game, 1);
            // These are the sums of the steps above: X 0.001 + 0.01 - 0.001 = 0.01, Y -0.1 + 0.001
            // = -0.099, Z 0.01 - 0.001 = 0.009.
            assertTrue(debug.contains("offsetX: 0.01 @") && debug.contains("offsetY: -0.099 @") && debug.contains("offsetZ: 0.009 @"), debug);
            // The same offsets appear as the last translation triple in Alice's render line.
            assertTrue(capes(game).startsWith(worn(game) + " (0.000, 0.000, 0.125) (0.010, -0.099, 0.009)"), capes(game));
        } finally {
            // The offsets are static, so they are zeroed even when an assertion fails.
            AchievementCapes.offsetX = AchievementCapes.offsetY = AchievementCapes.offsetZ = 0;
        }
    }

    @Test
    void capeLayerDrawsEachPlayersCapeButNotWhenInvisibleHiddenOrUnderElytra(@TempDir Path dir) throws Exception {
        Game game = alice(dir, true);
        game.join("Bob", UUID.nameUUIDFromBytes("Bob".getBytes(UTF_8)));
        game.pressKey(47, 0);
        game.click(1);
        game.pressKey(47, 0);
        String worn = worn(game);
        // Alice's line comes first, and Bob, who was granted no capes, shows none.
        assertEquals(Arrays.asList(worn + " (0.000, 0.000, 0.125) (0.000, 0.000, 0.000) (0.000, 0.000, 0.000)", "Bob: no cape"), game.renderPlayers());

        EntityPlayer player = game.minecraft.field_71439_g;
        player.func_82142_c(true);
        assertTrue(capes(game).startsWith("Alice: no cape"));
        player.func_82142_c(false);
        CapeProperty property = AchievementCapes.getCore().getCapePropertyFromPlayer(Side.CLIENT, ALICE);
        AchievementCapes.getCore().setCapePropertyForPlayer(Side.CLIENT, ALICE,
                AchievementCapes.getCore().getCapePropertyManager(Side.CLIENT).ofProperty(property).varByName("hidden", true));
        assertTrue(capes(game).startsWith("Alice: no cape"));
        AchievementCapes.getCore().setCapePropertyForPlayer(Side.CLIENT, ALICE, property);
        player.func_184201_a(EntityEquipmentSlot.CHEST, new ItemStack(Items.field_185160_cR));
        // An elytra in the chest slot suppresses the cape.
        assertTrue(capes(game).startsWith("Alice: no cape"));
        player.func_184201_a(EntityEquipmentSlot.CHEST, new ItemStack(Items.field_151030_Z));
        // Another chest item leaves the cape drawn, but with a different first translation,
        // (0.000, -0.020, 0.100), than in the bare case above.
        assertTrue(capes(game).startsWith(worn + " (0.000, -0.020, 0.100) (0.000, 0.000, 0.125)"), capes(game));
        CapeModels.reset(); // no models built yet: nothing is drawn
        assertTrue(capes(game).startsWith("Alice: no cape"));
    }

    @Test
    void capesTheClientHasNoTextureOrNoEntryForAreSkippedWithoutBreakingChooserOrLayer(@TempDir Path dir) throws Exception {
        // A cape folder in the save directory with data.json and no texture file, serial 111.
        File folder = new File(Worlds.saveDir(dir), "capes/mine");
        folder.mkdirs();
        Files.write(new File(folder, "data.json").toPath(), ("{\"serialNumber\":111,\"name\":\"mine\",\"translates\":{\"en_us\":\"Mine\"},"
                + "\"rarity\":\"COMMON\",\"advancementID\":\"minecraft:story/mine_stone\"}").getBytes(UTF_8));
        Game game = alice(dir, true); // no cape.png: the texture cannot be uploaded
        game.pressKey(47, 0);
        assertTrue(screen(game, 1).contains("text Mine @"));
        game.click(1);
        // The chooser lists the cape, but selecting it draws nothing because the client has no
        // texture for it.
        assertEquals("Alice: no cape", game.renderPlayers().get(0));
        game.pressKey(47, 0);

        AchievementCapes.getInstance().network.sendTo(new PacketSendAvailablesCapes((byte) 0, 111L, 42L), game.player("Alice"));
        String chooser = screen(game, 1);
        // Serial 42 has no cape entry, so only 111 counts: one page and no button 6.
        assertTrue(chooser.contains("text 1/1 @") && !chooser.contains("button 6"), chooser);
    }

    @Test
    void disconnectClearsClientCapesTexturesModelsAndProperties(@TempDir Path dir) throws Exception {
        Game game = alice(dir, true);
        game.pressKey(47, 0);
        game.click(1);
        IAchievementCapesCore core = AchievementCapes.getCore();
        Supplier<List<Object>> state = () -> Arrays.asList(core.getCapeManager(Side.CLIENT).getAllCapes().size(),
                core.getClientVisualMap().size(), CapeModels.models.size(), core.getCapePropertyFromPlayer(Side.CLIENT, ALICE) != null);
        // After joining with every cape there are 16 client capes, 16 textures, 16 models and a
        // property for Alice.
        assertEquals(Arrays.asList(16, 16, 16, true), state.get());
        game.leave(game.player("Alice"));
        assertEquals(Arrays.asList(0, 0, 0, false), state.get());
        game.join("Alice", ALICE);
        // Rejoining rebuilds the client state, and the cape chosen before still shows.
        assertTrue(capes(game).startsWith(worn(game)));
    }

    @Test
    void textureCachingKeepsTexturesOnDiskForTheNextJoinOnlyWhenOn(@TempDir Path dir) throws Exception {
        Game game = alice(dir.resolve("on"), false);
        File cache = new File(dir.toFile(), "on/achievcapes/cache");
        // With caching on, joining leaves 15 files in the cache folder.
        assertEquals(15, cache.list().length);
        assertTrue(new File(cache, "X276kpR.png").isFile());
        game.leave(game.player("Alice"));
        ImgurStandIn.setOnline(false);
        try {
            game.join("Alice", ALICE);
            // With Imgur unreachable, the rejoin still ends with 16 textures, which the cache
            // supplies.
            assertEquals(16, AchievementCapes.getCore().getClientVisualMap().size());
        } finally {
            ImgurStandIn.setOnline(true);
        }

        game = Worlds.start(dir.resolve("off"), Side.CLIENT);
        Configs.capeTextureCaching = false;
        game.join("Alice", ALICE);
        assertEquals(16, AchievementCapes.getCore().getClientVisualMap().size());
        // Caching is switched off before the join, and afterwards no achievcapes folder exists
        // under this world's directory.
        assertFalse(new File(dir.toFile(), "off/achievcapes").exists());
    }
}
