/*
 * One class serves as many unrelated single-method callbacks. Each instance carries two captured
 * values, first and second, and each interface method casts them to the types it expects, so an
 * instance works only through the interface it was built for. classId picks a variant only in
 * create, dialogDidDismiss and execute; the other methods ignore it. The behaviours include
 * batched event loading with metadata from SQLite, event deletion and drop counting under a guard,
 * component creation, inset padding and forwarding of dialog, fragment-result and property
 * callbacks.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;
import androidx.preference.Preference;

import com.renvinia.android.fragment.ManagePickListDetailDisplaySortNameFragment;
import com.renvinia.android.fragment.ManagePickListDetailFragment;
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment;
import com.renvinia.android.lookupitempicker.LookUpItemPickerFragment;
import com.renvinia.android.preferences.CLZPreferenceFragment;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.AutoValue_EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_EventStoreConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.material.chip.Chip$$ExternalSyntheticApiModelOutline0;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.FirebaseCommonRegistrar$$ExternalSyntheticLambda1;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.AutoValue_LibraryVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function3;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

// Shared callback class; classId selects the behaviour where an interface method has several variants.
public final class ViewUtilKtKtLambda implements
    RoboORMSherlockDialogFragment.OnDismissListener,
    FragmentResultListener,
    ReadOnlyProperty,
    OnApplyWindowInsetsListener,
    SynchronizationGuard.CriticalSection,
    SQLiteEventStore.Function,
    Deferred.DeferredHandler,
    ComponentFactory
{
  /**
   * No checks are made here; a wrong pairing of classId and values only fails later as a
   * ClassCastException when a method casts them.
   */
  public ViewUtilKtKtLambda(int classId, Object first, Object second) {
    this.classId = classId;
    this.first = first;
    this.second = second;
  }

  public final int classId;
  public final Object first;
  public final Object second;

  /**
   * first is the event store and second is the transport context being read; the argument is the
   * open database.
   */
  @Override // com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function
  public final Object apply(Object obj) {
    SQLiteEventStore store = (SQLiteEventStore) first;
    TransportContext transportContext = (TransportContext) second;
    SQLiteDatabase database = (SQLiteDatabase) obj;
    AutoValue_EventStoreConfig config = store.config;
    // The context's own priority is loaded first, up to the full batch size.
    ArrayList events = store.loadEvents(database, transportContext, config.loadBatchSize);
    // The batch is then filled from the other priorities in Priority.values() order, skipping the
    // context's own. With loadBatchSize 200 and 150 events already loaded, the next priority is
    // asked for at most 50. Once the total reaches 200 the loop stops.
    for (Priority priority : Priority.values()) {
      if (priority != transportContext.getPriority()) {
        int remaining = config.loadBatchSize - events.size();
        if (remaining <= 0) {
          break;
        }
        events.addAll(store.loadEvents(database, transportContext.withPriority(priority), remaining));
      }
    }
    HashMap<Long, Set<SQLiteEventStore.Metadata>> metadataById = new HashMap<>();
    // Builds the id filter with commas only between ids, so ids 4, 7 and 9 give "event_id IN
    // (4,7,9)".
    StringBuilder selection = new StringBuilder("event_id IN (");
    for (int i = 0; i < events.size(); i++) {
      selection.append(((PersistedEvent) events.get(i)).getId());
      if (i < events.size() - 1) {
        selection.append(',');
      }
    }
    selection.append(')');
    Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(),
        null, null, null, null);
    // The metadata rows are grouped by event id into sets. The finally block closes the cursor
    // even if reading a row throws.
    try {
      while (cursor.moveToNext()) {
        long eventId = cursor.getLong(0);
        Set<SQLiteEventStore.Metadata> metadataSet = metadataById.get(eventId);
        if (metadataSet == null) {
          metadataSet = new HashSet<>();
          metadataById.put(eventId, metadataSet);
        }
        metadataSet.add(new SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
      }
    } finally {
      cursor.close();
    }
    // Replaces events in place through ListIterator.set, which keeps the loaded order. Events with
    // no metadata rows are left exactly as loaded. The others are rebuilt with the same id and
    // transport context.
    ListIterator iterator = events.listIterator();
    while (iterator.hasNext()) {
      PersistedEvent event = (PersistedEvent) iterator.next();
      if (!metadataById.containsKey(event.getId())) {
        continue;
      }
      AutoValue_EventInternal.Builder eventBuilder = event.getEvent().toBuilder();
      for (SQLiteEventStore.Metadata metadata : metadataById.get(event.getId())) {
        eventBuilder.addMetadata(metadata.key, metadata.value);
      }
      long id = event.getId();
      TransportContext eventTransportContext = event.getTransportContext();
      AutoValue_EventInternal eventInternal = eventBuilder.build();
      iterator.set(new AutoValue_PersistedEvent(id, eventTransportContext, eventInternal));
    }
    return events;
  }

  @Override // com.google.firebase.components.ComponentFactory
  public final Object create(ViewModelLazy viewModelLazy) {
    // first is a name in both branches. It is the library name in case 9 and the trace section
    // label otherwise.
    String name = (String) first;
    switch (classId) {
      case 9: {
        FirebaseCommonRegistrar$$ExternalSyntheticLambda1 extractor = (FirebaseCommonRegistrar$$ExternalSyntheticLambda1) second;
        Context context = (Context) viewModelLazy.get(Context.class);
        // Stays the empty string when no branch below finds a value.
        String version = "";
        // The value is chosen by the extractor's own classId. Case 0 gives the target SDK version.
        // Case 6 makes a call on ApplicationInfo only from API 24. Case 7 gives the device type.
        // Any other id gives the installer package name, passed through safeValue.
        switch (extractor.$r8$classId) {
          case 0: {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
              version = String.valueOf(applicationInfo.targetSdkVersion);
            }
            break;
          }
          case 6: {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
              version = String.valueOf(Chip$$ExternalSyntheticApiModelOutline0.m(applicationInfo));
            }
            break;
          }
          case 7:
            // The checks run in order and the first match wins, so a device reporting both
            // television and watch features gets "tv". The embedded check runs only on API 26 and
            // above.
            if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
              version = "tv";
              break;
            }
            if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
              version = "watch";
              break;
            }
            if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
              version = "auto";
              break;
            }
            if (Build.VERSION.SDK_INT >= 26
                && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
              version = "embedded";
            }
            break;
          default: {
            String installerPackageName = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());
            if (installerPackageName != null) {
              version = FirebaseCommonRegistrar.safeValue(installerPackageName);
            }
            break;
          }
        }
        return new AutoValue_LibraryVersion(name, version);
      }
      default: {
        Component component = (Component) second;
        try {
          // The finally block ends the trace section even when the component factory throws.
          Trace.beginSection(name);
          return component.factory.create(viewModelLazy);
        } finally {
          Trace.endSection();
        }
      }
    }
  }

  @Override // com.renvinia.android.fragment.RoboORMSherlockDialogFragment.OnDismissListener
  public final void dialogDidDismiss(RoboORMSherlockDialogFragment roboORMSherlockDialogFragment) {
    // classId 1 expects a ManagePickListDetailFragment as first, and any other id expects a
    // ManagePickListDetailDisplaySortNameFragment. Both pass the picker fragment and the dismissed
    // dialog on to a static helper.
    switch (classId) {
      case 1:
        LookUpItemPickerFragment.LookUpItemDataSource.$r8$lambda$P5KoX4KFob0clLhuHI22UngFF84((ManagePickListDetailFragment) first, (LookUpItemPickerFragment) second, roboORMSherlockDialogFragment);
        return;
      default:
        LookUpItemPickerFragment.UdfLookupDataSource.$r8$lambda$n4lMq5kmhQ_0B_O0kk7NOm_8IMQ((ManagePickListDetailDisplaySortNameFragment) first, (LookUpItemPickerFragment) second, roboORMSherlockDialogFragment);
        return;
    }
  }

  @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
  public final Object execute() {
    // first is always the Uploader. In case 5, second is the iterable of event ids to delete.
    // Otherwise it is a map from log source to dropped count.
    Uploader uploader = (Uploader) first;
    switch (classId) {
      case 5: {
        Iterable eventIds = (Iterable) second;
        SQLiteEventStore eventStore = (SQLiteEventStore) uploader.eventStore;
        // The DELETE is compiled and run only when at least one id is present.
        if (eventIds.iterator().hasNext()) {
          String statement = "DELETE FROM events WHERE _id in ".concat(SQLiteEventStore.toIdList(eventIds));
          eventStore.getDb().compileStatement(statement).execute();
        }
        return null;
      }
      default:
        // Each log source's count is recorded as dropped with reason INVALID_PAYLOD. Both branches
        // return null.
        for (Map.Entry<String, Integer> entry : ((HashMap<String, Integer>) second).entrySet()) {
          ClientHealthMetricsStore clientHealthMetricsStore = uploader.clientHealthMetricsStore;
          long count = entry.getValue().intValue();
          LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
          String logSource = entry.getKey();
          ((SQLiteEventStore) clientHealthMetricsStore).recordLogEventDropped(count, reason, logSource);
        }
        return null;
    }
  }

  @Override // kotlin.properties.ReadOnlyProperty
  public final Object getValue(Object obj, KProperty kProperty) {
    // The receiver object is cast to ViewModel. The saved-state handle and second are passed on
    // with the property.
    return SavedStateHandleHelperKt.$r8$lambda$YtRYf5dkPQfVMfuN8FnXKm0UZQU((SavedStateHandle) first, second, (ViewModel) obj, kProperty);
  }

  @Override // com.google.firebase.inject.Deferred.DeferredHandler
  public final void handle(Provider provider) {
    ((Deferred.DeferredHandler) first).handle(provider);
    ((Deferred.DeferredHandler) second).handle(provider);
  }

  @Override // androidx.core.view.OnApplyWindowInsetsListener
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
    // Unpacks the callback and the padding snapshot in the order doOnApplyWindowInsetsPadding
    // stored them.
    return ViewUtilKtKt.applyWindowInsetsPadding((Function3) first, (InitialPadding) second, view, windowInsetsCompat);
  }

  @Override // androidx.fragment.app.FragmentResultListener
  public final void onFragmentResult(String str, Bundle bundle) {
    // Passes the result key and bundle on along with the captured fragment and preference.
    CLZPreferenceFragment.$r8$lambda$reU_e964YTG5gSPk8z0YW4GSeo4((CLZPreferenceFragment) first, (Preference) second, str, bundle);
  }
}
