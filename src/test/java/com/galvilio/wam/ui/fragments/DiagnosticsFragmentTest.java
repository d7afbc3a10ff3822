/*
 * Opens the diagnostics page and checks that an event-log entry appears as a message in the
 * section named by the first part of its key, and that it goes away once removed from the log.
 */
package com.galvilio.wam.ui.fragments;

import android.view.ViewGroup;

import com.galvilio.diagnostics.EventLog;
import com.galvilio.wam.R;
import com.galvilio.wam.ui.widgets.DiagnosticSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DiagnosticsFragmentTest extends PageTestBase
{
    /**
     * Scans the sections in order and returns the first whose title equals the given one, or null
     * when none does; each child is cast, so the container must hold only DiagnosticSection views.
     */
    private static DiagnosticSection section(ViewGroup sections, String title)
    {
        for (int i = 0; i < sections.getChildCount(); i++)
        {
            DiagnosticSection section = (DiagnosticSection) sections.getChildAt(i);
            if (title.equals(section.getTitle()))
            {
                return section;
            }
        }
        return null;
    }

    @Test
    public void pageListsEntriesAddedToTheEventLogAndDropsRemovedOnes() throws Exception
    {
        ViewGroup sections = (ViewGroup) open("prav://diagnostics").getView()
                .findViewById(R.id.diagnostics_sections);

        // The key "pagesTest.check" is expected to land in the section titled "pagesTest", with
        // "all good" as the message body.
        EventLog.getInstance().put("pagesTest.check", "all good");
        idle();
        DiagnosticSection section = section(sections, "pagesTest");
        assertEquals(1, section.getList().getChildCount());
        assertEquals("all good", text(section.getList().getChildAt(0), R.id.diagnostic_message_body_text));

        // The section found earlier is checked again, and its list must now hold no messages.
        EventLog.getInstance().remove("pagesTest.check");
        idle();
        assertEquals(0, section.getList().getChildCount());
    }
}
