/*
 * Loads cape definitions from a "capes" directory inside CommonCapeDataSaver's save directory,
 * where each cape has its own folder holding data.json and cape.png. loadCapes parses every
 * folder's data.json with GSON into a JSONityCape. If the directory is missing or empty, it first
 * writes the fifteen default capes and then loads again. Writing a default serialises the cape,
 * downloads its texture through the image manager and saves both files. The texture helpers
 * resolve the path <capes>/<name>/cape.png, and readCapeTexture falls back to a blank image when
 * reading fails.
 */
package net.elmevan.achievcapes.common.capedata.loader;

import com.google.common.collect.ImmutableMap;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.common.cape.CommonCapesList;
import net.elmevan.achievcapes.common.capedata.CommonCapeDataSaver;
import net.elmevan.achievcapes.common.capedata.loader.json.JSONityCape;

import org.apache.logging.log4j.Level;

public class CapeLoader
{
    /**
     * Set to true whenever writeDefaultCapes runs; nothing here sets it back to false.
     */
    public static boolean firstRun = false;

    public static final String DATA_NAME = "data";
    public static final String DATA_EXTENSION = ".json";

    /**
     * Returns the capes in the order listFiles gives their folders; that order is not sorted.
     */
    public static JSONityCape[] loadCapes()
    {
        // A missing capes directory, or one with no entries, causes the defaults to be written and
        // the load to run again, unless writing them left nothing to load.
        if (isConfigExists())
        {
            List<File> files = Arrays.asList(getCapesDir().listFiles());

            if (files.size() < 1)
            {
                writeDefaultCapes();
                return getCapesDir().list().length > 0 ? loadCapes() : new JSONityCape[0];
            }

            // Copies every entry and then removes the non-directories, so loose files in the capes
            // directory are ignored.
            ArrayList<File> folders = new ArrayList<>();

            files.forEach(folders::add);
            files.forEach(file -> {
                if (!file.isDirectory())
                {
                    folders.remove(file);
                }
            });

            ArrayList<JSONityCape> capes = new ArrayList<>();

            folders.forEach(folder ->
            {
                // Each folder must contain data.json. If reading it fails, the stack trace is
                // printed and the folder is skipped.
                File capeDataFile = new File(folder.getAbsolutePath().concat("/") + DATA_NAME + DATA_EXTENSION);

                String jsonData = "";

                try (BufferedReader reader = new BufferedReader(new FileReader(capeDataFile)))
                {
                    String line = "";

                    while ((line = reader.readLine()) != null)
                    {
                        // Lines are joined with no separator; JSON treats line breaks only as
                        // whitespace, so parsing is not affected.
                        jsonData += line;
                    }
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                    return;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return;
                }

                // The anonymous TypeToken subclass records JSONityCape as the target type that
                // GSON deserialises into.
                Type type = new TypeToken<JSONityCape>()
                {
                }.getType();

                JSONityCape cape = AchievementCapes.GSON.fromJson(jsonData, type);

                // An empty data.json parses as null and is skipped.
                if (cape != null)
                {
                    capes.add(cape);
                }
            });

            // Logs each loaded cape using its toString form, after the header line.
            AchievementCapes.logger.log(Level.INFO, "Loaded next capes...");
            capes.forEach(c -> AchievementCapes.logger.log(Level.INFO, c.toString()));

            return capes.toArray(new JSONityCape[0]);
        }
        else
        {
            writeDefaultCapes();

            return isConfigExists() ? loadCapes() : new JSONityCape[0];
        }
    }

    /**
     * Maps each default cape's serial number to the image address its texture is downloaded from;
     * writeDefaultCapes looks up each address by serial number.
     */
    public static final Map<Long, String> defaultCapesTextures = new ImmutableMap
            .Builder()
            .put(CommonCapesList.ENDERMAN_CAPE.getSerialNumber(), "https://i.imgur.com/I4NZ6t4.png")
            .put(CommonCapesList.VETERAN_CAPE.getSerialNumber(), "https://i.imgur.com/TGWyxjx.png")
            .put(CommonCapesList.RUIN_CAPE.getSerialNumber(), "https://i.imgur.com/X276kpR.png")
            .put(CommonCapesList.STAR_CAPE.getSerialNumber(), "https://i.imgur.com/VIvop5c.png")
            .put(CommonCapesList.MARKETPLACE_CAPE.getSerialNumber(), "https://i.imgur.com/BU0rqHw.png")
            .put(CommonCapesList.FLAME_CAPE.getSerialNumber(), "https://i.imgur.com/vG4r86O.png")
            .put(CommonCapesList.SPADES_CAPE.getSerialNumber(), "https://i.imgur.com/PuoP8aI.png")
            .put(CommonCapesList.MOJANG_CAPE.getSerialNumber(), "https://i.imgur.com/r258gvD.png")
            .put(CommonCapesList.PAN_CAPE.getSerialNumber(), "https://i.imgur.com/zqfUwIR.png")
            .put(CommonCapesList.SCROLLS_CAPE.getSerialNumber(), "https://i.imgur.com/iwat1jp.png")
            .put(CommonCapesList.VEGETATION_CAPE.getSerialNumber(), "https://i.imgur.com/6g27pld.png")
            .put(CommonCapesList.RED_CAPE.getSerialNumber(), "https://i.imgur.com/cuxDZJm.png")
            .put(CommonCapesList.BLUE_CAPE.getSerialNumber(), "https://i.imgur.com/9HujvCQ.png")
            .put(CommonCapesList.SNOWMAN_CAPE.getSerialNumber(), "https://i.imgur.com/26wCn2K.png")
            .put(CommonCapesList.GREEN_CAPE.getSerialNumber(), "https://i.imgur.com/mIyIEWT.png")
            .build();

    /**
     * Each writeToFile call catches its own IOException, so one failed cape does not stop the rest
     * from being written.
     */
    public static void writeDefaultCapes()
    {
        firstRun = true;

        writeToFile(CommonCapesList.ENDERMAN_CAPE, defaultCapesTextures.get(CommonCapesList.ENDERMAN_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.VETERAN_CAPE, defaultCapesTextures.get(CommonCapesList.VETERAN_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.RUIN_CAPE, defaultCapesTextures.get(CommonCapesList.RUIN_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.STAR_CAPE, defaultCapesTextures.get(CommonCapesList.STAR_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.MARKETPLACE_CAPE, defaultCapesTextures.get(CommonCapesList.MARKETPLACE_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.FLAME_CAPE, defaultCapesTextures.get(CommonCapesList.FLAME_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.SPADES_CAPE, defaultCapesTextures.get(CommonCapesList.SPADES_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.MOJANG_CAPE, defaultCapesTextures.get(CommonCapesList.MOJANG_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.PAN_CAPE, defaultCapesTextures.get(CommonCapesList.PAN_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.SCROLLS_CAPE, defaultCapesTextures.get(CommonCapesList.SCROLLS_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.VEGETATION_CAPE, defaultCapesTextures.get(CommonCapesList.VEGETATION_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.RED_CAPE, defaultCapesTextures.get(CommonCapesList.RED_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.BLUE_CAPE, defaultCapesTextures.get(CommonCapesList.BLUE_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.SNOWMAN_CAPE, defaultCapesTextures.get(CommonCapesList.SNOWMAN_CAPE.getSerialNumber()));
        writeToFile(CommonCapesList.GREEN_CAPE, defaultCapesTextures.get(CommonCapesList.GREEN_CAPE.getSerialNumber()));

        AchievementCapes.logger.info("Created a default capes... Caused By: Haven't found a cape configs.");
    }

    /**
     * Creates the folder <capes>/<cape name>, then writes cape.png and data.json into it; any
     * IOException is printed and swallowed, so callers get no sign of failure.
     */
    public static void writeToFile(ICape cape, String textureURL)
    {
        try
        {
             File capeFolder = new File(CapeLoader.getCapesDir().getAbsolutePath().concat("/"), cape.getName());

            // mkdir creates only the last directory level; capeFolder.mkdirs below also creates
            // any missing parents, including the capes directory.
            if (!CommonCapeDataSaver.getSaveDir().exists())
            {
                CommonCapeDataSaver.getSaveDir().mkdir();
            }

             if (!capeFolder.exists())
             {
                 capeFolder.mkdirs();
             }

            // The JSON text is built before the download, but it is written only once the texture
            // has been saved.
            String data = AchievementCapes.GSON.toJson(JSONityCape.from(cape));

            BufferedImage capeTexture = AchievementCapes.IMGUR_MANAGER.downloadImage(new URL(textureURL));
            // A failed download answers null: the new folder is removed and nothing is written.
            if (capeTexture == null)
            {
                // File.delete removes a directory only if it is empty, so a folder that already
                // held files stays in place.
                capeFolder.delete();
                return;
            }
            ImageIO.write(capeTexture, "png", new File(capeFolder.getAbsolutePath(), "/cape.png"));

            // data.json is opened only after cape.png is written, so a failed download leaves none.
            FileWriter writer = new FileWriter(new File(capeFolder.getAbsolutePath().concat("/") + DATA_NAME.concat(DATA_EXTENSION)));
            writer.write(data);
            writer.flush();
            writer.close();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    /**
     * Any exception, such as a missing file, makes this return a new 22 by 17 RGB image whose
     * pixels are all zero, which is black.
     */
    public static BufferedImage readCapeTexture(ICape cape)
    {
        try
        {
            return ImageIO.read(getCapeTextureFile(cape));
        }
        catch (Exception e)
        {
            return new BufferedImage(22, 17, BufferedImage.TYPE_INT_RGB);
        }
    }

    public static boolean isCapeTextureExists(ICape cape)
    {
        return getCapeTextureFile(cape).exists();
    }

    public static File getCapeTextureFile(ICape cape)
    {
        return new File(getCapesDir().getAbsolutePath(), "/" + cape.getName() + "/cape.png");
    }

    public static boolean isConfigExists()
    {
        File folder = getCapesDir();

        // True only for an existing directory; a plain file named "capes" counts as no config.
        return folder.isDirectory() && folder.exists();
    }

    public static File getCapesDir()
    {
        // Builds a new File on every call, as <save dir>/capes, from the saver's current save
        // directory.
        return new File(CommonCapeDataSaver.getSaveDir().getAbsolutePath().concat("/capes"));
    }
}
