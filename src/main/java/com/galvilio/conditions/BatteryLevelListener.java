/*
 * Evaluates each count limit pushed by ServiceHub.dataLimits against the owning condition's
 * operator and level.
 */
package com.galvilio.conditions;

import com.galvilio.f.portalcheck.LimitListener;

class BatteryLevelListener extends LimitListener
{
    final BatteryLevelCondition condition;

    BatteryLevelListener(BatteryLevelCondition condition)
    {
        this.condition = condition;
    }

    @Override
    public void setCountLimit(int level)
    {
        // A negative value is ignored and leaves the cached result as it was, so -1 cannot flip
        // the condition.
        if (level >= 0)
        {
            // For example, with operator ">=" and level 20, a reported 25 gives true and a
            // reported 15 gives false.
            if ((">".equals(condition.operator) && (level > condition.level)) ||
                    ("<".equals(condition.operator) && (level < condition.level)) ||
                    (">=".equals(condition.operator) && (level >= condition.level)) ||
                    ("<=".equals(condition.operator) && (level <= condition.level)) ||
                    ("==".equals(condition.operator) && (level == condition.level)))
            {
                condition.setResult(true);
                return;
            }

            // This is also reached when no operator branch matched, including an unknown operator
            // string.
            condition.setResult(false);
        }
    }
}
