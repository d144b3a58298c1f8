/* Stand-in for the map SDK's BusRouteResult: a route answer of a kind no caller here asks for. */
package com.amap.api.services.route;

public class BusRouteResult {
}
