/*
 * Holds the mod's fixed constants: id, display name, version and author strings, the developer's
 * UUID, and the class names of the client and server proxies.
 */
package net.elmevan.achievcapes.reference;

import java.util.UUID;

public class Reference {

  public static final String VERSION = "b1.0.1";
  public static final String AUTHOR = "Sample Author";
  public static final String MODID = "achievcapes";
  public static final String NAME = "Achievement Capes";
  public static final UUID DEVELOPER_UUID = UUID
      .fromString("94eaeaf4-e175-480e-b1bc-0a0c26ceca89");
  /**
   * Proxy names are plain strings, so a moved or renamed class is not caught at compile time.
   */
  public static final String CLIENT_PROXY = "net.elmevan.achievcapes.client.proxy.ClientProxy";
  public static final String SERVER_PROXY = "net.elmevan.achievcapes.common.proxy"
      + ".ServerProxy";
}
