package com.galvilio.wam.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.diagnostics.EventLogListener;
import com.galvilio.diagnostics.LogEvent;
import com.galvilio.wam.resources.IdResources;
import com.galvilio.wam.resources.LayoutResources;
import com.galvilio.wam.ui.OrientationFragment;
import com.galvilio.wam.ui.widgets.DiagnosticSection;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows diagnostic log entries grouped by section, with a clock that ticks every second between
 * onResume() and onPause().
 */
public class DiagnosticsFragment extends OrientationFragment {
    private LinearLayout sectionsContainer;
    private TextView clockView;

    private Calendar calendar;
    /**
     * Day name and time: 14:05:09 on a Tuesday shows as "Tue 14:05:09" in an English locale.
     */
    private final String clockFormat = "E k:mm:ss";

    /**
     * Keyed by section name and rebuilt empty with each new view; sections are only added, never
     * removed.
     */
    private Map<String, DiagnosticSection> sections;

    final Handler handler = new Handler();
    final Runnable clockTicker = new ClockTickTask(this);
    private final EventLogListener diagnosticListener = new DiagnosticsListener(this);

    public DiagnosticsFragment() {
        // Intentionally left blank.
    }

    /**
     * Get the local UI control for the section of a log entry. If it does not
     * exist locally, then allocate a new one.
     *
     * @param entry Log entry containing the section.
     *
     * @return The allocated UI control. Null if this entry has no section.
     */
    private DiagnosticSection getOrCreateSection(LogEvent entry) {
        final String key = entry.getSection();
        DiagnosticSection ans = null;

        if (key != null) {
            ans = sections.get(key);

            if (ans == null) {
                // There is no local control, and a section is defined -- add it
                ans = new DiagnosticSection(getActivity());
                ans.setTitle(key);
                sectionsContainer.addView(ans);
                sections.put(key, ans);
            }
        }

        return ans;
    }

    /**
     * Add a message to a section UI control, and show it.
     *
     * @param ans   The UI control for the section.
     * @param entry The diagnostic message to populate.
     */
    private void updateSection(DiagnosticSection ans, LogEvent entry) {
        ans.updateMessage(entry);
        ans.setVisibility(View.VISIBLE);
    }

    /**
     * Update the System clock on the screen.
     */
    final void updateClock() {
        // Reuses one Calendar instead of allocating a new one on each tick.
        calendar.setTimeInMillis(System.currentTimeMillis());
        clockView.setText(DateFormat.format(clockFormat, calendar));
    }

    /**
     * Update the diagnostic sections from the current log entries.
     */
    final void refreshSections() {
        for (final String key : EventLog.getInstance().getKeys()) {
            final LogEvent entry = EventLog.getInstance().get(key);
            // An entry can be null for a listed key; it is skipped.
            if (entry != null) {
                final DiagnosticSection ans = getOrCreateSection(entry);

                if (ans != null) {
                    updateSection(ans, entry);
                }
            }
        }

        // Stale messages are pruned from every section, including sections with no current entry.
        for (final DiagnosticSection ans : sections.values()) {
            ans.removeStaleMessages();
        }
    }

    @Override
    protected String getAnalyticsName() {
        return "prav://diagnostics";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ans = inflater.inflate(LayoutResources.diagnostics_view, container, false);

        sectionsContainer = (LinearLayout) ans.findViewById(IdResources.diagnostics_sections);
        sections = new HashMap<>();

        clockView = (TextView) ans.findViewById(IdResources.diagnostics_clock);

        ((Button) ans.findViewById(IdResources.diagnostics_getPolicy)).setOnClickListener(
                new PolicyButtonClickListener(this)
        );

        ((Button) ans.findViewById(IdResources.diagnostics_uploadLogs)).setOnClickListener(
                new UploadLogsClickListener(this)
        );

        // The calendar survives view recreation; only the view fields are rebuilt.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        return ans;
    }

    @Override
    protected void onReady() {
        // Intentionally left blank
    }

    @Override
    public void onResume() {
        super.onResume();

        // Starts the clock chain, the log listener and an immediate refresh; onPause() undoes the first
        // two.
        handler.post(clockTicker);
        EventLog.getInstance().addListener(diagnosticListener);
        refreshSections();
    }

    @Override
    public void onPause() {
        super.onPause();

        handler.removeCallbacks(clockTicker);
        EventLog.getInstance().removeListener(diagnosticListener);
    }
}
