package backend

// Stand-in for the support SDK's service (issue 19): ratings, surveys and emails, on the state ParkingService keeps.
internal fun ParkingService.supportRatingRoutes() {
}
