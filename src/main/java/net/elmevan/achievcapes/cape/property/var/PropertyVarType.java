package net.elmevan.achievcapes.cape.property.var;

/**
 * Declares a var every cape property carries: its name and the value a new property starts with.
 * Types are equal when their names are, so a name can be registered only once.
 */
public class PropertyVarType<T> {
    private final String name;
    private final T defaultVar;

    public PropertyVarType(String name, T defaultVar) {
        this.name = name;
        this.defaultVar = defaultVar;
    }

    public String getName() {
        return name;
    }

    public T getDefaultVar() {
        return defaultVar;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PropertyVarType && name.equals(((PropertyVarType<?>) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
