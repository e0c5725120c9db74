/*
 * Serializable quiz question with a title, up to four options, the correct answer as an int, and
 * the user's own choice in myAnswer.
 */
package com.lanveren.prevention.bean;

import java.io.Serializable;

public class QuestionBean implements Serializable {
    /**
     * id : 705f8128-7bfb-4203-b306-ed015bce78c8
     * title : 人员密集场所的组织召开公众会议、体育比赛等大型群众性活动时，应将活动时间、地点、主要参加人员等要素，在活动举办前7日向公安机关备案。
     * kechengId : 2552d3e0-0c7b-4de2-9173-d79fa8bf75fd
     * answer : 1
     * option1 : A.正确
     * option2 : B.错误
     * creatTime : 2021-04-07 16:07:41.0
     */

    public String id;
    public String title;
    public String kechengId;
    public int answer;
    public String option1;
    public String option2;
    public String creatTime;
    public String option3;
    public String option4;
    public String questionTitle;
    /**
     * Holds 0, the int default, until the user's pick is written.
     */
    public int myAnswer;// 自己选择结果
}
