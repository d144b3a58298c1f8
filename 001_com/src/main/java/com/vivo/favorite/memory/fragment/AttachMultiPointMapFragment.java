/*
 * Shows a memory's map attachment in a detail card, either as a driving route with start, end,
 * trajectory and via points, or as one or more saved locations. newInstance packs the memory and
 * the attachment into the fragment arguments. initData unpacks them and picks the drawing path
 * from the attachment type. It then fills the address line, the inherited time fields and a spoken
 * description, and hooks camera and marker listeners that report zoom and select statistics.
 * initWidgets binds and sizes the map view, and the lifecycle overrides forward pause, resume,
 * state saving and teardown to that view.
 */
package com.vivo.favorite.memory.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.vivo.favorite.base.utils.ActivityUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.EditControl;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.TimeUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.DrivingInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;
import com.vivo.favorite.memory.db.bean.attachment.MapInfoBean;
import com.vivo.favorite.memory.utils.SportUtils;
import com.vivo.favorite.memory.view.BaseMapView;
import com.vivo.favorite.memory.view.DrawPointsMapView;

import statistics.StatisticsReporter;

import java.util.List;

/**
 * Uses inherited state that this class assigns or reads but does not declare: mapView,
 * addressView, shadowLayout, cardView, activity, startTime, endTime, useShortFormat, mapPadding
 * and topPadding.
 */
public class AttachMultiPointMapFragment extends BaseMapDetailFragment {
    private AttachmentInfoBean attachmentInfo;
    private MemoryInfoBean memoryInfo;
    /**
     * Holds the camera position of the previous finished move. It is null until the first move
     * finishes, so that first move only sets a baseline and is never reported.
     */
    private CameraPosition lastCameraPosition = null;
    /**
     * Reads both parcelables under the keys that newInstance writes, so a key renamed on only one
     * side leaves its field null. With no arguments both fields stay null, yet initData needs
     * attachmentInfo to be set. The memory bean is handed to the map view only if that view is
     * already bound.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            this.attachmentInfo = (AttachmentInfoBean) args.getParcelable("attachment_info");
            this.memoryInfo = (MemoryInfoBean) args.getParcelable("memoryinfobean_info");
            if (mapView != null) {
                mapView.setMemoryInfoBean(memoryInfo);
            }
        }
    }

    /**
     * Puts both beans into the arguments so that a recreated fragment gets the same data back
     * through loadArguments.
     */
    public static AttachMultiPointMapFragment newInstance(MemoryInfoBean memInfo,
                                                          AttachmentInfoBean info) {
        AttachMultiPointMapFragment fragment = new AttachMultiPointMapFragment();
        Bundle args = new Bundle();
        args.putParcelable("attachment_info", info);
        args.putParcelable("memoryinfobean_info", memInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void updateCardRadius() {
        // The shadow and the card get the same radius so that their corners line up. The shadow
        // layout is optional here, while the card view is expected to be bound.
        if (shadowLayout != null) {
            shadowLayout.setRectangleRadius(CornerRadiusUtils.getCornerRadius());
        }
        cardView.setRadius(CornerRadiusUtils.getCornerRadius());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attach_driver_map;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initData(Bundle inState) {
        super.initData(inState);

        // Arguments are read after base initialization and before attachmentInfo is first used,
        // because its type selects the drawing path.
        loadArguments();
        int type = attachmentInfo.getType();
        // The draw style comes from the attachment type and is set before the map is initialized
        // and before any route or points are added.
        mapView.setDrawStyle(type);
        mapView.initMap(inState);
        mapView.setIsOriginDetail(true);
        // 903: driving route, otherwise location points
        if (type == AttachmentType.MAP_DRIVING) {
            // getInfoObject may return null or a bean of another type. The instanceof check covers
            // both cases, and in either case nothing in this branch runs.
            IAttachment info = attachmentInfo.getInfoObject(DrivingInfoBean.class);
            if (info instanceof DrivingInfoBean) {
                DrivingInfoBean drivingInfo = (DrivingInfoBean) info;

                List<DrivingInfoBean.LocationBean> trajectories = drivingInfo.getTrajectories();
                List<DrivingInfoBean.LocationDetailBean> approaches = drivingInfo.getApproaches();
                mapView.addRouteAndMultiPointMapLoaded(drivingInfo.getStartLocationBean(),
                        drivingInfo.getEndLocationBean(), trajectories, approaches, null);
                mapView.setOnMapViewClickListener(
                        new DrawPointsMapView.OnAddressResolvedListener() {
                                    @Override
                                    public void onAddressResolved(String address) {
                                        if(!TextUtils.isEmpty(address)){
                                            addressView.setText(address);
                                            addressView.setVisibility(View.VISIBLE);
                                        }else{
                                            addressView.setVisibility(View.GONE);
                                        }
                                    }

                                });
                // When both times fall on the same day, only startTime is set and endTime keeps
                // its previous value. Across days both ends are set.
                useShortFormat = false;
                if (!TimeUtils.isSameDay(drivingInfo.getStartTime(), drivingInfo.getEndTime())) {
                    startTime = drivingInfo.getStartTime();
                    endTime = drivingInfo.getEndTime();
                } else {
                    startTime = drivingInfo.getStartTime();
                }
                // The duration string is built from end minus start. That string is both the
                // visible address text and the start of the spoken description.
                String content = SportUtils.formatDuration(drivingInfo.getEndTime() - drivingInfo.getStartTime());

                addressView.setText(content);
                addressView.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                sb.append(content);

                // The description is the duration, then ', ', then the via text directly followed
                // by the addresses joined by ', '. For approaches A, empty, C: index 0 appends 'A,
                // ', the empty address is skipped, and C is appended without a separator because
                // it is the last item. No via part is added when the list is null or empty.
                if (approaches != null && !approaches.isEmpty()) {
                    sb.append(", ");
                    sb.append(ResourceUtils.getString(R.string.via));

                    int i = 0;
                    int size = approaches.size();
                    for (DrivingInfoBean.LocationDetailBean location : approaches) {
                        if (i < size - 1 && size > 1) {
                            if (!TextUtils.isEmpty(location.getAddress())) {
                                sb.append(location.getAddress())
                                        .append(", ");
                            }
                        } else {
                            if (!TextUtils.isEmpty(location.getAddress())) {
                                sb.append(location.getAddress());
                            }
                        }
                        i++;
                    }
                }
                mapView.setContentDescription(sb);
            }
        } else {

            // Non-driving types are read as MapInfoBean. Points are drawn only for
            // MAP_MULTIPLE_LOC, but the times and description below are filled for any type that
            // parses as MapInfoBean.
            IAttachment info = attachmentInfo.getInfoObject(MapInfoBean.class);
            if (info instanceof MapInfoBean) {
                MapInfoBean mapInfo = (MapInfoBean) info;

                List<MapInfoBean.Location> list = mapInfo.getLocList();
                if (type == AttachmentType.MAP_MULTIPLE_LOC) {
                    // A single location gets one big marker instead of going through
                    // addMultiPointMapLoaded. The camera centres on it at zoom 15 and then scrolls
                    // by mapPadding and topPadding pixels. The scroll must come after the centring
                    // move, because it offsets from wherever the camera currently is.
                    if (list != null && list.size() == 1) {
                        MapInfoBean.Location location = list.get(0);

                        LatLng latLng = new LatLng(location.latitude, location.longitude);
                        CameraUpdate cameraZoom = CameraUpdateFactory.newLatLngZoom(latLng, 15.0F);
                        mapView.getAMap().moveCamera(cameraZoom);
                        mapView.getAMap().moveCamera(CameraUpdateFactory.scrollBy(mapPadding, topPadding));

                        // The drawable is first converted to a bitmap because the marker icon is
                        // built from a bitmap descriptor. The marker is positioned after it is
                        // added.
                        Bitmap bp = EditControl.toBitmap((activity.getResources().getDrawable(R.drawable.map_location_big_icon)));
                        Marker marker = mapView.getAMap().addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bp)));
                        marker.setPosition(latLng);

                        // Only a non-empty area name is shown; otherwise the address line keeps
                        // its current visibility.
                        if(!TextUtils.isEmpty(location.aoiName)){
                            addressView.setText(location.aoiName);
                            addressView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A null list, an empty list and lists of two or more points all reach
                        // this call unchanged.
                        mapView.addMultiPointMapLoaded(list);

                        mapView.setOnMapViewClickListener(
                                new DrawPointsMapView.OnAddressResolvedListener() {
                                    @Override
                                    public void onAddressResolved(String address) {
                                        if (!TextUtils.isEmpty(address)) {
                                            addressView.setText(address);
                                            // Unlike the driving branch, small window mode keeps
                                            // the address hidden even after it resolves.
                                            addressView.setVisibility(ActivityUtils.isSmallWindowMode(activity) ? View.GONE : View.VISIBLE);
                                        } else {
                                            addressView.setVisibility(View.GONE);
                                        }
                                    }

                                });
                    }
                }

                useShortFormat = false;
                if (!TimeUtils.isSameDay(mapInfo.getStartTime(), mapInfo.getEndTime())) {
                    startTime = mapInfo.getStartTime();
                    endTime = mapInfo.getEndTime();
                } else {
                    startTime = mapInfo.getStartTime();
                }

                // Area names are joined by ', ' in list order, and empty names are skipped, so P,
                // Q, R gives 'P, Q, R'. The description is replaced only when at least one name
                // was appended.
                if (CollectionUtils.isCollectionNotEmpty(list)) {
                    StringBuilder sb = new StringBuilder();

                    int i = 0;
                    int size = list.size();
                    for (MapInfoBean.Location location : list) {
                        if (i < size - 1 && size > 1) {
                            if (!TextUtils.isEmpty(location.aoiName)) {
                                sb.append(location.aoiName)
                                        .append(", ");
                            }
                        } else {
                            if (!TextUtils.isEmpty(location.aoiName)) {
                                sb.append(location.aoiName);
                            }
                        }
                        i++;
                    }

                    if (!TextUtils.isEmpty(sb)) {
                        mapView.setContentDescription(sb);
                    }
                }
            }
        }

        // Gestures are enabled for every type before the display update and before the listeners
        // below are attached.
        mapView.setIsGestruresEnabled(true);

        onDisplayUpdate();

        mapView.getAMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Each finished move is compared with the previous one. Zoom 15 to 16 reports
                // zoom_in, 16 to 14 reports zoom_out, and a pan at equal zoom reports nothing.
                // Moves during a double click on the map view are not reported, but their position
                // is still stored, so the next comparison starts from it.
                if (lastCameraPosition != null) {
                    float zoom = cameraPosition.zoom;
                    if (mapView != null && !mapView.isDoubleClick()) {
                        if (zoom > lastCameraPosition.zoom) {
                            // memoryInfo must be non-null by now, because its session id, memory
                            // id and guid are read for every report.
                            StatisticsReporter.report("memento_map", "zoom_in",
                                    memoryInfo.getAieSessionId(), memoryInfo.getAieMemoryId() + "",
                                    memoryInfo.getGuid());
                        } else if (zoom < lastCameraPosition.zoom) {
                            StatisticsReporter.report("memento_map", "zoom_out",
                                    memoryInfo.getAieSessionId(), memoryInfo.getAieMemoryId() + "",
                                    memoryInfo.getGuid());
                        }
                    }
                }
                lastCameraPosition = cameraPosition;
            }
        });

        mapView.getAMap().addOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker tap is reported as select. Returning false leaves the click
                // unconsumed, so the map's default marker handling still runs.
                StatisticsReporter.report("memento_map", "select",
                        memoryInfo.getAieSessionId(), memoryInfo.getAieMemoryId() + "",
                        memoryInfo.getGuid());
                return false;
            }
        });

        ViewUtils.setCornerRadius(mapView, CornerRadiusUtils.getCornerRadius());

        if (ActivityUtils.isSmallWindowMode(activity)) {
            updateSmallWindowLayout();
        }
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();

        // The driver_map view in the layout must be a DrawPointsMapView for this cast to succeed.
        mapView = (DrawPointsMapView) rootView.findViewById(R.id.driver_map);

        setLongPressTouchListener(mapView);

        // The map is sized to the screen width by the full landscape width. The shadow layout's
        // bottom margin is the navigation bar height plus 87dp.
        ViewUtils.INSTANCE.setSize(mapView, DensityUtils.getScreenWidth(activity),
                ScreenUtils2.getFullWidthLandscape());
        ViewUtils.INSTANCE.setBottomMargin(shadowLayout,
                NavBarUtils.getActivityNavBarHeight(getActivity()) + DensityUtils.dpToPx(87.0F));

        shadowLayout.setIsFling(false);
    }

    @Override
    public void onDestroyView() {
        // Both run on the UI thread, so a view rebuilt later keeps its new map.
        mapView.getAMap().setOnCameraChangeListener(null);
        // The map is destroyed before super.onDestroyView, while the fragment's view still exists.
        mapView.destroyMap();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view follows the fragment's pause and resume, and each call comes after super.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is written into the same outState bundle that the fragment saves.
        mapView.onSaveInstanceState(outState);
    }
}
