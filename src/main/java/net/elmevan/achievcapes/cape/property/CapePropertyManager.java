/*
 * Builds CapeProperty objects for capes of type C from a cape, from a supplier's result, or as a
 * copy of an existing property.
 */
package net.elmevan.achievcapes.cape.property;

import java.util.function.Supplier;

import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.var.PropertyVar;
import net.elmevan.achievcapes.cape.property.var.PropertyVarType;

public class CapePropertyManager<C extends ICape> {

	public CapeProperty<C> createProperty(C cape) {
		return new CapeProperty<C>(cape);
	}

	public CapeProperty<C> createProperty(Supplier<C> supplier) {
		return new CapeProperty<C>(supplier.get());
	}

	public CapeProperty<C> createEmptyProperty() {
		// The supplier yields null, so the property is built with no cape.
		return createProperty(() -> null);
	}

	@SuppressWarnings("unchecked")
	public CapeProperty<C> ofProperty(CapeProperty<C> property) {

		// The copy starts from the source's serial number alone; values are then carried over by
		// name, only for the var types the serializer lists.
		CapeProperty<C> _property = new CapeProperty<C>(property.getCapeSerialNumber());

		for (PropertyVarType<?> type : CapeProperty.CapePropertySerializer.getAllCapePropertyVarTypes()) {
			_property.varByName(new PropertyVar<Object>(type.getName(), property.varByName(type.getName()).getValue()));
		}

		return _property;
	}

	public CapeProperty<C> ofProperty(Supplier<CapeProperty<C>> _property) {
		// The supplier is called once, and its result is copied rather than reused.
		return this.ofProperty(_property.get());
	}

	public CapeProperty<C> of(C cape) {
		return new CapeProperty<C>(cape);
	}

	public CapeProperty<C> of(Supplier<C> cape) {
		return of(cape.get());
	}

}
