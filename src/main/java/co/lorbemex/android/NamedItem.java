/*
 * JSON-mapped pair of an integer id and a name, read through getters.
 */
package co.lorbemex.android;

public final class NamedItem {
    @JsonKey("id")
    private Integer id;

    @JsonKey("name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
