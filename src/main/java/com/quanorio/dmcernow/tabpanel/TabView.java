package com.quanorio.dmcernow.tabpanel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.ui.CreateNewProfileActivity;
import com.quanorio.dmcernow.ui.ERWaitTimeActivity;
import com.quanorio.dmcernow.ui.EmergencyMediGuideActivity;
import com.quanorio.dmcernow.ui.NurseHotlineActivity;

/**
 * A screen's layout above the bar of the five sections, in the order of the home tiles: 0 ER wait
 * times, 1 find a doctor, 2 medical guide, 3 nurse hotline, 4 my data.
 */
public class TabView {

    private Activity activity;
    private int currentView;

    public TabView(Activity activity) {
        this.activity = activity;
    }

    public void setCurrentView(int layout) {
        currentView = layout;
    }

    /**
     * Builds the screen with the section at index marked. Tapping any other section opens it.
     */
    public View render(int index) {
        // The activity's own inflater is used, so a fragment in the layout is added to it.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.tab_view, null);
        inflater.inflate(currentView, (ViewGroup) view.findViewById(R.id.tab_view_fl_content));
        ViewGroup footer = (ViewGroup) view.findViewById(R.id.tab_view_ll_footer);
        for (int i = 0; i < footer.getChildCount(); i++) {
            View tab = footer.getChildAt(i);
            if (i == index) {
                tab.setSelected(true);
                tab.setBackgroundResource(R.color.color_tab_selected);
            } else {
                final int section = i;
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSection(section);
                    }
                });
            }
        }
        return view;
    }

    private void openSection(int section) {
        Intent intent;
        if (section == 0) {
            intent = new Intent(activity, ERWaitTimeActivity.class);
            intent.putExtra(activity.getString(R.string.intent_key_home), activity.getString(R.string.intent_key_home));
        } else if (section == 1) {
            // The doctor search opens in the browser and this screen stays.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.clinic.example/Mobile/Physicians/?sid=8")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (section == 2) {
            intent = new Intent(activity, EmergencyMediGuideActivity.class);
        } else if (section == 3) {
            intent = new Intent(activity, NurseHotlineActivity.class);
        } else {
            intent = new Intent(activity, CreateNewProfileActivity.class);
            intent.putExtra(activity.getString(R.string.intent_key_selection_Tab_profile), 1);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
