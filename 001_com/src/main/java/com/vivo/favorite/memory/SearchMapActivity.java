/*
 * Lets the user pick a place on two AMap maps and returns it to the caller. A large interactive
 * map and a small static map show the same marker. The place can come from typed input tips, a
 * tapped POI or a one-shot location fix that is then reverse-geocoded into the search text. The
 * selection lives in selectedLatitude/selectedLongitude, and the parallel tipNames/tipPoints lists
 * back the suggestion drop-down. The right toolbar button screenshots the small map, saves it on a
 * pool thread and finishes with the address, coordinates and image guid as the result.
 */
package com.vivo.favorite.memory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.favorite.base.utils.BitmapUtils;
import com.vivo.favorite.base.utils.FileUtils;
import com.vivo.favorite.base.utils.LogUtils;
import com.vivo.favorite.base.utils.ScreenUtils2;
import com.vivo.favorite.base.utils.ThemeUtils;
import com.vivo.favorite.base.utils.ThreadUtils;
import com.vivo.favorite.base.utils.AppContextUtils;
import com.vivo.favorite.common.BaseActivity;
import com.vivo.favorite.common.utils.AppIconUtils;
import com.vivo.favorite.common.utils.CornerRadiusUtils;
import com.vivo.favorite.common.utils.NavBarUtils;
import com.vivo.favorite.common.utils.ViewUtils;
import com.vivo.favorite.memory.view.BaseMapView;

import app.AppContext;
import support.ThumbCache;
import map.MapConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索地址界面activity.
 */
public class SearchMapActivity extends BaseActivity implements AMap.OnMyLocationChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnPOIClickListener,
        Inputtips.InputtipsListener {
    private static final String TAG = "SearchMapActivity";

    private static final int highlightColor = Color.argb(180, 3, 145, 255);
    private static final int overlayColor = Color.argb(10, 0, 0, 180);

    /**
     * Large interactive map whose AMap is held in aMap; POI taps and the zoom buttons act on it.
     */
    private BaseMapView positionMapView;

    /**
     * Small preview map with gestures, my-location button and logo disabled; its screenshot
     * becomes the saved image, so it must always be centred on the selection.
     */
    private BaseMapView bottomMapView;
    private AMap bottomAMap;

    private AMap aMap;
    private Context context;
    private AutoCompleteTextView searchInput = null;
    private VToolbar toolbar;
    private ArrayAdapter<String> suggestionAdapter = null;
    /**
     * Consumed by the first non-empty text change, which only clears this flag and returns, so
     * that change neither queries tips nor resets isAutoSetText.
     */
    boolean isFirstLocation = true;
    /**
     * Parallel to tipPoints: index i of both lists describes the same tip, and the drop-down
     * position is used directly as that index.
     */
    private ArrayList<String> tipNames = new ArrayList<>();
    private ArrayList<LatLonPoint> tipPoints = new ArrayList<>();
    /**
     * Current selection; 0 in either coordinate is read as "nothing selected" by the camera
     * listener and by onCreate.
     */
    private double selectedLatitude = 0;
    private double selectedLongitude = 0;
    private String initialText = "";
    private String cityCode = "";
    /**
     * Set just before a programmatic text change so the watcher skips the input-tip query for it;
     * the watcher resets it to false after the next non-empty change once isFirstLocation is
     * spent.
     */
    private boolean isAutoSetText = false;
    // 通过经纬度逆向编码获取地址信息
    private boolean isAddressPending = false;
    private TextWatcher textWatcher = null;
    private GeocodeSearch geocodeSearch;
    private ImageView deleteButton;
    private ImageView myLocationButton;
    /**
     * Zoom used whenever a selection is framed; both maps start at 18 in initMapViews and are
     * moved to this level once a place is chosen.
     */
    private float zoomLevel = 15f;
    /**
     * Last seen UI mode; onResume compares it with the current one to decide whether the search
     * bar corners must be reapplied.
     */
    private int uiMode = -1;
    /**
     * Point of the most recent reverse-geocode request; onRegeocodeSearched takes the selection
     * from here rather than from the result, so with overlapping requests each callback uses the
     * last requested point.
     */
    private LatLonPoint regeocodePoint;
    private LinearLayout searchBar;

    private AMapLocationClient locationClient = null;
    private AMapLocationListener locationListener;
    private RelativeLayout mapContainer;

    public SearchMapActivity() {
        // Created once here so that onDestroy can unregister the same listener instance that
        // initLocationClient registered.
        locationListener = location -> onLocationResult(location);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        positionMapView.onSaveInstanceState(outState);
        bottomMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Only the small map's state is saved in this variant.
        bottomMapView.onSaveInstanceState(outState);
    }

    private void moveCameraTo(double latitude, double longitude) {
        // Re-centres both maps on the point, unlike a POI tap, which leaves the large map where
        // the user placed it.
        updateLocationMarker(latitude, longitude, true);
    }

    /**
     * Both maps are cleared, so at most one marker shows at a time. The small map is always
     * re-centred, and the large map only when moveCenterCamera is true. For a POI tap at some
     * coordinate, false keeps the large view still while the preview jumps there at zoom 15.
     */
    private void updateLocationMarker(double latitude, double longitude, boolean moveCenterCamera) {
        LatLng latLng = new LatLng(latitude, longitude);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
        Bitmap icon = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.map_location_icon));
        MarkerOptions options = new MarkerOptions().
            position(latLng).icon(BitmapDescriptorFactory.fromBitmap(icon));
        bottomAMap.moveCamera(cameraUpdate);
        bottomAMap.clear();
        bottomAMap.addMarker(options);
        if (moveCenterCamera) {
            aMap.moveCamera(cameraUpdate);
        }
        aMap.clear();
        aMap.addMarker(options);
    }

    /**
     * Collapses the selection to the end of the text, placing the cursor after the last character;
     * empty text is left alone.
     */
    private void selectSearchText() {
        Editable searchText = searchInput.getText();
        if (!TextUtils.isEmpty(searchText)) {
            Selection.setSelection(searchText, searchText.length());
        }
    }

    private void bindClickListeners() {
        toolbar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller gets no selection.
                finish();
            }
        });

        toolbar.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureMapScreenshot();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Done is disabled first; clearing the text then runs the watcher's empty branch,
                // which also hides this button.
                toolbar.setRightButtonEnable(false);
                searchInput.setText("");
                searchInput.requestFocus();
                searchInput.setFocusableInTouchMode(true);
                // 显示或者隐藏输入法
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
                inputMethodManager
                    .toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        myLocationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Old markers are removed before the new fix arrives, because onLocationResult
                // adds markers without clearing.
                aMap.clear();
                bottomAMap.clear();
                if (locationClient != null) {
                    // The client is configured for a single fix, so each tap yields one more
                    // location callback; if the client failed to build, the tap only clears the
                    // maps.
                    locationClient.startLocation();
                }
            }

        });
        View zoomOutButton = findViewById(R.id.location_zoom_out_bt);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the large map is zoomed; the camera listener from initMapViews then
                // re-centres the preview on the selection at zoomLevel.
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

        View zoomInButton = findViewById(R.id.location_zoom_in_bt);
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });

        VReflectionUtils.setNightMode(zoomOutButton, 0);
        VReflectionUtils.setNightMode(zoomInButton, 0);
    }

    private void initSearchInput() {
        searchInput = (AutoCompleteTextView) findViewById(R.id.park_searchkey);
        suggestionAdapter = new ArrayAdapter(context, R.layout.dropdown_item_1line);
        searchInput.setAdapter(suggestionAdapter);
        // Suggestions are shown from the first typed character.
        searchInput.setThreshold(1);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The drop-down position indexes tipPoints, which is rebuilt on every tip result;
                // out-of-range or empty lists are logged and ignored.
                if (tipPoints == null || tipPoints.size() == 0 || position < 0
                        || position >= tipPoints.size()) {
                    LogUtils
                        .debug(TAG, "onItemClick mPositionList = null  position:" + position);
                    return;
                }
                LatLonPoint latLonPoint = tipPoints.get(position);
                if (latLonPoint == null) {
                    LogUtils
                        .debug(TAG, "onItemClick latLonPoint = null  position:" + position);
                    return;
                }
                // Marks the completion text as programmatic so the watcher does not issue a new
                // tip query for it.
                isAutoSetText = true;
                selectedLatitude = latLonPoint.getLatitude();
                selectedLongitude = latLonPoint.getLongitude();
                moveCameraTo(selectedLatitude, selectedLongitude);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                updateRightButtonState();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.debug(TAG, "onEditorAction actionId=" + actionId);
                // Search or done takes the first tip as the choice. With no tips the action is
                // consumed (returns true) and nothing changes; otherwise false is returned so
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    if (tipNames == null || tipPoints == null || tipNames.size() == 0
                            || tipPoints.size() == 0) {
                        return true;
                    }
                    if (tipNames.get(0) != null && tipPoints.get(0) != null) {
                        selectedLatitude = tipPoints.get(0).getLatitude();
                        selectedLongitude = tipPoints.get(0).getLongitude();
                        // isAutoSetText is not set here, so once isFirstLocation is spent this
                        // text change sends a new tip query for the chosen name.
                        searchInput.setText(tipNames.get(0));
                        searchInput.dismissDropDown();
                        selectSearchText();
                        moveCameraTo(selectedLatitude, selectedLongitude);
                    }
                    updateRightButtonState();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
                return false;
            }
        });
        searchInput.setOnDismissListener(new AutoCompleteTextView.OnDismissListener() {
            public void onDismiss() {
                // Restores full window alpha and removes the dim flag when the drop-down closes,
                // but only while the activity still has a live window.
                if (SearchMapActivity.this != null && !SearchMapActivity.this.isFinishing()
                        && SearchMapActivity.this.getWindow() != null) {
                    WindowManager.LayoutParams layoutParams = SearchMapActivity.this.getWindow().
                        getAttributes();
                    layoutParams.alpha = 1.0f;
                    SearchMapActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.
                        FLAG_DIM_BEHIND);
                    SearchMapActivity.this.getWindow().setAttributes(layoutParams);
                }
            }
        });
        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence newText, int start, int before, int count) {
                // Empty text disables done and hides the delete button before any other check, so
                // clearing the field never queries tips.
                if (newText.length() > 0) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setRightButtonEnable(false);
                    deleteButton.setVisibility(View.GONE);
                    return;
                }
                if (isFirstLocation) {
                    LogUtils.debug(TAG, "isFirstLoc = " + isFirstLocation);
                    isFirstLocation = false;
                    return;
                }
                LogUtils.debug(TAG, "isAutoSetText = " + isAutoSetText);
                if (!isAutoSetText) {
                    // Queries tips for the whole current text, limited to cityCode; results arrive
                    // asynchronously in onGetInputtips.
                    InputtipsQuery inputtipsQuery = new InputtipsQuery(newText.toString(), cityCode);
                    Inputtips inputTips = new Inputtips(context, inputtipsQuery);
                    inputTips.setInputtipsListener(SearchMapActivity.this);
                    inputTips.requestInputtipsAsyn();
                }
                isAutoSetText = false;
            }
        };
        searchInput.addTextChangedListener(textWatcher);
        // initialText is empty here, so this runs the watcher's empty branch: done starts disabled
        // and the delete button hidden.
        searchInput.setText(initialText);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void initLocationClient() {
        try {
            // If construction throws, locationClient stays null, which the my-location button and
            // onDestroy both check; later setup failures are only logged.
            locationClient = new AMapLocationClient(AppContext.getContext());
            AMapLocationClientOption clientOption = new AMapLocationClientOption();
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // One fix per startLocation call; the my-location button calls startLocation again for
            // each new fix.
            clientOption.setOnceLocation(true);
            clientOption.setNoLocReqCgiEnable(false);
            clientOption.setWifiScan(false);
            locationClient.setLocationOption(clientOption);
            locationClient.setLocationListener(locationListener);
            locationClient.startLocation();
        } catch (Exception e) {
            LogUtils.info(TAG, "initLocationClient e:" + e);
        }
    }

    private void initMapViews(Bundle savedInstanceState) {
        MapConfig.setEnabled(false);
        // Privacy consent is reported to the SDK before the geocoder and either map view is
        // created.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        // Runs before the maps and the location client exist, so the geocoder is ready when the
        // first location fix triggers requestRegeocode.
        initGeocodeSearch();
        // 定位位置大图
        positionMapView = findViewById(R.id.position_mapview);
        positionMapView.initMap(savedInstanceState);
        aMap = positionMapView.getAMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(true);
        MapsInitializer.setProtocol(2);
        aMap.getUiSettings().setScaleControlsEnabled(true);
        //地图等级设置到18
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.setOnPOIClickListener(this);
        // 定位位置小图
        bottomMapView.initMap(savedInstanceState);
        bottomAMap = bottomMapView.getAMap();
        bottomAMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        bottomMapView.setAllGesturesEnabled(false);
        bottomMapView.setShowMyLocationButton(false);
        bottomMapView.setHideLogo(true);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Nothing is selected yet, so the preview keeps its own camera.
                if (selectedLatitude == 0 || selectedLongitude == 0) {
                    return;
                }
                // After any large-map camera move settles, the preview is pulled back to the
                // selection, so panning the large map never changes what gets screenshotted.
                LatLng latLng = new LatLng(selectedLatitude, selectedLongitude);
                CameraUpdate cameraUpdate = CameraUpdateFactory.
                        newLatLngZoom(latLng, zoomLevel);
                bottomAMap.moveCamera(cameraUpdate);
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });
    }

    private void initGeocodeSearch() {
        try {
            // The constructor can throw AMapException; then geocodeSearch stays null and the error
            // is only logged.
            geocodeSearch = new GeocodeSearch(context);
            geocodeSearch.setOnGeocodeSearchListener(this);
        } catch (AMapException e) {
            //异常处理
            LogUtils.info(TAG, "initSearch:" + e);
        }
    }

    private void initViews() {
        toolbar = findViewById(R.id.park_title_view);
        toolbar.setEditMode(true);
        toolbar.setLeftButtonText(getString(R.string.cancel));
        toolbar.setCenterTitleText(getResources().getString(R.string.memoryinfo_select_position));
        toolbar.setLeftButtonEnable(true);
        toolbar.setRightButtonText(getString(R.string.finish));
        deleteButton = (ImageView) findViewById(R.id.park_delete_button);
        myLocationButton = (ImageView) findViewById(R.id.park_my_location_bt);
        deleteButton.setContentDescription(getString(R.string.memoryinfo_history_clear));
        bottomMapView = findViewById(R.id.bottom_mapview);
        searchBar = findViewById(R.id.park_search_bar);
        CornerRadiusUtils.applyCornerRadius(searchBar, 101);
    }

    private void captureMapScreenshot() {
        bottomAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(final Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(final Bitmap bitmap, int status) {
                LogUtils.info(TAG, "onMapScreenShot state:" + status);
                // Only status 1 saves the image; any other status leaves the screen open with no
                // feedback beyond the log.
                if (status == 1) {
                    // The address is read on the UI thread before the work moves to the pool
                    // thread.
                    final String address = searchInput.getText().toString();
                    ThreadUtils.executePool(() -> {
                        // A fresh guid names the file guid.webp in the thumbnail cache, and the
                        // same guid is returned so the caller can find it.
                        String guid = FileUtils.generateGuid();
                        String path = ThumbCache.getInstance().getFilePath(guid + ".webp");
                        boolean success = FileUtils.saveBitmap(bitmap, path);
                        // On a failed save nothing happens and the activity stays open.
                        if (success) {
                            Intent intent = new Intent();
                            intent.putExtra("address", address);
                            intent.putExtra("result_lat", selectedLatitude);
                            intent.putExtra("result_lon", selectedLongitude);
                            intent.putExtra("guid", guid);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                }

            }
        });

    }

    private void onLocationResult(AMapLocation location) {
        // Ignores fixes with a non-zero error code and fixes that arrive while the activity is
        // finishing or destroyed.
        if (location != null && location.getErrorCode() == 0 && !isFinishing() && !isDestroyed()) {
            selectedLatitude = location.getLatitude();
            selectedLongitude = location.getLongitude();
            LatLng latLng = new LatLng(selectedLatitude, selectedLongitude);
            Bitmap icon = BitmapUtils.drawableToBitmap(context.getResources()
                    .getDrawable(R.drawable.map_location_icon));
            MarkerOptions options = new MarkerOptions().
                position(latLng).icon(BitmapDescriptorFactory.fromBitmap(icon));
            // Markers are added without clearing; the my-location button clears both maps before a
            // new fix.
            aMap.addMarker(options);
            bottomAMap.addMarker(options);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);
            // Only the large camera is moved here; the camera-change listener then centres the
            // preview on the new selection.
            aMap.moveCamera(cameraUpdate);
            // Turns the fix into address text, which onRegeocodeSearched writes into the search
            // box.
            requestRegeocode(selectedLatitude, selectedLongitude);
        }
    }

    @Override
    public boolean isImmersive() {
        // Tells BaseActivity this screen is not immersive.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "onCreate");
        setContentView(R.layout.activity_map_search);
        uiMode = AppContextUtils.getUiMode();
        getWindow().setNavigationBarColor(Color.WHITE);
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (root != null) {
            // The root is padded by the status bar height so content starts below it.
            root.setPadding(0, ScreenUtils2.getStatusBarHeight(), 0, 0);
            BitmapUtils.setActivityBackground(this, BitmapUtils.drawableToBitmap(root.getBackground()));
        }
        // The application context is used for services, resources and toasts; it must be set
        // before the init calls below, which use it.
        context = getApplicationContext();

        // 初始化控件
        initViews();
        bindClickListeners();
        initSearchInput();
        initMapViews(savedInstanceState);
        // 判断是否有网络
        boolean isNetConnected = AppIconUtils.isNetworkConnected(context);

        // Uses coordinates already held when both are non-zero; otherwise, with a network, marks
        // an address lookup as pending.
        if (selectedLatitude != 0 && selectedLongitude != 0) {
            moveCameraTo(selectedLatitude, selectedLongitude);
        } else if (isNetConnected) {
            isAddressPending = true;
        }
        // Location is requested even offline; done is then disabled so nothing can be returned
        // without a network.
        initLocationClient();
        if (!isNetConnected) {
            Toast.makeText(context, R.string.memoryinfo_network_not_connected_hint,
                    Toast.LENGTH_SHORT).show();
            toolbar.setRightButtonEnable(false);
        }
        // Found last, but before onResume, which pads it by the navigation bar height.
        mapContainer = findViewById(R.id.map_container);
    }

    @Override
    protected void onDestroy() {
        if (aMap != null) {
            // Detached before the map views are destroyed so no camera callback reaches a
            // destroyed preview.
            aMap.setOnCameraChangeListener(null);
        }
        positionMapView.onDestroy();
        bottomMapView.onDestroy();
        if (searchInput != null) {
            searchInput.setOnItemClickListener(null);
            searchInput.setOnEditorActionListener(null);
            searchInput.setOnDismissListener(null);
            searchInput.removeTextChangedListener(textWatcher);
            searchInput.setAdapter(null);
            // Nulled so that late tip callbacks stop at the searchInput null check in
            // onGetInputtips.
            searchInput = null;
        }
        if (geocodeSearch != null) {
            geocodeSearch.setOnGeocodeSearchListener(null);
            geocodeSearch = null;
        }
        if (locationClient != null) {
            // The client is unregistered, stopped and destroyed before the listener reference is
            // dropped.
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        locationListener = null;
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
    }

    @Override
    public void onGeocodeSearched(GeocodeResult reverseGeocodeResult, int rCode) {
        // Forward geocoding is never requested here; only the result code is logged.
        LogUtils.debug(TAG, "onGeocodeSearched i=" + rCode);
    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int rCode) {
        LogUtils.debug(TAG, "onGetInputtips rCode=" + rCode);
        // Only code 1000 updates the suggestions; any other code leaves the previous lists and
        // adapter unchanged.
        if (rCode == 1000) {
            if (tipNames == null || tipPoints == null || searchInput == null) {
                return;
            }
            // Both lists are rebuilt together, and tips without a point are skipped in both, so
            // each index still refers to the same tip.
            tipNames.clear();
            tipPoints.clear();
            for (int i = 0; i < tipList.size(); i++) {
                Tip tip = tipList.get(i);
                if (tip == null || tip.getPoint() == null) {
                    continue;
                }
                tipNames.add(tip.getName());
                tipPoints.add(tip.getPoint());
            }
            // A new adapter is built for each result; its getView tints the first case-insensitive
            // occurrence of the typed text inside each suggestion with the theme color.
            suggestionAdapter = new ArrayAdapter<String>(context, R.layout.dropdown_item_1line,
                    tipNames) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    String input = searchInput.getText().toString();
                    String suggestionString = getItem(position);
                    // For input "park" and suggestion "Central Park", the check passes and the
                    // matcher below finds start 8 and end 12, so only "Park" is tinted.
                    if (suggestionString.toLowerCase().contains(input.toLowerCase())) {
                        SpannableString sStr = new SpannableString(
                                suggestionString);
                        // Matched on the suggestion itself, so the offsets stay inside it.
                        Matcher matcher = Pattern.compile(Pattern.quote(input),
                                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(suggestionString);
                        if (matcher.find()) {
                            sStr.setSpan(
                                    new ForegroundColorSpan(ThemeUtils.getThemeColor()),
                                    matcher.start(),
                                    matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        tv.setText(sStr);

                    }
                    return view;
                }
            };
            // Replacing the adapter makes the drop-down read the refilled tipNames.
            searchInput.setAdapter(suggestionAdapter);
            suggestionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        LogUtils.debug(TAG, "onMyLocationChange");
        // Reverse-geocodes the reported position; the selection is only updated when the result
        // arrives.
        requestRegeocode(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onPOIClick(Poi poi) {
        LogUtils.debug(TAG, "onPOIClick");
        // A tapped POI becomes the selection directly, without a reverse-geocode.
        selectedLatitude = poi.getCoordinate().latitude;
        selectedLongitude = poi.getCoordinate().longitude;
        updateLocationMarker(selectedLatitude, selectedLongitude, false);
        // Set before setText so the watcher does not query tips for the POI name.
        isAutoSetText = true;
        searchInput.setText(poi.getName());
        // Puts the cursor after the name, or at 0 when the POI has no name.
        searchInput.setSelection(poi.getName() != null ? poi.getName().length() : 0);
        updateRightButtonState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        positionMapView.onPause();
        bottomMapView.onPause();
        LogUtils.debug(TAG, "onPause");
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        LogUtils.debug(TAG, "onRegeocodeSearched rCode=" + rCode);
        if (rCode == 1000) {
            String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            String township = regeocodeResult.getRegeocodeAddress().getTownship();
            String province = regeocodeResult.getRegeocodeAddress().getProvince();
            String city = regeocodeResult.getRegeocodeAddress().getCity();
            // 去掉省、市和乡镇部分
            String text = TextUtils.isEmpty(address) ? address : address.replace(province, "").
                replace(city, "").replace(township, "");
            // The selection comes from the requested point, not from the result.
            selectedLatitude = regeocodePoint.getLatitude();
            selectedLongitude = regeocodePoint.getLongitude();
            // isAutoSetText is not set here, so unless this is the first non-empty change, the
            // watcher also sends a tip query for this text.
            searchInput.setText(text);
            // Done is only re-evaluated while online; offline it stays as onCreate left it.
            if (AppIconUtils.isNetworkConnected(context)) {
                updateRightButtonState();
            }
        } else if (AppIconUtils.isNetworkConnected(context)) {
            // On failure, a "no result" toast appears only while online; offline, failures are
            // silent.
            Toast.makeText(context,
                context.getString(R.string.memoryinfo_toast_notify_not_have_result), Toast.LENGTH_SHORT).show();
        }
        // Cleared on success and on failure alike.
        isAddressPending = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.debug(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        positionMapView.onResume();
        bottomMapView.onResume();
        LogUtils.debug(TAG, "onResume");
        int uiMode = AppContextUtils.getUiMode();
        // The search bar corners are reapplied only when the UI mode changed since onCreate or the
        // last resume.
        if (this.uiMode != uiMode) {
            this.uiMode = uiMode;
            CornerRadiusUtils.applyCornerRadius(searchBar, 101);
        }
        // The padding is reapplied on every resume, because the navigation bar height may differ
        // from the last time.
        applyNavBarPadding();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug(TAG, "onStop");
    }

    private void updateRightButtonState() {
        // Offline, the button keeps its current state. Online, it is enabled unless the limit
        // check with 3 reports reached, in which case it is disabled.
        if (AppIconUtils.isNetworkConnected(context)) {
            if (AppIconUtils.isLimitReached(3)) {
                toolbar.setRightButtonEnable(false);
                return;
            }
            toolbar.setRightButtonEnable(true);
        }
    }

    private void requestRegeocode(double lat, double lng) {
        // Stored first so that onRegeocodeSearched can take the selection from it.
        regeocodePoint = new LatLonPoint(lat, lng);
        // Asks for the address within a radius of 100 around the point, using the "autonavi"
        // coordinate type; the answer comes back in onRegeocodeSearched.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(regeocodePoint, 100, "autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    @Override
    public void refreshNavBarHeight() {
        // Runs when BaseActivity reports a new navigation bar height, so the map container is
        // padded again.
        super.refreshNavBarHeight();
        applyNavBarPadding();
    }

    private void applyNavBarPadding() {
        // The map container's bottom padding is set to the navigation bar height so the maps and
        // zoom buttons stay above the bar.
        int navBarHeight = NavBarUtils.getNavBarHeightInternal(this, false, true);
        ViewUtils.INSTANCE.setPaddingBottom(mapContainer, navBarHeight);
    }
}
