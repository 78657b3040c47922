/*
 * Lists personal-information entries by name in a list view. getView inflates a row only when no
 * recycled view is passed in, keeps its TextView in a Holder tag and sets the entry's name on
 * every bind. This adapter adds no click handling to the rows.
 */
package com.quanorio.dmcernow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanorio.dmcernow.R;
import com.quanorio.dmcernow.model.PersonalInformationModel;

import java.util.ArrayList;

public class PersonalInformationAdapter extends BaseAdapter {
    /**
    * mPersonalInformationList holds Personal Information Model
    */
    ArrayList<PersonalInformationModel> mPersonalInformationList;
    /**
     * mContext holds the Context.
     */
    Context mContext;
    LayoutInflater inflater;

    public PersonalInformationAdapter(Context mContext, ArrayList<PersonalInformationModel> mPersonalInformationList) {
        this.mContext = mContext;
        this.mPersonalInformationList = mPersonalInformationList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mPersonalInformationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPersonalInformationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        // A recycled view already carries its Holder, so findViewById runs only once per inflated
        // row.
        if (view == null) {

            holder = new Holder();
            // With a null parent, the layout params of the row's XML root are not applied.
            view = inflater.inflate(R.layout.row_my_data_create_profile_detail, null);
            holder.tvPersonalInformation = (TextView)view.findViewById(R.id.row_my_data_create_profile_tv_info_title);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.tvPersonalInformation.setText(mPersonalInformationList.get(position).getName());
        return view;
    }

    private class Holder {
        TextView tvPersonalInformation;
    }
}
