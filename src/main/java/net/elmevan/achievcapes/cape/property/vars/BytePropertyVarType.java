/*
 * Fixes PropertyVarType to Byte, passing the variable name and its default to the superclass.
 */
package net.elmevan.achievcapes.cape.property.vars;

import net.elmevan.achievcapes.cape.property.var.PropertyVarType;

public class BytePropertyVarType extends PropertyVarType<Byte> {
    public BytePropertyVarType(String name, byte defaultValue) {
        super(name, defaultValue);
    }
}
