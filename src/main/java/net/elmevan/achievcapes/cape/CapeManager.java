/*
 * Keeps an ordered list of capes with no duplicates. The constructor is private, so instances come
 * only from the nested Builder. Serial-number lookups scan the list one entry at a time.
 */
package net.elmevan.achievcapes.cape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

public class CapeManager<T extends ICape> {

	private CapeManager() {
		
	}
	private List<T> capes = new ArrayList<T>();
	
	public Optional<T> getCapeBySerialNumber(long serialNumber) {
		
		for(int i = 0; i < capes.size(); i++)
			if(capes.get(i).getSerialNumber()==serialNumber) return Optional.of(capes.get(i));
		return Optional.empty();
		
	}
	
	public Collection<T> getAllCapesWithoutDeveloper() {
		
		ArrayList<T> _capes = new ArrayList<T>();
		capes.forEach(_capes::add);
		// Filters a copy, so the managed list stays unchanged; every cape whose serial number
		// matches the developer cape's is dropped.
		_capes.removeIf(cape -> cape.getSerialNumber()==CapesList.DEVELOPER_CAPE.getSerialNumber());
		return _capes;
		
	}
	
	/**
	 * Returns the backing list itself, so a caller's edits change this manager's contents.
	 */
	public Collection<T> getAllCapes() {
		
		return capes;
		
	}
	
	public boolean addCape(T cape) {
		
		// Duplicates are judged by equals, not by serial number; a repeat returns false and is not
		// stored.
		if(capes.contains(cape)) return false;
		return capes.add(cape);
		
	}
	
	public void clearAll() {
		
		capes.clear();
		
	}
	
	public void clear() {
		this.capes.clear();
	}
	
	public static class Builder<T extends ICape> {
		
		public CapeManager<T> build() {
			return new CapeManager<T>();
		}
		
	}
	
}
