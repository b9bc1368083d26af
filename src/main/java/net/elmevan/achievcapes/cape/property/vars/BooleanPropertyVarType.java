/*
 * Fixes PropertyVarType to Boolean, passing the variable name and its default to the superclass.
 */
package net.elmevan.achievcapes.cape.property.vars;

import net.elmevan.achievcapes.cape.property.var.PropertyVarType;

public class BooleanPropertyVarType extends PropertyVarType<Boolean> {
    public BooleanPropertyVarType(String name, boolean defaultValue) {
        super(name, defaultValue);
    }
}
