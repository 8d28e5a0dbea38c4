/*
 * Pairs the type byte handed to FieldMeta with a Record subclass.
 */
package app.db;

public class TypedEntry extends FieldMeta {
    public final Class<? extends Record> entryType;

    public TypedEntry(byte type, Class<? extends Record> entryType) {
        super(type);
        this.entryType = entryType;
    }
}
