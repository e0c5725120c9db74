/*
 * Question with a type, up to four options and an answer, which also nests a list of CommonQu
 * sub-questions.
 */
package com.lanveren.prevention.bean;

import java.util.ArrayList;

public class AskMoreQu {
    public String id;
    public String title;
    public int questionType;

    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String answer;
    public String subjectId;
    public ArrayList<CommonQu> questionsList;
}
