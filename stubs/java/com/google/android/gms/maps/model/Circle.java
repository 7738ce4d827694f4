// Stand-in for Play services' Circle (play-services-maps needs the Play services host): a circle of the stand-in
// GoogleMap, holding its radius and the colours and stroke set; removing it takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> map;
    private double radius;
    private int strokeColor;
    private int fillColor;
    private float strokeWidth;

    public Circle(CircleOptions options, List<Circle> map) {
        this.map = map;
        radius = options.getRadius();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        strokeWidth = options.getStrokeWidth();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void remove() {
        map.remove(this);
    }
}
