/*
 * List adapter that shows chat extra actions as an icon and a name. Tapping a row posts an
 * EventMessage on the default EventBus: what 81 for the send-photo entry and 82 for the
 * send-position entry. Rows are recycled through a holder stored in each view's tag.
 */
package com.evrora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.entry.im.AppBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AppBean> apps = new ArrayList<AppBean>();

    public AppListAdapter(Context context, ArrayList<AppBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list keeps the empty default; a non-null list is used by reference, so changes
        // made to it by the caller show after a data refresh.
        if (list != null) {
            apps = list;
        }

    }

    @Override
    public int getCount() {
        return this.apps.size();
    }

    @Override
    public Object getItem(int position) {
        return this.apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppViewHolder appViewHolder;
        View view;
        if (convertView == null) {
            appViewHolder = new AppViewHolder();
            view = inflater.inflate(R.layout.item_app, null);
            appViewHolder.icon = (ImageView) view.findViewById(R.id.iv_icon);
            appViewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            // The holder in the tag lets a recycled row skip findViewById.
            view.setTag(appViewHolder);
        } else {
            view = convertView;
            appViewHolder = (AppViewHolder) convertView.getTag();
        }

        final AppBean app = this.apps.get(position);
        // A null entry leaves the row as the recycled view had it.
        if (app != null) {
            appViewHolder.icon.setBackgroundResource(app.getIcon());

            appViewHolder.name.setText(app.getFuncName());
            // The listener is set on every bind, so a recycled row acts for the app now at its
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Names are matched against localized strings, so they must equal the current
                    // locale's text exactly; any other name does nothing.
                    if (app.getFuncName().equals(context.getString(R.string.chat_send_photo))) {
                        EventBus.getDefault().post(new EventMessage(81, null));
                    } else if (app.getFuncName().equals(context.getString(R.string.chat_send_position))) {
                        EventBus.getDefault().post(new EventMessage(82, null));
                    }
                }
            });
        }

        return view;
    }


    class AppViewHolder {
        public ImageView icon;
        public TextView name;
    }

}
