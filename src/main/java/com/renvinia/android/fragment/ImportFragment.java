/*
 * Drives a screen that imports a collection, either from a zip file found on device storage or
 * from a file received over Wi-Fi. On creation it starts and binds an import service and a
 * connectivity monitor. When the monitor reports a connected Wi-Fi network, it starts a Bonjour
 * service and an upload service on one shared port. The upload handler hands a received file path
 * to the import service, whose handler and progress callback drive one reusable progress dialog
 * and a final dialog that finishes the activity. Once the import service binds, storage is
 * searched for the import zip, asking for storage permission before offering it.
 */
package com.renvinia.android.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.CLZApplication;
import com.renvinia.android.activity.DesktopImportActivity;
import com.renvinia.android.roboguice.CollectibleParserConfigInterface;
import com.renvinia.android.roboguice.LookUpItemParserConfigInterface;
import com.renvinia.android.service.BackgroundRoboService;
import com.renvinia.android.service.BonjourService;
import com.renvinia.android.service.ConnectivityMonitorService;
import com.renvinia.android.service.ImportService;
import com.renvinia.android.service.UploadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

/**
 * Serves as both the connectivity listener and the import progress listener; the service
 * connections below register this instance once each service binds, and clear it on disconnect.
 */
public abstract class ImportFragment extends RoboORMSherlockFragment implements ConnectivityMonitorService.OnConnectivityDidChangeListener, ImportService.ImportServiceProgressListener {
	
	/**
	 * Shared by both permission-request paths, and matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_STORAGE_PERMISSIONS = 535;

	private static final String LOG = ImportFragment.class.getSimpleName();
	private static final String INSTANCE_STATE_PORT = "INSTANCE_STATE_PORT";
	private static final String PROGRESS_FRAGMENT_TAG = "PROGRESS_FRAGMENT_TAG";
	
	private AlertDialog mImportFileDialog;
    /**
     * Stays -1 until onCreate picks or restores it; the same value is passed as the "port" extra
     * to the import, Bonjour and upload services.
     */
    private int mPort = -1;
    private AppConstants mAppConstants;
    private WifiManager mWifiManager;
    private TextView mManualLine1TextView;
    private TextView mManualLine2TextView;
    private TextView mWifiStatusTextField;
    private Button mEnableWifiButton;
    private TextView mDonthaveTextView;
    private TextView mWebUrlTextView;
    
    /**
     * One dialog reused across all stages: null means none is held, so showLoadingDialog creates
     * one and later calls only change its text.
     */
    private ProgressFragment mProgressFragment;
    private ImportService mImportService;
    private UploadService mUploadService;
    private BonjourService mBonjourService;
    private ConnectivityMonitorService mConnectivityMonitorService;
    private Intent mImportServiceIntent;
    private Intent mUploadServiceIntent;
    private Intent mBonjourServiceIntent;
    private Intent mConnectivityMonitorServiceIntent;
    
    /**
     * Receives status codes from the upload service once its connection sets this handler; codes 1
     * and 2 are ignored and unknown codes are only logged.
     */
    private Handler mUploadServiceHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		Log.d(LOG, "Got message from uploadService:" + msg.what);
    		switch(msg.what) {
    			case 3:
    				showLoadingDialog("Downloading");
    				break;
    			case 1:
    				break;
    			case 2:
    				break;
    			case 4:
    				// Wi-Fi services are released before the import starts, so no further uploads
    				// arrive while the received file is processed.
    				stopWifiServices();
    				// The received file's location arrives in the message data under "filepath"
    				// and is handed to the import service unchanged.
    				String filepath = msg.getData().getString("filepath");
    				mImportService.startImportFromWIFI(filepath);
    				break;
    			case 5:
    				hideLoadingDialog();
    				break;
    			default:
    				Log.e(LOG, "Unknown message!");
    				break;
    		}
    	}
    };
    
    /**
     * Static helpers for finding storage roots; the private constructor keeps it from being
     * instantiated.
     */
    public static class ExternalStorage  {

		private ExternalStorage() {}

		public static boolean isAvailable() {
			String status = Environment.getExternalStorageState();

			// A read-only mount still counts as available, because reading is enough to find the
			// import file; isWritable accepts only a read-write mount.
			return (Environment.MEDIA_MOUNTED.equals(status) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status));
		}

		public static boolean isWritable() {
			String status = Environment.getExternalStorageState();

			return Environment.MEDIA_MOUNTED.equals(status);
		}

		public static String getSdCardPath() {
			return Environment.getExternalStorageDirectory().getPath() + "/";
		}

		public static final String SD_CARD = "sdCard";
		public static final String EXTERNAL_SD_CARD = "externalSdCard";

		/**
		 *
		 * @return A map of all storage locations available
		 */
		public static Map<String, File> getAllStorageLocations() {
			// Builds the result in three steps: collect candidate mount points from /proc/mounts
			// and from vold.fstab, keep only those listed in both, then drop duplicates that show
			// the same directory contents.
			Map<String, File> map = new HashMap<String, File>(10);

			List<String> mMounts = new ArrayList<String>(10);
			List<String> mVold = new ArrayList<String>(10);
			// Seeding "/mnt/sdcard" into both lists means it always survives the intersection step
			// below.
			mMounts.add("/mnt/sdcard");
			mVold.add("/mnt/sdcard");

			try {
				File mountFile = new File("/proc/mounts");
				if(mountFile.exists()){
					Scanner scanner = new Scanner(mountFile);
					while(scanner.hasNext()){
						String line = scanner.nextLine();
						// Only lines for vold-managed block devices are considered; in
						// /proc/mounts the second space-separated field is the mount point.
						if(line.startsWith("/dev/block/vold/")){
							String[] lineElements = line.split(" ");
							String element = lineElements[1];

							// don't add the default mount path
							// it's already in the list.
							if (!element.equals("/mnt/sdcard"))
								mMounts.add(element);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				File voldFile = new File("/system/etc/vold.fstab");
				if(voldFile.exists()){
					Scanner scanner = new Scanner(voldFile);
					while(scanner.hasNext()){
						String line = scanner.nextLine();
						if(line.startsWith("dev_mount")){
							String[] lineElements = line.split(" ");
							// In a dev_mount line the third field is the mount point; anything
							// from the first colon on is dropped, so "/mnt/ext:5" becomes
							// "/mnt/ext".
							String element = lineElements[2];

							if (element.contains(":"))
								element = element.substring(0, element.indexOf(":"));

							if (!element.equals("/mnt/sdcard"))
								mVold.add(element);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Keeps only mounts also found in vold.fstab; i-- steps back after a removal so the
			// element shifted into slot i is not skipped.
			for(int i = 0; i < mMounts.size(); i++){
				String mount = mMounts.get(i);
				if(!mVold.contains(mount))
					mMounts.remove(i--);
			}
			mVold.clear();

			List<String> s = new ArrayList<String>(10);

			for(String mount : mMounts) {
				File root = new File(mount);

				// Fingerprints a root by each child's name hash and length, e.g. "[123:4096, 77:0,
				// ]"; two mount points showing identical contents are treated as one storage and
				// only the first is kept.
				String hash = "[";
				// Roots that are missing, not directories or not writable are left out entirely.
				if (root.exists() && root.isDirectory() && root.canWrite()) {
					File[] list = root.listFiles();
					if (list != null) {
						for (File f : list) {
							hash += f.getName().hashCode() + ":" + f.length() + ", ";
						}
					}
					hash += "]";
					if (!s.contains(hash)) {
						// The first unique root is keyed "sdCard", the second "externalSdCard",
						// and later ones by count, so the third becomes "sdCard_2".
						String key = SD_CARD + "_" + map.size();
						if (map.size() == 0) {
							key = SD_CARD;
						} else if (map.size() == 1) {
							key = EXTERNAL_SD_CARD;
						}
						s.add(hash);
						map.put(key, root);
					}
				}
			}

			mMounts.clear();

			// If nothing survives the filters, the platform's primary external storage directory
			// is returned, so the map is never empty.
			if(map.isEmpty()) {
				map.put(SD_CARD, Environment.getExternalStorageDirectory());
			}

			return map;
		}

		/**
		 * Returns every mount point in /proc/mounts without any filtering; as above, an exception
		 * stops the scan and keeps what was read so far.
		 */
		public static List<String> getAllMountedLocations() {
			List<String> mounts = new ArrayList<String>(10);

			try {
				File mountFile = new File("/proc/mounts");
				if(mountFile.exists()){
					Scanner scanner = new Scanner(mountFile);
					while(scanner.hasNext()){
						String line = scanner.nextLine();
						String[] lineElements = line.split(" ");
						String element = lineElements[1];
						mounts.add(element);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return mounts;
		}
	}

    /**
     * Asks each bound service to cancel; services not yet bound, or already unbound, are skipped.
     */
    private void cancelAll() {
    	if(mImportService != null) {
    		mImportService.cancel();
    	}
    	if(mUploadService != null) {
    		mUploadService.cancel();
    	}
    	if(mBonjourService != null) {
    		mBonjourService.cancel();
    	}
	}
     
    /**
     * Runs when the import service binds, so mImportService is set here; nothing is offered while
     * an import is already running or no file was found.
     */
    private void checkImportFile() {
    	final File importFile = searchImportFile();
    	if (importFile != null && !mImportService.isRunning()) {

			// Reading the zip needs storage permission: with a rationale pending a dialog explains
			// first and its positive button makes the same request, otherwise the system prompt is
			// shown at once.
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

					ThreeButtonDialogFragment.newInstance("Permissions needed",
							"CLZ App needs permission for reading the import zip file.", mOnPermissionsClickListener).show(getChildFragmentManager());

				} else {

					ActivityCompat.requestPermissions(getActivity(),
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							REQUEST_CODE_STORAGE_PERMISSIONS);

				}
			} else {

				// The dialog reference is kept so onDestroy can dismiss it; each button clears it
				// again.
				mImportFileDialog = new AlertDialog.Builder(getActivity())
						.setTitle("Import File Found")
						.setMessage("Would you like to import the file now?")
						.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								importFromZip(importFile);
								mImportFileDialog = null;
							}
						})
						.setNeutralButton("Not now", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mImportFileDialog = null;
							}
						})
						.setNegativeButton("Remove", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Remove deletes the zip from storage; a failed delete is only
								// logged, so the file will be found and offered again next time.
								final File file = importFile;
								final boolean deleted = file.delete();
								mImportFileDialog = null;
								if (deleted) {
									Log.i(LOG, "Import file deleted");
								} else {
									Log.e(LOG, "Error deleting import file");
								}
							}
						})
						.create();
				mImportFileDialog.show();

			}

    	}
	}

	/**
	 * Tries three ways in order and returns the first existing match: each child of /mnt, then the
	 * filtered storage roots, then every mounted path; null when none holds the import zip name.
	 */
	private File searchImportFile() {
		Log.d(LOG, "Scanning mounted disks...");
		File importFile = null;
		File mnt = new File("/mnt");
		if (mnt.exists()) {
			String[] mnt_child = mnt.list();
			
			if(mnt_child != null) {
				for(String child : mnt_child) {
					// For example, a child "sdcard" gives /mnt/sdcard/ followed by the configured
					// zip file name.
					File result = new File(mnt + "/" + child + "/" + mAppConstants.getImportZipFileName());
					Log.d(LOG, result.getAbsolutePath());
					if(result.exists()) {
						importFile = result;
						Log.d(LOG, "Got it!");
						break;
					}
				}
			}
		}
		if(importFile == null) {

			Log.d(LOG, "Import file not found, trying different method");

			Collection<File> locations = ExternalStorage.getAllStorageLocations().values();
			for(File location : locations) {
				File result = new File(location.getAbsolutePath() + File.separator + mAppConstants.getImportZipFileName());
				Log.d(LOG, result.getAbsolutePath());
				if(result.exists()) {
					importFile = result;
					break;
				}
			}
		}
		
		if(importFile == null) {
			Log.d(LOG, "Again, import file not found, trying hardcore method");

			List<String> mounted = ExternalStorage.getAllMountedLocations();
			for(String mount : mounted) {
				final File result = new File(mount + File.separator + mAppConstants.getImportZipFileName());
				Log.d(LOG, result.getAbsolutePath());
				if(result.exists()) {
					importFile = result;
					return result;
				}
			}
		}
		return importFile;
	}
	
	/**
	 * Does nothing once the activity is gone or finishing, so late service messages cannot touch a
	 * dead screen.
	 */
	private void showLoadingDialog(String text) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (this.mProgressFragment == null) {
				this.mProgressFragment = new ProgressFragment();
				// Cancelling the progress dialog cancels the running import.
				this.mProgressFragment.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (mImportService != null) {
							mImportService.cancel();
						}
					}
				});
				// After state is saved, showing a fragment is not allowed; the dialog is still
				// created and kept, it is just not displayed.
				if (!getChildFragmentManager().isStateSaved()) {
					this.mProgressFragment.show(getChildFragmentManager(), PROGRESS_FRAGMENT_TAG);
				}
			}
			this.mProgressFragment.setText(text);
		}
	}
	
	/**
	 * Positive button of the rationale dialog; it asks for the same permission with the same
	 * request code as the direct path.
	 */
	private ThreeButtonDialogFragment.OnPositiveButtonClickListener mOnPermissionsClickListener = new ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
		@Override
		public void onPositiveButtonClicked(ThreeButtonDialogFragment dialogFragment) {

			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					REQUEST_CODE_STORAGE_PERMISSIONS);
		}
	};

	/**
	 * Receives import stage codes: 2, 4, 5 and 6 retitle the progress dialog, 7 reports failure
	 * and 8 success, 1 is ignored and unknown codes are logged.
	 */
	private Handler mImportServiceHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		Log.d(LOG, "Got message from importService:" + msg.what);
    		switch(msg.what) {
    			case 1:
    				break;
    			case 2:
    				showLoadingDialog("Unzipping");
    				break;
    			case 4:
    				showLoadingDialog("Moving cover images");
    				break;
    			case 5:
    				showLoadingDialog("Importing lookupitems");
    				break;
    			case 6:
    				showLoadingDialog("Importing " + mAppConstants.getCollectibleNamePlural().toLowerCase());
    				break;
    			case 7:
    				hideLoadingDialog();
    				new AlertDialog.Builder(getActivity())
	    				.setTitle("Import failed")
	    				.setMessage("Error during import")
	    				.setPositiveButton("OK", new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Failure and success both end the screen the same way: result 1,
								// the activity's import flag set, then the activity finishes.
								getActivity().setResult(1);
								DesktopImportActivity.Companion.setDID_IMPORT(true);
								getActivity().finish();
							}
						}).show();
    				break;
    			case 8:
    				hideLoadingDialog();
    				new AlertDialog.Builder(getActivity())
    					.setTitle("Successfully imported")
    					.setMessage("Collection successfully imported")
    					.setPositiveButton("OK", new AlertDialog.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							dialog.dismiss();
    							getActivity().setResult(1);
								DesktopImportActivity.Companion.setDID_IMPORT(true);
    							getActivity().finish();
    						}
    					}).show();
    				
    				break;
    			default:
    				Log.e(LOG, "Unknown message!");
    				break;
    		}
    	}
	};
	
	/**
	 * On connect, wires the service to this fragment's handler, progress listener and the
	 * subclass-supplied configuration, then looks for an import file; the wiring must come first
	 * because an import may start from the dialog.
	 */
	private ServiceConnection mImportServiceConnection = new ServiceConnection() {
			
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mImportService = ((ImportService.ImportServiceBinder)service).getService();
			mImportService.setCallingAcitvityHandler(mImportServiceHandler);
			mImportService.setImportServiceProgressListener(ImportFragment.this);
			mImportService.setLookUpItemParserConfigInterface(getLookUpItemParserConfigInterface());
			mImportService.setDeleteDatabaseWorkFragmentClass(getDeleteDatabaseWorkFragmentClass());
			mImportService.setCollectibleConfigProvider(getCollectibleConfigProvider());

			checkImportFile();
		}
			
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mImportService.setCallingAcitvityHandler(null);
			mImportService.setImportServiceProgressListener(null);
			mImportService = null;
		}
	};

	/**
	 * Only tracks the Bonjour service instance; its null state is what startWifiServices and
	 * stopWifiServices test.
	 */
	private ServiceConnection mBonjourServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBonjourService = ((BonjourService.BonjourServiceBinder)service).getService();
		}
			
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBonjourService = null;
		}
	};
	
	/**
	 * Giving the upload service this fragment's handler is how received files reach the import
	 * service.
	 */
	private ServiceConnection mUploadServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mUploadService = ((UploadService.UploadServiceBinder)service).getService();
			mUploadService.setCallingActivityHandler(mUploadServiceHandler);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mUploadService.setCallingActivityHandler(null);
			mUploadService = null;
		}
	};
	
	/**
	 * Registers for status changes and refreshes the UI at once with the current status, so the
	 * screen does not wait for the first change.
	 */
	private ServiceConnection mConnectivityMonitorServiceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			mConnectivityMonitorService = (ConnectivityMonitorService)((BackgroundRoboService.BackgroundServiceBinder)service).getService();
			mConnectivityMonitorService.setOnConnectivityDidChangeListener(ImportFragment.this);
			
			updateUIWithWIFIStatus(mConnectivityMonitorService.getCurrentStatus());
		}
				
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mConnectivityMonitorService.setOnConnectivityDidChangeListener(null);
			mConnectivityMonitorService = null;
		}
	};

	/**
	 * Only a connected network starts the Wi-Fi services; the disabled case shows the button that
	 * turns Wi-Fi on.
	 */
	private void updateUIWithWIFIStatus(ConnectivityMonitorService.Status status) {
		
		switch (status) {
			case WIFI_OFF:
				 mWifiStatusTextField.setText("Wi-Fi is disabled");
	                mEnableWifiButton.setVisibility(View.VISIBLE);
	                
				break;
			case WIFI_ON_CONNECTED: {
				mEnableWifiButton.setVisibility(View.GONE);
				// Falls back to "unknown" when the monitor is not bound, e.g. if a status arrives
				// after onDestroy cleared it.
				String ssid = (mConnectivityMonitorService != null) ? mConnectivityMonitorService.getSSID() : "unknown";
				mWifiStatusTextField.setText("Wi-Fi connected to: " + ssid);
				startWifiServices();
			}
				break;
			case WIFI_ON_NOT_CONNECTED:
				mEnableWifiButton.setVisibility(View.GONE);
				mWifiStatusTextField.setText("Wi-Fi is not connected");
				break;
		}
		
	}

	/**
	 * Subclasses supply these three values; the import service connection passes each one to the
	 * service.
	 */
	public abstract LookUpItemParserConfigInterface getLookUpItemParserConfigInterface();
	public abstract CollectibleParserConfigInterface getCollectibleConfigProvider();
	public abstract Class<? extends DeleteDatabaseWorkFragment> getDeleteDatabaseWorkFragmentClass();


	/**
	 * Needs a bound import service; it is called from the import-file dialog, which appears only
	 * after binding.
	 */
	public void importFromZip(File file) {
		mImportService.startImportFromZip(file);
	}
			
	/**
	 * True while either bound service reports work in progress; unbound services count as idle.
	 */
	public boolean isRunning() {
		return ( (mImportService != null && mImportService.isRunning()) || (mUploadService != null && mUploadService.isRunning()) );
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result carrying the storage permission request code ends the host activity.
		if (requestCode == REQUEST_CODE_STORAGE_PERMISSIONS && getActivity() != null) {
			getActivity().finish();
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The Wi-Fi manager comes from the application context rather than the activity, and is
		// used only by the enable button.
		mWifiManager = (WifiManager)getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		mAppConstants = CLZApplication.getInstance().getAppConstants();
       
		super.onCreate(savedInstanceState);
		
		Random generator = new Random();
		// A restored port keeps the services on the same port across recreation; otherwise
		// nextInt() may be negative and the remainder keeps its sign, so the result lies between
		// 32769 and 65534.
		if(savedInstanceState != null) {
			mPort = savedInstanceState.getInt(INSTANCE_STATE_PORT);
		} else {
			mPort = (generator.nextInt() % (65535-49152)) + 49152;
		}
       
		mImportServiceIntent = new Intent(getActivity(), ImportService.class);
		if(mImportService == null) {
			mImportServiceIntent.putExtra("port", mPort);
			// Starting the service as well as binding it keeps it alive when the binding ends on a
			// configuration change; onDestroy stops it only when the activity finishes.
			getActivity().startService(mImportServiceIntent);
			getActivity().bindService(mImportServiceIntent, mImportServiceConnection, Context.BIND_AUTO_CREATE);
		}
       
		mConnectivityMonitorServiceIntent = new Intent(getActivity(), ConnectivityMonitorService.class);
		if(mConnectivityMonitorService == null) {
			mConnectivityMonitorServiceIntent = new Intent(getActivity(), ConnectivityMonitorService.class);
			getActivity().startService(mConnectivityMonitorServiceIntent);
			getActivity().bindService(mConnectivityMonitorServiceIntent, mConnectivityMonitorServiceConnection, Context.BIND_AUTO_CREATE);
		}
       
		// Bonjour and upload intents are only prepared here; their services start when the monitor
		// reports a connected Wi-Fi network.
		mBonjourServiceIntent = new Intent(getActivity(), BonjourService.class);
       	mUploadServiceIntent = new Intent(getActivity(), UploadService.class);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.importfragment, container, false);
    }
	    
	@Override
	public void onDestroy() {
		// Each service is unbound only if its connection completed; stopping waits for the
		// activity to finish, so a recreated fragment finds them still running.
		super.onDestroy();
		
		if(mImportService != null) {
			getActivity().unbindService(mImportServiceConnection);
			if(getActivity().isFinishing()) {
				getActivity().stopService(mImportServiceIntent);
			}
			mImportService = null;
		}
    	
		if(mConnectivityMonitorService != null) {
			getActivity().unbindService(mConnectivityMonitorServiceConnection);
			if(getActivity().isFinishing()) {
				getActivity().stopService(mConnectivityMonitorServiceIntent);
			}
			mConnectivityMonitorService = null;
		}

		if (mImportFileDialog != null) {
			mImportFileDialog.dismiss();
		}

		// Bonjour / Upload services may still be bound, so make sure they are unbound.
    	stopWifiServices();
    	
		if(getActivity().isFinishing()) {
    		getActivity().stopService(mBonjourServiceIntent);
    		getActivity().stopService(mUploadServiceIntent);
		}
		
	}

	@Override
	public void connectivityDidChange(ConnectivityMonitorService.Status status) {
		Log.i(LOG, "Connectivity changed: " + status.toString());
		// Status changes take the same path as the initial status, so a reconnect starts the Wi-Fi
		// services again if they were stopped.
		updateUIWithWIFIStatus(status);
	}
	
	@Override
	public void onImportProgress(int current, int total) {
		// For example, current 3 and total 10 become "Importing" plus the lower-cased plural name
		// and "3/10", shown through the same reused dialog.
		showLoadingDialog("Importing " + mAppConstants.getCollectibleNamePlural().toLowerCase() + " " + Integer.toString(current) + "/" + Integer.toString(total));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		
		// Saving the port is what lets onCreate reuse it after recreation.
		outstate.putInt(INSTANCE_STATE_PORT, mPort);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mManualLine1TextView = (TextView)view.findViewById(R.id.import_manual1);
		mManualLine2TextView = (TextView)view.findViewById(R.id.import_manual2);
		mDonthaveTextView = (TextView)view.findViewById(R.id.import_donthave);
		mWebUrlTextView = (TextView)view.findViewById(R.id.import_weburl);
		mWifiStatusTextField = (TextView)view.findViewById(R.id.import_wifistatus);
		mEnableWifiButton = (Button)view.findViewById(R.id.import_enablewifi);
		// The button hides itself at once; the status text changes only once the monitor reports
		// the new Wi-Fi state.
		mEnableWifiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEnableWifiButton.setVisibility(View.GONE);
				mWifiManager.setWifiEnabled(true);
			}
		});
		
		mManualLine1TextView.setText("-\tIn " + mAppConstants.getDesktopAppName() + ", open file/export to " + mAppConstants.getAppPrettyName() + " Mobile Application");
		mManualLine2TextView.setText("-\tDo not interrupt the export process");
		
		mDonthaveTextView.setText("Don't have " + mAppConstants.getDesktopAppName() + " yet?");
		
		mWebUrlTextView.setText(mAppConstants.getDesktopAppUrl());
		// Turns the desktop app URL into a tappable web link.
		Linkify.addLinks(mWebUrlTextView, Linkify.WEB_URLS);
	}
	
	public void startWifiServices() {
		Log.i(LOG, "Starting WiFi services");
		// Null checks on the service fields keep repeated connected events from starting the
		// services again once they are bound.
		if(mBonjourService == null && mBonjourServiceIntent != null) {
			mBonjourServiceIntent.putExtra("port", mPort);
			getActivity().startService(mBonjourServiceIntent);
			getActivity().bindService(mBonjourServiceIntent, mBonjourServiceConnection, Context.BIND_AUTO_CREATE);
		}
		
		if(mUploadService == null) {
			mUploadServiceIntent.putExtra("port", mPort);
			getActivity().startService(mUploadServiceIntent);
			getActivity().bindService(mUploadServiceIntent, mUploadServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}
	
	/**
	 * Bonjour is only unbound, while the upload service is unbound and stopped; both fields are
	 * cleared so startWifiServices can start them again.
	 */
	public void stopWifiServices() {
		Log.i(LOG, "Stopping WiFi services");
		if(mBonjourService != null) {
			getActivity().unbindService(mBonjourServiceConnection);
			mBonjourService = null;
		}
		if(mUploadService != null) {
			getActivity().unbindService(mUploadServiceConnection);
			getActivity().stopService(mUploadServiceIntent);
			mUploadService = null;
		}
	}
	
	@Override
	public void hideLoadingDialog() {
		// Clearing the field after dismissing makes the next showLoadingDialog call build a fresh
		// dialog.
		if (mProgressFragment != null && mProgressFragment.getDialog() != null) {
			mProgressFragment.getDialog().dismiss();
			mProgressFragment = null;
		}
	}
}
