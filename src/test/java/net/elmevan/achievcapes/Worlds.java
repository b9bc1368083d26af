package net.elmevan.achievcapes;

import host.Game;
import host.ImgurStandIn;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Loads the mod and starts it in a world of its own, with the Imgur stand-in online (or not); the world started
 * before is stopped first, as only one game runs at a time.
 */
final class Worlds {
    private static Game running;

    private Worlds() {
    }

    static Game load(Path dir, Side side, boolean online) throws Exception {
        if (running != null && running.server != null) {
            running.stopServer();
        }
        ImgurStandIn.install();
        if (ImgurStandIn.current() == null) {
            ImgurStandIn.start(Files.createTempDirectory("imgur").toFile());
        }
        ImgurStandIn.setOnline(online);
        running = Game.load(AchievementCapes.class, side, dir.toFile());
        return running;
    }

    static Game start(Path dir, Side side, boolean online) throws Exception {
        Game game = load(dir, side, online);
        game.startServer(new File(dir.toFile(), "saves/world"));
        return game;
    }

    static Game start(Path dir, Side side) throws Exception {
        return start(dir, side, true);
    }

    static File saveDir(Path dir) {
        return new File(dir.toFile(), "saves/world/achievcapes");
    }

    /**
     * The chat lines since the last call, without formatting codes.
     */
    static List<String> chat() {
        List<String> lines = new ArrayList<>();
        synchronized (EntityPlayer.CHAT) {
            EntityPlayer.CHAT.forEach(line -> lines.add(TextFormatting.func_110646_a(line)));
            EntityPlayer.CHAT.clear();
        }
        return lines;
    }
}
