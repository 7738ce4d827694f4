/*
 * JSON model with a deflection type string and a menu id.
 */
package co.lorbemex.android;

public final class Deflection2 {
    @JsonKey("deflection_type")
    private String deflectionType;
    /**
     * An int field, so it reads 0 until it is set.
     */
    @JsonKey("menu_id")
    private int menuId;

    public final String getDeflectionType() {
        return this.deflectionType;
    }

    public final int getMenuId() {
        return this.menuId;
    }
}
