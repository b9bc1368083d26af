package net.elmevan.achievcapes.cape.property;

import java.util.function.Supplier;

import net.elmevan.achievcapes.cape.ICape;
import net.elmevan.achievcapes.cape.property.var.PropertyVar;
import net.elmevan.achievcapes.cape.property.var.PropertyVarType;

public class CapePropertyManager {
    public CapeProperty createProperty(ICape cape) {
        CapeProperty property = new CapeProperty(cape);
        return property;
    }

    public CapeProperty createProperty(Supplier<ICape> cape) {
        return createProperty(cape.get());
    }

    /**
     * The resulting property carries a null cape.
     */
    public CapeProperty createEmptyProperty() {
        return createProperty(() -> null);
    }

    /**
     * Copies by name only the var types the serializer registers into a new property with the same
     * serial number. Var types it does not register are not carried over.
     */
    public CapeProperty ofProperty(CapeProperty property) {
        CapeProperty propertyResult = new CapeProperty(property.getCapeSerialNumber());
        for (PropertyVarType<?> type : CapeProperty.CapePropertySerializer.getAllCapePropertyVarTypes()) {
            propertyResult.varByName(new PropertyVar(type.getName(), property.varByName(type.getName()).getValue()));
        }
        return propertyResult;
    }

    public CapeProperty ofProperty(Supplier<CapeProperty> property) {
        return ofProperty(property.get());
    }
}
