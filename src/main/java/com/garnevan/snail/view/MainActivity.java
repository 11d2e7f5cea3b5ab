/*
 * Shows a map of parking spots and drives the search for cars, booking and handling of an open
 * order from it. onResume registers the activity on the app's Otto event bus, sets up the map and
 * asks for the parking list. Replies arrive through the @Subscribe methods, which draw spot
 * markers, open the car list and booking popups, or store the current order. Taps on a marker or
 * the floating button are routed by login state and current order. The activity is also the map's
 * LocationSource: the map calls activate and deactivate, and each fix updates the coordinates sent
 * with every request and popup, while onPause clears the map and order, stops location and
 * unregisters from the bus.
 */
package com.garnevan.snail.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.garnevan.snail.R;
import com.garnevan.snail.models.Account;
import com.garnevan.snail.models.AvailableCar;
import com.garnevan.snail.models.Order;
import com.garnevan.snail.models.Parking;
import com.garnevan.snail.util.App;
import com.garnevan.snail.util.UserAccountStore;
import com.garnevan.snail.view.info.InfoActivity;
import com.garnevan.snail.view.order.OrderActivity;
import com.garnevan.snail.wxapi.WXPayEntryActivity;
import com.squareup.otto.Subscribe;

import api.AvailableCarListRequest;
import api.NearCarListRequest;
import api.ParkingListRequest;
import api.UserSession;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, AMapLocationListener,
        AMap.OnCameraChangeListener ,AMap.OnMapClickListener ,
        AMap.OnMapLongClickListener ,LocationSource {

    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.nav_view)
    NavigationView mNavView;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.fab)
    FloatingActionButton mFAB;
    /**
     * Spot whose marker was tapped last; it is handed to AvailableCarListRequest and to the car
     * list popup.
     */
    private Parking selectedSpot;
    AMap aMap;
    private View navHeader;
    private ImageView headerImage;
    private TextView headerText;
    /**
     * Set right before each startNextActivity call, which builds its Intent from it.
     */
    private Class nextActivity;

    private ArrayList<Parking> parkingSpots = new ArrayList<>();
    private ArrayList<AvailableCar> availableCars = new ArrayList<>();
    private AvailableCarPopup availableCarPopup;
    private CarBookingPopup carBookingPopup;
    /**
     * Keyed by marker id so a tap can be mapped back to its Parking; cleared on every refresh of
     * the spot list, whose markers are removed from the map then.
     */
    private HashMap<String, Parking> markerSpotMap = new HashMap<>();
    private ArrayList<Marker> spotMarkers = new ArrayList<>();
    /**
     * Latitude and longitude stay 0.0 until the first successful fix in onLocationChanged, and
     * requests sent before that carry those zeros.
     */
    private double latitude;
    private double longitude;
    /**
     * Taken from the latest showAvailableCars event and passed on to both popups.
     */
    private double distance;
    /**
     * Set only by the setOrder event and reset to null in onPause, so after a resume it is null
     * until the order event is posted again.
     */
    private Order currentOrder = null;
    LocationSource.OnLocationChangedListener locationListener;
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;

    /**
     * The marker text "0" gets white text on the ic_parking_no icon, and any other text gets black
     * text on ic_parking. The whole view is then turned into the marker bitmap by the caller.
     */
    protected View createMarkerView(String mapIconNumber) {
        View markerView = getLayoutInflater().inflate(R.layout.layout_marker,null);

        ImageView markerImg = markerView.findViewById(R.id.marker_img);
        TextView markerTxt = markerView.findViewById(R.id.marker_txt);

        markerTxt.setText(mapIconNumber);
        if (mapIconNumber.equals("0")) {
            markerTxt.setTextColor(getResources().getColor(R.color.white));
            markerImg.setImageResource(R.drawable.ic_parking_no);
        } else {
            markerTxt.setTextColor(getResources().getColor(R.color.text_black));
            markerImg.setImageResource(R.drawable.ic_parking);
        }
        return markerView;
    }

    /**
     * Replaces the spot list, its markers and the marker lookup.
     */
    @Subscribe
    public void showSpotMarkers(ArrayList<Parking> spots) {
        // Markers from the previous list are removed first, so repeated events replace the spots
        // instead of stacking them.
        for (Marker old : spotMarkers) {
            old.remove();
        }
        spotMarkers.clear();
        markerSpotMap.clear();
        // Keeps a reference to the posted list, not a copy. Otto matches subscribers on the
        // runtime class, so any ArrayList posted on the bus while registered reaches this method.
        parkingSpots = spots;
        for (int i = 0; i < parkingSpots.size(); i++) {
            final Parking spot = parkingSpots.get(i);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(spot.getLatitude(), spot.getLongitude()));
            markerOption.icon(BitmapDescriptorFactory.fromView(createMarkerView(spot.getUseNumber())));
            markerOption.draggable(true);
            Marker marker = aMap.addMarker(markerOption);
            //由marker ID 和 spot存入map，方便点击marker时得到对应的spot
            markerSpotMap.put(marker.getId(),spot);
            spotMarkers.add(marker);
        }
    }

    /**
     * Opening the booking popup closes the car list popup first. A new booking popup is created
     * only when none is showing, so repeated events while one is open are ignored.
     */
    @Subscribe
    public void showCarBookingPopup(AvailableCar car) {
        if(availableCarPopup!=null && availableCarPopup.isShowing())
            availableCarPopup.dismiss();
        if(carBookingPopup == null || (carBookingPopup!=null && !carBookingPopup.isShowing())) {
            carBookingPopup=new CarBookingPopup(this, car,longitude,latitude,distance);
            carBookingPopup.showAtLocation(mDrawerLayout, Gravity.CENTER, 0, 0);
        }

    }


    @Subscribe
    public void showAvailableCars(HashMap<String,Object> data) {
        // The map must carry an ArrayList under "list" and a Double under "distance". A missing
        // "distance" makes the unboxing throw a NullPointerException, and a different type throws
        // a ClassCastException.
        availableCars = (ArrayList<AvailableCar>) data.get("list");
        distance = (Double) data.get("distance");
        // As with the booking popup, a car list popup already on screen is left as it is and the
        // new data is not shown.
        if(availableCarPopup==null || (availableCarPopup!=null && !availableCarPopup.isShowing())) {
            availableCarPopup=new AvailableCarPopup(this, availableCars, selectedSpot,longitude,latitude,distance);
            availableCarPopup.showAtLocation(mDrawerLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    @Subscribe
    public void setOrder(Order order) {
        currentOrder = order;
    }
/*
    以下是抽象父类的方法实现
    ----------------------------------------------------------------------------------------
 */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView because the binding looks the annotated views up in the
        // window's decor view; before that they don't exist.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // The stored session is restored only when a saved account exists and its id is neither 0
        // nor -1.
        Account account = UserAccountStore.loadUserAccount(this);
        if (account != null &&
                account.getId() != 0 &&
                account.getId() != -1) {
            UserSession.getInstance().loadSession(this);
        }

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Show the user's mobile number only when logged in.
                if (UserSession.getInstance().isLoggedIn()) {
                    headerText.setText(UserSession.getInstance().getUser().getMobile());
                }
            }
        };

        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        mNavView.setNavigationItemSelectedListener(this);

        navHeader = mNavView.inflateHeaderView(R.layout.nav_header_main);
        headerImage = navHeader.findViewById(R.id.imageView);
        headerText = navHeader.findViewById(R.id.textView);

        // Login state is checked once, at creation, to decide whether tapping the header opens
        // LoginActivity.
        if (!UserSession.getInstance().isLoggedIn()) {
            navHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, LoginActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
        }

        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same routing as a marker tap: without a login only a toast is shown;
                // with an order, status "4" opens WXPayEntryActivity with the order, and status
                // "0" or "3" opens CarUsingActivity with the order's car id parsed as an Integer.
                // Any other status does nothing.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Toast.makeText(MainActivity.this,"亲，请先登录",Toast.LENGTH_LONG).show();
                } else if (currentOrder != null && !currentOrder.equals("")) {
                    if (currentOrder.getOrderStatus().equals("4")) {
                        Intent intent = new Intent(MainActivity.this, WXPayEntryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", currentOrder);
                        intent.putExtras(bundle);
                        MainActivity.this.startActivity(intent);
                    } else if (currentOrder.getOrderStatus().equals("0") || currentOrder.getOrderStatus().equals("3")){
                        Intent intent = new Intent(MainActivity.this, CarUsingActivity.class);
                        intent.putExtra("car_id",Integer.valueOf(currentOrder.getCarid()));
                        startActivity(intent);
                    }
                } else {
                    // With no current order, this asks for cars near the last known position,
                    // which is 0.0, 0.0 before any fix.
                    new NearCarListRequest(MainActivity.this,longitude,latitude).fetchNearCars();
                }
            }
        });
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Called from every onResume, so listeners and style are set up again each time the activity
     * comes back.
     */
    private void initMap() {
        //初始化地图控制器对象
        aMap = mMapView.getMap();
        // Location permission is requested only when neither fine nor coarse is granted. The
        // answer comes back in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
        } else {
            aMap.setMyLocationEnabled(true);
        }
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        setupLocationStyle();
        // Registers this activity as the location provider, so the map will call activate to start
        // updates and deactivate to stop them.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13.0F));//设置缩放尺寸
        // Returning true marks the tap as handled, so only the routing below reacts to it.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (!UserSession.getInstance().isLoggedIn()) {
                    Toast.makeText(MainActivity.this, "亲，请先登录", Toast.LENGTH_LONG).show();
                } else if (currentOrder != null && !currentOrder.equals("")) {
                    if (currentOrder.getOrderStatus().equals("4")) {
                        Intent intent = new Intent(MainActivity.this, WXPayEntryActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", currentOrder);
                        intent.putExtras(bundle);
                        MainActivity.this.startActivity(intent);
                    } else if (currentOrder.getOrderStatus().equals("0") || currentOrder.getOrderStatus().equals("3")){
                        Intent intent = new Intent(MainActivity.this, CarUsingActivity.class);
                        intent.putExtra("car_id",Integer.valueOf(currentOrder.getCarid()));
                        startActivity(intent);
                    }
                } else {
                    //由markerid找到对应的spot
                    selectedSpot=markerSpotMap.get(marker.getId());
                    // The spot is looked up by marker id in markerSpotMap, which showSpotMarkers
                    // filled, and the reply arrives as a showAvailableCars event.
                    new AvailableCarListRequest(MainActivity.this,selectedSpot,longitude,latitude).send();
                }
                return true;
            }
        });

        aMap.setOnMapClickListener(this);
        aMap.setOnMapLongClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Location is enabled on the map only when the first result was granted and a
                // location permission really holds.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        aMap.setMyLocationEnabled(true);
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        Log.d("tapped, point=", point.toString());
        // Tapping empty map closes the car list popup if it is open.
        if(availableCarPopup!=null && availableCarPopup.isShowing())
            availableCarPopup.dismiss();
    }

    @Override
    public void onMapLongClick(LatLng point) {
        Log.d("long pressed, point=", point.toString());
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    /**
     * Sets the custom position icon and makes the accuracy circle's border and fill transparent,
     * so only the icon shows.
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_target));
        myLocationStyle.strokeColor(Color.TRANSPARENT); //设置定位蓝点精度圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.TRANSPARENT); //设置定位蓝点精度圈的填充颜色的方法。
        myLocationStyle.strokeWidth(1.0F);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration comes before the requests below so their reply events find this subscriber.
        // The map's onResume runs before initMap, then the parking list is requested, and its
        // reply reaches showSpotMarkers.
        App.getInstance().getEventBus().register(this);
        //初始化地图
        mMapView.onResume();
        initMap();
        //显示车位
        new ParkingListRequest(this).requestParkingList();
    }

    /**
     * 保存地图状态
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(bundle);
    }
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // clear removes every marker from the map; onResume requests the parking list again so
        // showSpotMarkers can redraw them.
        aMap.clear();
        // Dropping the order means the floating button and marker taps fall back to the car search
        // until a new order event arrives.
        currentOrder = null;
        // Stops and destroys the location client, so the next resume starts a fresh one through
        // activate.
        this.deactivate();
        // Unregistering means events posted while paused are not delivered to this activity.
        App.getInstance().getEventBus().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After onPause has run deactivate, locationClient is already null and this does nothing.
        if(locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        // Releases the location client if one is still alive when the activity is destroyed.
        if(locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Info, orders and feedback need a login and only show a toast without one; help and about
        // open for anyone.
        if (id == R.id.nav_info) {
            if (UserSession.getInstance().isLoggedIn()) {
                nextActivity = InfoActivity.class;
                startNextActivity();
            } else {
                Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_order) {
            if (UserSession.getInstance().isLoggedIn()) {
                nextActivity = OrderActivity.class;
                startNextActivity();
            } else {
                Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_feedback) {
            if (UserSession.getInstance().isLoggedIn()) {
                nextActivity = FeedBackActivity.class;
                startNextActivity();
            } else {
                Toast.makeText(this, "请登录", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.nav_help) {
            nextActivity = HelpActivity.class;
            startNextActivity();
        } else if (id == R.id.nav_about_us) {
            nextActivity = AboutUsActivity.class;
            startNextActivity();
        }

        // The drawer is closed for every item, including those that only showed a toast. Returning
        // true shows the item as selected.
        mDrawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    private void startNextActivity() {
        Logger.log("startNextActivity nextActivity: %s", nextActivity);
        final Intent intent = new Intent(this, nextActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // REORDER_TO_FRONT brings an existing instance of the target to the front instead of
        // stacking a new one. NO_ANIMATION together with overridePendingTransition(0, 0) removes
        // the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
    }

    /*
        定位
        ------------------------------------------------------------------------------
     */

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangeListener) {
        locationListener = onLocationChangeListener;
        // A client is created only when none exists, so repeated activate calls while one is
        // running just replace the listener.
        if(locationClient == null){
            //初始化定位
            locationClient = new AMapLocationClient(this);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Nulling both the listener and the client lets the next activate create a new client, and
        // fixes that arrive late are dropped by the check in onLocationChanged.
        locationListener = null;
        if(locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are used only while the map's listener is set, that is between activate and
        // deactivate.
        if(locationListener != null && amapLocation != null){
            // Error code 0 is a successful fix: it moves the map's position icon and updates the
            // coordinates used by requests and popups. Any other code is only logged, with its
            // code and message, and the old coordinates stay.
            if(amapLocation != null && amapLocation.getErrorCode() == 0){
                locationListener.onLocationChanged(amapLocation);
                latitude=amapLocation.getLatitude();
                longitude=amapLocation.getLongitude();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }
}
