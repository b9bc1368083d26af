/*
 * Writes and reads, through AchievementCapes.GSON, the list of cape serial numbers each player
 * owns. savePlayerData takes the server-side available capes for one player, turns them into
 * serial numbers and overwrites that player's file. loadPlayersData scans the same folder and
 * rebuilds a map from UUID to serial list. Both find the folder through getSaveDir, which depends
 * on DimensionManager's current save root.
 */
package net.elmevan.achievcapes.common.capedata;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;

/**
 * Keeps which capes each player owns in the world's save folder, one file per player:
 * achievcapes/players/<uuid>.json holding the serial numbers of the owned capes.
 */
public class CommonCapeDataSaver {
    private static final String PLAYERS_DIR = "players";
    private static final String EXTENSION = ".json";

    public static File getSaveDir() {
        // Only the path is built here; savePlayerData creates the players subfolder when it is
        // missing.
        return new File(DimensionManager.getCurrentSaveRootDirectory(), "achievcapes");
    }

    /**
     * A player with no cape data on the server, e.g. one already reset, leaves the file untouched.
     */
    public static void savePlayerData(EntityPlayer player) {
        UUID playerUUID = player.func_110124_au();
        Collection<ICape> capes = AchievementCapes.getCore().getAvailableCapes(Side.SERVER, playerUUID);
        if (capes == null) return;

        List<Long> serialNumbers = new ArrayList<>();
        // The list follows the collection's iteration order; capes with serials 284731956 and
        // 968243751 are written as [284731956,968243751].
        capes.forEach(cape -> serialNumbers.add(cape.getSerialNumber()));

        File playersDir = new File(getSaveDir(), PLAYERS_DIR);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists, which would otherwise be logged as a failure.
        if (!playersDir.isDirectory() && !playersDir.mkdirs()) {
            AchievementCapes.logger.error("Unable to create dir " + playersDir);
            return;
        }
        // FileWriter truncates the file, so it holds only the current list.
        try (FileWriter writer = new FileWriter(new File(playersDir, playerUUID + EXTENSION))) {
            writer.write(AchievementCapes.GSON.toJson(serialNumbers));
        } catch (IOException ioe) {
            AchievementCapes.logger.error("Unable to save capes of player " + playerUUID, ioe);
        }
    }

    /**
     * Reads every saved player back; unreadable files are logged and skipped.
     */
    public static HashMap<UUID, List<Long>> loadPlayersData() {
        HashMap<UUID, List<Long>> playersData = new HashMap<>();
        // listFiles returns null when the folder is missing or unreadable, which gives an empty
        // map below.
        File[] files = new File(getSaveDir(), PLAYERS_DIR).listFiles((dir, name) -> name.endsWith(EXTENSION));
        if (files == null) return playersData;

        // The anonymous TypeToken subclass keeps the generic List<Long> type at runtime, so Gson
        // builds Long values rather than Doubles.
        Type type = new TypeToken<List<Long>>() {}.getType();
        for (File file : files) {
            String fileName = file.getName();
            try (Reader reader = new FileReader(file)) {
                // Strips the five-character extension; a name that is not a UUID throws
                // IllegalArgumentException, caught below, and that file is skipped.
                UUID playerUUID = UUID.fromString(fileName.substring(0, fileName.length() - EXTENSION.length()));
                List<Long> serialNumbers = AchievementCapes.GSON.fromJson(reader, type);
                // When Gson yields null, as for an empty file, the player is left out without an
                // error.
                if (serialNumbers != null) playersData.put(playerUUID, serialNumbers);
            } catch (IOException | IllegalArgumentException | JsonParseException e) {
                AchievementCapes.logger.error("Unable to read cape data " + file, e);
            }
        }
        return playersData;
    }
}
