/*
 * Hosts the app's main screen: it places the main fragment in the congtaino container, opens the
 * shared Realm and then imports device calendar events through
 * icalendaros12_MethodUtils.getEventCalendar. On the first launch, detected through a TinyDB flag,
 * it first stores two starter CalendarWork rows. The import runs at once if calendar permission is
 * already held; otherwise it runs from onRequestPermissionsResult once the user grants it.
 * Pressing back at the bottom of the back stack shows the rate dialog until that dialog reports
 * isRate().
 */
package com.quateren.os12.icalendaros12_ui.icalendaros12_activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;
import com.quateren.os12.icalendaros12_tinydb.icalendaros12_TinyDB;
import com.quateren.os12.icalendaros12_ui.icalendaros12_fragment.icalendaros12_MainFragment;
import com.quateren.os12.icalendaros12_utils.icalendaros12_MethodUtils;
import com.quateren.os12.model.CalendarWork;

import company.librate.RateDialog;

import io.realm.Realm;

import java.util.Calendar;

public class icalendaros12_MainActivity extends AppCompatActivity {

    private boolean landaudeodau;
    private icalendaros12_TinyDB tinyDB;
    private Realm realm;
    private RateDialog fiveStarsDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atvt_chinh);

        fiveStarsDialog = new RateDialog(this, "", true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This transaction has no addToBackStack, so the main fragment is never counted by
        // getBackStackEntryCount in onBackPressed.
        transaction.add(R.id.congtaino, new icalendaros12_MainFragment()).commit();

        tinyDB = new icalendaros12_TinyDB(this);

        realm = icalendaros12_RealmController.with(this).getRealm();
        // Must come after tinyDB and realm are assigned, because landauvao reads the flag from one
        // and writes rows to the other.
        landauvao();

        // Request code 100 is matched again in onRequestPermissionsResult; the import runs on only
        // one of the two paths.
        if (!icalendaros12_MethodUtils.isPermission(this)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR}, 100);
        } else {
            icalendaros12_MethodUtils.getEventCalendar(this, realm);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onBackPressed() {
        // Zero means no pushed fragment is open, so back would leave the activity; the dialog is
        // offered first, and back only proceeds once isRate() is true.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!fiveStarsDialog.isRate()) {
                fiveStarsDialog.show();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    private void landauvao() {
        landaudeodau = tinyDB.getBoolean(icalendaros12_Common.FIRST_BLOOD);
        if (!landaudeodau) {
            // The flag is stored before the rows are written, so the rows are only inserted on a
            // launch that finds the flag false.
            tinyDB.putBoolean(icalendaros12_Common.FIRST_BLOOD, true);
            long current = Calendar.getInstance().getTimeInMillis();
            CalendarWork calendarWork1 = new CalendarWork(current, "Home", 4);
            // current + 1 gives the two rows distinct first constructor arguments (the value used
            // as the id) from a single clock reading; for example, 1000 and 1001.
            CalendarWork calendarWork2 = new CalendarWork(current + 1, "Work", 5);
            // Both copies share one transaction, so they are committed together.
            realm.beginTransaction();
            realm.copyToRealm(calendarWork1);
            realm.copyToRealm(calendarWork2);
            realm.commitTransaction();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // grantResults follows the order of the requested array, so index 0 is
                // READ_CALENDAR. The array is empty when the request is cancelled, and then
                // nothing is imported.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    icalendaros12_MethodUtils.getEventCalendar(this, realm);
                }
                return;
            }
        }
    }
}
