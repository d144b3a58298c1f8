/*
 * Draws a driving route on the map between a fixed start and end point, passing two fixed
 * waypoints. initMap calls initRouteSearch, which creates one RouteSearch with this view as its
 * listener and waits for the map to finish loading before calling searchRoute(0). searchRoute
 * builds the query and starts an asynchronous drive search. The AMap search then calls back
 * onDriveRouteSearched, which turns the first path into an overlay on the map and reports its
 * distance. The bus, ride and walk callbacks are empty.
 */
package com.vivo.favorite.memory.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vivo.favorite.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import route.DrivingRouteOverlay;
import stats.RouteStatsReporter;

public class DriverMapView extends BaseMapView implements RouteSearch.OnRouteSearchListener {

    /**
     * Built once by initRouteSearch; it stays null if its constructor throws, and searchRoute then
     * logs and returns without searching.
     */
    private RouteSearch routeSearch;
    /**
     * Holds the last result that came back successfully with at least one path; failed or empty
     * results leave it unchanged.
     */
    private DriveRouteResult driveRouteResult;
    /**
     * A new overlay is created for each successful result.
     */
    private DrivingRouteOverlay routeOverlay;

    private LatLonPoint startPoint = new LatLonPoint(30.549831784018245, 114.48932943582163);
    private LatLonPoint firstWayPoint = new LatLonPoint(30.549979, 114.498327);
    private LatLonPoint secondWayPoint = new LatLonPoint(30.552823038494584, 114.49736801610175);
    private LatLonPoint endPoint = new LatLonPoint(30.555220999999996, 114.50588199999997);
    /**
     * Rebuilt as a fresh list on each searchRoute call, so repeated searches never pile up
     * duplicate waypoints.
     */
    private List<LatLonPoint> passByPoints;

    public DriverMapView(Context context) {
        super(context);
    }

    public DriverMapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DriverMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * The null check keeps one RouteSearch across repeated initMap calls, but the map-loaded
     * listener is set again on every call.
     */
    private void initRouteSearch() {
        if (routeSearch == null) {
            try {
                routeSearch = new RouteSearch(context);
                routeSearch.setRouteSearchListener(this);
            } catch (AMapException e) {
                LogUtils.logVerbose("DriverMapView", "initRouteSearch AMapException:" + e);
            }
        }
        // The search does not start here but only once the map reports it has loaded, so the
        // overlay and zoom act on a loaded map.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                searchRoute(0);
            }
        });
    }

    @Override
    public void initMap(Bundle savedInstanceState) {
        super.initMap(savedInstanceState);
        initRouteSearch();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        LogUtils.logInfo("DriverMapView", "onDriveRouteSearched code:" + rCode);
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // A success code with a null result or zero paths is logged and draws nothing.
            if (driveRouteResult == null || driveRouteResult.getPaths().size() == 0) {
                LogUtils.logInfo("DriverMapView", "driveRouteResult is null");
                return;
            }
            if (driveRouteResult.getPaths().size() > 0) {
                this.driveRouteResult = driveRouteResult;
                // Only the first path is drawn, even when the search returns several.
                DrivePath drivePath = this.driveRouteResult.getPaths().get(0);
                // The waypoints come back from the query stored in the result, not from the
                // passByPoints field.
                routeOverlay = new DrivingRouteOverlay(
                        context,
                        map,
                        drivePath,
                        this.driveRouteResult.getStartPos(),
                        this.driveRouteResult.getTargetPos(),
                        this.driveRouteResult.getDriveQuery().getPassedByPoints());
                routeOverlay.setNodeIconVisible(false);
                routeOverlay.setColorfulLine(true);
                routeOverlay.removeFromMap();
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();
                // The float distance is truncated toward zero by the cast, so 1234.9 is reported
                // as 1234.
                int distance = (int) drivePath.getDistance();
                drivePath.getDuration();
                RouteStatsReporter.reportDistance(distance);
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
    }

    /**
     * type becomes the drive mode of the query; the map-loaded callback always passes 0. Missing
     * endpoints stop the search before any query is built.
     */
    public void searchRoute(int type) {
        if (startPoint == null) {
            LogUtils.logInfo("DriverMapView", "searchRouteResult mStartPoint is null");
            return;
        }

        if (endPoint == null) {
            LogUtils.logInfo("DriverMapView", "searchRouteResult mEndPoint is null");
            return;
        }

        LogUtils.logInfo("DriverMapView", "searchRouteResult");

        // 起点与终点
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // 途经点
        passByPoints = new ArrayList<>();
        passByPoints.add(firstWayPoint);
        passByPoints.add(secondWayPoint);
        // No avoid polygons and an empty avoid-road string, so only the endpoints, the waypoints
        // and the mode shape the route.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, type, passByPoints, null, "");
        if (routeSearch == null) {
            LogUtils.logInfo("DriverMapView", "searchRouteResult routeSearch is null");
            return;
        }
        // Returns at once; the route arrives later through onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(query);
    }
}
