package net.elmevan.achievcapes.cape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Only Builder can create instances. The list keeps insertion order, and addCape keeps it free of
 * equal duplicates.
 */
public class CapeManager {
    private CapeManager() {}

    private List<ICape> capes = new ArrayList<>();

    /**
     * Linear scan. The first cape with a matching serial number wins, and an empty Optional means
     * no match.
     */
    public Optional<ICape> getCapeBySerialNumber(long id) {
        for (int i = 0; i < this.capes.size(); i++) {
            if (this.capes.get(i).getSerialNumber() == id)
                return Optional.of(this.capes.get(i));
        }
        return Optional.empty();
    }

    /**
     * Works on a fresh copy, so the registry is untouched. Capes are dropped by serial number, not
     * identity.
     */
    public Collection<ICape> getAllCapesWithoutDeveloper() {
        ArrayList<ICape> capes = new ArrayList<>();
        this.capes.forEach(capes::add);
        capes.removeIf(cape -> cape.getSerialNumber() == CapesList.DEVELOPER_CAPE.getSerialNumber());
        return capes;
    }

    /**
     * Returns the live list, so changes made through it alter this manager.
     */
    public Collection<ICape> getAllCapes() {
        return capes;
    }

    public boolean addCape(ICape cape) {
        if (this.capes.contains(cape))
            return false;
        return capes.add(cape);
    }

    public void clear() {
        this.capes.clear();
    }

    public static class Builder {
        public CapeManager build() {
            return new CapeManager();
        }
    }
}
