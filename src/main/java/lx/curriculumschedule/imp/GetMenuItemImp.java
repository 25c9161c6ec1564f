/*
 * Declares one callback method that receives a MenuItem.
 */
package lx.curriculumschedule.imp;

import android.view.MenuItem;

public interface GetMenuItemImp {
    public MenuItem shuaxin = null;
    public void showMenu(MenuItem item);
}
