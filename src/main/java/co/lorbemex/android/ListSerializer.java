/*
 * Reads and writes JSON arrays for a list type. Each element is handed to an adapter looked up in
 * the registry by the list's element class. Writing produces either an array or JSON null. Reading
 * returns a List unchanged, or builds a new instance of the list type from anything JsonTypeHelper
 * can turn into a JSONArray.
 */
package co.lorbemex.android;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

public final class ListSerializer<T extends List> implements ValueAdapter {
    public TypeToken<T> elementType;
    public AdapterRegistry elementSerializer;

    public ListSerializer(TypeToken<T> elementType, AdapterRegistry elementSerializer) {
        this.elementType = elementType;
        this.elementSerializer = elementSerializer;
    }

    @Override
    public final void serialize(Object value, JSONStringer writer) {
        try {
            // A value that is not an instance of the list's raw class is written as JSON null
            // rather than rejected.
            if (value != null && this.elementType.rawType.isInstance(value)) {
                Class rawElementType = JsonTypeHelper.getListElementRawType(this.elementType);
                TypeToken elementTypeRef = new TypeToken(rawElementType);
                writer.array();
                for (Object element : (List) value) {
                    // Each element adapter writes into the same writer, so nested values end up
                    // inside this array.
                    this.elementSerializer.getAdapter(elementTypeRef).serialize(element, writer);
                }
                writer.endArray();
            } else {
                writer.value(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Object deserialize(Object value) {
        List list = null;
        if (value instanceof List) {
            // A value that is already a List is returned as is, and its elements are not
            // converted.
            return (List) value;
        }
        JSONArray json = JsonTypeHelper.toJsonArray(value);
        // Returns null when the value cannot become an array or the list type cannot be
        // instantiated.
        if (json != null && (list = (List) JsonTypeHelper.createInstance(this.elementType)) != null) {
            Class rawElementType = JsonTypeHelper.getListElementRawType(this.elementType);
            TypeToken dynamicListType = new TypeToken(rawElementType);
            for (int i = 0; i < json.length(); i++) {
                Object rawElement = json.opt(i);
                ValueAdapter elementDeserializer = this.elementSerializer.getAdapter(dynamicListType);
                // Elements are added in array order, one per index, including any that the adapter
                // turns into null.
                Object element = elementDeserializer.deserialize(rawElement);
                list.add(element);
            }
        }
        return list;
    }
}
