package co.lorbemex.android;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The mapped fields of one class and their JSON names, index for index.
 */
public final class FieldCache {
    public final List<Field> fields;
    public final List<String> jsonNames;

    public FieldCache(List<Field> fields, List<String> jsonNames) {
        this.fields = fields;
        this.jsonNames = jsonNames;
    }
}
