package search

/**
 * One row of the search lists: a zone or a section header.
 */
interface SearchItem
