/*
 * Copies the signed-in user's latest daily tips from Firebase Realtime Database into the local
 * Realm store and posts a notification each time it writes one. onCreate attaches a value listener
 * and a child listener to the last three children under DailyServiceTips/<uid>; the child listener
 * calls updateTips for new or changed tips, which upserts a TipsModel keyed by the child key and
 * then notifies. The service returns START_STICKY, schedules its own restart when the app's task
 * is removed, and detaches both listeners in onDestroy.
 */
package com.wellaro.myhealthassistant;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.wellaro.myhealthassistant.helpers.MasterServiceHelper;
import com.wellaro.myhealthassistant.models.TipsModel;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MyFireBaseService extends Service {

    FirebaseAuth auth;
    DatabaseReference databaseReference;
    ChildEventListener childEventListener;
    ValueEventListener valueEventListener;

    @Override
    public void onCreate() {
        super.onCreate();
        auth = FirebaseAuth.getInstance();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        childEventListener = getChildEventListener();
        valueEventListener = getValueEventListener();
        // The service must be started only while a user is signed in, since the uid is read
        // straight from getCurrentUser; limitToLast(3) keeps the listeners on the three most
        // recent tips.
        databaseReference.child("DailyServiceTips").child(auth.getCurrentUser().getUid())
                .limitToLast(3).addValueEventListener(valueEventListener);
        databaseReference.child("DailyServiceTips").child(auth.getCurrentUser().getUid())
                .limitToLast(3).addChildEventListener(childEventListener);
    }

    private ValueEventListener getValueEventListener() {
        return new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    Map<String, Object> values = (Map<String, Object>) dataSnapshot.getValue();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    private ChildEventListener getChildEventListener() {
        return new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Realm realm = Realm.getDefaultInstance();
                // On attach, Firebase reports every existing child through onChildAdded; checking
                // Realm for the key skips tips already stored, so a restart does not repeat their
                // notifications. The Realm is closed before updateTips opens its own instance.
                boolean kept = realm.where(TipsModel.class).equalTo("id", dataSnapshot.getKey()).count() > 0;
                realm.close();
                if (dataSnapshot.exists() && !kept) {
                    updateTips(dataSnapshot);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                // A change always rewrites the stored tip and sends a notification, even when that
                // tip is already in Realm.
                if (dataSnapshot.exists()) {
                    updateTips(dataSnapshot);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    @Override
    public void onDestroy() {
        // Rebuilt with the same path and the same limit as in onCreate, so the listeners
        // registered there are the ones removed.
        Query tips = databaseReference.child("DailyServiceTips").child(auth.getCurrentUser().getUid()).limitToLast(3);
        tips.removeEventListener(valueEventListener);
        tips.removeEventListener(childEventListener);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed for memory.
        return START_STICKY;
    }

    // reschedule this service shortly after the app's task is removed
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartService = new Intent(getApplicationContext(), MyFireBaseService.class);
        restartService.setPackage(getPackageName());
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent, so repeated removals
        // reschedule a single restart rather than stacking several.
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME fires about one second later but does not wake the device, so a
        // sleeping device delays the restart until it wakes.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePI);
    }

    private void sendNotification() {
        new MasterServiceHelper(this).sendNotification("Please check your Daily Tip");
    }

    public void updateTips(DataSnapshot dataSnapshot) {
        Realm realm = Realm.getDefaultInstance();
        // The snapshot value is cast to a HashMap, so each tip node must be an object of fields
        // rather than a plain value.
        updateTipInRealm(realm, (HashMap<String, Object>) dataSnapshot.getValue(), dataSnapshot.getKey());
        realm.close();
        sendNotification();
    }

    private void updateTipInRealm(final Realm realm, final HashMap<String, Object> node, final String key) {
        // Find-or-create runs inside one transaction, and createObject uses the Firebase key as
        // the id, so each key maps to at most one TipsModel. A missing field is stored as the text
        // "null" by String.valueOf, and the date recorded is the local write day in dd/MM/yyyy
        // form.
        realm.beginTransaction();
        TipsModel tipsModel = realm.where(TipsModel.class).equalTo("id", key).findFirst();
        if (tipsModel == null) {
            tipsModel = realm.createObject(TipsModel.class, key);
        }
        tipsModel.setUp_srv_id(String.valueOf(node.get("up_srv_id")));
        tipsModel.setPkg_name(String.valueOf(node.get("pkg_name")));
        tipsModel.setPkg_evt_msg_content(String.valueOf(node.get("pkg_evt_msg_content")));
        tipsModel.setUp_daysoffset(String.valueOf(node.get("up_daysoffset")));
        tipsModel.setDate(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        realm.commitTransaction();
    }
}
