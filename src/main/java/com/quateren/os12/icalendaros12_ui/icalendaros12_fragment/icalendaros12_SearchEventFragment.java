/*
 * Event search screen: each edit of the text field trims the text, queries events by name from
 * Realm, sorts them by start time and shows them in a list, whose background changes once results
 * exist. On open, the field takes focus and shows the keyboard, and the list is revealed after 300
 * ms. The fragment is its own Realm change listener, so any database write re-runs the current
 * query through `onTextChanged`. `isStopped` records that `onStop` has run, so `onStart` can show
 * the list again without the delay. Cancel hides the keyboard and pops the screen after 300 ms;
 * tapping a result opens its details on top.
 */
package com.quateren.os12.icalendaros12_ui.icalendaros12_fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.os12.R;
import com.quateren.os12.icalendaros12_adapter.icalendaros12_EventSearchAdapter;
import com.quateren.os12.icalendaros12_common.icalendaros12_Common;
import com.quateren.os12.icalendaros12_realm.icalendaros12_RealmController;
import com.quateren.os12.icalendaros12_utils.icalendaros12_MethodUtils;
import com.quateren.os12.model.Event;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class icalendaros12_SearchEventFragment extends Fragment implements View.OnClickListener, TextWatcher, icalendaros12_EventSearchAdapter.onClickListener, RealmChangeListener<Realm> {
    private LinearLayout loutTop;
    private EditText edSua;
    private ImageView ivXoa;
    private TextView textHuy;
    private RecyclerView listIvenTim;
    private icalendaros12_EventSearchAdapter ivenTimAdt;
    private ArrayList<Event> dsIvenTen;
    private LinearLayout loutChinh;
    private Realm realm;
    /**
     * False until the first `onStop`; it lets `onStart` tell a return to the screen from the first
     * start.
     */
    private boolean isStopped = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frm_tim_iven, container, false);
        findViews(rootView);
        // Posted so focus and the keyboard request run once the field is attached; the `isAdded`
        // check skips the work if the fragment has been removed first, when `getActivity()` could
        // be null.
        edSua.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                edSua.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(edSua, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Created on the main thread, so the delayed runnable also runs there and may touch views.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been closed within the 300 ms.
                if (!isAdded()) {
                    return;
                }
                listIvenTim.setVisibility(View.VISIBLE);
                // Same background as the empty-query state in `onTextChanged`.
                listIvenTim.setBackgroundColor(getResources().getColor(R.color.colorBackgroundSearch));
            }
        }, 300);
        return rootView;
    }

    private void findViews(View rootView) {
        realm = icalendaros12_RealmController.with(getActivity()).getRealm();
        // An event deleted or edited from the details screen opened here changes the results.
        realm.addChangeListener(this);
        loutChinh = rootView.findViewById(R.id.lnlMain);
        // Consume touches so they don't reach the views underneath
        loutChinh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        loutTop = rootView.findViewById(R.id.llTrenCung);
        edSua = rootView.findViewById(R.id.edTimKiem);
        ivXoa = rootView.findViewById(R.id.ivXoa);
        textHuy = rootView.findViewById(R.id.textHuy);
        listIvenTim = rootView.findViewById(R.id.listIvenTimkiem);
        // The adapter gets this fragment as its click callback, which routes result taps to
        // `onClickItemSearch`.
        ivenTimAdt = new icalendaros12_EventSearchAdapter(getActivity(), this);
        listIvenTim.setLayoutManager(new LinearLayoutManager(getActivity()));
        listIvenTim.setAdapter(ivenTimAdt);
        textHuy.setOnClickListener(this);
        // Only `onTextChanged` does work; the other two watcher methods are empty.
        edSua.addTextChangedListener(this);
        ivXoa.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start the delayed runnable in `onCreateView` shows the list; after a stop
        // it is shown again here.
        if (isStopped) {
            listIvenTim.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hidden again on stop, and shown again by `onStart`.
        listIvenTim.setVisibility(View.INVISIBLE);
        isStopped = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in `findViews`, pairing each registration with one view
        // lifetime.
        realm.removeChangeListener(this);
    }

    @Override
    public void onChange(Realm element) {
        // `onTextChanged` ignores its position arguments, so passing zeros replays the current
        // query; for example, a field holding " lunch " is searched again as "lunch".
        onTextChanged(edSua.getText(), 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == textHuy) {
            // The keyboard is hidden at once and the pop waits 300 ms.
            icalendaros12_MethodUtils.hideKeyboard(getActivity());
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Already gone after an earlier tap, Back or the activity's end.
                    if (!isAdded()) {
                        return;
                    }
                    getFragmentManager().popBackStack();
                }
            }, 300);
        } else if (v == ivXoa) {
            // Setting empty text fires `onTextChanged`, which clears the results and hides this
            // button.
            edSua.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed first, so whitespace-only input such as "   " becomes "" and takes the empty
        // branch without querying.
        String string = s.toString().trim();
        if (string.equals("")) {
            listIvenTim.setBackgroundColor(getResources().getColor(R.color.colorBackgroundSearch));
            ivXoa.setVisibility(View.INVISIBLE);
            // A fresh empty list rather than a query, so an empty field always shows no results.
            dsIvenTen = new ArrayList<>();
            ivenTimAdt.update(dsIvenTen);
        } else {
            ivXoa.setVisibility(View.VISIBLE);
            dsIvenTen = icalendaros12_RealmController.getInstance().icalendaros12_getEventByName(string);
            Collections.sort(dsIvenTen, new SapxepTheoNgay());
            ivenTimAdt.update(dsIvenTen);
            // The background turns to `colorPrimary` only when results exist; with zero results it
            // keeps whatever color was set before.
            if (dsIvenTen.size() > 0)
                listIvenTim.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClickItemSearch(int position, Event event) {
        // The keyboard is hidden before the details screen is added over the container.
        icalendaros12_MethodUtils.hideKeyboard(getActivity());
        icalendaros12_EventDetailsFragment eventDetailsFragment = new icalendaros12_EventDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(icalendaros12_Common.EVENT_ID, event.getId());
        eventDetailsFragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, 0, 0, R.anim.exit_to_right);
        transaction.add(R.id.congtaino, eventDetailsFragment).addToBackStack("").commit();
    }

    /**
     * Same ascending start-time order as the main screen's comparator: explicit comparisons avoid
     * overflow, and ties return 0.
     */
    public class SapxepTheoNgay implements Comparator<Event> {
        @Override
        public int compare(Event o1, Event o2) {
            return o1.getDateStart() > o2.getDateStart() ? 1 : (o1.getDateStart() < o2.getDateStart() ? -1 : 0);
        }
    }
}
