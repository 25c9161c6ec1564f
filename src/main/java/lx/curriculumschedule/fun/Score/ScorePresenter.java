/*
 * Pass-through: getData hands xnm, xqm and the callback to its ScoreModle, which runs the query on
 * its own thread.
 */
package lx.curriculumschedule.fun.Score;

import android.content.Context;

public class ScorePresenter {

    Context context;
    ScoreModle scoreModle = new ScoreModle();
    ScoreCallBack callBack;

    public ScorePresenter() {

    }

    public void getData(String xnm, String xqm, ScoreCallBack callBack) {
        scoreModle.getScoreToHtml(xnm, xqm, callBack);
    }


}
