/*
 * Bridges device location fixes to a native lookup library and hands its parsed output to a
 * listener. Start picks a fix source by mType (the platform GPS provider for 1, Google Play fused
 * location for any other value) and loads a common data file, while LoadB40 and LoadCMN load data
 * and rerun the lookup at the stored position. Each fix goes through locationChanged, optionally
 * through locationFilter, then native Run, whose '/'-separated string Str2Result parses into the
 * single shared mResult before VCDBListener callbacks fire. The status codes in mResult also steer
 * control: Start registers for fixes only while LSTAT is not 0, and Stop removes fused updates
 * only when it is. Stop unregisters, calls native Close and resets mResult, after which Start can
 * register again.
 */
package com.sydenex.vcdblib;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;
import java.util.Vector;

/**
 * The instance is its own fused-location callback set, so the same object given to the client
 * builder and to requestLocationUpdates receives both connection events and fixes.
 */
public class VCDBLib implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener
{
    final static String TAG = "VCDBLIB";
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Last fix accepted in locationChanged; the distance and speed checks compare against it and
     * are skipped while it is still null.
     */
    public Location mPreviousLocation = null;

    @Override
    public void onConnectionFailed( ConnectionResult connectionResult )
    {
        // LSTAT 2 marks the fused client as failed; all three status codes are pushed together so
        // the listener always sees a consistent set.
        Log.e( TAG, "connectionFailed: " + connectionResult.toString() );
        mResult.LSTAT = 2;
        if ( mListener != null ) {
            mListener.onStateUpdated( mResult.CSTAT, mResult.DSTAT, mResult.LSTAT );
        }
    }

    @Override
    public void onConnectionSuspended( int cause )
    {
        // LSTAT 1 means waiting for location info; updates registered in onConnected are left in
        // place.
        mResult.LSTAT = 1;
        if ( mListener != null ) {
            mListener.onStateUpdated( mResult.CSTAT, mResult.DSTAT, mResult.LSTAT );
        }
    }

    @Override
    public void onConnected( Bundle bundle )
    {
        // Seeds the position from the last known fix, or 0.0/0.0 when the service has none yet.
        Location pLocation = LocationServices.FusedLocationApi.getLastLocation( mGoogleApiClient );
        mResult.Lat = ( pLocation == null ) ? 0.0 : pLocation.getLatitude();
        mResult.Lon = ( pLocation == null ) ? 0.0 : pLocation.getLongitude();

        LocationRequest pRequest = new LocationRequest();
        // The requested interval comes from LUINT in milliseconds, while fixes may still arrive as
        // often as every 1000 ms.
        pRequest.setInterval( mResult.LUINT );
        pRequest.setFastestInterval( 1000L );
        pRequest.setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY );
        LocationServices.FusedLocationApi.requestLocationUpdates( mGoogleApiClient , pRequest, this );
        // LSTAT 0 is set only after updates are requested, and Stop relies on it to decide whether
        // there are updates to remove.
        mResult.LSTAT = 0;
        if ( mListener != null ) {
            mListener.onStateUpdated( mResult.CSTAT, mResult.DSTAT, mResult.LSTAT );
        }
    }

    /**
     * Start and Stop both branch on this value, so changing it between them makes Stop look for
     * the other source's objects.
     */
    private int mType = 1; //1=Standard LocationListener on GPS, otherwise Google Play Service
    /**
     * Gates the computed-speed, reported-speed and altitude checks in locationFilter; while false
     * all three are skipped.
     */
    private boolean mSpeedSanityCheck = false;
    // Maximum accuracy radius of a usable fix, in meters
    private float mMaxAcceptableAccuracy = 20;
    // Minimum distance from previous waypoint, in meters, to record a new
    // waypoint
    private float mMaxNearDistance = 0.5f;
    // If true, apply filter to discard weak locations
    private boolean mLocationFilter =  true;
    //Vector of bad locations
    private Vector mWeakLocations;

    /**
     * Rejects fixes with a zero coordinate or accuracy above a fixed 20 m, then treats a fix as
     * weak when its accuracy radius exceeds the distance from the previous fix, e.g. 15 m accuracy
     * after moving 8 m is weak.
     */
    private Location strictLocationFilter( Location pLocation )
    {
        // A zero in either coordinate rejects the fix, so one exactly on the equator or prime
        // meridian is also dropped.
        if ( ( pLocation == null )
             || ( pLocation.getLatitude() == 0. )
             || ( pLocation.getLongitude() == 0. ) ) {

            return null;
        }

        // discard if the accuracy is outside ouf our tolerance limits
        if ( pLocation.getAccuracy() > 20 )
            return null;

        // has the user moved?
        if ( mPreviousLocation != null ) {

            // if the GPS fix is worse than the distance moved, assume the
            // user has not moved and store it as a weak location; it is only
            // used, as the best of them, once 3 weak samples were collected.
            if ( pLocation.getAccuracy() > mPreviousLocation.distanceTo( pLocation ) ) {
                // Returns null until three weak fixes are held, then the most accurate of them
                // replaces the current one.
                pLocation = addStrictBadLocation( pLocation );
                if ( pLocation == null ) {
                    return null;
                }
            }
        }
        // A fix that gets this far ends any weak run, so the next run counts from zero again.
        synchronized ( mWeakLocations ) {
            mWeakLocations.clear();
        }

        return pLocation;
    }

    /**
     * Passes a fix through successive checks, each of which may null it or swap in a buffered one;
     * later checks skip a null, and null is returned while weak fixes are still being collected.
     */
    public Location locationFilter( Location pLocation )
    {
        // Discard zero location
        if ( ( pLocation != null ) && ( ( pLocation.getLatitude() == 0. ) || ( pLocation.getLongitude() == 0. ) ) ) {
            Log.w( TAG, "A wrong location was received, 0.0 latitude and 0.0 longitude... " );
            pLocation = null;
        }
        // Discard locations with poor accuracy
        if ( pLocation != null && pLocation.getAccuracy() > mMaxAcceptableAccuracy ) {
            Log.w( TAG, String.format( "A weak location was received, lots of inaccuracy... " + "(%f is more then max %f)", pLocation.getAccuracy(), mMaxAcceptableAccuracy ) );
            // With a 20 m limit, a 25 m fix is buffered and null comes back until three bad fixes
            // are held.
            pLocation = addBadLocation( pLocation );
        }
        // If the user already have a location, discard lication near old point(but move from previous position)
        if ( pLocation != null && mPreviousLocation != null && mMaxNearDistance > mPreviousLocation.distanceTo( pLocation ) ) {
            Log.w( TAG, String.format( "A weak location was received, near point clear from the previous waypoint... " + "(%f less then max %f)", mPreviousLocation.distanceTo( pLocation ), mMaxNearDistance ) );
            pLocation = addBadLocation( pLocation );
        }
        // Discard to fast computed locations
        if ( mSpeedSanityCheck && pLocation != null && mPreviousLocation != null ) {
            // The time difference is cut to whole seconds by long division, e.g. 300 m over 2500
            // ms gives 300 / 2 = 150 m/s.
            float speed = pLocation.distanceTo( mPreviousLocation ) / ( ( pLocation.getTime() - mPreviousLocation.getTime() ) / 1000 );
            if ( speed > 90 ) {
                Log.w( TAG, "A strange location was received, a really high speed of " + speed + " m/s, prob wrong..." );
                pLocation = addBadLocation( pLocation );
                // Above 180 m/s null is returned at once, even when addBadLocation has just
                // released a buffered fix.
                if ( speed > 180 ) {
                    Log.w( TAG, "A strange location was received on GPS, reset the GPS listeners" );
                    return null;
                }
            }
        }
        // Discard strange reported speed
        if ( mSpeedSanityCheck && pLocation != null && pLocation.getSpeed() > 90 ) {
            Log.w( TAG, "A strange speed, a really high speed, prob wrong..." );
            // An implausible reported speed is dropped from the fix, but the fix itself is kept.
            pLocation.removeSpeed();
        }
        // Discard strange reported altitude
        if ( mSpeedSanityCheck && pLocation != null && pLocation.hasAltitude() && !addSaneAltitude( pLocation.getAltitude() ) ) {
            Log.w( TAG, "A strange altitude, a really big difference, prob wrong..." );
            pLocation.removeAltitude();
        }
        // If we reach this point we have a valid location, so we can empty
        // the weak locations vector
        if ( pLocation != null ) {
            mWeakLocations.clear();
        }

        return pLocation;
    }

    private Location addStrictBadLocation( Location pLocation )
    {
        // Same collect-three-and-pick-best rule as addBadLocation, serving strictLocationFilter.
        mWeakLocations.add( pLocation );

        if ( mWeakLocations.size() >= 3 ) {
            Location lastBestLocation = (Location)mWeakLocations.lastElement();

            for ( Location location : (Vector<Location>)mWeakLocations ) {
                if ( location.hasAccuracy() && lastBestLocation.hasAccuracy() && location.getAccuracy() < lastBestLocation.getAccuracy() ) {
                    lastBestLocation = location;
                }
                else if ( location.hasAccuracy() && !lastBestLocation.hasAccuracy() ) {
                    lastBestLocation = location;
                }
            }

            mWeakLocations.clear();
            return lastBestLocation;
        }
        return null;
    }

    private Location addBadLocation( Location pLocation )
    {
        // Buffers the fix and returns null until three are held, then returns the most accurate,
        // e.g. accuracies 25, 22 and 30 m yield the 22 m fix.
        mWeakLocations.add( pLocation );

        if ( mWeakLocations.size() >= 3 ) {
            // The search starts from the newest fix and replaces it only on strictly lower
            // accuracy, so ties keep the newest.
            Location lastBestLocation = (Location)mWeakLocations.lastElement();

            for ( Location location : (Vector<Location>)mWeakLocations ) {
                if ( location.hasAccuracy() && lastBestLocation.hasAccuracy() && location.getAccuracy() < lastBestLocation.getAccuracy() ) {
                    lastBestLocation = location;
                }
                else if ( location.hasAccuracy() && !lastBestLocation.hasAccuracy() ) {
                    lastBestLocation = location;
                }
            }
            synchronized ( mWeakLocations ) {
                mWeakLocations.clear();
            }
            return lastBestLocation;
        }
        return null;
    }

    /**
     * Raw queue holding a sliding window of the last three altitudes.
     */
    private Queue mAltitudes;

    /**
     * The new altitude joins the window before the average, e.g. window 100, 110, 120 plus 700
     * becomes 110, 120, 700 with average 310, and |700 - 310| = 390 is not below 200, so it is not
     * sane.
     */
    private boolean addSaneAltitude( double altitude )
    {
        boolean isSane = false;
        mAltitudes.add( altitude );
        if ( mAltitudes.size() > 3 ) {
            mAltitudes.poll();
        }

        double currentAltAvg = 0;
        int count = 0;
        for ( double alts : (Queue<Double>)mAltitudes ) {
            currentAltAvg += alts;
            count++;
        }
        currentAltAvg = currentAltAvg / count;

        if ( Math.abs( altitude - currentAltAvg ) < 200 ) {
            isSane = true;
        }
        return isSane;
    }

    /**
     * Set only by Start when it registers a fix source.
     */
    VCDBListener    mListener = null;
    VCDB_RESULT     mResult = null;
    /**
     * StartLog sets 2, so the first logged result passes level 2 and later ones pass 1.
     */
    private int     mLogState = 0; //0:no log, otherwise the level passed to the native log
    /**
     * Data file path from Start; locationChanged appends ".log" to it for the native log file.
     */
    private String  mPathCMN;

    LocationManager         mLocationManager = null;
    LocationListener        mLocationListener = null;

    @Override
    public void onLocationChanged( Location pLocation )
    {
        locationChanged( pLocation );
    }

    /**
     * Shared by both fix sources, so filtering and the native lookup behave the same for either
     * type.
     */
    final void locationChanged( Location pLocation ) {
        Location pFiltered;
        if ( mLocationFilter ) {
            pFiltered = locationFilter( pLocation );
        }
        else {
            pFiltered = pLocation;
        }

        // A rejected fix still moves Lat/Lon to its raw position, and -999 as the log status marks
        // it as unfiltered; mPreviousLocation is left unchanged.
        if ( pFiltered == null ) {
            // rejected by the filter: report the raw position only
            mResult.Lat = pLocation.getLatitude();
            mResult.Lon = pLocation.getLongitude();
            mListener.onResultUpdated( mResult, -999 );
        }
        else {
            mPreviousLocation = pFiltered;
            if ( mListener != null ) {
                mResult.Lat = pFiltered.getLatitude();
                mResult.Lon = pFiltered.getLongitude();
                // Lookup mode 0 is used here, whereas LoadB40 and LoadCMN pass TMODE.
                if ( Str2Result( Run( mResult.Lat, mResult.Lon, 0 ) ) ) {
                    int resLog = 0;
                    if ( mLogState > 0 ) {
                        // The log time is formatted with Locale.US so digits and separators do not
                        // depend on the device locale.
                        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss", Locale.US );
                        String strDstTime = sdf.format( new Date(System.currentTimeMillis()) );
                        resLog = Log( mPathCMN + ".log", strDstTime, mLogState );
                        // Level 2 applies to one log call only.
                        if ( mLogState > 1 ) {
                            mLogState = 1;
                        }
                    }
                    mListener.onResultUpdated( mResult, resLog );
                }
            }
        }
    }

    public VCDBLib()
    {
        // Native Close runs before the result object exists.
        Close();
        mResult = new VCDB_RESULT();
        // InitResult writes into mResult, so it must follow the allocation.
        InitResult();
        mWeakLocations = new Vector();
        mWeakLocations.clear();

    }

    public VCDBLib( int luint, int type )
    {
        Close();
        mType = type;
        mResult = new VCDB_RESULT();
        InitResult();
        // Set after InitResult, which would otherwise overwrite it with 1000.
        mResult.LUINT = luint;
        mWeakLocations = new Vector();
        mWeakLocations.clear();
    }

    /**
     * Resets every result field except DBVER, which keeps the last parsed value.
     */
    private void InitResult()
    {
        mResult.CSTAT = 9;//'9': Not loaded cmn data
        mResult.DSTAT = 9;//'9': Not loaded DB file
        mResult.LSTAT = 9;//'9': Lost connection with SERVICE apis
        mResult.LUINT = 1000;
        mResult.Lat = 0;
        mResult.Lon = 0;
        mResult.GCIDX = 65535;
        mResult.HLIDX = 255;
        mResult.BNAME = "X";
        mResult.SNAME = "X";
        mResult.HLNUM = 0;
        mResult.HLPAR = 0;
        mResult.DSTLG = 0;
        mResult.DSTLF = 0;
        mResult.DSTLB = 0;
        mResult.DSTRG = 0;
        mResult.DSTRF = 0;
        mResult.DSTRB = 0;
        mResult.ONTBX = 255;
        mResult.ONGRN = 255;
        mResult.NEWHL = 255;
        mResult.TMODE = 0;
        mResult.ERROR = 0;
        mResult.DFILE = "X";
    }

    /**
     * Registration happens only while LSTAT is not 0; after InitResult it is 9, so the first call
     * registers, while a repeat call after onConnected only reloads the data file.
     */
    public void Start( Context context, VCDBListener listener, final String cmn_fn )//cmn file name.
    {
        if ( mResult.LSTAT != 0 ) {
            mListener = listener;
            if ( mType == 1 ) {
                mLocationManager = (LocationManager)context.getSystemService( Context.LOCATION_SERVICE );
                if ( mLocationListener == null ) {
                    mLocationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged( Location location )
                        {
                            locationChanged( location );
                        }

                        @Override
                        public void onProviderDisabled( String provider )
                        {
                            Log.d( TAG, "onProviderDisabled( " + provider + " )" );
                        }

                        @Override
                        public void onProviderEnabled( String provider )
                        {
                            Log.d( TAG, "onProviderEnabled( " + provider + " )" );
                        }

                        @Override
                        public void onStatusChanged(
                                                     String provider,
                                                     int status,
                                                     Bundle extras )
                        {
                            Log.d( TAG, "onStatusChanged( " + provider + "," + status + "," + extras + " )" );
                        }
                    };
                }
                else {
                    // A listener from an earlier Start is removed before being requested again.
                    mLocationManager.removeUpdates(mLocationListener);
                }
                // GPS fixes use a fixed 1000 ms and 5 m minimum rather than LUINT.
                mLocationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 1000, 5, mLocationListener );
            }
            else {
                // Every type other than 1 takes this path.
                mGoogleApiClient = new GoogleApiClient.Builder( context ).addConnectionCallbacks( this ).addOnConnectionFailedListener( this ).addApi( LocationServices.API ).build();
                // Connecting is asynchronous; the outcome arrives through onConnected or
                // onConnectionFailed.
                mGoogleApiClient.connect();
            }
        }

        // The data file loads even when registration was skipped, and CSTAT changes here without a
        // listener callback, unlike LoadCMN.
        mPathCMN = cmn_fn;
        mResult.CSTAT = LoadCMON( mPathCMN );
    }

    public void Stop()
    {
        // Type 1 removes its GPS listener; otherwise the updates (registered only once connected)
        // are removed and the client is disconnected.
        if ( mType == 1 ) {
            if ( mLocationListener != null ) {
                mLocationManager.removeUpdates( mLocationListener );
            }
        }
        else if ( mGoogleApiClient != null ) {
            if ( mResult.LSTAT == 0 ) {
                LocationServices.FusedLocationApi.removeLocationUpdates( mGoogleApiClient, this );
            }
            mGoogleApiClient.disconnect();
        }
        // InitResult returns LSTAT to 9, so a later Start registers again, and LUINT goes back to
        // 1000.
        Close();
        InitResult();
    }

    public int SetHole( int ihole, int hlidx )
    {
        // Forwards to native Set and returns its code; it neither reruns the lookup nor changes
        // mResult.
        return Set( ihole, hlidx );    
    }
    
    public void LoadB40( final String path_b40 )
    {
        mResult.DSTAT = LoadVCDB( path_b40 );
        if ( mListener != null ) {
            mListener.onStateUpdated( mResult.CSTAT, mResult.DSTAT, mResult.LSTAT );
        }
        // Short-circuit order means Run executes only when the load returned 0, and it uses the
        // stored position and TMODE.
        if ( mResult.DSTAT == 0 && Str2Result( Run( mResult.Lat, mResult.Lon, mResult.TMODE ) ) && mListener != null ) {
            mListener.onResultUpdated( mResult, 0 );
        }
    }

    public void LoadCMN( final String path_cmn )
    {
        // Same flow as LoadB40, but for the common data file and CSTAT.
        mResult.CSTAT = LoadCMON( path_cmn );
        if ( mListener != null ) {
            mListener.onStateUpdated( mResult.CSTAT, mResult.DSTAT, mResult.LSTAT );
        }
        if ( mResult.CSTAT == 0 && Str2Result( Run( mResult.Lat, mResult.Lon, mResult.TMODE ) ) && mListener != null ) {
            mListener.onResultUpdated( mResult, 0 );
        }
    }

    public int GetList( final String fn_b36 )
    {
        // Returns the native List code unchanged.
        return List( fn_b36 );
    }

    public void StartLog()
    {
        mLogState = 2;
    }

    public void StopLog()
    {
        mLogState = 0;
    }

    public void SetTestMode( boolean in_out )
    {
        // TMODE feeds the lookups in LoadB40 and LoadCMN, but every successful parse overwrites it
        // from the native output.
        mResult.TMODE = ( in_out ) ? 1 : 0;
    }

    public VCDB_RESULT GetResult()
    {
        // Returns the shared instance, so later fixes and loads change the object the caller
        // holds.
        return mResult;
    }

    public VCDB_RESULT GetResultTestMode(double lat, double lon)
    {
        mResult.Lat = lat;
        mResult.Lon = lon;
        // The parse result is ignored, so a failed parse returns a partly updated result.
        Str2Result(Run( mResult.Lat, mResult.Lon, 1 ) );
        return mResult;
    }
    
    public double GetVersion()
    {
        return 150525.12;
    }

    /**
     * Expects at least 20 '/'-separated fields, so names cannot contain '/'; a missing or
     * non-numeric field throws, fields parsed before it stay updated, and false is returned.
     */
    private boolean Str2Result( final String str )
    {
        boolean isOK = true;

        try	{
            String[] temp = str.split("/");
            mResult.DBVER = temp[0];
            mResult.BNAME = temp[1];
            mResult.SNAME = temp[2];
            mResult.HLNUM = Integer.parseInt( temp[3] );
            mResult.HLPAR = Integer.parseInt( temp[4] );
            mResult.DSTLG = Integer.parseInt( temp[5] );
            mResult.DSTLF = Integer.parseInt( temp[6] );
            mResult.DSTLB = Integer.parseInt( temp[7] );
            mResult.DSTRG = Integer.parseInt( temp[8] );
            mResult.DSTRF = Integer.parseInt( temp[9] );
            mResult.DSTRB = Integer.parseInt( temp[10] );

            mResult.GCIDX = Integer.parseInt(temp[11]);
            mResult.HLIDX = Integer.parseInt(temp[12]);
            
            mResult.ONTBX = Integer.parseInt(temp[13]);
            mResult.ONGRN = Integer.parseInt(temp[14]);

            mResult.NEWHL = Integer.parseInt(temp[15]);

            mResult.TMODE = Integer.parseInt(temp[16]);
            mResult.ERROR = Integer.parseInt(temp[17]);
            mResult.DFILE = temp[18];
            int cstat = Integer.parseInt(temp[19]);
            // A 20th field of 255 leaves DSTAT as it is; any other value replaces it and notifies
            // the listener.
            if ( cstat != 0xFF ) {
            	mResult.DSTAT = cstat;
                mListener.onStateUpdated( mResult.CSTAT, mResult.DSTAT, mResult.LSTAT );
            }
        }
        catch( Exception e ) {
            Log.e( TAG, "Exception", e);
            isOK = false;
        } 
        return isOK;
    }

    static
    {
        // Loads the native library when the class initializes, so any native method above works
        // only after this succeeds.
        System.loadLibrary( "vcdblib" );
    }

    private native void Close();
    private native int LoadCMON( final String cmn_fn );
    private native int LoadVCDB( final String vcdb_fn );
    /**
     *	Returns the current result fields separated by '/'.
     */
    private native String Run( double lat, double lon, int mode );
    private native int List(final String fn_b36);
    private native int Log( String fn, String time, int all );
    // update db info by selecting a hole.
    private native int Set(int ihole, int ibeam);
    

    public int getType()
    {
        return mType;
    }

    public void setType( int type )
    {
        // Takes effect at the next Start or Stop, which read it.
        mType = type;
    }

    public void setLocationFilter( boolean locationFilter )
    {
        // Read on every fix, so the change applies from the next fix.
        mLocationFilter = locationFilter;
    }

    public boolean isLocationFilter()
    {
        return mLocationFilter;
    }

    /**
     * onResultUpdated receives the shared result and a log status: the native Log code, 0 when not
     * logging, or -999 for a rejected fix.
     */
    public interface VCDBListener
    {
    	void onStateUpdated( int cstat, int dstat, int lstat );
    	void onResultUpdated( VCDB_RESULT result, int logstat );
    }

    /**
     * Non-static inner class, so each instance belongs to a VCDBLib; its public fields are changed
     * in place rather than replaced.
     */
    public class VCDB_RESULT
    {
        public  int CSTAT;//'1':None, '2':Failed, '3':Version mismatch, '4':File damage
        public  int DSTAT;//'2':Failed, '3':Version mismatch, '4':File damage
        public  int LSTAT;//'0':Ready, '1':Waiting for location info, '2':Failed
        /**
         * Used only by the fused source as its requested interval.
         */
        public  int LUINT;//location updating time[ms]
        public  double Lat;
        public  double Lon;
        public  int GCIDX;
        public  int HLIDX;
        public  int ONTBX;
        public  int ONGRN;
        public  int NEWHL;
        public  String BNAME;
        public  String SNAME;
        public  int HLNUM;
        public  int HLPAR;
        public	int DSTLG;
        public	int DSTLF;
        public	int DSTLB;
        public	int DSTRG;
        public	int DSTRF;
        public	int DSTRB;
        public	String DBVER;
        public	int TMODE;
        public	int ERROR;
        public String DFILE;

        public VCDB_RESULT(){
        }
    }
}
