/*
 * Carries a map from cape serial numbers to texture URLs and, on receipt, gives each cape the
 * client knows a texture and a model. toBytes writes a count followed by serial/URL-string pairs,
 * and fromBytes reads them back in that same order. Entries whose URL fails to parse are skipped.
 * onMessage walks every client-side cape and resolves a texture: the bundled one for the developer
 * cape, otherwise an image fetched through downloadImage, which may use a disk cache. It stores
 * that texture in the core's client visual map and a model in CapeModels.models, or an empty model
 * when no texture could be had.
 */
package net.elmevan.achievcapes.common.network;

import io.netty.buffer.ByteBuf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.relauncher.Side;
import net.elmevan.achievcapes.AchievementCapes;
import net.elmevan.achievcapes.cape.CapesList;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.config.Configs;
import net.elmevan.achievcapes.client.model.CapeModel;
import net.elmevan.achievcapes.client.model.CapeModels;
import net.elmevan.achievcapes.util.ResourceLocations;

public class PacketSendCapesVisuals implements IMessage, IMessageHandler<PacketSendCapesVisuals, IMessage> {

  /**
   * Starts empty so that fromBytes, on an instance built with the no-arg constructor, has a map to
   * fill.
   */
  private Map<Long, Optional<URL>> visualMap = new HashMap<>();

  public PacketSendCapesVisuals() {

  }

  public PacketSendCapesVisuals(Map<Long, Optional<URL>> visualMap) {
    this.visualMap = visualMap;
  }

  @Override
  public IMessage onMessage(PacketSendCapesVisuals message, MessageContext ctx) {
    // The class is both message and handler, so the data comes from the received message, not from
    // this instance.
    Map<Long, Optional<URL>> visualMap = message.visualMap;
    TextureManager manager = Minecraft.func_71410_x().func_110434_K();

    // All texture and model work runs inside this lambda, handed to Minecraft; the handler itself
    // returns at once.
    Minecraft.func_71410_x().func_152344_a(() -> {
      Iterator<ICape> iterator = AchievementCapes.getCore().getCapeManager(Side.CLIENT).getAllCapes().iterator();
      while (iterator.hasNext()) {
        ResourceLocation texture = null;
        ICape cape = iterator.next();

        // The developer cape ships with the mod; all others are downloaded
        if (cape.getSerialNumber() == CapesList.DEVELOPER_CAPE.getSerialNumber()) {
          texture = ResourceLocations.ofCapeTexture(cape.getName());
        } else {
          // A cape with no entry gets no texture and an empty model. A URL that failed to parse
          // in fromBytes lands here too.
          if (visualMap.get(cape.getSerialNumber()) == null
              || !visualMap.get(cape.getSerialNumber()).isPresent()) {
            AchievementCapes.logger
                .error("Client visual map haven't data for " + cape.getSerialNumber());
            AchievementCapes.logger
                .error("Client visual map haven't data for " + cape.getSerialNumber());
            AchievementCapes.logger
                .error("Client visual map haven't data for " + cape.getSerialNumber());
            CapeModels.models.put(cape.getSerialNumber(), Optional.empty());
            continue;
          }
          // The check above ensures the entry exists and is present, so get() cannot throw here.
          URL textureURL = visualMap.get(cape.getSerialNumber()).get();
          BufferedImage capeImage = downloadImage(textureURL);
          // A failed download (null) gets no texture and an empty model, as a missing entry does.
          if (capeImage == null) {
            CapeModels.models.put(cape.getSerialNumber(), Optional.empty());
            continue;
          }
          DynamicTexture capeTexture = new DynamicTexture(capeImage);
          // Registers the image under the cape's name and keeps the returned location to store
          // below.
          texture = manager.func_110578_a(cape.getName(), capeTexture);

          AchievementCapes.logger.info(
              "Downloaded texture for cape -> " + cape.getName() + " from url : " + textureURL
                  .toString());
        }

        // Reached only with a bundled or successfully downloaded texture; failures took the
        // continue branches.
        AchievementCapes.getCore().getClientVisualMap()
            .put(cape.getSerialNumber(), texture);
        addCapeModel(cape);
      }
    });

    // Null means no reply message is sent.
    return null;
  }

  @Override
  public void fromBytes(ByteBuf buf) {
    // The count comes first, matching toBytes; a count of zero or below reads no entries.
    int size = buf.readInt();

    for (int i = 0; i < size; i++) {
      long serialNumber = buf.readLong();
      String sURL = ByteBufUtils.readUTF8String(buf);

      try {
        // A repeated serial number overwrites the earlier entry.
        visualMap.put(serialNumber, Optional.of(new URL(sURL)));
      } catch (MalformedURLException e) {
        // The malformed entry is left out of the map, so onMessage later treats that cape as
        // missing; this lookup only affects logging.
        Optional<ICape> cape = AchievementCapes.getCore().getCapeManager(Side.CLIENT)
            .getCapeBySerialNumber(serialNumber);
        if (!cape.isPresent()) {
          AchievementCapes.logger.error("Client can't found cape with serialNumber:" + serialNumber);
        }
        AchievementCapes.logger.error(sURL + " is malformed!");
      }
    }
  }

  @Override
  public void toBytes(ByteBuf buf) {
    buf.writeInt(visualMap.size());

    // An empty Optional (a texture that could not be uploaded) is written as an empty string,
    // which fromBytes logs as malformed.
    for (long serialNumber : visualMap.keySet()) {
      buf.writeLong(serialNumber);
      ByteBufUtils.writeUTF8String(buf, visualMap.get(serialNumber).map(URL::toString).orElse(""));
    }
  }

  /**
   * With capeTextureCaching on, a texture downloaded once is kept in the client's game folder and
   * read back from there on later joins; off, it is downloaded each time.
   */
  private BufferedImage downloadImage(URL textureURL) {
    // The cache file is named after the last segment of the URL path, e.g. a path of
    // "/capes/abc.png" is cached as achievcapes/cache/abc.png.
    File cached = new File(Minecraft.func_71410_x().field_71412_D,
        "achievcapes/cache/" + new File(textureURL.getPath()).getName());
    try {
      // ImageIO.read returns null for a file it cannot decode, which onMessage handles like a
      // failed download.
      if (Configs.capeTextureCaching && cached.isFile()) return ImageIO.read(cached);
      BufferedImage image = AchievementCapes.IMGUR_MANAGER.downloadImage(textureURL);
      if (Configs.capeTextureCaching && image != null) {
        // Creates the cache folder if needed, since ImageIO.write does not create parent
        // directories.
        cached.getParentFile().mkdirs();
        ImageIO.write(image, "png", cached);
      }
      return image;
    } catch (IOException e) {
      AchievementCapes.logger.error("Unable to use the cached texture " + cached, e);
      return AchievementCapes.IMGUR_MANAGER.downloadImage(textureURL);
    }
  }

  private void addCapeModel(ICape cape) {
    // Replaces any model stored earlier for this serial number.
    CapeModels.models.put(cape.getSerialNumber(), Optional.of(new CapeModel(cape)));
  }
}
