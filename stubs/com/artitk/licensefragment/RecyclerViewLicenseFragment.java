// Stand-in for LicenseFragment (com.artitk.licensefragment, not on a Maven registry):
// RecyclerViewLicenseFragment, an android.app.Fragment listing libraries with their licences in a
// RecyclerView (title above licence text, coloured by a CustomUI). addLicense takes ids of a small
// catalogue of libraries known to this stand-in (its own ids; the original catalogue's are not
// known), addCustomLicense any libraries; withLicenseChain adds this fragment's own licence; setLog
// logs each listed library.
package com.artitk.licensefragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artitk.licensefragment.model.CustomUI;
import com.artitk.licensefragment.model.License;
import com.artitk.licensefragment.model.LicenseType;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewLicenseFragment extends Fragment {
    private static final String TAG = "LicenseFragment";

    private boolean log = false;
    private boolean licenseChain = true;
    private final ArrayList<Integer> licenseIds = new ArrayList<>();
    private final ArrayList<License> customLicenses = new ArrayList<>();
    private CustomUI customUI = new CustomUI();

    public static RecyclerViewLicenseFragment newInstance() {
        return new RecyclerViewLicenseFragment();
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    /** Also lists the licence of this fragment library. */
    public void withLicenseChain(boolean withLicenseChain) {
        licenseChain = withLicenseChain;
    }

    /** Lists the catalogue libraries with these ids; unknown ids and repeats are skipped. */
    public void addLicense(ArrayList<Integer> ids) {
        for (Integer id : ids) {
            if (id != null && !licenseIds.contains(id)) licenseIds.add(id);
        }
    }

    public void addCustomLicense(ArrayList<License> licenses) {
        customLicenses.addAll(licenses);
    }

    public void setCustomUI(CustomUI customUI) {
        this.customUI = customUI;
    }

    /** The catalogue entry for id, or null (served libraries this app also uses). */
    private static License catalogue(Context context, int id) {
        switch (id) {
            case 0x000100:
                return new License(context, "Retrofit", LicenseType.APACHE_LICENSE_20, "2013", "Square, Inc.");
            case 0x020000:
                return new License(context, "Gson", LicenseType.APACHE_LICENSE_20, "2008", "Google Inc.");
            case 0x040000:
                return new License(context, "OkHttp", LicenseType.APACHE_LICENSE_20, "2016", "Square, Inc.");
            default:
                return null;
        }
    }

    private List<License> licenses(Context context) {
        List<License> list = new ArrayList<>();
        for (int id : licenseIds) {
            License license = catalogue(context, id);
            if (license != null) list.add(license);
        }
        list.addAll(customLicenses);
        if (licenseChain) {
            list.add(new License(context, "LicenseFragment", LicenseType.APACHE_LICENSE_20, "2015",
                    "the LicenseFragment authors"));
        }
        if (log) {
            for (License license : list) Log.d(TAG, license.getTitle());
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(customUI.getLicenseBackgroundColor());
        recyclerView.setAdapter(new LicenseAdapter(licenses(context), customUI));
        return recyclerView;
    }

    private static class LicenseAdapter extends RecyclerView.Adapter<LicenseHolder> {
        private final List<License> licenses;
        private final CustomUI ui;

        LicenseAdapter(List<License> licenses, CustomUI ui) {
            this.licenses = licenses;
            this.ui = ui;
        }

        @Override
        public LicenseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LicenseHolder(parent.getContext(), ui);
        }

        @Override
        public void onBindViewHolder(LicenseHolder holder, int position) {
            holder.title.setText(licenses.get(position).getTitle());
            holder.license.setText(licenses.get(position).getLicense());
        }

        @Override
        public int getItemCount() {
            return licenses.size();
        }
    }

    private static class LicenseHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView license;

        LicenseHolder(Context context, CustomUI ui) {
            this(context, ui, new LinearLayout(context));
        }

        private LicenseHolder(Context context, CustomUI ui, LinearLayout item) {
            super(item);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            title = new TextView(context);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(16);
            title.setPadding(pad, pad, pad, pad);
            title.setTextColor(ui.getTitleTextColor());
            title.setBackgroundColor(ui.getTitleBackgroundColor());
            item.addView(title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            license = new TextView(context);
            license.setTypeface(Typeface.MONOSPACE);
            license.setTextSize(12);
            license.setPadding(pad, pad, pad, pad);
            license.setTextColor(ui.getLicenseTextColor());
            license.setBackgroundColor(ui.getLicenseBackgroundColor());
            item.addView(license, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
