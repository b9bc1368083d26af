/*
 * Fixes PropertyVarType to String, passing the variable name and its default to the superclass.
 */
package net.elmevan.achievcapes.cape.property.vars;

import net.elmevan.achievcapes.cape.property.var.PropertyVarType;

public class StringPropertyVarType extends PropertyVarType<String> {
    public StringPropertyVarType(String name, String defaultValue) {
        super(name, defaultValue);
    }
}
