/*
 * Stand-in for the Baidu location SDK (a device service): takes fixes from Android's own
 * LocationManager (the network provider, and GPS when the option opens it) and the address from
 * Android's Geocoder, and hands them to the registered listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final LocationManager manager;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener fixes = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			new Thread() {
				@Override
				public void run() {
					deliver(toBDLocation(location));
				}
			}.start();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.scanSpan, 0,
				fixes, Looper.getMainLooper());
		if (option.openGps) {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0,
					fixes, Looper.getMainLooper());
		}
	}

	public void stop() {
		started = false;
		manager.removeUpdates(fixes);
	}

	private BDLocation toBDLocation(Location location) {
		if (!LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
			return new BDLocation(BDLocation.TYPE_GPS, null);
		}
		String addr = null;
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				Address address = found.get(0);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					sb.append(address.getAddressLine(i));
				}
				addr = sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new BDLocation(BDLocation.TYPE_NETWORK, addr);
	}

	private void deliver(final BDLocation location) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
