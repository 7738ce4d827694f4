package backend

// Stand-in for the support SDK's service (issue 19): chat messages and tokens, on the state ParkingService keeps.
internal fun ParkingService.supportChatRoutes() {
}
