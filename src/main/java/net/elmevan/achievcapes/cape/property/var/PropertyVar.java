package net.elmevan.achievcapes.cape.property.var;

/**
 * One named value of a cape property. Immutable: changing a value means replacing the var.
 */
public class PropertyVar<T> {
    private final String name;
    private final T value;

    public PropertyVar(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }
}
