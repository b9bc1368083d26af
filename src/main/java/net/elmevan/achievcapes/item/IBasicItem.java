/*
 * Items implementing this register their own model, as CapePatternItem does through the proxy.
 */
package net.elmevan.achievcapes.item;

public interface IBasicItem {

	public void registerItemModel();
}
