/*
 * Draws one coin's price history as a line chart for a single range given by the "type" argument.
 * newInstance stores the coin and type as arguments and onCreate reads them back.
 * onActivityCreated then loads cached trends from DatabaseManager, attaches a ListPresenter to
 * this fragment as its ListView, sets up the chart and draws the cached points. Data returned
 * through setData2 replaces the list, is saved when it is a refresh, is redrawn, and triggers a
 * delayed EventBus post. X values are millisecond offsets from chartTimeBase, which
 * DateAxisFormatter adds back when labelling.
 */
package com.evrora.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.activity.CoinDetailsActivity;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.base.BaseFragment;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.CoinChartBinding;
import com.evrora.entry.PriceEntry;
import com.evrora.entry.PriceTrendEntry;
import com.evrora.presenter.ListPresenter;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.view2.ListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CoinDetailFragment extends BaseFragment<CoinChartBinding>
        implements OnChartValueSelectedListener, ListView<List<PriceTrendEntry>> {
    /**
     * Read from the arguments; when null, onActivityCreated skips all setup, so trendLoader and
     * the chart stay unset.
     */
    private PriceEntry coinEntry;
    private ListPresenter trendLoader;
    /**
     * The list currently drawn: first the cached rows, later whatever setData2 receives.
     */
    private List<PriceTrendEntry> trendEntries;
    /**
     * Only "30m", "1d", "1y" and "all" are recognised; any other value makes hasNextPage2 return
     * false and DateAxisFormatter use "HH:mm".
     */
    private String chartType;
    // time in milliseconds that chart X values are measured from
    private long chartTimeBase;
    /**
     * The left axis's original formatter, kept so PriceAxisFormatter can delegate to it; null
     * until renderChart first creates the dataset.
     */
    private IAxisValueFormatter priceAxisFormatter;
    /**
     * 3,600,000 ms; the staleness limit for "30m" charts.
     */
    private final long hourMillis = 1000 * 60 * 60;
    /**
     * 43,200,000 ms; the staleness limit for "1d" charts.
     */
    private final long halfDayMillis = hourMillis * 12;
    /**
     * Four half days make 172,800,000 ms (two days); the limit for "1y" charts.
     */
    private final long twoDayMillis = halfDayMillis * 4;

    /**
     * Two days plus two half days make 259,200,000 ms (three days); the limit for "all" charts.
     */
    private final long threeDayMillis = twoDayMillis + halfDayMillis * 2;

    public CoinDetailFragment() {
    }

    public static CoinDetailFragment newInstance(PriceEntry coin, String type) {
        CoinDetailFragment fragment = new CoinDetailFragment();
        Bundle bundle = new Bundle();
        // The keys "coin" and "type" must match the ones onCreate reads.
        bundle.putParcelable("coin", coin);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        coinEntry = bundle.getParcelable("coin");
        // With no "type" argument the chart falls back to the "30m" range.
        chartType = bundle.getString("type", "30m");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (coinEntry != null) {
            // Cached rows are loaded first so something can be drawn before the network answers; a
            // null or empty result simply draws nothing.
            trendEntries = DatabaseManager.getInstance().getPriceTrends(coinEntry.getCurrency(), chartType);
            // The slug, when present, is passed as the coin identifier to the API; otherwise the
            // display name is used.
            if (coinEntry.getWebsite_slug() != null) {
                trendLoader = new ListPresenter<>(
                        apiService.
                                getPriceTrendDataV2(coinEntry.getCurrency(), coinEntry.getWebsite_slug(), chartType),
                        trendEntries);
            } else {
                trendLoader = new ListPresenter<>(
                        apiService.
                                getPriceTrendDataV2(coinEntry.getCurrency(), coinEntry.getName(), chartType),
                        trendEntries);
            }
            // setupChart must run before buildChartEntries, because renderChart's initial
            // highlight calls the value-selected listener that setupChart registers.
            trendLoader.attachView(this, (BaseActivity) getActivity());
            setupChart();
            buildChartEntries();
        }
    }

    /**
     * Requires a coin in the arguments, since trendLoader is only created in that case.
     */
    public void refreshData() {
        trendLoader.requestData(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.coindetail_fragment;
    }

    private void buildChartEntries() {
        if (trendEntries != null && trendEntries.size() > 0) {
            ArrayList<Entry> chartEntries = new ArrayList<>();
            // The first row becomes the base, so its X is 0. For example, with rows at 1,000,000
            // and 1,600,000 ms the second point gets X 600,000.
            chartTimeBase = trendEntries.get(0).getTime();
            for (int index = 0; index < trendEntries.size(); index++) {
                // X is the entry time in milliseconds after chartTimeBase, which DateAxisFormatter
                // reads back. The exact time is kept as the entry data for onValueSelected. Y is the
                // price cast to float.
                chartEntries.add(
                        new Entry((float) (trendEntries.get(index).getTime() - chartTimeBase),
                                (float) trendEntries.get(index).getPrice(),
                                new ColorDrawable(0),
                                trendEntries.get(index).getTime()));

            }
            // Nothing is rendered for an empty list, so the chart keeps whatever it showed before.
            renderChart(chartEntries);
        }
    }

    private void renderChart(ArrayList<Entry> chartEntries) {
        // When a dataset already exists only its values are swapped; the styling and axis
        // formatters from the first render remain, and DateAxisFormatter picks up the new
        // chartTimeBase because it reads the field on every call.
        if (binding.lineChart.getData() != null &&
                binding.lineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) binding.lineChart.getData().getDataSetByIndex(0)).setValues(chartEntries);
            binding.lineChart.getData().notifyDataChanged();
            binding.lineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(chartEntries, "DataSet");
            set1.setDrawVerticalHighlightIndicator(true);
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setMode(LineDataSet.Mode.LINEAR);

            set1.setColor(chartLineColor());
            // The highlight line is 10 px dashes with 5 px gaps and no phase.
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            set1.setLineWidth(1f);
            set1.setHighLightColor(chartLineColor());

            set1.setDrawCircles(false);
            set1.setDrawFilled(true);
            set1.setDrawValues(false);
            // This turns off dashing for the price line only; the highlight line set above stays
            // dashed.
            set1.disableDashedLine();
            set1.setFillColor(getResources().getColor(R.color.char_fill_color));
            // create a data object with the datasets
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            LineData data = new LineData(dataSets);
            // set data
            binding.lineChart.setData(data);
            binding.lineChart.getXAxis().setValueFormatter(new DateAxisFormatter());
            binding.lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            binding.lineChart.getXAxis().setTextColor(chartLineColor());
            binding.lineChart.getXAxis().setTextSize(11f);
            binding.lineChart.getXAxis().setTypeface(Typeface.DEFAULT_BOLD);
            binding.lineChart.getXAxis().setDrawGridLines(false);
            binding.lineChart.getXAxis().setAvoidFirstLastClipping(true);
            binding.lineChart.getXAxis().setDrawAxisLine(false);
            // The true flag forces exactly six evenly spaced labels rather than rounded positions.
            binding.lineChart.getXAxis().setLabelCount(6, true);
            binding.lineChart.getXAxis().setDrawLimitLinesBehindData(false);

            // This must be captured before the next line replaces the formatter; otherwise
            // PriceAxisFormatter would delegate to itself.
            priceAxisFormatter = binding.lineChart.getAxisLeft().getValueFormatter();
            binding.lineChart.getAxisLeft().setValueFormatter(new PriceAxisFormatter());

            binding.lineChart.getAxisLeft().setDrawZeroLine(false);
            binding.lineChart.getAxisLeft().setLabelCount(6, true);
            binding.lineChart.getAxisLeft().setEnabled(true);
            binding.lineChart.getAxisLeft().setGranularityEnabled(true);
            binding.lineChart.getAxisLeft().setTypeface(Typeface.DEFAULT_BOLD);
            binding.lineChart.getAxisLeft().setDrawGridLines(false);
            binding.lineChart.getAxisLeft().setDrawAxisLine(false);
            binding.lineChart.getAxisLeft().setTextColor(chartLineColor());
            binding.lineChart.getAxisLeft().setTextSize(11f);
            binding.lineChart.getAxisLeft().setYOffset(-6f);
            binding.lineChart.getAxisLeft().setDrawLabels(true);

            binding.lineChart.getAxisRight().setEnabled(false);
            binding.lineChart.getAxisRight().setDrawAxisLine(false);
            binding.lineChart.getAxisRight().setGranularityEnabled(false);
            // The right axis is disabled, so this minimum does not affect the left axis labels.
            binding.lineChart.getAxisRight().setAxisMinimum(0f);

        }
        // Runs on both paths: it leaves 25 percent headroom above the highest price.
        binding.lineChart.getAxisLeft().setSpaceTop(25f);

        binding.lineChart.animateXY(1000, 1000);
        binding.lineChart.invalidate();
        // highlight the middle entry when nothing is selected yet
        if (!binding.selectLayout.isShown() && chartEntries != null && chartEntries.size() > 1) {
            binding.lineChart.
                    highlightValue(
                            new Highlight(chartEntries.get(chartEntries.size() / 2).getX(), 0, -1),
                            true);
        }

    }

    /**
     * Night mode uses the language helper's primary colour, otherwise the app's colorPrimary;
     * renderChart applies it only when the dataset is first created.
     */
    private int chartLineColor() {
        return PrefsUtils.getBoolean2("nightmode", false) ?
                KWalletApp.getInstance().getLanguageHelper().primaryColor :
                KWalletApp.getInstance().getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void setData2(List<PriceTrendEntry> list, boolean refresh) {
        // A null list is still stored, but drawing is skipped, so the chart keeps its previous
        // points.
        trendEntries = list;
        if (trendEntries != null) {
            if (refresh) {
                // Saved under the same currency and type key that onActivityCreated reads, so the
                // next visit starts from this data.
                DatabaseManager.getInstance().savePriceTrends(coinEntry.getCurrency(), chartType, trendEntries);
            }
            buildChartEntries();
            // The event is posted 200 ms later through refreshHandler rather than immediately.
            refreshHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    @Override
    public boolean canLoadMore2() {
        return true;
    }

    // cached trend data counts as stale after a period that depends on the chart type
    @Override
    public boolean hasNextPage2(List<PriceTrendEntry> ret) {
        boolean canLoad = false;
        PriceTrendEntry entry = ret.get(ret.size() - 1);
        if (chartType.equals("30m")) {
            if (System.currentTimeMillis() - entry.getLoadTime() > hourMillis)
                canLoad = true;
        } else if (chartType.equals("1d")) {
            if (System.currentTimeMillis() - entry.getLoadTime() >
                    halfDayMillis)
                canLoad = true;
        } else if (chartType.equals("1y")) {
            if (System.currentTimeMillis() - entry.getLoadTime() >
                    twoDayMillis)
                canLoad = true;
        } else if (chartType.equals("all")) {
            if (System.currentTimeMillis() - entry.getLoadTime() >
                    threeDayMillis)
                canLoad = true;
        }
        return canLoad;
    }

    @Override
    public void initViews() {
        // Turns on the host's refresh indicator; the cast requires the host to be a
        // CoinDetailsActivity, and isAdded guards against a detached fragment.
        if (isAdded()) {
            ((CoinDetailsActivity) getActivity()).setRefreshing(true);
        }
    }

    @Override
    public void setupViews() {
        // Turns the same indicator off again, under the same host and isAdded conditions.
        if (isAdded()) {
            ((CoinDetailsActivity) getActivity()).setRefreshing(false);
        }
    }

    private void setupChart() {
        binding.lineChart.setTouchEnabled(true);
        binding.lineChart.setDragEnabled(true);
        binding.lineChart.setScaleEnabled(true);
        // X and Y scaling are both off, so although scaling is enabled the chart cannot be zoomed
        // on either axis.
        binding.lineChart.setScaleXEnabled(false);
        binding.lineChart.setScaleYEnabled(false);
        binding.lineChart.setPinchZoom(false);
        binding.lineChart.getDescription().setEnabled(false);
        binding.lineChart.getLegend().setEnabled(false);
        binding.lineChart.setOnChartValueSelectedListener(this);
        binding.lineChart.setNoDataTextColor(Color.RED);
        binding.lineChart.setNoDataText(getString(R.string.coin_detail_nodata));
        MarkerView markerView =
                new MarkerView(KWalletApp.getInstance(), com.evrora.R.layout.custom_marker_view);
        // Shifts the marker 12 dp up and left, converted to pixels: at density 2 that is -24 px on
        // both axes.
        float offset = -12 * getResources().getDisplayMetrics().density;
        markerView.setOffset(offset, offset);
        markerView.setChartView(binding.lineChart); // For bounds control
        binding.lineChart.setMarker(markerView);

    }

    // posts a refresh event once new trend data has been shown
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EventBus.getDefault().post(new EventMessage(24, null));
        }
    };

    @Override
    public String getPageName() {
        return "CoinDetailFragment";
    }

    @Override
    public void onValueSelected(Entry entry, Highlight h) {
        // Y holds the price as a float, so the displayed value carries float precision.
        binding.coinPrice.setText(getString(R.string.price_format, AppUtils.formatPrice(entry.getY())));
        // The entry data holds the exact entry time in milliseconds.
        binding.coinTime.setText(AppUtils.formatTime((Long) entry.getData(), "yyyy/MM/dd HH:mm:ss"));
        binding.selectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected() {
        // INVISIBLE keeps the panel's space, and renderChart's isShown check then lets the next
        // render highlight the middle point again.
        binding.selectLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // trendLoader is null when no coin was supplied, hence the check.
        if (trendLoader != null) {
            trendLoader.detachView();
        }
    }

    /**
     * Negative axis values are shown as 0, for example -3.5 is formatted as 0, and the rest is
     * delegated to the captured original formatter.
     */
    public class PriceAxisFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return priceAxisFormatter.getFormattedValue(value < 0 ? 0 : value, axis);
        }
    }

    /**
     * Turns an X offset back into a time: with base 1,000,000 and value 600,000 it formats
     * 1,600,000 ms using a pattern chosen by chartType.
     */
    public class DateAxisFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String format = "HH:mm";
            if (chartType.equals("30m"))
                format = "HH:mm";
            else if (chartType.equals("1d")) {
                format = "EEE,dd";
            } else if (chartType.equals("1y")) {
                format = "MM/dd";
            } else if (chartType.equals("all")) {
                format = "yyyy";
            }
            return AppUtils.formatTime(chartTimeBase + (long) value, format);
        }
    }
}
