/*
 * Fixes PropertyVarType to Integer, passing the variable name and default to the superclass.
 */
package net.elmevan.achievcapes.cape.property.vars;

import net.elmevan.achievcapes.cape.property.var.PropertyVarType;

public class IntPropertyVarType extends PropertyVarType<Integer> {
    public IntPropertyVarType(String name, int defaultValue) {
        super(name, defaultValue);
    }
}
