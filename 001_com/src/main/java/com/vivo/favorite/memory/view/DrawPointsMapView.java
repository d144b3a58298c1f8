/*
 * Extends the base map view to draw one of three layouts: one centred marker, clustered place
 * markers, or a driving route with start and end pins plus optional clustered stops. The public
 * draw methods do their preparation work on a pool thread, then add markers and lines and move the
 * camera on the UI thread. Each then calls its completion callback after a fixed delay through a
 * main-looper handler. Tapping a cluster either zooms to its items or, for a single item,
 * highlights it and sends an address to the address listener. That address comes from the item or
 * from a reverse geocode search. setDrawStyle must be called before initMap, since the style
 * decides whether the geocoder is created and whether destroyMap releases the overlay and
 * selection.
 */
package com.vivo.favorite.memory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.CollectionUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ResourceUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.DensityUtils;
import com.vivo.favorite.memory.R;
import com.vivo.favorite.memory.db.bean.AttachmentType;
import com.vivo.favorite.memory.db.bean.MemoryInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.DrivingInfoBean;
import com.vivo.favorite.memory.db.bean.attachment.MapInfoBean;

import statistics.StatisticsReporter;

import java.util.ArrayList;
import java.util.List;

import cluster.ClusterClickListener;
import cluster.ClusterItem;
import cluster.ClusterOverlay;
import cluster.MarkerItem;

public class DrawPointsMapView extends BaseMapView implements ClusterClickListener {
	/**
	 * The single-item marker now shown with the selected icon; its icon is reset when another
	 * single item is tapped.
	 */
	private Marker selectedMarker;
	/**
	 * Created only in initMap for the multi-location and driving styles; it stays null otherwise,
	 * so tapping a single item with no address then resolves nothing.
	 */
	private GeocodeSearch geocodeSearch;
	/**
	 * Main-looper handler that posts completion callbacks after the camera move.
	 */
	private Handler handler;
	/**
	 * Receives addresses from single-item cluster taps, either directly or after reverse
	 * geocoding; cleared in destroyMap.
	 */
	private OnAddressResolvedListener mapViewClickListener;

	//绘制方式
	private int drawStyle;
	//用于区分storyDetail和Origin中的绘制
	private boolean isOriginDetail;
	/**
	 * Cluster overlay from the most recent clustered draw; replaced on each draw and asked for the
	 * icons passed 1 for the old selection and -1 for the new one.
	 */
	private ClusterOverlay markerOverlay;
	//marker绘制大小，单位dp
	private int markerSizeDp = 100;
	/**
	 * Wait before completion callbacks: 500 ms after a single marker or a route with stops, 1000
	 * ms after clustered points or paintMultiPointRoute.
	 */
	private static long delayMillis = 500;

	public DrawPointsMapView(Context context) {
		super(context);
		handler = new Handler(Looper.getMainLooper());
	}

	public DrawPointsMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler(Looper.getMainLooper());
	}

	public DrawPointsMapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 记录当前选中的marker
	 *
	 * @param marker
	 */
	@Override
	public void onMarkerSelected(Marker marker) {
		this.selectedMarker = marker;
	}

	/**
	 * marker聚合标记点击事件回调
	 *
	 * @param marker
	 * @param markerItemInfos
	 */
	@Override
	public void onClusterClick(Marker marker, final List<ClusterItem> markerItemInfos) {
		// Bounds over every item in the cluster; used only in the multi-item branch.
		final LatLngBounds.Builder builder = LatLngBounds.builder();
		for (ClusterItem item : markerItemInfos) {
			builder.include(item.getPosition());
		}
		if (markerItemInfos.size() == 1) {
			LatLonPoint latLonPoint = new LatLonPoint(marker.getPosition().latitude,
					marker.getPosition().longitude);
			String placeName = markerItemInfos.get(0).getAddress();
			if (TextUtils.isEmpty(placeName)) {
				// With no stored address, a reverse geocode within 200 m of the marker is started.
				// The answer reaches the listener later through onRegeocodeSearched, and nothing
				// happens if the geocoder was never created.
				RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
				if (geocodeSearch != null) {
					geocodeSearch.getFromLocationAsyn(query);
				}
			} else {
				if (mapViewClickListener != null) {
					mapViewClickListener.onAddressResolved(placeName);
				}
			}
			// Swaps icons: the previously selected marker gets icon 1 and the tapped one gets icon
			// -1, and the overlay records this item's position as selected.
			if (selectedMarker != null) {
				selectedMarker.setIcon(markerOverlay.getMarkerIcon(1));
			}
			marker.setIcon(markerOverlay.getMarkerIcon(-1));
			selectedMarker = marker;
			markerOverlay.setSelectedPosition(markerItemInfos.get(0).getPosition().latitude,
					markerItemInfos.get(0).getPosition().longitude);
			if (memoryInfoBean != null) {
				StatisticsReporter.reportEvent("memento_map", "select", memoryInfoBean.getAieSessionId(),
						memoryInfoBean.getAieMemoryId() + "", memoryInfoBean.getGuid());
			}
		} else {
			LatLngBounds latLngBounds = builder.build();
			// Example: with isOriginDetail the first three paddings are 60 dp and the last is 60
			// dp plus map_detail_top; otherwise a uniform 40 dp is used. The camera change is
			// animated here, unlike moveCameraToBounds.
			int padding = DensityUtils.dp2px(context, isOriginDetail?60:40);
			if (isOriginDetail) {
				int topOffset = ResourceUtils.getDimensionPixelSize(R.dimen.map_detail_top);
				map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, padding, padding, padding, topOffset + padding));
			} else {
				map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
			}
			if (memoryInfoBean != null) {
				StatisticsReporter.reportEvent("memento_map", "polycondensation", memoryInfoBean.getAieSessionId(),
						memoryInfoBean.getAieMemoryId() + "", memoryInfoBean.getGuid());
			}
		}
	}


	/**
	 * Moves the camera without animation. In origin-detail mode, the left and right get the
	 * padding, the top gets map_detail_top plus the padding, and the bottom gets that plus 88 dp.
	 * The view is then scrolled by map_detail_padding across and map_detail_top down.
	 */
	private void moveCameraToBounds(LatLngBounds latLngBounds) {
		int padding = DensityUtils.dp2px(context, isOriginDetail?60:40);
		if (isOriginDetail) {
			int topOffset = ResourceUtils.getDimensionPixelSize(R.dimen.map_detail_top);
			//上侧需要考虑标题栏的高度影响
			CameraUpdate latLngBoundsRect = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds,
					padding, padding, topOffset + padding, topOffset + padding + DensityUtils.dp2px(88));
			map.moveCamera(latLngBoundsRect);
			//偏移镜头
			CameraUpdate scrollBy = CameraUpdateFactory.scrollBy(ResourceUtils.getDimensionPixelSize(R.dimen.map_detail_padding), topOffset);
			map.moveCamera(scrollBy);
		} else {
			CameraUpdate newLatLngBounds = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding);
			map.moveCamera(newLatLngBounds);
		}
	}

	/**
	 * Needs a non-empty list. Index 0 gets the start pin, and the last index gets two end pins at
	 * the same point: one anchored near its centre and one anchored at 1.1 of its height, so it
	 * sits above the first. The gradient polyline and camera fit follow.
	 */
	private void paintMultiPointRoute(final ArrayList<LatLng> latLngs, final LatLngBounds.Builder builder, final OnCompleteListener callback) {
		LogUtils.logInfo("DrawPointsMapView","paintMultiPointRoute");
		//设置起点
		map.addMarker(new MarkerOptions().position(latLngs.get(0)).anchor(0.5f, 0.48f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_single_icon)));

		//终点
		map.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size() - 1)).anchor(0.5f, 0.42f)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_val_location)));

		map.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size() - 1)).anchor(0.5f, 1.1f)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.map_green_location_icon)))));

		PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngs).color(getResources().getColor(R.color.map_route_color, null))
				.useGradient(true).width(DensityUtils.dp2px(context, 7));
		map.addPolyline(polylineOptions);
		//调整地图显示
		moveCameraToBounds(builder.build());

		if (callback != null) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						callback.onComplete();
					}
				}
			}, delayMillis * 2);
		}
	}

	/**
	 * Converts driving locations to LatLng in list order, so the polyline follows that order, and
	 * collects their bounds for the camera fit.
	 */
	private void createDrivingMultiPointRoute(List<DrivingInfoBean.LocationBean> locations, OnCompleteListener callback) {
		LatLngBounds.Builder builder = LatLngBounds.builder();
		ArrayList<LatLng> latLngs = new ArrayList<>();
		for (int i = 0; i < locations.size(); i++) {
			DrivingInfoBean.LocationBean locationBean = locations.get(i);
			LatLng latLng = new LatLng(locationBean.getLat(), locationBean.getLng(), false);
			latLngs.add(latLng);
			builder.include(latLng);
		}
		paintMultiPointRoute(latLngs, builder, callback);
	}

	/**
	 * If the constructor throws AMapException, geocodeSearch stays null and taps on single items
	 * without an address resolve nothing.
	 */
	private void initGeocodeSearch() {
		try {
			geocodeSearch = new GeocodeSearch(context);
			geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
				@Override
				public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
					// Only a success code with an address calls the listener; other results are
					// only logged.
					if (rCode == AMapException.CODE_AMAP_SUCCESS) {
						if (result != null && result.getRegeocodeAddress() != null) {
							RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();

							if (regeocodeAddress == null) {
								return;
							}

							// 获取经纬度
							LatLonPoint latLonPoint = result.getRegeocodeQuery().getPoint();

							String name = regeocodeAddress.getFormatAddress();
							String township = regeocodeAddress.getTownship();   // 乡镇信息
							String province = regeocodeAddress.getProvince();  // 省份信息
							String city = regeocodeAddress.getCity(); // 城市信息

							// 获取最详细的地址
							String address = name;

							// 移除格式化地址中的城市、省份和乡镇标识
							if (!TextUtils.isEmpty(address)) {
								// Removes every occurrence of the province, city and township text
								// from the formatted address. For example, province + city +
								// township + street leaves only the street part.
								address = address.replace(province, "")
										.replace(city, "")
										.replace(township, "");
							}
							if (mapViewClickListener != null) {
								mapViewClickListener.onAddressResolved(address);
							}

						} else {
							// result.getRegeocodeAddress() is null
							LogUtils.logInfo("DrawPointsMapView", "No address found");
						}
					} else {
						// Error code
						LogUtils.logInfo("DrawPointsMapView", "Error code: " + rCode);
					}
				}

				@Override
				public void onGeocodeSearched(GeocodeResult result, int rCode) {

				}
			});
		} catch (AMapException e) {
			LogUtils.logInfo("DrawPointsMapView", "setGeocodeSearch AMapException:" + e);
		}

	}

	/**
	 * Builds the icon bitmap on a pool thread. On the UI thread it then adds a marker at z-index
	 * 1, centres the camera on it at zoom 15 and calls back after 500 ms. If the map was destroyed
	 * in between, it returns without drawing.
	 */
	public void addMarkerInScreenCenter(final double latitude, final double longitude, final OnCompleteListener callback) {
		//慢操作放在另一线程
		ThreadUtils.executePool(() -> {
			//设置中心点图标
			LatLng latLng = new LatLng(latitude, longitude);
			Bitmap bitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.map_location_icon));
			ThreadUtils.runOnUi(() -> {
			if (map == null) {
				return;
			}
			Marker marker = map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
			marker.setPosition(latLng);
			marker.setZIndex(1.0f);

			CameraUpdate factory = CameraUpdateFactory.newLatLngZoom(latLng, 15);
			map.moveCamera(factory);
			if (callback != null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onComplete();
						}
					}
				}, delayMillis);
			}
			});
		});
	}

	public void addMultiPointMapLoaded(List<MapInfoBean.Location> locations) {
		addMultiPointMapLoaded(locations, null);
	}

	/**
	 * When CollectionUtils reports the list empty, this logs and returns without ever calling the
	 * callback.
	 */
	public void addMultiPointMapLoaded(List<MapInfoBean.Location> locations, OnCompleteListener callback) {
		if (CollectionUtils.isCollectionEmpty(locations)) {
			LogUtils.logInfo("DrawPointsMapView", "addMultiPointMapLoaded locationList is null");
			return;
		}
		LogUtils.logInfo("DrawPointsMapView","addMultiPointMapLoaded locationList:" + locations.size());

		ThreadUtils.executePool(() -> {
			final LatLngBounds.Builder builder = LatLngBounds.builder();
			List<ClusterItem> markerItems = new ArrayList<>();
			for (int i = 0; i < locations.size(); i++) {
				double latitude = locations.get(i).latitude;
				double longitude = locations.get(i).longitude;
				LatLng latLng = new LatLng(latitude, longitude, false);
				// Item ids are T plus the list index, for example T0 and T1, and each item carries
				// the location's aoiName as the address used on tap.
				markerItems.add(new MarkerItem(latLng, "T" + i, locations.get(i).aoiName));
				builder.include(latLng);
			}
			ThreadUtils.runOnUi(() -> {
				//绘制marker
				markerOverlay = new ClusterOverlay(map, markerItems, DensityUtils.dp2px(context, markerSizeDp), context);
				markerOverlay.setClusterClickListener(DrawPointsMapView.this);
				moveCameraToBounds(builder.build());
				if (callback != null) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onComplete();
							}
						}
					}, delayMillis * 2);
				}
			});
		});
	}

	/**
	 * Route points form the polyline and the bounds. Detail locations, when present, also widen
	 * the bounds and become the clustered, tappable markers that carry their addresses. The start
	 * and end pins are set as not clickable.
	 */
	public void addRouteAndMultiPointMapLoaded(DrivingInfoBean.LocationDetailBean startLocationBean, DrivingInfoBean.LocationDetailBean
			endLocationBean, List<DrivingInfoBean.LocationBean> locations, List<DrivingInfoBean.LocationDetailBean> locationDetails, OnCompleteListener callback) {
		if (CollectionUtils.isCollectionEmpty(locations)) {
			return;
		}
		ThreadUtils.executePool(() -> {
			final LatLngBounds.Builder builder = LatLngBounds.builder();
			List<ClusterItem> markerItems = new ArrayList<>();
			ArrayList<LatLng> latLngs = new ArrayList<>();
			for (int i = 0; i < locations.size(); i++) {
				double latitude = locations.get(i).getLat();
				double longitude = locations.get(i).getLng();
				LatLng latLng = new LatLng(latitude, longitude, false);

				markerItems.add(new MarkerItem(latLng, "T" + i));
				builder.include(latLng);
				latLngs.add(latLng);
			}

			List<ClusterItem> secondItems = new ArrayList<>();
			if (!CollectionUtils.isCollectionEmpty(locationDetails)) {
				for (int i = 0; i < locationDetails.size(); i++) {
					double latitude = locationDetails.get(i).getLatitude();
					double longitude = locationDetails.get(i).getLongitude();
					LatLng latLng = new LatLng(latitude, longitude, false);
					builder.include(latLng);
					// Ids start again at T0 for the detail list, separate from the route items.
					secondItems.add(new MarkerItem(latLng, "T" + i, locationDetails.get(i).getAddress()));
				}
			}
			ThreadUtils.runOnUi(() -> {
			// Skips drawing if destroyMap set the map to null while the pool thread was working.
			if (map == null) {
				return;
			}
			//绘制marker
			if (!CollectionUtils.isCollectionEmpty(locationDetails)) {
				markerOverlay = new ClusterOverlay(map, secondItems, DensityUtils.dp2px(context, markerSizeDp), context);
				markerOverlay.setClusterClickListener(DrawPointsMapView.this);
			}
			//起点
			map.addMarker(new MarkerOptions().position(new LatLng(startLocationBean.getLatitude(),startLocationBean.getLongitude(), false)).anchor(0.5f, 0.48f).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_single_icon))).setClickable(false);
			//终点
			map.addMarker(new MarkerOptions().position(new LatLng(endLocationBean.getLatitude(),endLocationBean.getLongitude(), false)).anchor(0.5f, 0.42f)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_val_location))).setClickable(false);

			map.addMarker(new MarkerOptions().position(new LatLng(endLocationBean.getLatitude(),endLocationBean.getLongitude(), false)).anchor(0.5f, 1.1f)
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.map_green_location_icon))))).setClickable(false);
			//画线
			PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngs).color(getResources().getColor(R.color.map_route_color, null))
					.useGradient(true).width(DensityUtils.dp2px(context, 7));
			map.addPolyline(polylineOptions);
			//调整地图显示
			moveCameraToBounds(builder.build());
			if (callback != null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.onComplete();
						}
					}
				}, delayMillis);
			}
			});
		});
	}

	public void setDrawStyle(int drawStyle) {
		this.drawStyle = drawStyle;
	}

	@Override
	public void initMap(Bundle savedInstanceState) {
		super.initMap(savedInstanceState);
		// The geocoder is created only for the styles whose clusters can be tapped: multi-location
		// and driving.
		if (drawStyle == AttachmentType.MAP_MULTIPLE_LOC || drawStyle == AttachmentType.MAP_DRIVING) {
			initGeocodeSearch();
		}
	}

	@Override
	public void destroyMap() {
		super.destroyMap();
		if (drawStyle == AttachmentType.MAP_MULTIPLE_LOC || drawStyle == AttachmentType.MAP_DRIVING) {
			if (markerOverlay != null) {
				markerOverlay.onDestroy();
			}
			if (selectedMarker != null) {
				selectedMarker.remove();
			}
		}
		if (geocodeSearch != null) {
			geocodeSearch.setOnGeocodeSearchListener(null);
		}
		mapViewClickListener = null;
		if (map != null) {
			map.clear();
			map = null;
		}
	}

	public void setIsOriginDetail(boolean originDetail) {
		isOriginDetail = originDetail;
	}

	public void setOnMapViewClickListener(OnAddressResolvedListener listener) {
		mapViewClickListener = listener;
	}

	/**
	 * Unlike destroyMap, this keeps the map, geocoder and listeners, so the draw methods can run
	 * again; the markerOverlay and selectedMarker fields keep their old references.
	 */
	public void clearMap() {
		if (markerOverlay != null) {
			markerOverlay.onDestroy();
		}
		if (selectedMarker != null) {
			selectedMarker.remove();
		}
		AMap aMap = getAMap();
		if (aMap != null) {
			aMap.clear();
		}
	}

	/**
	 * Implemented by callers of setOnMapViewClickListener; it receives either a stored address or
	 * a reverse-geocoded one with province, city and township removed.
	 */
	public interface OnAddressResolvedListener {
		void onAddressResolved(String address);
	}

	/**
	 * Called on the main looper a fixed delay after a draw's camera move.
	 */
	public interface OnCompleteListener {
		void onComplete();
	}
}
