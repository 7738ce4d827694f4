package util.result

data class ResourceError(val throwable: Throwable)
