/*
 * Shows medical guide titles in a list and opens a detail screen for a tapped row. getView reuses
 * rows through a Holder stored as the view tag, sets each title, and colours the row blue when it
 * is the selected position, green otherwise. A tap turns the previous row green and marks the new
 * one. It then starts EmergMediGuideDetailActivity with the guide's HTML name as an extra.
 */
package com.quanorio.dmcernow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.model.EmergencyeMediGuideModel;
import com.quanorio.dmcernow.ui.EmergMediGuideDetailActivity;

import java.util.ArrayList;

public class EmergencyMediGuideAdapter extends BaseAdapter {
    /**
     * mContext holds the Context.
     */
    private Context mContext;
    /**
    * Holds list of EmergencyeMediGuideModel
    */
    private ArrayList<EmergencyeMediGuideModel> mEmergencyMediGuideList;
    private LayoutInflater inflater;
    /**
     * Holds the last tapped row, which is reset to green when another row is tapped.
     */
    private View selectChildView;
    /**
     * The position of the last tapped item, so that a recycled view shows the highlight only for it.
     */
    private int selectedPosition = -1;

    public EmergencyMediGuideAdapter(Context context, ArrayList<EmergencyeMediGuideModel> mEmergencyMediGuideList) {
        mContext = context;
        this.mEmergencyMediGuideList = mEmergencyMediGuideList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mEmergencyMediGuideList.size();
    }

    @Override
    public EmergencyeMediGuideModel getItem(int position) {
        return mEmergencyMediGuideList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final Holder holder;
        if (view == null) {
            holder = new Holder();
            // With a null parent, the layout params of the row's XML root are not applied.
            view = inflater.inflate(R.layout.row_activity_emergency_medi_guide, null);

            holder.tvEmrgMediGuideName = (TextView) view.findViewById(R.id.row_activity_emergency_medi_guide_tv_title);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tvEmrgMediGuideName.setText(mEmergencyMediGuideList.get(position).getMediGuideTitle());
        // Set on every bind, not only on creation, because a recycled view may still carry the
        // blue background of another position.
        view.setBackgroundResource(position == selectedPosition ? R.drawable.bg_list_blue : R.drawable.bg_list_green);

        // A new listener is attached at each bind so that the captured position matches the row's
        // current item.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // selectChildView is a view object that may have been bound to another position
                // since it was tapped; it is turned green either way.
                if (selectChildView != null) {
                    selectChildView.setBackgroundResource(R.drawable.bg_list_green);
                }
                view.setBackgroundResource(R.drawable.bg_list_blue);
                selectChildView = view;
                selectedPosition = position;

                Intent intent = new Intent(mContext, EmergMediGuideDetailActivity.class);
                // The key comes from a string resource. The value is the HTML name of the guide at
                // the tapped position.
                intent.putExtra(mContext.getString(R.string.intent_key_medi_guide_html_name), mEmergencyMediGuideList.get(position).getMediGuideHtmlName());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    private class Holder {
        TextView tvEmrgMediGuideName;
    }
}
