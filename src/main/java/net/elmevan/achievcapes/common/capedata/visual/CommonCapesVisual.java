/*
 * Builds and saves the server-side map from cape serial number to an optional texture URL.
 * initVisuals chooses a source for each cape that getAllCapesWithoutDeveloper returns. On a first
 * run it uses the default texture URLs from CapeLoader, after validating them. Otherwise it uses
 * the saved file, uploading a cape's local image when no file could be read or when a stored URL
 * no longer validates. The finished map is written back through writeVisualsToFile and then stored
 * as the shared map. readVisualsFromFile parses the JSON file in the save directory, and every
 * public method except getCapeVisualFile throws when run on the client side.
 */
package net.elmevan.achievcapes.common.capedata.visual;

import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.capedata.AbstractMap;
import net.elmevan.achievcapes.common.capedata.CommonCapeDataSaver;
import net.elmevan.achievcapes.common.capedata.loader.CapeLoader;

public class CommonCapesVisual extends AbstractMap<Long,Optional<URL>> {

    public void initVisuals() {
        throwIfClient();

        // The file is read before the branch even on a first run, where its result is unused; a
        // non-empty file also sets map as a side effect.
        HashMap<Long, Optional<URL>> readedVisualMap = readVisualsFromFile();
        HashMap<Long,Optional<URL>> visualMap = new HashMap<>();

        // On a first run the saved file is ignored and each cape's default URL string is used.
        if (CapeLoader.firstRun) {
            AchievementCapes.logicalSideSplitter.commonCapeManager.getAllCapesWithoutDeveloper().forEach(cape -> {
                try {
                    URL textureURL = new URL(CapeLoader.defaultCapesTextures.get(cape.getSerialNumber()));

                    // A cape whose URL fails validation, or whose string throws
                    // MalformedURLException, gets no entry at all, while the other branches store
                    // Optional.empty() in such cases.
                    if (AchievementCapes.IMGUR_MANAGER.validateURL(textureURL)) {
                        visualMap.put(cape.getSerialNumber(), Optional.of(textureURL));
                    } else {
                        // The same warning is logged six times.
                        for (int i = 0; i < 6; i++) {
                            AchievementCapes.logger.warn(cape.getName() + " - " + CapeLoader.defaultCapesTextures.get(cape.getSerialNumber()) + " is malformed URL!!! Say to mod author about this! GitLab : https://gitlab.example/capes-mod/-/issues");
                        }
                    }
                } catch (MalformedURLException me) {
                    AchievementCapes.logger.error("Malformed URL");
                }
            });
        } else  {
            // With no readable file, every cape that has a local cape.png is uploaded, and a null
            // upload result becomes Optional.empty().
            if (readedVisualMap == null) {
                AchievementCapes.logicalSideSplitter.commonCapeManager.getAllCapesWithoutDeveloper().forEach(cape -> {
                    if (CapeLoader.isCapeTextureExists(cape)) {
                        BufferedImage image = CapeLoader.readCapeTexture(cape);
                        URL url = AchievementCapes.IMGUR_MANAGER.uploadImage(image);
                        visualMap.put(cape.getSerialNumber(), Optional.ofNullable(url));
                    } else {
                        for (int i = 0; i < 6; i++) {
                            AchievementCapes.logger.warn(String.format("For cape '%s' hadn't found cape.png file", cape.getName()));
                        }
                        visualMap.put(cape.getSerialNumber(), Optional.empty());
                    }
                });
            } else {
                AchievementCapes.logicalSideSplitter.commonCapeManager.getAllCapesWithoutDeveloper().forEach(cape -> {
                    // Capes missing from the file default to empty, and an empty URL is kept
                    // without any upload; only a present URL that fails validation is replaced.
                    Optional<URL> url = readedVisualMap.getOrDefault(cape.getSerialNumber(), Optional.empty());
                    if (url.isPresent() && !AchievementCapes.IMGUR_MANAGER.validateURL(url.get())) {
                        if (CapeLoader.isCapeTextureExists(cape)) {
                            BufferedImage image = CapeLoader.readCapeTexture(cape);
                            url = Optional.ofNullable(AchievementCapes.IMGUR_MANAGER.uploadImage(image));
                        } else {
                            for (int i = 0; i < 6; i++) {
                                AchievementCapes.logger.warn(String.format("For cape %s hadn't found cape.png file", cape.getName()));
                            }
                            url = Optional.empty();
                        }
                    }
                    visualMap.put(cape.getSerialNumber(), url);
                });
            }

        }

        // Writes and stores through the instance held by logicalSideSplitter, which need not be
        // this one; the file is written before the map is swapped in.
        AchievementCapes.logicalSideSplitter.commonCapesVisual.writeVisualsToFile(visualMap);
        AchievementCapes.logicalSideSplitter.commonCapesVisual.map = visualMap;
    }

    public void writeVisualsToFile(Map<Long,Optional<URL>> visualMap) {
        throwIfClient();

        // Optionals are unwrapped to plain URLs for JSON, and empty ones become null values after
        // a warning.
        HashMap<Long,URL> cleanVisualMap = new HashMap<>();
        visualMap.entrySet().forEach(entry -> {
            if (!entry.getValue().isPresent()) {
                AchievementCapes.logger.warn(entry.getKey() + " has a null or invalid URL!");
            }

            cleanVisualMap.put(entry.getKey(), entry.getValue().orElse(null));
        });

        try {
            // The save directory is created if it is absent so the FileWriter can open the file;
            // any IOException is only printed, and the map is not persisted.
            if (!CommonCapeDataSaver.getSaveDir().exists())
                CommonCapeDataSaver.getSaveDir().mkdir();

            try (FileWriter writer = new FileWriter(getCapeVisualFile())) {
                writer.write(AchievementCapes.GSON.toJson(cleanVisualMap));
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns null if the file doesn't exist, is empty or can't be read.
     **/
    public HashMap<Long,Optional<URL>> readVisualsFromFile() {
        throwIfClient();

        File capeVisualFile = getCapeVisualFile();
        if (capeVisualFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(capeVisualFile))) {
                StringBuilder builder = new StringBuilder();
                String line;
                // Lines are joined without separators, which JSON tolerates.
                while ((line = reader.readLine()) != null)
                    builder.append(line);

                // The TypeToken keeps the generic Long and URL types so Gson converts the JSON
                // keys to Long and the values to URL.
                Type type = new TypeToken<Map<Long, URL>>() {}.getType();
                HashMap<Long,URL> visualMap = AchievementCapes.GSON.fromJson(builder.toString(), type);
                HashMap<Long,Optional<URL>> visualMapWithOptionals = new HashMap<>();

                // An empty file, e.g. after an interrupted write, parses as null: read as a missing one.
                if (visualMap == null)
                    return null;

                // An empty object returns a fresh empty map without touching map; non-empty
                // contents are wrapped in Optionals, with null values becoming empty, and are also
                // stored in map.
                if (visualMap.isEmpty()) {
                   return visualMapWithOptionals;
                } else {
                    visualMap.entrySet().forEach(entry -> visualMapWithOptionals.put(entry.getKey(), Optional.ofNullable(entry.getValue())));
                    map = visualMapWithOptionals;
                    return map;
                }


            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }

            // Reached only when reading the existing file failed.
            return null;
        } else {
            return null;
        }
    }

    public File getCapeVisualFile() {
        // The file .achievcapes_visual inside the save directory, built anew on each call.
        return new File(CommonCapeDataSaver.getSaveDir().getAbsolutePath(), ".achievcapes_visual");
    }

    /**
     * Guards server-only logic by the effective side of the calling thread.
     */
    private void throwIfClient() {
        if (FMLCommonHandler.instance().getEffectiveSide() == Side.CLIENT)
            throw new IllegalStateException("Called method for server from CLIENT!");
    }

}
