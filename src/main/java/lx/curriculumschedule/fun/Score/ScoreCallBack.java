/*
 * Result contract for the score query: success receives the HTML, error a message, and onFinally
 * ends each request.
 */
package lx.curriculumschedule.fun.Score;

public interface ScoreCallBack {

    void success(String html);

    void error(String t);

    void onFinally();
}
