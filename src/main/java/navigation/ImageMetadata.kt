package navigation

/**
 * The arguments handed to a destination on navigation; this base carries none.
 */
open class ImageMetadata
