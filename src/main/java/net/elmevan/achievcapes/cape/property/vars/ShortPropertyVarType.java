/*
 * Fixes PropertyVarType to Short, passing the variable name and default to the superclass.
 */
package net.elmevan.achievcapes.cape.property.vars;

import net.elmevan.achievcapes.cape.property.var.PropertyVarType;

public class ShortPropertyVarType extends PropertyVarType<Short> {
    public ShortPropertyVarType(String name, short defaultValue) {
        super(name, defaultValue);
    }
}
