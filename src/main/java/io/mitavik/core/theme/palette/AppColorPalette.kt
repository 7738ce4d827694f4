package io.mitavik.core.theme.palette

/**
 * One brand palette per branded build, picked from the package name; DEBUG is the editable one.
 */
enum class AppColorPalette {
    MITAVIK,
    PARKCOLUMBUS,
    PARKBOSTON,
    PARKDSM,
    CHARLOTTE,
    FWPARK,
    GOMOBILEPGH,
    MKEPARK,
    MPLSPARKING,
    PARKING717,
    PARK915,
    HOUSTON,
    METERUP,
    PARKLANCASTER,
    PARKLOUIE,
    DEBUG,
}
