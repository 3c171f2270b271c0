package com.cynelix.core.ping;

/**
 * Common base of the Gson server replies; carries no fields of its own, so any JSON object parses
 * into it.
 */
public class BaseResponse {
}
