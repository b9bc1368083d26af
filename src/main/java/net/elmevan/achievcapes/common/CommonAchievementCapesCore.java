/*
 * Keeps cape state for each side and answers every interface call by its Side argument. The server
 * side holds each player's list of unlocked capes by UUID, per-player cape properties, a
 * last-property map, and a map from cape serial number to an optional texture URL. The client side
 * has its own cape manager, property manager, properties and a serial-to-ResourceLocation cache.
 * Most mutators act only for Side.SERVER and return false, null or nothing otherwise. Visuals flow
 * from the saved JSON file through readVisualsFromFile into initVisuals, which prunes, validates
 * or uploads textures and writes the result back through writeVisualsToFile.
 */
package net.elmevan.achievcapes.common;

import com.google.gson.JsonSyntaxException;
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.IAchievementCapesCore;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.config.Configs;
import net.elmevan.achievcapes.cape.property.CapeProperty;
import net.elmevan.achievcapes.cape.property.CapePropertyManager;
import net.elmevan.achievcapes.common.capedata.CommonCapeDataSaver;
import net.elmevan.achievcapes.common.capedata.loader.CapeLoader;
import net.elmevan.achievcapes.common.network.PacketCapeAlertMessage;

public class CommonAchievementCapesCore implements IAchievementCapesCore {

    /**
     * Client cape registry: getCapeManager returns it for any side other than SERVER, and resetAll
     * clears it on the client.
     */
    private final CapeManager<ICape> clientCapeManager = new CapeManager.Builder<ICape>().build();
    //ONLY ROLLED FOR CLIENT USING
    private final CapePropertyManager clientCapePropertyManager = new CapePropertyManager();
    /**
     * Client-side player properties, read and written by the property accessors whenever side is
     * not SERVER; protected so subclasses can reach it.
     */
    protected final Map<UUID, CapeProperty> clientPlayersCapeProperties  = new ConcurrentHashMap<>();
    /**
     * Exposed through getClientVisualMap; in this class it is only ever cleared, by resetAll.
     */
    private ConcurrentHashMap<Long, ResourceLocation> clientCachedVisualMap =  new ConcurrentHashMap<>();
    /**
     * Server map from player UUID to unlocked capes. A UUID is present only after initCapeData or
     * initCapeDataForPlayer, and silentlyAddCapeForPlayer refuses players that are absent. It is
     * not final because initCapeData swaps in a whole new map.
     */
    private Map<UUID, List<ICape>> playersCapes = new ConcurrentHashMap<>();
    /**
     * Server-only last property per player; resetAll does not touch it.
     */
    private Map<UUID, CapeProperty> lastPlayersProperty = new ConcurrentHashMap<>();

    private final CapeManager<ICape> serverCapeManager = new CapeManager.Builder<ICape>().build();
    private final CapePropertyManager serverCapePropertyManager = new CapePropertyManager();
    /**
     * Serial number to texture URL, where an empty Optional means no usable URL. initVisuals and
     * successful non-empty reads replace the field, and getVisualMap hands out this same instance.
     */
    private ConcurrentHashMap<Long, Optional<URL>> serverVisualMap = new ConcurrentHashMap<>();
    /**
     * Server-side player properties, used by the property accessors when side is SERVER.
     */
    protected final Map<UUID, CapeProperty> serverPlayersCapeProperties  = new ConcurrentHashMap<>();

    @Override
    public CapeProperty setLastCapePropertyForPlayer(Side side, UUID playerUUID, CapeProperty property)
    {
        if(side == Side.SERVER) {
            // Because the entry is removed just before the put, the value returned is normally
            // null rather than the replaced property.
            lastPlayersProperty.remove(playerUUID);
            return  lastPlayersProperty.put(playerUUID, property);
        }
        return null;
    }

    @Override
    public CapeProperty getLastCapePropertyForPlayer(Side side, UUID playerUUID)
    {
        if(side == Side.SERVER)
            return (lastPlayersProperty.containsKey(playerUUID)) ? lastPlayersProperty.get(playerUUID) : null;
        return null;
    }

    @Override
    public boolean silentlyAddCapeForPlayer(Side side, UUID playerUUID, ICape cape) {
        if(side == Side.SERVER) {
            // Null cape, null UUID and unregistered players all give false, so capes are only
            // granted to players registered beforehand.
            if((cape == null)||(playerUUID == null)||!playersCapes.containsKey(playerUUID))
                return false;
            List<ICape> capes = playersCapes.get(playerUUID);
            // The duplicate check uses the list's contains, so it depends on ICape equality, while
            // removeCapeForPlayer matches by serial number instead.
            if(capes.contains(cape))
                return false; //already has this cape; prevent duplicate of cape;
            return capes.add(cape);
        }
        return false;
    }

    @Override
    public boolean silentlyAddCapeForPlayer(Side side, EntityPlayer player, ICape cape) {
        if(side == Side.SERVER) {
            if(player == null) return false;
            // A null player is rejected here before func_110124_au() is called; the UUID overload
            // does the checks on the cape.
            return silentlyAddCapeForPlayer(side, player.func_110124_au(), cape);
        }
        return false;
    }

    @Override
    public boolean silentlyAddCapeForPlayerIf(Side side, Predicate<EntityPlayer> predicate, EntityPlayer player, ICape cape) {
        if(side == Side.SERVER) {
            // Both operands are evaluated, and either one being null gives false. A predicate that
            // rejects the player also gives false, and nothing is added.
            if((player == null)|(predicate == null))
                return false;
            if(predicate.test(player))
                return silentlyAddCapeForPlayer(side, player.func_110124_au(), cape);
        }
        return false;
    }

    @Override
    public boolean removeCapeForPlayer(Side side, UUID playerUUID, ICape cape) {
        if(side == Side.SERVER) {
            if ((cape == null) | (playerUUID == null))
                return false;
            // The stored list is edited in place, so anyone holding it from getAvailableCapes sees
            // the removal.
            List<ICape> capes = playersCapes.get(playerUUID);
            if (capes == null) return false; // the player was never registered or was erased
            Iterator<ICape> iterator = capes.iterator();
            while (iterator.hasNext()) {
                ICape iteratedCape = iterator.next();
                // Matching is by serial number, and only the first match is removed. With serials
                // 5 and 7 held, removing a cape with serial 7 drops it and returns true, while
                // serial 8 leaves the list unchanged and returns false.
                if (iteratedCape.getSerialNumber() == cape.getSerialNumber()) {
                    iterator.remove();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean removeCapeForPlayer(Side side, EntityPlayer player, ICape cape) {
        if(side == Side.SERVER) {
            if(player == null) return false;
            return removeCapeForPlayer(side, player.func_110124_au(), cape);
        }
        return false;
    }

    @Override
    public boolean removeCapeForPlayerIf(Side side, Predicate<UUID> predicate,UUID playerUUID, ICape cape) {
        if(side == Side.SERVER) {
            if (predicate == null) return false;
            // The predicate is tested even with a null UUID; removeCapeForPlayer then returns
            // false for it.
            if (predicate.test(playerUUID))
                return removeCapeForPlayer(side, playerUUID, cape);
        }
        return false;
    }

    @Override
    public boolean removeCapeForPlayerIf(Side side, Predicate<EntityPlayer> predicate, EntityPlayer player, ICape cape) {
        if(side == Side.SERVER) {
            if (predicate == null) return false;
            // The predicate receives the player even if null; the EntityPlayer overload then
            // returns false.
            if (predicate.test(player))
                return removeCapeForPlayer(side, player, cape);
        }
        return false;
    }

    @Override
    public boolean addCapeForPlayer(Side side, EntityPlayer player, ICape cape)
    {
        if(side == Side.SERVER) {
            boolean state = silentlyAddCapeForPlayer(side,player.func_110124_au(), cape);
            // The alert goes to every client only when the silent add succeeded. player and cape
            // must not be null.
            if(state) {
                PacketCapeAlertMessage packet = new PacketCapeAlertMessage(player.func_110124_au(), cape.getSerialNumber());
                // sendToAll broadcasts the alert to every connected client, not just the player
                // who received the cape.
                AchievementCapes.getInstance().network.sendToAll(packet);
            }
            return state;
        }
        return false;
    }

    @Override
    public boolean addCapeForPlayerIf(Side side, Predicate<EntityPlayer> predicate, EntityPlayer player, ICape cape)
    {
        if(side == Side.SERVER) {
            if (predicate == null) return false;
            if (predicate.test(player))
                return addCapeForPlayer(side, player, cape);
        }
        return false;
    }

    @Override
    public CapePropertyManager getCapePropertyManager(Side side)
    {
        // Any side other than SERVER receives the client property manager.
        if(side == Side.SERVER)
            return serverCapePropertyManager;
        return clientCapePropertyManager;
    }

    @Override
    public CapeProperty getCapePropertyFromPlayer(Side side, UUID playerUUID)
    {
        // A null UUID yields null on either side, before the maps are consulted.
        if(playerUUID == null) return null;
        if(side == Side.SERVER)
            return (serverPlayersCapeProperties.containsKey(playerUUID)) ? serverPlayersCapeProperties.get(playerUUID) : null;
        else
            return (clientPlayersCapeProperties.containsKey(playerUUID)) ? clientPlayersCapeProperties.get(playerUUID) : null;
    }

    @Override
    public CapeProperty getCapePropertyFromPlayer(Side side, Supplier<UUID> supplier)
    {
        // The supplier is called exactly once and must not itself be null.
        return getCapePropertyFromPlayer(side, supplier.get());
    }

    @Override
    public void setCapePropertyForPlayer(Side side, UUID playerUUID, CapeProperty property) {
        if(side == Side.SERVER) {
            // ConcurrentHashMap rejects null keys and values, so a null UUID or property throws
            // NullPointerException here. The supplier overload screens out only a null UUID.
            if (serverPlayersCapeProperties.containsKey(playerUUID))
                serverPlayersCapeProperties.remove(playerUUID);
            serverPlayersCapeProperties.put(playerUUID, property);
        }
        else {
            if (clientPlayersCapeProperties.containsKey(playerUUID))
                clientPlayersCapeProperties.remove(playerUUID);
            clientPlayersCapeProperties.put(playerUUID, property);
        }
    }

    @Override
    public void setCapePropertyForPlayer(Side side, UUID playerUUID, Supplier<CapeProperty> supplier) {
        // The UUID is checked before supplier.get() runs, so a null UUID never invokes the
        // supplier.
        if(playerUUID == null) return;
        setCapePropertyForPlayer(side, playerUUID, supplier.get());
    }

    @Override
    public void writeVisualsToFile(Side side, Map<Long, Optional<URL>> visualMap)
    {
        if(side == Side.SERVER) {
            // Empty Optionals are logged and stored as null in a plain map, because the file holds
            // bare URLs. readVisualsFromFile turns nulls back into empty Optionals.
            HashMap<Long, URL> cleanVisualMap = new HashMap<>();

            visualMap.entrySet().forEach(entry -> {
                if(!entry.getValue().isPresent())
                    AchievementCapes.logger.warn(entry.getKey() + " has a null or invalid URL!");
                cleanVisualMap.put(entry.getKey(), entry.getValue().orElse(null));
            });
            try {
                // Both sides of & are evaluated. A warning is logged only when the directory was
                // absent and mkdir, which creates a single level, failed. The write is still
                // attempted, and a failure there is caught below.
                if (!CommonCapeDataSaver.getSaveDir().exists() & !CommonCapeDataSaver.getSaveDir().mkdir())
                    AchievementCapes.logger.warn("Unable to create dir " + CommonCapeDataSaver.getSaveDir());
                // The whole map is serialized to one JSON string that overwrites the server visual
                // file, whatever side was passed.
                try (FileWriter writer = new FileWriter(getCapeVisualFile(Side.SERVER))) {
                    writer.write(AchievementCapes.GSON.toJson(cleanVisualMap));
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    @Override
    public ConcurrentHashMap<Long, Optional<URL>> readVisualsFromFile(Side side) {
        // The client gets a fresh empty map, never null, and nothing is read from disk.
        if(side == Side.CLIENT) return new ConcurrentHashMap<>();

        File capeVisualFile = getCapeVisualFile(Side.SERVER);
        if(capeVisualFile.exists())
        {
            try (BufferedReader reader = new BufferedReader(new FileReader(capeVisualFile))) {
                StringBuilder builder = new StringBuilder();
                String line = "";
                // Lines are joined without separators. That keeps the JSON valid, since newlines
                // there are only whitespace.
                while((line = reader.readLine())!=null)
                    builder.append(line);
                Type type = new TypeToken<Map<Long, URL>>(){}.getType();
				HashMap<Long, URL> visualMap = AchievementCapes.GSON.fromJson(builder.toString(), type);
				// An empty file, e.g. after an interrupted write, parses as null: it is broken too.
				if(visualMap == null) throw new JsonSyntaxException("Empty file " + capeVisualFile);
                ConcurrentHashMap<Long, Optional<URL>> visualMapWithOptionals = new ConcurrentHashMap<>();
				// An empty but valid map returns a new empty map and leaves serverVisualMap
				// untouched. initVisuals then treats every cape as new and uploads it.
				if(visualMap.isEmpty()) return visualMapWithOptionals;

                // Null URLs from the file become empty Optionals, so every key keeps an entry.
                visualMap.entrySet().forEach(entry -> visualMapWithOptionals.put(entry.getKey(), Optional.ofNullable(entry.getValue())));

                // Only a successful non-empty read replaces the field.
                serverVisualMap = visualMapWithOptionals;
				return serverVisualMap;
            } catch (FileNotFoundException fnfe)
            {
               fnfe.printStackTrace();
               return null;
            } catch (IOException ioe) {
                ioe.printStackTrace();
               return null;
            }catch (JsonSyntaxException jse) //if  file is broken
            {
                // A file that is empty or not valid JSON is rebuilt from the default textures and
                // written back, so the next read parses. Missing or unreadable files return null
                // instead, and initVisuals then uploads every cape.
                ConcurrentHashMap<Long, Optional<URL>> visualMap = createVisuals(side);
                writeVisualsToFile(Side.SERVER, visualMap);
                serverVisualMap = visualMap;
                return serverVisualMap;
            }
        }
        return null;
    }

    @Override
    public Collection<ICape> getAvailableCapes(Side side, UUID playerUUID) {
        if(side == Side.SERVER) {
            if(playerUUID == null) return Collections.emptyList();
            // An unregistered UUID gives null rather than an empty list. A registered one returns
            // the live stored list, so changes to it change player state.
            return (playersCapes.containsKey(playerUUID)) ? playersCapes.get(playerUUID) : null;
        }
        return Collections.emptyList();
    }

    @Override
    public Collection<ICape> getAvailableCapes(Side side, EntityPlayer player) {
        if(player == null) return Collections.emptyList();
        return getAvailableCapes(side, player.func_110124_au());
    }

    @Override
    public int getAvailableCapesCount(Side side, UUID playerUUID) {
        // -1 marks a null UUID or a non-server side, while 0 marks a server-side player who is not
        // registered.
        if(playerUUID == null) return -1;
        if(side == Side.SERVER) {
            return (playersCapes.containsKey(playerUUID)) ? playersCapes.get(playerUUID).size() : 0;
        }
        return -1;
    }

    @Override
    public int getAvailableCapesCount(Side side, EntityPlayer player) {
        if(player == null) return -1;
        return getAvailableCapesCount(side, player.func_110124_au());
    }

    @Override
    public ConcurrentHashMap<Long, Optional<URL>> getVisualMap() {
        // The live field is returned. A later initVisuals or read assigns a new map, leaving
        // earlier references detached, whereas resetAll clears the current one in place.
        return serverVisualMap;
    }

    @Override
    public ConcurrentHashMap<Long, ResourceLocation> getClientVisualMap() {
        return clientCachedVisualMap;
    }

    @Override
    public void initCapeData(Side side, HashMap<UUID, List<Long>> playersData) {
        if(side == Side.SERVER) {
            // Every value in playersData must be a non-null list, because each one is iterated.
            Set<UUID> uuids = playersData.keySet();
            ConcurrentHashMap<UUID, List<ICape>> playersCapes = new ConcurrentHashMap<>();
            uuids.forEach(uuid -> {
                List<ICape> capes = new ArrayList<>();
                playersData.get(uuid).forEach(serial -> {
                    // Serials with no cape in the server cape manager are dropped silently, so
                    // that manager must be filled first. For saved serials 3 and 99 with only 3
                    // known, the player ends up with one cape.
                    Optional<ICape> cape = serverCapeManager.getCapeBySerialNumber(serial);
                    cape.ifPresent(capes::add);
                });
                // A player saved with no capes is registered too, so capes can be added later.
                playersCapes.put(uuid, capes);
            });
            // This replaces rather than merges, so players absent from playersData lose their
            // entries.
            this.playersCapes = playersCapes;
        }
    }

    @Override
    public void eraseCapeDataForPlayer(Side side, UUID playerUUID) {
        if(side == Side.SERVER) {
            if (playerUUID == null) return;
            // After removal, the player leaves getPlayersList and silent adds fail until
            // initCapeDataForPlayer registers them again.
            if (playersCapes.containsKey(playerUUID))
                playersCapes.remove(playerUUID);
        }
    }

    @Override
    public void eraseCapeDataForPlayer(Side side, EntityPlayer player) {
        if(side == Side.SERVER) {
            if(player == null) return;
            eraseCapeDataForPlayer(side, player.func_110124_au());
        }
    }

    @Override
    public void initCapeDataForPlayer(Side side, UUID playerUUID) {
        if(side == Side.SERVER) {
            if(playerUUID == null) return;
            // An existing list is kept, so repeated calls do not wipe a player's capes.
            if(!playersCapes.containsKey(playerUUID)) {
                playersCapes.put(playerUUID, new ArrayList<>());
            }
        }
    }

    @Override
    public void initCapeDataForPlayer(Side side, EntityPlayer player) {
        if(side == Side.SERVER) {
            if(player == null) return;
            initCapeDataForPlayer(side, player.func_110124_au());
        }
    }

    @Override
    public Collection<UUID> getPlayersList(Side side) {
        if(side == Side.SERVER)
        {
            // Returns the key-set view of the current map, and removing from it removes players.
            // After initCapeData swaps maps, the view still reflects the old one.
            return playersCapes.keySet();
        }
        return Collections.emptyList();
    }

    @Override
    public CapeManager<ICape> getCapeManager(Side side)
    {
        if(side == Side.SERVER)
            return serverCapeManager;
        return clientCapeManager;
    }

    @Override
    public File getCapeVisualFile(Side side) {
        if(side == Side.SERVER) {
            // The file name is fixed inside the save directory, so each save has one visual file.
            return new File(CommonCapeDataSaver.getSaveDir().getAbsolutePath(), ".achievcapes_visual");
        }
        // The client has no visual file and gets null.
        return null;
    }

    @Override
    public void initVisuals(Side side)
    {
        if(side == Side.CLIENT) return;
        ConcurrentHashMap<Long, Optional<URL>> visualMap = new ConcurrentHashMap<>();
        // Reading can itself replace serverVisualMap and rewrite a broken file before the merging
        // below.
        ConcurrentHashMap<Long, Optional<URL>> readedVisualMap = readVisualsFromFile(Side.SERVER);
        if(!CapeLoader.firstRun) {
            Collection<ICape> capesWithoutDeveloper = getCapeManager(Side.SERVER).getAllCapesWithoutDeveloper();
            // A null result, from a missing or unreadable file, means nothing is known, so every
            // non-developer cape is uploaded.
            if(readedVisualMap == null)
                capesWithoutDeveloper.forEach(cape-> visualMap.put(cape.getSerialNumber(), appendCapeToVisual(cape)));
            else {
                HashMap<Long, Optional<URL>> tempReadedVisualMap = new HashMap<>();
                // Every stored entry is compared against every cape. For stored serials 1, 2 and 9
                // with capes 1 and 2, the entry for 9 is logged and dropped.
                for (Map.Entry<Long, Optional<URL>> readedCapeEntry : readedVisualMap.entrySet()) { //drop visuals of capes that no longer exist
                    boolean found = false;
                    for (ICape cape : capesWithoutDeveloper) {
                        if (cape.getSerialNumber() == readedCapeEntry.getKey()) {
                            found = true;
                            break;
                        }
                    }
                    if (found)
                        tempReadedVisualMap.put(readedCapeEntry.getKey(), readedCapeEntry.getValue());
                    else
                        AchievementCapes.logger.info("Founded unused visual cape with serial \"" + readedCapeEntry.getKey() + "\" -> cleaned!");
                }
                // The read map is emptied and refilled in place. It can be the same instance as
                // serverVisualMap.
                readedVisualMap.clear();
                readedVisualMap.putAll(tempReadedVisualMap);

                capesWithoutDeveloper.forEach(cape -> {
                    if (readedVisualMap.containsKey(cape.getSerialNumber())) {
                        Optional<URL> url = readedVisualMap.get(cape.getSerialNumber());
                        // Validation runs only when the config enables it and a URL exists. A
                        // failed check replaces the URL with a fresh upload, which may be empty.
                        if (Configs.textureValidation && url.isPresent()) {
                            AchievementCapes.logger.info(String.format("Validation texture of \"%s\" cape: [\"%s\"]", cape.getName(), url.get()));
                            if (!AchievementCapes.IMGUR_MANAGER.validateURL(url.get())) {
                                AchievementCapes.logger.warn(String.format("URL: \"%s\", for cape: \"%s\" is invalid. Texture will be reuploaded!", url.get(), cape.getName()));
                                url = appendCapeToVisual(cape);
                            }
                        }
                        visualMap.put(cape.getSerialNumber(), (url.isPresent()) ? url : Optional.empty());
                    } else {
                        AchievementCapes.logger.info(String.format("Uploading texture for new cape: \"%s\"...", cape.getName()));
                        // Capes with no stored entry get a texture uploaded now.
                        visualMap.put(cape.getSerialNumber(), appendCapeToVisual(cape));
                    }
                });
            }
        }else { //first run: build visuals from the default texture set
            // On the first run the file's contents are ignored, and visuals come from the default
            // texture table instead.
            visualMap.putAll(createVisuals(side));
        }
        // Whatever branch ran, the result is written to disk and becomes the live server map.
        writeVisualsToFile(Side.SERVER, visualMap);
        serverVisualMap = visualMap;
    }

    private ConcurrentHashMap<Long, Optional<URL>> createVisuals(Side side)
    {
        ConcurrentHashMap<Long, Optional<URL>> visualMap = new ConcurrentHashMap<>();
        getCapeManager(side).getAllCapesWithoutDeveloper().forEach(cape -> {
            try {
                // A cape whose default texture string does not parse as a URL throws
                // MalformedURLException, is logged and is left out of the returned map entirely.
                URL textureURL = new URL(CapeLoader.defaultCapesTextures.get(cape.getSerialNumber()));
                // With validation enabled, a default URL that fails the check is replaced by an
                // upload of the local texture. Without it, the default is stored unchecked.
                if(Configs.textureValidation) {
                    AchievementCapes.logger.info(String.format("Validation texture of \"%s\" cape: [\"%s\"]", cape.getName(), textureURL));
                    if (AchievementCapes.IMGUR_MANAGER.validateURL(textureURL))
                        visualMap.put(cape.getSerialNumber(), Optional.of(textureURL));
                    else {
                        AchievementCapes.logger.warn(String.format("URL: \"%s\", for cape: \"%s\" is invalid. Texture will be reuploaded!", textureURL, cape.getName()));
                        visualMap.put(cape.getSerialNumber(), appendCapeToVisual(cape));
                    }
                }else
                    visualMap.put(cape.getSerialNumber(), Optional.of(textureURL));
            } catch (MalformedURLException e) {
                AchievementCapes.logger.warn(String.format("Cape \"%s\" has no valid default texture URL: %s", cape.getName(), e.getMessage()));
            }
        });
        return visualMap;
    }

    /**
     * The result is empty when no local texture exists or the upload returns null, so the caller
     * stores an empty entry for that cape.
     */
    private Optional<URL> appendCapeToVisual(ICape cape) {
        Optional<URL> url = Optional.empty();
        if (CapeLoader.isCapeTextureExists(cape)) {
            BufferedImage image = CapeLoader.readCapeTexture(cape);
            url = Optional.ofNullable(AchievementCapes.IMGUR_MANAGER.uploadImage(image));
        } else {
            // The same warning is logged three times.
            for (int i = 0; i < 3; i++)
                AchievementCapes.logger.warn(String.format("Unable to find cape.png for: \"%s\"", cape.getName()));
        }
        return url;
    }

    /**
     * Each side clears only its own state. lastPlayersProperty, clientPlayersCapeProperties on the
     * server and the client property manager are left as they are.
     */
    @Override
    public void resetAll(Side side)
    {
        if(side == Side.SERVER)
        {
            playersCapes.clear();
            // The visual map is cleared in place, so references obtained from getVisualMap are
            // emptied too.
            serverVisualMap.clear();
            serverCapeManager.clear();
            serverPlayersCapeProperties.clear();
        }else
        {
            clientCapeManager.clear();
            clientCachedVisualMap.clear();
            clientPlayersCapeProperties.clear();
        }
    }

}
