/*
 * Checks what loading the mod through Worlds.load leaves in place before any world starts. On a
 * client that is the config defaults on disk, the network channel and its handlers, the cape
 * pattern item with its model, the menu key binding and the cape render layer; on a dedicated
 * server it is the server proxy and the config file.
 */
package net.elmevan.achievcapes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.client.proxy.ClientProxy;
import net.elmevan.achievcapes.client.renderer.EntityPlayerRenderer;
import net.elmevan.achievcapes.common.proxy.ServerProxy;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadingTest {
    @Test
    void clientLoadWritesConfigAndRegistersChannelItemKeyAndCapeLayer(@TempDir Path dir) throws Exception {
        // Worlds.load runs only the loading events and starts no server.
        Worlds.load(dir, Side.CLIENT, true);

        String config = new String(Files.readAllBytes(new File(dir.toFile(), "config/achievcapes.cfg").toPath()), StandardCharsets.UTF_8);
        // Forge's config format tags each value with its type, B: for boolean and S: for string,
        // so the rotation speed is stored as a string.
        for (String option : new String[] {"B:textureValidation=false", "B:guiAnimation=true", "B:capeTextureCaching=true", "S:guiCapeRotationSpeed=12.0"}) {
            assertTrue(config.contains(option), option + " in\n" + config);
        }
        assertEquals(AchievementCapes.getInstance().network, NetworkRegistry.INSTANCE.channels.get("achievcapes"));
        // The handlers of both directions add up to 15, so moving one between sides keeps the
        // total while adding or dropping one fails the check.
        assertEquals(15, AchievementCapes.getInstance().network.serverHandlers.size() + AchievementCapes.getInstance().network.clientHandlers.size());
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("achievcapes:cape_pattern_item"));
        assertNotNull(item);
        assertEquals("achievcapes:cape_pattern_item#inventory", ModelLoader.MODELS.get(item).toString());
        assertNotNull(getClass().getClassLoader().getResource("assets/achievcapes/models/item/cape_pattern_item.json"));
        Minecraft minecraft = Minecraft.func_71410_x();
        assertTrue(Arrays.asList(minecraft.field_71474_y.field_74324_K).contains(ClientProxy.KEY_OPEN_CAPE_MENU));
        // Every skin renderer in the map must carry an EntityPlayerRenderer layer.
        minecraft.func_175598_ae().getSkinMap().values().forEach(renderer ->
                assertTrue(renderer.field_177097_h.stream().anyMatch(layer -> layer instanceof EntityPlayerRenderer)));
        assertNotNull(AchievementCapes.getCore());
    }

    @Test
    void dedicatedServerLoadsWithServerProxy(@TempDir Path dir) throws Exception {
        Worlds.load(dir, Side.SERVER, true);

        // On a dedicated server the @SidedProxy field holds the serverSide class.
        assertTrue(AchievementCapes.proxy instanceof ServerProxy);
        assertNotNull(AchievementCapes.getCore());
        assertTrue(new File(dir.toFile(), "config/achievcapes.cfg").exists());
    }
}
