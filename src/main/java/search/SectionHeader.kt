package search

data class SectionHeader(val title: String) : SearchItem
