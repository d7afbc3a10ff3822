/*
 * Sets the owning condition's result from each reported cell: true when it equals one of the
 * configured cells, and false otherwise.
 */
package com.galvilio.conditions;

import com.galvilio.policy.CellLocation2;
import com.galvilio.connectivity.LocationListener;

class CellLocationListener extends LocationListener
{
    final CellLocationCondition condition;

    CellLocationListener(CellLocationCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void onCellChanged(final CellLocation2 value)
    {
        // A null cell, such as when no cell is known, counts as no match.
        if (value != null)
        {
            for (int i = 0; i < condition.cells.size(); i++)
            {
                // Matching relies on CellLocation2.equals and stops at the first hit. With an
                // empty list the loop is skipped and the result is false.
                if (condition.cells.get(i).equals(value))
                {
                    condition.setResult(true);
                    return;
                }
            }

            condition.setResult(false);
        }
        else
        {
            condition.setResult(false);
        }
    }
}
