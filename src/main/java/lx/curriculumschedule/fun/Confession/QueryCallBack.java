/*
 * Receives, once per loaded record, a copy of all records read so far.
 */
package lx.curriculumschedule.fun.Confession;

import java.util.ArrayList;

interface QueryCallBack {
    void callBack(ArrayList<ConfessionBean> conbans);
}
