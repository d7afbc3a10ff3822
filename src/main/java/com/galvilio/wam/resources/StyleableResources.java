package com.galvilio.wam.resources;

/** The class that contains constants pointing to resources (layouts, strings, etc.).
 *
 * To access/use the resource, pass the value returned by the constants to the appropriate Android function/getter.
 */
public final class StyleableResources
{
    public static final int[] ColumnLayout = com.galvilio.wam.R.styleable.ColumnLayout;
    public static final int ColumnLayout_columns = com.galvilio.wam.R.styleable.ColumnLayout_columns;
    public static final int ColumnLayout_padding = com.galvilio.wam.R.styleable.ColumnLayout_padding;

    public StyleableResources() {
    }
}
