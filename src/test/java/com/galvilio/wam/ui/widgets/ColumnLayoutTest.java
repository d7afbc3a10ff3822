package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ColumnLayoutTest
{
    @Test
    public void childrenDeclaredInXmlAreSpreadOverTheColumns()
    {
        Context context = RuntimeEnvironment.getApplication();
        ColumnLayout layout = new ColumnLayout(context, Robolectric.buildAttributeSet().build());
        layout.setColumns(2);
        View first = new View(context);
        View second = new View(context);
        first.setMinimumHeight(50);
        second.setMinimumHeight(50);
        // The attributes of a child declared inside the layout, which LayoutInflater turns into params.
        AttributeSet declared = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content").build();
        layout.addView(first, layout.generateLayoutParams(declared));
        layout.addView(second, layout.generateLayoutParams(declared));

        layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                       MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 400, layout.getMeasuredHeight());

        assertEquals(0, second.getTop());
        assertEquals(layout.columnWidth(400), second.getLeft());
    }
}
