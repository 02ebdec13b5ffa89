/*
 * Bridges a Unity game to the Amazon games client (achievements, leaderboards and whispersync
 * cloud saves), to an in-app purchase facade chosen from a "storeName" manifest meta-data value,
 * and to InsightsFacade or PlayLog analytics. onCreate picks the store, then initialize builds the
 * three pending-request maps and starts the games client, whose callback writes the shared status
 * string that Unity polls through getStatus. Score, progress and sync calls return an
 * auto-incrementing request ID, or 0 when the games client is absent, which the caller later polls
 * with getReportScoreResults, getReportProgressResults or getSyncStatus. Score and progress
 * entries leave their maps once resolved; sync entries leave only through releaseSyncStatus.
 * Nearly all state is static, so it is shared by every instance, and activityProxy must be set by
 * initialize before AskUserAboutExit runs.
 */
package com.Prinorix.Treefrog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.Prinorix.Treefrog.amazoniap.AmazonIAPFacade;
import com.Prinorix.Treefrog.googleiap.GoogleIAPFacade;
import com.Prinorix.installer.ReflexiveInstallerActivity;
import com.amazon.ags.api.AGHandleStatus;
import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.profiles.ProfilesClient;
import com.amazon.ags.api.profiles.RequestPlayerProfileResponse;
import com.amazon.ags.api.whispersync.SynchronizeBlobCallback;
import com.amazon.ags.api.whispersync.SynchronizeBlobProgressRequest;
import com.amazon.ags.api.whispersync.SynchronizeBlobRequest;
import com.amazon.ags.api.whispersync.WhisperSyncClient;
import com.amazon.ags.constants.LeaderboardFilter;
import com.amazon.ags.constants.whispersync.ConflictStrategy;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class AGSUnityAndroidActivity extends UnityPlayerActivity
{
		
	/**
	 * Values matched against the "storeName" meta-data; any other value leaves AGSIsEnabled and
	 * socialAvailable at their defaults and leaves iapClient unassigned by onCreate.
	 */
	private static final String STORE_NAME_AMAZON= "amazon";
	private static final String STORE_NAME_GOOGLE= "google";
	
	/**
	 * Reads the "storeName" string from the application's manifest meta-data through
	 * PackageManager; Bundle.getString gives null when the key is absent. Any exception, including
	 * a NullPointerException when the app has no meta-data bundle at all, is rethrown as a
	 * RuntimeException, so onCreate stops instead of running with no store.
	 */
	public String getStoreName() {
	    try {
	    	Log.d(TAG,"getStoreName entered"); 
	    	PackageManager pm = getPackageManager();
	    	Log.d(TAG,"pm: " + pm); 
	    	String pname = getPackageName();
	    	Log.d(TAG,"pname: " + pname); 

	    	ApplicationInfo appinfo = pm.getApplicationInfo(pname, PackageManager.GET_META_DATA);
            Log.d(TAG,"appinfo: " + appinfo); 
            Log.d(TAG,"metadata: " + appinfo.metaData); 
            return appinfo.metaData.getString("storeName");

	    } catch(Exception e) {
	        throw new RuntimeException(e);
	    }
	}

	/**
	 * AGSIsEnabled and socialAvailable are overwritten in onCreate by the store choice; usePlaylog
	 * selects PlayLog over InsightsFacade for session tracking and event logging.
	 */
	private static boolean AGSIsEnabled = true;
	private static boolean analyticsIsEnabled = true;
	private static boolean usePlaylog=false;	
	/**
	 * Set to true by NoteUnityCanHandleBackButton; from then on the Back key reaches Unity instead
	 * of the exit dialog, and nothing in this class sets it back.
	 */
	private static boolean unityCanHandleBackButton = false;
	private static String  iapObjectName;	
	
	/**
	 * Keyed by values from getRequestID. initialize replaces all three maps with new empty ones,
	 * so any result still waiting to be polled is dropped; Collections.synchronizedMap makes each
	 * single get, put and remove atomic.
	 */
	private static Map<Long,AGResponseHandle<UpdateProgressResponse>> pendingProgressRequests; 
	private static Map<Long,AGResponseHandle<SubmitScoreResponse>> pendingScoreRequests;
	private static Map<Long,ReportSyncResults> pendingSyncRequests;
	/**
	 * The sub-clients are fetched again from agsClient on every use. agsClient stays null when AGS
	 * is disabled for the store, and every static entry point checks it before doing anything.
	 */
	private static AmazonGames         agsClient;
	private static AchievementsClient  acClient;
	private static LeaderboardsClient  lbClient;
	private static WhisperSyncClient   wsClient;
	private static IIAPFacade          iapClient;
	private static InsightsFacade 	   insightsClient;
	private static ProfilesClient  	   pClient;
	/**
	 * Set to this in initialize; AskUserAboutExit uses it as the dialog's context and to reach the
	 * UI thread.
	 */
	private static Activity            activityProxy;
	private static String 		       TAG="AGSUnityAndroidActivity";
	/**
	 * Polled through getStatus; takes "Uninitialized", "AGS_BeforeInitialized", "AGS_Ready",
	 * "AGS_Exception" or the name of an AmazonGamesStatus value.
	 */
	private static String              status="Uninitialized";
	/**
	 * Set by any whispersync failure; only read to log a note before later uploads.
	 */
	private static boolean             whispersyncFailed=false;
	private static boolean 			   agsAvailable=true;
	/**
	 * Starts at 0 and is incremented before use, so the first issued ID is 1 and a returned 0 can
	 * only mean nothing was submitted.
	 */
	private static Long 			   requestID=0L; /* Unique, auto-incrementing key */
	private static boolean 			   socialAvailable=true;
	
	private static String PLAYLOG_API_KEY="1";
	
	/**
	 * Filled once in onCreate from DeviceUuidFactory; empty until then.
	 */
	private String deviceUUID = ""; 
	private String currentUser = ""; /* Maintain a record here so we can later identify ChangeUser situations */	
	
	/**
	 * Synchronized on the class so concurrent callers each get a distinct ID: calls return 1, 2, 3
	 * and so on.
	 */
	private static synchronized Long getRequestID(){
		requestID++;
		return requestID;
	}

	/**
	 * Wraps a fresh HashMap so earlier pending entries are discarded; the other two create methods
	 * follow the same pattern.
	 */
	private void createPendingProgressRequestsMap(){
		 HashMap<Long,AGResponseHandle<UpdateProgressResponse>> rawRequestMap = new HashMap<Long,AGResponseHandle<UpdateProgressResponse>>();
		 pendingProgressRequests = Collections.synchronizedMap(rawRequestMap);
	}

	private void createPendingScoreRequestsMap(){
		 HashMap<Long,AGResponseHandle<SubmitScoreResponse>> rawRequestMap = new HashMap<Long,AGResponseHandle<SubmitScoreResponse>>();
		 pendingScoreRequests = Collections.synchronizedMap(rawRequestMap);
	}

	private void createPendingSyncRequestsMap(){
		 HashMap<Long, ReportSyncResults> rawRequestMap = new HashMap<Long,ReportSyncResults>();
		 pendingSyncRequests = Collections.synchronizedMap(rawRequestMap);
	}

	/**
	 * Uses the installer's OBB path whenever ReflexiveInstallerActivity reports one and falls back
	 * to the normal package code path only when it returns null.
	 */
	@Override
	public String getPackageCodePath() {
		Log.d(TAG,"Return obb path for package code: '" + ReflexiveInstallerActivity.getObbPath() + "'");
	    String result = ReflexiveInstallerActivity.getObbPath();
	    if(result == null)
	        result = super.getPackageCodePath();

	    return result;
	}

	String getDeviceUUID(){
		return deviceUUID;
	}
	
	String getCurrentUser(){
		return currentUser;
	}
	
	/**
	 * Unity's Globals.ApplyChangeUserPolicy is called only when a different, non-empty user was
	 * already recorded. Traced: "" then "A" sends nothing; "A" then "A" sends nothing; "A" then
	 * "B" sends "B". A Throwable from Unity is logged and swallowed, so the new user is recorded
	 * either way.
	 */
	void setCurrentUser(String userID){
		Log.d(TAG,"Entering setCurrentUser with: " + userID);
		if(!currentUser.equals("") && !currentUser.equals(userID)){
			try{
				UnityPlayer.UnitySendMessage("Globals","ApplyChangeUserPolicy",userID);    		
			} catch (Throwable t) {
				Log.e("UnitySendMessage/ApplyChangeUserPolicy exception from setCurrentUser", t.getMessage());
				t.printStackTrace();
			}
		}
		currentUser = userID;
		Log.d(TAG,"Exiting setCurrentUser with: " + userID);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	Log.d(TAG,"onCreate entered"); 


    	 // The device UUID is derived once from the application context and cached as a string for
    	 // getDeviceUUID.
    	 Application application = this.getApplication();
         Context context = application.getApplicationContext(); 
         DeviceUuidFactory df  = new DeviceUuidFactory(context, this);
         
         deviceUUID = df.getDeviceUuid().toString();
         
	     String storeName = getStoreName();
	     // Amazon turns on the games client and social features; Google turns both off, so
	     // initialize skips the Amazon games client and isAGSAvailable returns false.
	     if(STORE_NAME_AMAZON.equals(storeName)) {
	 		 AGSIsEnabled = true;
	 		 socialAvailable = true;
	 		 iapClient = new AmazonIAPFacade(this);
	     }
	     else if(STORE_NAME_GOOGLE.equals(storeName)) {
	 		 AGSIsEnabled = false;
	 		 socialAvailable = false;
	 		 iapClient = new GoogleIAPFacade(this);
	     }
	      
    	
    	// Must follow the store choice, because initialize reads AGSIsEnabled to decide whether to
    	// start the games client.
    	initialize();

        // Created before super.onCreate, so the A/B test and analytics calls can reach it once
        // Unity starts.
        insightsClient = new InsightsFacade(this);
    	Log.d(TAG,"super.onCreate starting");
    	super.onCreate(savedInstanceState);
    	Log.d(TAG, "super.onCreate finished");
    	Log.d(TAG,"onCreate exiting"); 
    }
    
    @Override
    public void onStart()
    {
        Log.d(TAG,"onStart entered"); 
        // Runs the purchase facade's start hook before the superclass start; it relies on onCreate
        // having assigned iapClient.
        iapClient.onStart();
        super.onStart();
        // PlayLog sessions open here and close in onStop, only while usePlaylog is set.
        if(usePlaylog)
        	PlayLog.onStartSession(this, PLAYLOG_API_KEY);
        Log.d(TAG,"onStart exiting"); 
    }
    
    @Override 
    public void onPause(){
    	Log.d(TAG,"onPause entered"); 
    	super.onPause();
    	Log.d(TAG,"onPause exiting"); 
    }

    @Override
    protected void onResume(){
    	Log.d(TAG,"onResume entered"); 
    	super.onResume();
    	Log.d(TAG,"onResume exiting"); 
    }

	/**
	 * Targets the Unity object named in initializeIAP; iapObjectName is null until that has run.
	 */
	public static void sendIAPMessage(String methodName, String message){
		UnityPlayer.UnitySendMessage(AGSUnityAndroidActivity.iapObjectName, methodName, message);
	}
	
	public void NoteUnityCanHandleBackButton(){
		Log.d(TAG,"Unity is taking control of Back Button"); 
		unityCanHandleBackButton=true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    boolean rc=true;
	    // The Back key is consumed by returning true and a confirmation dialog is shown instead;
	    // once Unity has claimed the key, Back follows the default handling like every other key.
	    if (!unityCanHandleBackButton && (keyCode == KeyEvent.KEYCODE_BACK)) {
	        Log.d(TAG,"Back key pressed");
	        AskUserAboutExit();
	        return true;
	    } else {
	        // Other keys, or Back while Unity handles it: default behavior
	        rc = super.onKeyDown(keyCode, event);
	    }
	    return rc;
	}
	
	/**
	 * Builds the dialog inside a Runnable posted to the UI thread through activityProxy, so it may
	 * be called from any thread. The "no" button has no listener and only dismisses; "yes" calls
	 * finish on the enclosing activity instance.
	 */
	public void AskUserAboutExit(){
        Runnable showExitDialog 
        = new Runnable() {
            @Override
            public void run() {
            	Log.d(TAG,"Runnable exit dialog"); 
            	new AlertDialog.Builder(activityProxy)
            	.setTitle("Really Exit?")
            	.setMessage("Are you sure you want to exit?")
            	.setNegativeButton(android.R.string.no, null) 
            	.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
            	{
            		public void onClick(DialogInterface arg0, int arg1) 
            		{
            			// If they clicked on OK, close the application.
            			finish();
            		}
            	}).create().show();            	
            }
        };		
        activityProxy.runOnUiThread(showExitDialog);
	}
    
    @Override
    public void onStop()
    {
        Log.d(TAG,"onStop entered"); 
        super.onStop();
        if(usePlaylog)
        	PlayLog.onEndSession(this);
        Log.d(TAG,"onStop exiting"); 
     }
    
    /**
     * Resets the three request maps and sets activityProxy on every call; the games client is
     * started only when AGSIsEnabled, asking for achievements, whispersync and leaderboards.
     */
    public void initialize() {
        
    	createPendingProgressRequestsMap();
    	createPendingScoreRequestsMap();
    	createPendingSyncRequestsMap();
    	
    	activityProxy = this;
    	if (AGSIsEnabled) {
        final EnumSet<AmazonGamesFeature> myGameFeatures = EnumSet.of(
                AmazonGamesFeature.Achievements,
                AmazonGamesFeature.Whispersync,
                AmazonGamesFeature.Leaderboards
        );
        
        Application application = this.getApplication();

        final AmazonGamesCallback callback = new AmazonGamesCallback() {
        	
        	@Override
        	public void onServiceNotReady(AmazonGamesStatus status) {
        		Log.d(TAG,"Got AmazonGamesCallback.onServiceNotReady() call"); 
        		// SERVICE_NOT_OPTED_IN counts as ready. CANNOT_BIND marks AGS unavailable and
        		// falls through to default, so the status also becomes the enum name, for example
        		// "CANNOT_BIND"; every branch then goes on to checkUserID.
        		switch(status) {
        		case SERVICE_NOT_OPTED_IN:{
        			// stay put and display zero achievement
        			setStatus("AGS_Ready");
        			break;
        		}
        		case CANNOT_BIND:
        			// AGS can't be used on this device
        			agsAvailable=false;
        		default:
        			setStatus(status.toString());        			
        		}
        		checkUserID();
        	}        	

        	@Override
        	public void onServiceReady() {
        		Log.d(TAG,"Got AmazonGamesCallback.onServiceReady() call"); 
        		setStatus("AGS_Ready");
        		checkUserID();
        	}        	
        };
		
        // The status is set before initialization so a poll during startup sees it. A Throwable
        // from initialize or setPopUpLocation marks AGS unavailable and sets "AGS_Exception"
        // instead of crashing onCreate.
        try {
			setStatus("AGS_BeforeInitialized");
            agsClient = AmazonGamesClient.initialize(application,callback,myGameFeatures);
            setPopUpLocation();
        }
        catch(Throwable t){
        	agsAvailable=false;
            Log.e(TAG, "Exception attempting to initialize AmazonGamesClient", t);
        	setStatus("AGS_Exception");
        }
    	}
    }
    
    private static void setPopUpLocation(){
    	agsClient.setPopUpLocation(PopUpLocation.TOP_RIGHT);
    }
    
    /**
     * The profile result is only logged; currentUser is not updated here, and nothing happens
     * while agsClient is null.
     */
    public static void checkUserID()
    {
    	/* Requests the local player profile and logs it */
        if (agsClient != null) {
            pClient = agsClient.getProfilesClient();

	    	final AGResponseCallback<RequestPlayerProfileResponse> agsPlayerProfileCallback = new AGResponseCallback<RequestPlayerProfileResponse>() {
	
		    	@Override
				public void onComplete(RequestPlayerProfileResponse result) {
		            Log.d(TAG,"In checkUserID.agsPlayerProfileCallback.onComplete");
					Log.d(TAG,(null != result.getPlayer()) ?
					          "Player exists" : "No Player object");
					if (null != result.getPlayer()) {
						Log.d(TAG,"PlayerProfileResponse.onComplete alias/string: " + result.getPlayer().getAlias() +
						          "/" + result.getPlayer().toString());
					}
				}
	    	};
	    	
	        Log.d(TAG, "Requesting getLocalPlayerProfile");
	        pClient.getLocalPlayerProfile(agsPlayerProfileCallback);
        }
	}	
    
    /**
     * Both parameters are ignored; it returns the shared status under the same class lock that
     * setStatus uses.
     */
    public static synchronized String getStatus(Activity currentActivity, String packageName) {
    	return status;
    }

    public static synchronized void setStatus(String status_local) {
        Log.d(TAG,"Setting status=" + status_local); 
    	status = status_local;
    }
    
    /**
     * This and the two leaderboard overlay methods do nothing at all when agsClient is null.
     */
    public static void showAchievementsUI() {
    	if (agsClient != null) {
    		Log.d(TAG, "showAchievementsUI -- getting client"); 
        	acClient = agsClient.getAchievementsClient();
    		Log.d(TAG, "showAchievementsUI -- calling showAchivementsOverlay"); 

    		acClient.showAchievementsOverlay();
    		Log.d(TAG, "showAchievementsUI -- after showAchivementsOverlay");     		

    	}     	
    }
    
    public static void showLeaderboardUI(String leaderboardID) {
    	if (agsClient != null) {
    		Log.d(TAG, "showLeaderboardUI -- getting client"); 
        	lbClient = agsClient.getLeaderboardsClient();
    		Log.d(TAG, "showLeaderboardUI -- calling showLeaderboardOverlay: " + leaderboardID); 

    		lbClient.showLeaderboardOverlay(leaderboardID);
    		Log.d(TAG, "showLeaderboardUI -- after showLeaderboardOverlay");     		

    	}     	
    }

    public static void showLeaderboardsUI() {
    	if (agsClient != null) {
    		Log.d(TAG, "showLeaderboardsUI -- getting client"); 
        	lbClient = agsClient.getLeaderboardsClient();
    		Log.d(TAG, "showLeaderboardsUI -- calling showLeaderboardsOverlay"); 

    		lbClient.showLeaderboardsOverlay();
    		Log.d(TAG, "showLeaderboardsUI -- after showLeaderboardsOverlay");     		

    	}     	
    }

    /**
     * The reset result is forwarded as its toString text to Unity's
     * Globals.NotifyAchievementsReset once the handle completes.
     */
    public static void resetAchivements() {
    	if (agsClient != null)
    	{
		    /* Create an anonymous class instance for callback */
		    final AGResponseCallback<RequestResponse> callback = new AGResponseCallback<RequestResponse>() {
		      @Override
		      public void onComplete(final RequestResponse result) {
		    	  UnityPlayer.UnitySendMessage("Globals","NotifyAchievementsReset",result.toString());
		      }
		    };        	
    	  Log.d(TAG, "resetAchievements");
    	  acClient = agsClient.getAchievementsClient();
    	  AGResponseHandle<RequestResponse> responseHandle = acClient.resetAchievements();
          responseHandle.setCallback(callback);
    	}
    }

    /* 
     * reportScore(score, leaderboard)
     * Return requestID as success indicator and lookup key for getReportScoreResults.
     */
    public static long reportScore(long score, String leaderboard) {
    	// An ID is taken only when the client exists, so with no client the caller gets 0, which
    	// later polls report as not found. The submission handle is always stored; for example,
    	// the first score sent returns 1, and getReportScoreResults(1) resolves it.
    	long newRequestID=0;
    	if (agsClient != null)
    	{
    	  newRequestID=getRequestID();
    	  Log.d(TAG, "reportScore -- getting client: " + score + " on " + leaderboard); 
		  lbClient = agsClient.getLeaderboardsClient();

		  Log.d(TAG, "reportScore -- submit score"); 
		  AGResponseHandle<SubmitScoreResponse> pendingScore = lbClient.submitScore(leaderboard, score);

		  /* 
		   * This submitScore request is pending; store it in a place where we can
		   * remove and set progress in the future based on this requestID.
		   */
		  pendingScoreRequests.put(newRequestID,pendingScore);	      
		  Log.d(TAG, "reportScore -- after reportScore");     		
    	}
		return newRequestID;
    }

    /**
     * status is true only for a successful submission; message carries either the rank text or the
     * error text.
     */
    private static class ReportScoreResults {
    	
    	public ReportScoreResults( boolean status, String message)
    	{
    		this.status  = status;
    		this.message = message;
    	}
    	public boolean getIsResultValid(){
    		return this.status;
    	}
    	public String getMessage(){
    		return this.message;
    	}
    	public String toString(){
    		return "[ReportScoreResults status=" + status + ", message=" + message + "]";
    	}
    	
    	public boolean status=false;
    	public String  message="";
    }

    /* Returns null while the request is still pending. */
    public static synchronized ReportScoreResults getReportScoreResults( long requestID ){
    	// Polling contract: an unknown ID gives an invalid result, WAITING gives null and keeps
    	// the entry, and ERROR or SUCCESS removes it. A result is therefore handed out once;
    	// polling the same ID again after success returns "Cannot find matching request for
    	// requestID".
    	ReportScoreResults result;
    	Long key = new Long(requestID);
    	AGResponseHandle<SubmitScoreResponse> pendingScore = pendingScoreRequests.get(key);
    	
    	if (pendingScore == null)
    	{
    		result = new ReportScoreResults(false, 
    				"Cannot find matching request for requestID");
    	}
    	else if (pendingScore.getStatus() == AGHandleStatus.WAITING ){
    		// Do not remove from Map; caller will try again later
    		result = null; // We don't know
    	}
    	else if (pendingScore.getStatus() == AGHandleStatus.ERROR ){
    		pendingScoreRequests.remove(key); // Caller won't try again since we know result now.
    		result = new ReportScoreResults(false, 
    				pendingScore.getResponse().getError().toString());
    	}
    	else if (pendingScore.getStatus() == AGHandleStatus.SUCCESS ){
    		pendingScoreRequests.remove(key); // Caller won't try again since we know result now.
    		
			SubmitScoreResponse sc = pendingScore.getResponse();
			Map<LeaderboardFilter, Boolean> rankImproved = sc.getRankImproved();
			Map<LeaderboardFilter, Integer> newRank = sc.getNewRank();
			
    		String message;
    		// Only the GLOBAL_ALL_TIME filter is consulted, both for "rank improved" and for the
    		// rank number shown.
    		if (rankImproved.get(LeaderboardFilter.GLOBAL_ALL_TIME)) {
    			message= "Congratulations, you have a new personal best score! Current Rank: " + newRank.get(LeaderboardFilter.GLOBAL_ALL_TIME);
    		}
    		else {
    			message= "Not a new high score. Current Rank: " + newRank.get(LeaderboardFilter.GLOBAL_ALL_TIME);
    		}
    		
    		result = new ReportScoreResults(true, message);
    	}
    	else    {
    		result = new ReportScoreResults(false, "Unknown SubmitScoreResponse status: " + 
                                                                 pendingScore.getStatus().toString() );
    	}
    	return result;    	
    }    
    
    /* 
     * reportProgress(achievementID, percentageComplete)
     * Return requestID as success indicator and lookup key for getReportProgressResults.
     */
    public static long reportProgress(String achievementID, double percentComplete, boolean saveResult) {
    	// The percentage is narrowed to float for updateProgress. When saveResult is false an ID
    	// is still returned, but polling it yields the not-found result because no handle was
    	// stored.
    	long newRequestID=0;
    	if (agsClient != null)
    	{
      	  newRequestID=getRequestID();
    	  Log.d(TAG, "reportProgress -- getting client: " + percentComplete + " for " + achievementID); 
    	  acClient = agsClient.getAchievementsClient();
    	  Log.d(TAG, "reportProgress -- submit progress"); 
          AGResponseHandle<UpdateProgressResponse> pendingProgress = acClient.updateProgress(achievementID, (float)percentComplete);
          
          /* 
           * This updateProgress request is pending; store it in a place where we can
           * remove and set progress in the future based on this requestID.
           */
          if (saveResult) {
	          pendingProgressRequests.put(newRequestID,pendingProgress);	      
          } else {
        	  Log.d(TAG, "NOT saving handle for result");  
          }
    	  Log.d(TAG, "reportProgress -- after reportProgress");     		
    	}
		return newRequestID;
    }

    private static class ReportProgressResults {
    	
    	public ReportProgressResults( boolean status, String message, boolean newlyUnlocked )   {
    		this.status  = status;
    		this.newlyUnlocked = newlyUnlocked;
    		this.message = message;
    	}
    	public boolean getIsResultValid(){
    		return this.status;
    	}
    	public boolean isNewlyUnlocked(){
    		return this.newlyUnlocked;
    	}
    	public String getMessage(){
    		return this.message;
    	}
    	public String toString(){
    		return "[ReportProgressResults status=" + status + ", message=" + message + "]";
    	}
    	
    	public boolean status=false;
    	public boolean newlyUnlocked=false;
    	public String  message="";
    }

    /* Returns null while the request is still pending. */
    public static synchronized ReportProgressResults getReportProgressResults( long requestID ){
    	// Same polling contract as getReportScoreResults; newlyUnlocked is taken from the response
    	// only on SUCCESS and is false in every other case.
    	ReportProgressResults result;
    	Long key = new Long(requestID);
    	AGResponseHandle<UpdateProgressResponse> pendingProgress = pendingProgressRequests.get(key);
    	
    	if (pendingProgress == null)
    	{
    		result = new ReportProgressResults(false, 
    				"Cannot find matching request for requestID", false);
    	}
    	else if (pendingProgress.getStatus() == AGHandleStatus.WAITING ){
    		// Do not remove from Map; caller will try again later
    		result = null; // We don't know
    	}
    	else if (pendingProgress.getStatus() == AGHandleStatus.ERROR ){
    		pendingProgressRequests.remove(key); // Caller won't try again since we know result now.
    		result = new ReportProgressResults(false, 
    				pendingProgress.getResponse().getError().toString(), false);
    	}
    	else if (pendingProgress.getStatus() == AGHandleStatus.SUCCESS ){
    		pendingProgressRequests.remove(key); // Caller won't try again since we know result now.
			UpdateProgressResponse up = pendingProgress.getResponse();
    		result = new ReportProgressResults(true, 
    				up.toString(), up.isNewlyUnlocked());
    	}
    	else    {
    		result = new ReportProgressResults(false, "Unknown UpdateProgressResponse status: " + 
                                                                 pendingProgress.getStatus().toString(), false );
    	}
    	return result;    	
    }
    
    public static long synchronizeGameStateWithCloud(String dataKey, byte[] newData,
    		                                             boolean initializing, boolean ignoredLastConflict) { 
    	// Returns an ID whose outcome arrives asynchronously through the callbacks and is later
    	// read with getSyncStatus, or 0 without touching whispersync when agsClient is null.
    	long newRequestID=0; 
    	if (agsClient != null)
    	{
      	  Log.d(TAG, "synchronizeGameStateWithCloud -- getRequestID" ); 
    	  newRequestID=getRequestID();
      	  Log.d(TAG, "synchronizeGameStateWithCloud -- getClient" ); 
    	  wsClient = agsClient.getWhisperSyncClient();

    	  /* Create an anonymous class instance for callback */
    	  Log.d(TAG, "synchronizeGameStateWithCloud -- define callback" ); 
    	  // Every callback records its outcome with setSyncStatus under this ID, so the first
    	  // callback to fire decides what the caller reads.
    	  final long requestID = newRequestID; /* Final copy for use inside the callback */
    	  final SynchronizeBlobCallback callback = new SynchronizeBlobCallback() {
    			    	   
    		@Override
    		  public void onAlreadySynchronized() {
    			Log.d(TAG,"Got SynchronizeBlobCallback.onAlreadySynchronized() call"); 
    			setSyncStatus(requestID,"AlreadySynchronized", null);
    		}
    		  
    		@Override
    		public void onConflictDeferral() {
    			Log.d(TAG,"Got SynchronizeBlobCallback.onConflictDeferral() call"); 
    			setSyncStatus(requestID,"ConflictDeferral", null);
    		}

    		@Override
    		public void onGameUploadSuccess() {
    			Log.d(TAG,"Got SynchronizeBlobCallback.onGameUploadSuccess() call"); 
    			setSyncStatus(requestID,"GameUploadSuccess", null);
    		}

    		@Override
    		public void onSynchronizeFailure(ErrorCode error) {
    			
    			Log.d(TAG,"Got SynchronizeBlobCallback.onSynchronizeFailure() call"); 
    			setSyncStatus(requestID,"SynchronizeFailure", null);
    			// Recorded after the status so later uploads can log that an earlier sync failed.
    			whispersyncFailed=true;
    		}

    		@Override
    		  public boolean onNewGameData(byte[] data) {
    			  Log.d(TAG,"Got SynchronizeBlobCallback.onNewGameData() call"); 
    			  // The cloud bytes are stored with the status; ReportSyncResults keeps its own
    			  // copy of them.
    			  setSyncStatus(requestID,"NewGameData",data);
    			  return true;
    		  }
    		};
    	    		  
    	  	// With non-empty data, the initializing path sends a plain SynchronizeBlobRequest that
    	  	// carries none of it, while the normal path uploads the bytes with dataKey as the
    	  	// description and ignores the conflict when the caller ignored the last one.
    	  	if (newData != null && newData.length != 0) {
	    		  if(whispersyncFailed) {
	    			  Log.d(TAG, "synchronizeGameStateWithCloud -- synchronize failed earlier"); 
	    		  }
	    	      Log.d(TAG, "synchronizeGameStateWithCloud -- bytes[" + newData.length + "]"); 
	    		  
	    		  if (initializing) /* Determine what to do at startup */
		    	  {
	    			SynchronizeBlobRequest req = new SynchronizeBlobRequest(callback);
			    	Log.d(TAG, "synchronizeGameStateWithCloud INIT -- before submit"); 
			    	wsClient.synchronize(req);
			    	Log.d(TAG, "synchronizeGameStateWithCloud INIT -- after submit"); 
		    	  }
	    		  else
		    	  {
		    		SynchronizeBlobProgressRequest req = new SynchronizeBlobProgressRequest(callback);

		            if (ignoredLastConflict)
		            {
	    			  req.setConflictStrategy(ConflictStrategy.AUTO_RESOLVE_TO_IGNORE);
		            }
	    		    req.setData(newData); 
	    		    req.setDescription(dataKey); 
		    	    Log.d(TAG, "synchronizeGameStateWithCloud -- submit with requestID=" + newRequestID ); 
		    	    wsClient.synchronizeProgress(req);
		    	    Log.d(TAG, "synchronizeGameStateWithCloud -- after submit"); 
		    	  }
    	  	}
	    	else
	    	{
	    		// No local data: resolve conflicts to the cloud copy
	    		SynchronizeBlobRequest blobsync = new SynchronizeBlobRequest(callback);

    		    // Logs "null" or "0" to tell a null array from an empty one, since both take this
    		    // branch.
    		    Log.d(TAG, "synchronizeGameStateWithCloud -- bytes[" + 
    		                ((newData == null)?"null":"0") + "]" );
	    		blobsync.setConflictStrategy(ConflictStrategy.AUTO_RESOLVE_TO_CLOUD);
		    	Log.d(TAG, "synchronizeGameStateWithCloud -- submit" ); 
	        	wsClient.synchronize(blobsync);
		    	Log.d(TAG, "synchronizeGameStateWithCloud -- after submit" );
	    	}
    	    Log.d(TAG, "returning requestID=" + newRequestID ); 
    	}
    	return newRequestID;
    }


    private static class ReportSyncResults {
    	
    	/**
    	 * Only a successful result with bytes keeps a copy and sets newData; every other result
    	 * gets the one-element array {1}, so getBytes never returns null.
    	 */
    	public ReportSyncResults( boolean status, String desc, byte[] bytes)   {
    		this.status  = status;
    		this.message = desc;
    		if (status && bytes!=null)
    		{
    			this.bytes = bytes.clone();
    			this.newData=true;
    		}
    		else {
    			this.bytes = new byte[1];
    			this.bytes[0] = 1; // Indicate tiny data to support null checking at caller
    			this.newData=false;
    		}
    	}
    	public boolean getIsNewDataAvailable(){
    		return this.newData;
    	}
    	public boolean getStatus(){
    		return this.status;
    	}
    	public String  getMessage(){
    		return this.message;
    	}
    	public byte[]  getBytes(){
    		return this.bytes;
    	}
    	public String toString(){
    		return "[ReportSyncResults status=" + status + ", newData=" + newData +  
    	                          " message=" + message + ", byte[]=" + bytes + "]";
    	}
    	
    	public boolean status=false;
    	public boolean newData=false;
    	public String  message="";
    	public byte[] bytes;
    }
    
    /**
     * An unknown ID returns status false, an empty message and no new data, which covers both a
     * sync still in flight and one already released. A recorded entry stays in place, so repeated
     * polls return the same object until releaseSyncStatus.
     */
    public static synchronized ReportSyncResults getSyncStatus( long requestID ){
    	Log.d(TAG, "Getting whispersync status: requestID=" + requestID); 
    	Long key = new Long(requestID);
    	ReportSyncResults result = pendingSyncRequests.get(key);
    	
    	if( result == null)
    		result = new ReportSyncResults( false, "", null);

    	return result;    	
    } 
    
    /* Keeps the first status recorded for a request. */
    public static synchronized void setSyncStatus( Long requestID, String desc, byte[] bytes){
    	// An existing entry is put back unchanged, so a second callback for the same ID cannot
    	// overwrite the first; every entry made here has status true.
    	ReportSyncResults s=null;
  
    	Log.d(TAG, "Setting whispersync status: requestID=" + requestID + " desc=" + desc + " byte[].length=" + ((bytes==null)?"null":bytes.length)); 	

    	s=pendingSyncRequests.get(requestID);
    	if (s == null){
    		s = new ReportSyncResults( true, desc, bytes);
    	}
    	Log.d(TAG, "Allocating key=" + requestID); 		  
    	pendingSyncRequests.put(requestID,s);
    	Log.d(TAG, "PendingSyncRequests table has " + pendingSyncRequests.size() + " entries"); 
    }
    
    /**
     * Callers release an ID after reading it; otherwise its entry, bytes included, stays until the
     * next initialize replaces the map.
     */
    public static synchronized void releaseSyncStatus( long requestID){
    	Log.d(TAG, "Releasing whispersync status: requestID=" + requestID); 
    	Long key = new Long(requestID);
    	pendingSyncRequests.remove(key);
    } 
    
    public static boolean isAGSAvailable(){
   		// Both conditions must hold: the store allows social features and the games client could
   		// bind.
   		return socialAvailable && agsAvailable;
    }
    
    public void initializeIAP(String[] skus, String gameObjectName){
      // The Unity object name is stored first so messages from the facade during initialize or SKU
      // registration already have a target.
      iapObjectName=gameObjectName;
      iapClient.initialize();
      iapClient.registerSKUs(skus);
    }
    
    public String getSKUPrice(String sku){
    	return iapClient.getSKUPrice(sku);
    }
    
    public void purchaseSKU(String sku){
    	iapClient.purchaseSKU(sku);
    }
    
    public void restoreAllPurchases(){
    	iapClient.restoreAllPurchases();
    }
    
    public int getABTestLevel(){
    	return insightsClient.getLevelVariation();
    }
    
    public void noteABTestView(){
    	insightsClient.NoteView();
    }

    public void noteABTestConversion(boolean success){
    	insightsClient.NoteConversion(success);
    }
    
    /**
     * True exactly when logAnalyticEvent would route events to InsightsFacade instead of PlayLog.
     */
    public static boolean WillSendAnalyticsToAmazonInsights(){
    	return analyticsIsEnabled && !usePlaylog;
    }
    
    public void logAnalyticEvent( Map<String, String> attributesMap)
    {
      if( analyticsIsEnabled ){
    	  
    	  if( usePlaylog ){
    	      PlayLog.logEvent(this, attributesMap);
    	  }
    	  else{
    		  // The event name is taken from the "Status" attribute, defaulting to "custom" when
    		  // it is missing or empty; for example {"Status":"LevelEnd"} logs "LevelEnd", and {}
    		  // logs "custom".
    		  String eventName = attributesMap.get("Status");
    		  if (eventName==null || "".equals(eventName)){
    		      eventName="custom";
    		  }
    	      insightsClient.NoteCustomEvent(eventName,attributesMap);
    	  }
      }
    }
    
    /**
     * Checks only the Wi-Fi network. Any exception, such as a null NetworkInfo on a device without
     * Wi-Fi, is printed and yields false.
     */
    public boolean IsWirelessConnected()
    {
    	boolean result = false;
    	try{
            Application application = this.getApplication();
            Context context = application.getApplicationContext();         
		    ConnectivityManager connManager = 
		    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    result = wifiInfo.isConnected();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	return result;
    }
}
