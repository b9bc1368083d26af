/*
 * Groups the cape state kept for one logical-side split: common cape data, visuals and a manager
 * of ICape, plus a client manager of ClientCape, a Long-to-ResourceLocation visual map and client
 * cape data. The constructor is private, so instances come only from Builder.build(), and each
 * call gives a new object with its own newly built containers. All fields are public and
 * non-final, so callers may read or replace any of them directly.
 */
package net.elmevan.achievcapes;

import net.minecraft.util.ResourceLocation;
import net.elmevan.achievcapes.cape.CapeManager;
import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.capedata.AbstractCapesData;
import net.elmevan.achievcapes.capedata.AbstractMap;
import net.elmevan.achievcapes.client.cape.ClientCape;
import net.elmevan.achievcapes.common.capedata.CommonCapesData;
import net.elmevan.achievcapes.common.capedata.visual.CommonCapesVisual;

public class LogicalSideSplitter {
	
	/**
	 * Private so that the nested Builder is the only way to create an instance.
	 */
	private LogicalSideSplitter() {
		
	}
	
	public CommonCapesData commonCapesData = new CommonCapesData();
	
	public CommonCapesVisual commonCapesVisual = new CommonCapesVisual();
	
	public CapeManager<ICape> commonCapeManager = new CapeManager.Builder<ICape>().build();
	
	public CapeManager<ClientCape> clientCapeManager = new CapeManager.Builder<ClientCape>().build();
	
	public AbstractMap<Long, ResourceLocation> clientCapesVisual = new AbstractMap<Long, ResourceLocation>();
	
	public AbstractCapesData<ClientCape> clientCapesData = new AbstractCapesData.Builder<ClientCape>().build();
	
	public static class Builder {
		
		public LogicalSideSplitter build() {
			return new LogicalSideSplitter();
		}
		
	}
	
}
