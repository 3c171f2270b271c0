package pl.obsavo.network

/**
 * Why a server query failed: an HTTP error, an empty body or a transport error.
 */
class NetworkFailure(val message: String?)
