/*
 * A barcode capture screen that scans EAN-13 codes, optionally requiring a 2- or 5-digit UPC/EAN
 * add-on chosen with radio buttons. Reads that pass the add-on check go to the inherited capture
 * listener. The host supplies the list of queued searches, which is shown as a read-only list with
 * a count line. The host also calls updateList or showAlreadyScannedMessage as reads are handled.
 * setExtensionBarEnabled must be called before the view is created, because onViewCreated reads
 * the flag to pick the initial formats.
 */
package com.renvinia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvinia.CLZXingAndroid.CaptureFragment;
import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.util.CLZArrayAdapter;
import com.google.inject.Inject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.collections4.ListUtils;

@Deprecated
public class BarcodeScanFragment extends CaptureFragment {

	private static final String LOG = BarcodeScanFragment.class.getSimpleName();
	/**
	 * Milliseconds the "already scanned" notice stays visible.
	 */
	private static final long ALREADY_SCANNED_MESSAGE_DURATION = 1500;
	/**
	 * Starts empty so the queue count reads zero before the host supplies a list.
	 */
	private List<CoreSearch> mHistoryList = new ArrayList<CoreSearch>();
	private HistoryListAdapter mListViewAdapter;
	private ListView mListView;
	private Button mProceedButton;
	private TextView mQueueTextView;
	/**
	 * Read in onViewCreated to pick the starting formats; changing it later only changes the
	 * picker's visibility.
	 */
	private boolean mExtensionBarEnabled;
	private RadioGroup mExtensionRadioGroup;
	private TextView mAlreadyScannedTextView;
	/**
	 * Kept so a new notice can cancel the pending hide of the previous one.
	 */
	private Timer mAlreadyScannedTimer;
	private RadioButton mPlusZeroButton;
	private RadioButton mPlusTwoButton;
	private RadioButton mPlusFiveButton;

    @Inject
    private AppConstants mAppConstants;

	private class HistoryListAdapter extends CLZArrayAdapter<CoreSearch> {
		public HistoryListAdapter(Context inContext, int inResourceId) {
			super(inContext, inResourceId);
		}
		
		@Override
		public View getView(int inPosition, View inConvertView, ViewGroup inParent, CoreSearch inItem) {
			((TextView)inConvertView).setText(inItem.getBarcodeHistoryString());
			return( inConvertView );
		}
	}
	
	/**
	 * Works before the view exists, since both the adapter and the text views are null-checked.
	 */
	public void setHistoryList(List<CoreSearch> inHistoryList) {
		mHistoryList = inHistoryList;
		if ( mListViewAdapter != null ) {
			mListViewAdapter.notifyDataSetChanged();
		}
        updateQueueString();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateQueueString();
	}
	
	@Override
	public void onCreate(Bundle inSavedInstanceState) {	
		super.onCreate(inSavedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inInflater, ViewGroup inContainer, Bundle savedInstanceState) {
		// The superclass's returned view is not used; the fragment's view is a new FrameLayout
		// holding the inflated fragment_barcodescan layout.
		super.onCreateView(inInflater, inContainer, savedInstanceState);

		FrameLayout mainView = new FrameLayout(getActivity());
		inInflater.inflate(R.layout.fragment_barcodescan, mainView, true);

		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        mExtensionRadioGroup = (RadioGroup)view.findViewById(R.id.fragment_barcodescan_extensionpicker);
	    mPlusZeroButton = (RadioButton) view.findViewById(R.id.fragment_barcodescan_radio_pluszero);
	    mPlusTwoButton = (RadioButton) view.findViewById(R.id.fragment_barcodescan_radio_plustwo);
	    mPlusFiveButton = (RadioButton) view.findViewById(R.id.fragment_barcodescan_radio_plusfive);
	    mQueueTextView = (TextView) view.findViewById(R.id.fragment_barcodescan_queue_textview);
	    mProceedButton = (Button) view.findViewById(R.id.fragment_barcodescan_proceedbutton);
	    mAlreadyScannedTextView = (TextView) view.findViewById(R.id.fragment_barcodescan_alreadyscanned);
	    mListView = (ListView) view.findViewById(R.id.fragment_barcodescan_listview);
	    // Consumes every touch, so the user cannot scroll or tap the list; it moves only through
	    // setSelection in updateList.
	    mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View inV, MotionEvent inEvent) {
				return true;
			}
		});
	    
	    mListViewAdapter = new HistoryListAdapter(getActivity(), R.layout.barcode_history_listviewitem);
	    mListViewAdapter.setItems(mHistoryList);
	    mListView.setAdapter(mListViewAdapter);
	    
	    mExtensionRadioGroup.setVisibility(mExtensionBarEnabled ? View.VISIBLE : View.GONE);
        
        // With the add-on bar the start state is "+5" and the formats become UPC_EAN_EXTENSION
        // alone; without it "+0" is checked and only EAN_13 remains.
        decodeFormats.add(BarcodeFormat.EAN_13);
        if ( mExtensionBarEnabled ) {
            mPlusFiveButton.setChecked(true);
            decodeFormats.clear();
        	decodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        } else {
        	mPlusZeroButton.setChecked(true);
        }

        // Attached after the initial setChecked, so that first selection does not fire it and the
        // starting formats stay as set above.
        mExtensionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Scanning stops so the format set can be rebuilt and restarts with the new
				// formats; "+2" and "+5" add the same format and differ only in the length check
				// in notifyBarcodeCaptureListener.
				stopScanning();
				
				decodeFormats.clear();
		        decodeFormats.add(BarcodeFormat.EAN_13);
		        switch ( checkedId ) {
		        	case R.id.fragment_barcodescan_radio_pluszero:
		        		break;
		        	case R.id.fragment_barcodescan_radio_plustwo:
		        		decodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
		        		break;
		        	case R.id.fragment_barcodescan_radio_plusfive:
		        		decodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
		        		break;
		        }
		        
		        startScanning();
			}
        });
        
        if ( getView() != null ) {
        	getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View inV) {
					// Tapping the screen asks for focus only when manual focus was enabled through
					// setManualFocusEnabled.
					if ( mManualFocusEnabled ) {
						requestFocus();
					}
				}
			});
        }
        
        mProceedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View inV) {
				// Leaves the scanner by popping the back stack; the label reads "Close" when the
				// queue is empty and "Proceed" otherwise.
				getActivity().getSupportFragmentManager().popBackStack(); 
			}
		});
	}
	
	public void showAlreadyScannedMessage(String inBarcode) {
		mAlreadyScannedTextView.setVisibility(View.VISIBLE);
		mAlreadyScannedTextView.setText(inBarcode + " is already scanned");
		
		// Cancelling the old timer makes repeated calls restart the 1500 ms window instead of
		// hiding the new notice early.
		if ( mAlreadyScannedTimer != null ) {
			mAlreadyScannedTimer.cancel();
		}
		mAlreadyScannedTimer = new Timer();
		mAlreadyScannedTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer fires on a background thread, so the hide is posted to the view's UI
				// thread.
				mAlreadyScannedTextView.post(new Runnable() {
					@Override
					public void run() {
						mAlreadyScannedTextView.setVisibility(View.GONE);
					}
				});
			}
		}, ALREADY_SCANNED_MESSAGE_DURATION);
	}

	/**
	 * Unlike setHistoryList this needs the view to exist, since mListView is used without a null
	 * check.
	 */
	public void updateList() {
		if ( mListViewAdapter != null ) {
			mListViewAdapter.notifyDataSetChanged();
		}
		// Posted so the selection runs after the list has taken the change, scrolling to the last,
		// newest entry.
		mListView.post(new Runnable() {
			@Override
			public void run() {
				mListView.setSelection(mListViewAdapter.getCount()-1);
			}
		});
		
		updateQueueString();
	}

	public void updateQueueString() {
		if ( mQueueTextView != null ) {
			// Both texts are posted to their views' threads. A null list counts as zero, so one
			// item gives "1 " plus the display string plus " in queue", and three items add an
			// "s".
			mQueueTextView.post(new Runnable() {
				@Override
				public void run() {				
					int itemCount = ListUtils.emptyIfNull(mHistoryList).size();
					String result = ""+ListUtils.emptyIfNull(mHistoryList).size()+" ";
					
					result+=mAppConstants.getBarcodeDisplayString() + (itemCount==1?"":"s")+" in queue";
					
					mQueueTextView.setText(result);
				}
			});	
		}

		if ( mProceedButton != null ) {
			mProceedButton.post(new Runnable() {
				@Override
				public void run() {		
					int itemCount = ListUtils.emptyIfNull(mHistoryList).size();
					
					mProceedButton.setText(itemCount==0?"Close":"Proceed");
				}
			});
		}
	}
	
	@Override
	public void notifyBarcodeCaptureListener(Result inResult) {
		// The add-on digits, if the decoder found any, are taken from the result metadata.
		String extension = null;
		if ( inResult.getResultMetadata() != null && inResult.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION) != null ) {
			extension = (String)inResult.getResultMetadata().get(ResultMetadataType.UPC_EAN_EXTENSION);
		}
		
		// With the picker shown, a read is forwarded only when it matches the choice: "+0" needs
		// no add-on, and "+2" and "+5" need exactly 2 or 5 digits. For example, "+5" with add-on
		// "12" is dropped without any call.
		if ( mExtensionBarEnabled ) {
			if( mExtensionRadioGroup.getCheckedRadioButtonId() == R.id.fragment_barcodescan_radio_pluszero && TextUtils.isEmpty(extension) ) {
				mBarcodeCaptureListener.onBarcodeRead(this, inResult.getText(), inResult.getBarcodeFormat(), null, null);

			} else if ( mExtensionRadioGroup.getCheckedRadioButtonId() == R.id.fragment_barcodescan_radio_plustwo && !TextUtils.isEmpty(extension) && extension.length()==2 ) {
				mBarcodeCaptureListener.onBarcodeRead(this, inResult.getText(), inResult.getBarcodeFormat(), extension, BarcodeFormat.UPC_EAN_EXTENSION);

			} else if ( mExtensionRadioGroup.getCheckedRadioButtonId() == R.id.fragment_barcodescan_radio_plusfive && !TextUtils.isEmpty(extension) && extension.length()==5 ) {
				mBarcodeCaptureListener.onBarcodeRead(this, inResult.getText(), inResult.getBarcodeFormat(), extension, BarcodeFormat.UPC_EAN_EXTENSION);

			}
		} else {
			// Without the picker every read is forwarded with no add-on, even if one was decoded.
			mBarcodeCaptureListener.onBarcodeRead(this, inResult.getText(), inResult.getBarcodeFormat(), null, null);
		}
	}

	/**
	 * Only toggles the picker's visibility; the selection and decode formats are set once in
	 * onViewCreated.
	 */
	public void setExtensionBarEnabled(boolean inExtensionBarEnabled) {
		mExtensionBarEnabled = inExtensionBarEnabled;
		
		if ( mExtensionRadioGroup != null ) {
			mExtensionRadioGroup.setVisibility(mExtensionBarEnabled ? View.VISIBLE : View.GONE);
		}
	}

    @Override
    public void setManualFocusEnabled(boolean inEnabled) {
        mManualFocusEnabled = inEnabled;
    }
}
