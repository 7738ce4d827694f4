package backend

// Stand-in for the support SDK's service (issue 19): the in-call endpoints, on the state ParkingService keeps.
internal fun ParkingService.supportInCallRoutes() {
}
