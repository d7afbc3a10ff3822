package com.galvilio.wam.ui;

/**
 * A class that holds information about a fragment: its class, its menu order and
 * its title and summary resources.
 */
public class PageInfo {

  public PageInfo (Class<? extends OrientationFragment> pageClass) {
    this.pageClass = pageClass;
  }

  /**
   * Constructor which allows to specify the menu order of the fragment.
   *
   * @param menuOrder
   *     The order in which this fragment will be displayed.
   */
  public PageInfo (Class<? extends OrientationFragment> pageClass, int menuOrder) {
    this(pageClass);
    this.menuOrder = menuOrder;
  }

  /**
   * Constructor which allows to specify the title and summary resources.
   */
  public PageInfo (Class<? extends OrientationFragment> pageClass, int titleRes, int summaryRes) {
    this(pageClass);
    this.titleRes = titleRes;
    this.summaryRes = summaryRes;
  }

  /**
   * Like {@link #PageInfo(Class, int, int)} but for cases where menuOrder is needed.
   */
  public PageInfo (Class<? extends OrientationFragment> pageClass, int menuOrder, int titleRes, int summaryRes) {
    this(pageClass);
    this.menuOrder = menuOrder;
    this.titleRes = titleRes;
    this.summaryRes = summaryRes;
  }

  @SuppressWarnings ("unused")
  public int menuOrder = 0;
  public int titleRes = 0;
  public int summaryRes = 0;
  /**
   * Every constructor sets this from its argument, so it is null only if null is passed.
   */
  public Class<? extends OrientationFragment> pageClass = null;

}
