/*
 * Full-screen view of one map attachment of a memory, built on BaseMapDetailFragment. newInstance
 * packs the memory, the attachment and isFirstAdd into arguments; when that flag is true the
 * constructor builds a DrawPointsMapView early, otherwise initWidgets creates it. initData reads
 * the arguments, extracts a MapInfoBean and draws the first location with a marker, an address
 * label and a time. A camera listener compares the zoom of successive camera positions to report
 * zoom-in and zoom-out statistics, and a marker click reports a select statistic. onDestroyView
 * detaches the listener and destroys the map so a rebuilt view gets a fresh one.
 */
package com.vivo.favorite.memory.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.common.utils.MultiWindowUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.AttachmentInfoBean;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.IAttachment;
import com.vivo.favorite.memory.db.bean.attachment.MapInfoBean;
import com.vivo.favorite.memory.view.DrawPointsMapView;

import statistics.StatisticsReporter;

import java.util.List;

import app.AppContext;

public class AttachDrawMapFragment extends BaseMapDetailFragment {

    /**
     * MapInfoBean decoded from attachmentInfo in initData; drawing happens only when it is that
     * type.
     */
    private IAttachment attachment;
    private AttachmentInfoBean attachmentInfo;
    private boolean firstAdd;
    /**
     * Starting zoom for the first camera move; the listener then overwrites it with the zoom of
     * the previous camera position.
     */
    private float zoomLevel = 15;
    private MemoryInfoBean memoryInfo;

    /**
     * Fragments are recreated through a public no-argument constructor; mapView then stays null
     * until initWidgets builds it.
     */
    public AttachDrawMapFragment() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_attach_single_map;
    }

    /**
     * newInstance passes isFirstAdd here, so the map view is built eagerly with the application
     * context only for a first add.
     */
    public AttachDrawMapFragment(boolean islinedraw) {
        if (islinedraw) {
            mapView = new DrawPointsMapView(AppContext.getContext());
            mapView.initMap(null);
            mapView.setShowMyLocationButton(false);
            mapView.setHideLogo(false);
        }
    }

    private void readArguments() {
        Bundle arg = getArguments();
        if (null != arg) {
            attachmentInfo = arg.getParcelable("attachment_info");
            firstAdd = arg.getBoolean("isFirstAdd");
            memoryInfo = arg.getParcelable("memoryinfobean_info");
            // The memory reaches the map view only if one already exists at this point.
            if (mapView != null) {
                mapView.setMemoryInfoBean(memoryInfo);
            }
        }
    }

    public static AttachDrawMapFragment newInstance(MemoryInfoBean memoryInfoBean, AttachmentInfoBean attachmentInfo, boolean isFirstAdd) {
        AttachDrawMapFragment andrawMap = new AttachDrawMapFragment(isFirstAdd);
        Bundle arguments = new Bundle();
        arguments.putParcelable("attachment_info", attachmentInfo);
        arguments.putBoolean("isFirstAdd", isFirstAdd);
        arguments.putParcelable("memoryinfobean_info", memoryInfoBean);
        andrawMap.setArguments(arguments);
        return andrawMap;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        readArguments();
        // initData needs the "attachment_info" argument, because attachmentInfo is used here with
        // no null check.
        attachment = attachmentInfo.getInfoObject(MapInfoBean.class);
        drawMapContent();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
        // Top margin is the activity's navigation bar height plus 87dp.
        ViewUtils.INSTANCE.setTopMargin(shadowLayout, NavBarUtils.getActivityNavBarHeight(getActivity()) + DensityUtils.dpToPx(87));
        shadowLayout.setIsFling(false);
        if (mapView == null) {
            mapView = new DrawPointsMapView(AppContext.getContext());
            mapView.initMap(null);
            mapView.setShowMyLocationButton(false);
            mapView.setHideLogo(false);
        }
        // A View can have only one parent, so the map is detached from any earlier container
        // before cardView adds it; addView would throw otherwise.
        if (mapView.getParent() != null) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        cardView.removeAllViews();
        cardView.addView(mapView);
        setLongPressTouchListener(mapView);
    }


    /**
     * Returns without drawing when there is no map view, no AMap or no location; only the first
     * location in the list is used.
     */
    private void drawMapContent() {
        if (mapView == null) {
            return;
        }
        AMap aMap = mapView.getAMap();
        if (aMap == null) {
            return;
        }
        ViewUtils.setCornerRadius(mapView, CornerRadiusUtils.getCornerRadius());
        // The map is sized to the full screen width and height.
        ViewUtils.INSTANCE.setSize(mapView, DensityUtils.getScreenWidth(activity), ScreenUtils2.getScreenHeight());
        if (attachment instanceof MapInfoBean) {
            MapInfoBean mapInfo = (MapInfoBean) attachment;
            List<MapInfoBean.Location> locationList = mapInfo.getLocList();
            if (locationList == null || locationList.size() == 0) {
                return;
            }
            MapInfoBean.Location location = locationList.get(0);
            LatLng latLng = new LatLng(location.latitude, location.longitude);
            // The address label and the accessibility description appear only when aoiName is
            // non-empty.
            if (!TextUtils.isEmpty(location.aoiName)) {
                addressView.setText(location.aoiName);
                addressView.setVisibility(View.VISIBLE);
                addressView.bringToFront();
                mapView.setScreenReaderFocusable(true);
                mapView.setContentDescription(location.aoiName);
            }
            // A position kept from an earlier draw is reused as is. Otherwise the camera centres
            // on the location at zoomLevel and is then shifted by mapPadding horizontally, and
            // vertically by topPadding or by 30dp in multi-window mode.
            if (cameraPosition != null) {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                // Storing this position gives the camera listener a baseline, so the first user
                // zoom is already compared against it.
                cameraPosition = CameraPosition.fromLatLngZoom(latLng, zoomLevel);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
                if (MultiWindowUtils.isInMultiWindowMode(activity)) {
                    setMobileMultiWindowMapView();
                    aMap.moveCamera(CameraUpdateFactory.scrollBy(mapPadding, DensityUtils.dpToPx(30)));
                } else {
                    aMap.moveCamera(CameraUpdateFactory.scrollBy(mapPadding, topPadding));
                }
            }

            Bitmap bitmap = BitmapUtils.drawableToBitmap(activity.getResources().getDrawable(R.drawable.map_location_big_icon));
            // The marker is created from the big location icon and then moved to the first
            // location.
            aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap))).setPosition(latLng);
            // Both fields are set before setTimeAndAddress is called.
            useShortFormat = false;
            startTime = mapInfo.getStartTime();
            setTimeAndAddress();
            aMap.setOnCameraChangeListener(cameraChangeListener);
            mapView.setIsGestruresEnabled(true);
            aMap.addOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    StatisticsReporter.reportEvent("memento_map",
                            "select", memoryInfo.getAieSessionId(),
                            memoryInfo.getAieMemoryId() + "", memoryInfo.getGuid());
                    // Returning false reports the click as not consumed.
                    return false;
                }
            });
        }
    }

    /**
     * Field so that onDestroyView can remove the same instance it registered.
     */
    private AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // zoomLevel takes the previous position's zoom and is compared with the new one.
            // Example: 15 to 16 reports zoom_in, 15 to 14 reports zoom_out, and a pan at 15
            // reports nothing. Zooms made by double-click are skipped.
            if (AttachDrawMapFragment.this.cameraPosition != null) {
                zoomLevel = AttachDrawMapFragment.this.cameraPosition.zoom;
                float curZoom = cameraPosition.zoom;
                if (mapView != null && !mapView.isDoubleClick()) {
                    if (curZoom > zoomLevel) {
                        StatisticsReporter.reportEvent("memento_map",
                                "zoom_in", memoryInfo.getAieSessionId(),
                                memoryInfo.getAieMemoryId() + "", memoryInfo.getGuid());
                    } else if (curZoom < zoomLevel) {
                        StatisticsReporter.reportEvent("memento_map",
                                "zoom_out", memoryInfo.getAieSessionId(),
                                memoryInfo.getAieMemoryId() + "", memoryInfo.getGuid());
                    }
                }
            }
            // The new position becomes the baseline for the next change and is reused when the map
            // is drawn again.
            AttachDrawMapFragment.this.cameraPosition = cameraPosition;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before the map is destroyed and the field cleared, so
        // initWidgets builds a new map view next time.
        if (mapView != null) {
            if (mapView.getAMap() != null) {
                mapView.getAMap().removeOnCameraChangeListener(cameraChangeListener);
            }
            cameraChangeListener = null;
            // Destroyed and cleared on the UI thread, so a view rebuilt later keeps its new map.
            mapView.destroyMap();
            mapView = null;
        }
    }
}
