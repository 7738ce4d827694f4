package backend

// Stand-in for the support SDK's service (issue 19): call creation, voice providers and call status, on the state ParkingService keeps.
internal fun ParkingService.supportCallRoutes() {
}
