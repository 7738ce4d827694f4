package io.mitavik.api.shared.models;

import java.io.Serializable;

/**
 * One line of a price quote, such as the base rate, a fee or a discount.
 */
public class PriceLine implements Serializable {
    private String label;
    private String value;
    private String type;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }
}
