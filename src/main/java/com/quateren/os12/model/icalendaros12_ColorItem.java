/*
 * Pairs a colour's display name with its colour string, and builds the full list of calendar
 * colours a picker can show.
 */
package com.quateren.os12.model;

import com.quateren.os12.icalendaros12_common.icalendaros12_Common;

import java.util.ArrayList;

/**
 * A calendar colour: its name and its "#rrggbb" string.
 */
public class icalendaros12_ColorItem {

    private static final String[] NAMES = {"Red", "Orange", "Yellow", "Green", "Blue", "Purple", "Brown"};

    private final String name;
    private final String color;

    public icalendaros12_ColorItem(String name, String color) {
        this.name = name;
        this.color = color;
    }

    /** The seven colours of icalendaros12_Common.colorCalendarWork, in that order. */
    public static ArrayList<icalendaros12_ColorItem> listColor() {
        ArrayList<icalendaros12_ColorItem> colors = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            // Names and colours are matched by position, so NAMES[i] must describe
            // colorCalendarWork[i]. The loop runs over NAMES, so that array needs at least seven
            // entries.
            colors.add(new icalendaros12_ColorItem(NAMES[i], icalendaros12_Common.colorCalendarWork[i]));
        }
        return colors;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
