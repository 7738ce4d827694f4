package backend

// Stand-in for the support SDK's service (issue 19): company settings, menu and session endpoints, on the state ParkingService keeps.
internal fun ParkingService.supportMenuRoutes() {
}
